package com.valnedor.niboexample.utils

import java.text.SimpleDateFormat
import java.util.Date

/**
 * Return String formatted by pattern %.2f
 * For example:
 * 15.1134 will be 15.11
 * 2.666666 will be 2.67
 * @param output - Mileage output value in current format
 */
fun mileageOutputFormat(output: Double): String = String.format("%.2f", output)

/** Convert millis to readable Date with Time*/
fun getDateTime(s: Long): String? {
    return try {
        // Made per call, so no SimpleDateFormat is shared between threads; names follow the
        // default locale, times the default time zone.
        val sdf = SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss")
        sdf.format(Date(s))
    } catch (e: Exception) {
        // On failure the exception text is returned in place of a date.
        e.toString()
    }
}

/* Convert km/pl to MPG imperial*/
fun convertKmPlToMPGImperial(kplValue: Double): Double = 2.824809363 * kplValue

/* Convert km/pl to MPG Us*/
fun convertKmPlToMPGUs(kplValue: Double): Double = 2.353 * kplValue

/* Convert km/pl to litre/100km*/
fun convertLitreToPerHundredKm(kmPl: Double): Double = 100 / kmPl

/* Convert MPG imperial to km/pl */
fun convertMPGToKPL(mpgValue: Double): Double = mpgValue * 0.354006

/* Convert mpg to km/pl */
fun convertMPGUsToKmpl(mpgUs: Double): Double = mpgUs * 0.4251

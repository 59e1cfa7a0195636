/*
 * Turns a typed distance, fuel volume and fuel price into fuel economy figures and costs shown in
 * text views. onCreateView finds the views, checks the first radio button of each unit group and
 * attaches the watcher and listener classes, which write the public unit ids and labels and call
 * back into calculateMileage. calculateMileage normalises volume to litres, derives km per litre
 * and formats every result to two decimals.
 */
package com.valnedor.niboexample

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.valnedor.nibo.AppController
import com.valnedor.niboexample.utils.convertKmPlToMPGImperial
import com.valnedor.niboexample.utils.convertKmPlToMPGUs
import com.valnedor.niboexample.utils.convertLitreToPerHundredKm

class HomeFragment() : Fragment()
{
    lateinit var mDistanceSubLabelView: TextView
    lateinit var mVolumeSubLabelView: TextView
    private lateinit var mDistanceView: EditText
    private lateinit var mVolumeView: EditText
    private lateinit var mTotalMileage: TextView
    private lateinit var mTotalMPG: TextView
    private lateinit var mTotalKMPL: TextView
    private lateinit var mTotalMPGImperial: TextView
    /**
     * Radio button id of the chosen distance unit, written by DistanceCheckedChangeListener and
     * compared with kilometerOption and milesOption in calculateMileage.
     */
    var mDistanceId: Int? = 0
    /**
     * Radio button id of the chosen volume unit, passed to getVolumeInLitres, which yields 0.0 for
     * an id it does not know.
     */
    var mVolumeId: Int? = 0
    @JvmField
    var context: Context? = null
    /**
     * Set true after each calculation and false by the text watchers when a field is cleared, with
     * an options menu rebuild requested on each change.
     */
    var isOutputAvailable: Boolean = false
    lateinit var editText_getfuelprice: EditText
    lateinit var totalfuelpriceRs: TextView
    lateinit var kmfuelpriceRS: TextView
    lateinit var button_result: Button


    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        context = getContext();
        // Lets this fragment take part in the options menu that invalidateOptionsMenu asks to
        // rebuild.
        setHasOptionsMenu(true)

    }
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        val view = inflater!!.inflate(R.layout.frag_home, container, false)
        isOutputAvailable = false
        mDistanceView = view.findViewById(R.id.distanceEditText) as EditText
        mVolumeView = view.findViewById(R.id.volumeEditText) as EditText
        mDistanceSubLabelView = view.findViewById(R.id.distanceSubLabel) as TextView
        mVolumeSubLabelView = view.findViewById(R.id.volumeSubLabel) as TextView
        mTotalMileage = view.findViewById(R.id.totalMileage) as TextView
        mTotalMPG = view.findViewById(R.id.totalMPG) as TextView
        mTotalKMPL = view.findViewById(R.id.totalKMPL) as TextView
        mTotalMPGImperial = view.findViewById(R.id.totalMPGImperial) as TextView

        // Distance
        val distanceRadioGroup = view.findViewById(R.id.distanceRadioGroup) as RadioGroup
        val distanceRadioButton: RadioButton = distanceRadioGroup.getChildAt(0) as RadioButton
        editText_getfuelprice = view.findViewById(R.id.fuelpriceEditText) as EditText
        totalfuelpriceRs = view.findViewById(R.id.totalfuelpriceRs) as TextView
        kmfuelpriceRS = view.findViewById(R.id.kmfuelpriceRS) as TextView

        // These defaults are set before the change listeners are attached below, so setting them
        // shows no Toast and runs no calculation.
        distanceRadioButton.isChecked = true
        mDistanceSubLabelView.text = distanceRadioButton.text
        // Stored directly as the kilometre id, so calculateMileage takes the kilometre branch
        // until the user picks another unit.
        mDistanceId = R.id.kilometerOption

        // Volume
        val volumeRadioGroup = view.findViewById(R.id.volumeRadioGroup) as RadioGroup
        val volumeRadioButton: RadioButton = volumeRadioGroup.getChildAt(0) as RadioButton
        volumeRadioButton.isChecked = true
        mVolumeSubLabelView.text = volumeRadioButton.text
        mVolumeId = R.id.litresOption
        // Only the distance and volume fields get watchers, so an edit to the fuel price shows up
        // only at the next calculation, for example from the result button.
        mDistanceView.addTextChangedListener(DistanceTextWatcher(this))
        mVolumeView.addTextChangedListener(VolumeTextWatcher(this))
        distanceRadioGroup.setOnCheckedChangeListener(DistanceCheckedChangeListener(this, view))
        volumeRadioGroup.setOnCheckedChangeListener(VolumeCheckedChangeListener(this, view))

        button_result = view.findViewById(R.id.button_result) as Button
        button_result.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Every third press shows an interstitial ad
                if (counter==3)
                {
                    AppController.showInterstitialAd()
                    counter = 1
                }
                else 
                {
                    counter++
                }
                hideKeyboard()
                calculateMileage()
            }
        })

        return view

    }

    override fun onDestroyView() {

        super.onDestroyView()
    }

    protected fun hideKeyboard() {
        // Throws if the fragment is not attached to an activity, since activity is asserted
        // non-null.
        val inputMethodManager = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(activity!!.window.decorView.windowToken, 0)
    }

    // MARK: Calculations

    fun calculateMileage() {
        val distanceString = mDistanceView.text.toString()
        val fuelpriceString = editText_getfuelprice.text.toString()
        val volumeString = mVolumeView.text.toString()
        // Empty or non-numeric text parses to null and becomes 0.0 below, so partial input still
        // produces output.
        val distance = distanceString.toDoubleOrNull()
        val volume = volumeString.toDoubleOrNull()


        val fuelprice = fuelpriceString.toDoubleOrNull()

        var kmPerLiter: Double = 0.0
        var fuelpriceincludTaxforkm: Double = 0.0


        val mfuelpriceRS = fuelprice ?: 0.0
        val mdistance = distance ?: 0.0
        val mvolume = volume ?: 0.0

        // Results are written only for the kilometre and mile ids; for any other id the text views
        // keep their old values.
        if (mDistanceId != null && mDistanceId == R.id.kilometerOption) {


            // Example: 150 km on 10 L gives 15.00 km/L; at a fuel price of 100 the total cost is
            // 1000.00 and the cost per kilometre is 100 / 15 = 6.67.
            kmPerLiter = mdistance / getVolumeInLitres(mVolumeId!!, mvolume)
            val fueleprice_incluedTax = mfuelpriceRS * getVolumeInLitres(mVolumeId!!, mvolume)
            fuelpriceincludTaxforkm = mfuelpriceRS / kmPerLiter


            mTotalKMPL.text = "%.2f".format(kmPerLiter)
            totalfuelpriceRs.text = "%.2f".format(fueleprice_incluedTax)
            kmfuelpriceRS.text = "%.2f".format(fuelpriceincludTaxforkm)
            mTotalMPG.text = "%.2f".format(convertKmPlToMPGUs(kmPerLiter))
            mTotalMPGImperial.text = "%.2f".format(convertKmPlToMPGImperial(kmPerLiter))
            mTotalMileage.text = "%.2f".format(convertLitreToPerHundredKm(kmPerLiter))


        } else if (mDistanceId != null && mDistanceId == R.id.milesOption) {

            // 1.609344 km per mile, so 100 mi on 10 L gives 16.09 km/L.
            kmPerLiter = mdistance * 1.609344 / getVolumeInLitres(mVolumeId!!, mvolume)
            val fueleprice_incluedTax = mfuelpriceRS * getVolumeInLitres(mVolumeId!!, mvolume)
            fuelpriceincludTaxforkm = mfuelpriceRS / kmPerLiter
            mTotalKMPL.text = "%.2f".format(kmPerLiter)
            totalfuelpriceRs.text = "%.2f".format(fueleprice_incluedTax)
            kmfuelpriceRS.text = "%.2f".format(fuelpriceincludTaxforkm)
            mTotalMPG.text = "%.2f".format(convertKmPlToMPGUs(kmPerLiter))
            mTotalMPGImperial.text = "%.2f".format(convertKmPlToMPGImperial(kmPerLiter))
            mTotalMileage.text = "%.2f".format(convertLitreToPerHundredKm(kmPerLiter))
        }
        isOutputAvailable = true
        ActivityCompat.invalidateOptionsMenu(activity)

    }



    private fun isNetworkConnected(): Boolean {
        val cm = getContext()!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Return true if connected
        return cm.activeNetworkInfo != null
    }

    /**
     * Multiplies by litres per imperial or US gallon, so 2 imperial gallons become 9.0922 L; an
     * unrecognised id returns 0.0.
     */
    private fun getVolumeInLitres(volumeOption: Int, volume: Double): Double {
        return when (volumeOption) {
            R.id.impGallonsOption -> return volume * 4.5461
            R.id.usGallonsOption -> return volume * 3.7854
            R.id.litresOption -> return volume
            else -> 0.0
        }
    }


    companion object
    {
        // Kept in the companion object, so every HomeFragment instance shares one count and it
        // outlives view recreation.
        private var counter = 1
    }

}

/*
 * Watches the distance field on each text change: non-empty text triggers
 * HomeFragment.calculateMileage, while cleared text marks the output unavailable and asks the
 * activity to rebuild its options menu.
 */
package com.valnedor.niboexample

import android.support.v4.app.ActivityCompat
import android.text.Editable
import android.text.TextWatcher

class DistanceTextWatcher(private val fragment: HomeFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (s != null) {
            if (s.isNotEmpty()) {
                this.fragment.calculateMileage()
            } else {
                this.fragment.isOutputAvailable = false
                ActivityCompat.invalidateOptionsMenu(this.fragment.getActivity())
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {

    }
}

/*
 * Reacts to a new distance unit choice: shows a Toast with the chosen button's label, stores its
 * id and label on the HomeFragment, then recalculates so the results use that unit.
 */
package com.valnedor.niboexample

import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Toast

class DistanceCheckedChangeListener(private val fragment: HomeFragment, private val root: View) : RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        val selectedRadioButton = root.findViewById(checkedId) as RadioButton
        Toast.makeText(this.fragment.getActivity(), "You Selected : " + selectedRadioButton.text, Toast.LENGTH_SHORT).show()
        this.fragment.mDistanceId = checkedId
        this.fragment.mDistanceSubLabelView.text = selectedRadioButton.text
        this.fragment.calculateMileage()
    }
}

/*
 * Reacts to a new volume unit choice: shows a Toast with the chosen button's label, stores its id
 * and label on the HomeFragment, then recalculates so the results use that unit.
 */
package com.valnedor.niboexample

import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Toast

class VolumeCheckedChangeListener(private val fragment: HomeFragment, private val root: View) : RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        val selectedRadioButton = root.findViewById(checkedId) as RadioButton
        Toast.makeText(this.fragment.getActivity(), "You Selected : " + selectedRadioButton.text, Toast.LENGTH_SHORT).show()
        this.fragment.mVolumeId = checkedId
        this.fragment.mVolumeSubLabelView.text = selectedRadioButton.text
        this.fragment.calculateMileage()
    }
}

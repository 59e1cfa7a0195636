/*
 * Changes only calculatorClass, so a found distance opens TimeFragment; the layout, builder and
 * request handling are all inherited.
 */
package com.valnedor.nibo.origindestinationpicker;

import com.valnedor.nibo.TimeFragment;

/**
 * The picker behind the Time button: the route's distance goes to the time calculator.
 */
public class NiboOriginDestinationPickerTimeActivity extends NiboOriginDestinationPickerActivity {

    @Override
    protected Class<?> calculatorClass() {
        return TimeFragment.class;
    }
}

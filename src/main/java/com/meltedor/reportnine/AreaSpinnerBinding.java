/*
 * Attaches the report screen's touch-and-selection listener to a Spinner just by being
 * constructed, and adds no behavior of its own.
 */
package com.meltedor.reportnine;

import android.widget.Spinner;

class AreaSpinnerBinding extends SMS02010101.SpinnerTouchSelectListener {
    final SMS02010101 outer;

    AreaSpinnerBinding(SMS02010101 sms02010101, Spinner spinner) {
        sms02010101.super(spinner);
        this.outer = sms02010101;
    }
}

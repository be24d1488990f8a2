/*
 * Attaches the report screen's text-and-touch watcher to an EditText just by being constructed,
 * and adds no behavior of its own.
 */
package com.meltedor.reportnine;

import android.widget.EditText;

class AddressTextWatcherBinding extends SMS02010101.EditTextTouchWatcher {
    final SMS02010101 outer;

    AddressTextWatcherBinding(SMS02010101 sms02010101, EditText editText) {
        sms02010101.super(editText);
        this.outer = sms02010101;
    }
}

/*
 * Carries the value fixed when it was made, so a later step of the view does not change what this
 * one reports.
 */
package com.DalvoMex.repeating.Util;

/**
 * Tells a PlusMinusImageView's listener one value, on the thread it is posted to.
 */
class ValueNotifier implements Runnable {
    final ValueChangedListener listener;
    final int value;

    ValueNotifier(ValueChangedListener listener, int value) {
        this.listener = listener;
        this.value = value;
    }

    @Override
    public void run() {
        listener.onValueChanged(value);
    }
}

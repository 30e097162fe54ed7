/*
 * Keeps a value clamped to a range and steps it up or down by one, according to the direction, on
 * taps and on long presses. Each step posts the new value through the main looper, so the listener
 * runs on the main thread even when the step happened on another thread.
 */
package com.DalvoMex.repeating.Util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * A plus or minus button for a value within minValue and maxValue. A tap steps once; a long press
 * keeps stepping through AutoRepeatThread until the finger is lifted. The listener hears every
 * change on the main thread.
 */
public class PlusMinusImageView extends ImageView {
    /**
     * Volatile, because it is cleared on the main thread while the repeating thread runs.
     */
    volatile boolean autoRepeat = false;
    StepDirection direction = StepDirection.PLUS;
    int value;
    int minValue;
    int maxValue;
    private ValueChangedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public PlusMinusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setLongClickable(true);
    }

    public void setType(StepDirection direction) {
        this.direction = direction;
    }

    public void setRange(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        // Brings the current value into the new range; for example, 12 becomes 10 for the range 0
        // to 10.
        setCurrentValue(value);
    }

    public void setListener(ValueChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Takes the value shown elsewhere, kept within the range; the listener is not told.
     */
    public void setCurrentValue(int value) {
        this.value = Math.max(minValue, Math.min(maxValue, value));
    }

    @Override
    public boolean performClick() {
        if (direction == StepDirection.PLUS) {
            if (value < maxValue)
                value++;
        } else {
            if (value > minValue)
                value--;
        }
        // At a bound the value stays, yet the listener is still told that same value.
        updateValue();
        return super.performClick();
    }

    @Override
    public boolean performLongClick() {
        // A second long press while a thread is still repeating starts no further thread.
        if (!autoRepeat) {
            autoRepeat = true;
            new AutoRepeatThread(this).start();
        }
        // Handled, so the release that ends the press is not also taken as a tap.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Cleared before the view handles the event, so the repeating stops with the lift.
            autoRepeat = false;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Called on the tapping or repeating thread; hands the value as it is now to the main thread.
     */
    void updateValue() {
        if (listener != null) {
            mainHandler.post(new ValueNotifier(listener, value));
        }
    }
}

package com.DalvoMex.repeating.Util;

/**
 * Callback that takes the new integer value after it changes.
 */
public interface ValueChangedListener {
    void onValueChanged(int value);
}

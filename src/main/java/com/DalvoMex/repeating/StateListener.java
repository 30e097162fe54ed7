/*
 * Callback that AppState.setActive calls with the new active flag.
 */
package com.DalvoMex.repeating;

public interface StateListener {
    public void onActiveChanged(boolean active);
}

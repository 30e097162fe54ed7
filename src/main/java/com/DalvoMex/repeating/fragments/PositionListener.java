/*
 * Callback interface for telling a listener that an integer position has changed.
 */
package com.DalvoMex.repeating.fragments;

public interface PositionListener
{

    public abstract void onPositionChanged(int i);
}

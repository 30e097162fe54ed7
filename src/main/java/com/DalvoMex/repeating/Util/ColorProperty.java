/*
 * Exposes a PlayPauseView's int color as an animatable Property: get boxes it as Integer and set
 * unboxes it.
 */
package com.DalvoMex.repeating.Util;

import android.util.Property;

final class ColorProperty extends Property
{

    ColorProperty(Class type, String name)
    {
        super(type, name);
    }

    public Object get(Object obj)
    {
        return getColor((PlayPauseView)obj);
    }

    public void set(Object obj, Object value)
    {
        // A value that is not an Integer throws ClassCastException.
        setColor((PlayPauseView)obj, (Integer)value);
    }

    public Integer getColor(PlayPauseView view)
    {
        return Integer.valueOf(view.getColor());
    }

    public void setColor(PlayPauseView view, Integer value)
    {
        view.setColor(value.intValue());
    }
}

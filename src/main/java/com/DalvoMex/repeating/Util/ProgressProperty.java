/*
 * Adapts PlayPauseDrawable's float progress to android.util.Property so ObjectAnimator can animate
 * it. get and set cast the target and box or unbox the Float.
 */
package com.DalvoMex.repeating.Util;

import android.util.Property;

final class ProgressProperty extends Property
{

    ProgressProperty(Class type, String name)
    {
        super(type, name);
    }

    public Object get(Object obj)
    {
        return getProgress((PlayPauseDrawable)obj);
    }

    public void set(Object obj, Object value)
    {
        setProgress((PlayPauseDrawable)obj, (Float)value);
    }

    public Float getProgress(PlayPauseDrawable drawable)
    {
        return Float.valueOf(drawable.getProgress());
    }

    public void setProgress(PlayPauseDrawable drawable, Float value)
    {
        // The drawable's setProgress also invalidates it, so every animated frame redraws.
        drawable.setProgress(value.floatValue());
    }
}

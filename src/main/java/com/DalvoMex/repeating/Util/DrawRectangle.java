/*
 * Adds no drawing of its own: it shows only the background the layout sets, at the size the layout
 * gives.
 */
package com.DalvoMex.repeating.Util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A plain rectangle that shows its background colour, used as a body-part colour tag.
 */
public class DrawRectangle extends View {
    public DrawRectangle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

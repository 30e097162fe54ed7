/*
 * Fits text to the width on each measure by searching for a size and then letting TextView measure
 * with it. Sizes are tried on a private copy of the paint, so a trial never changes what is drawn
 * until setTextSize is called.
 */
package com.DalvoMex.repeating.Util;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView that, on each measure, shrinks its text from the size the layout gives down to
 * minTextSize until the longest line fits the width the parent offers (no limit when unspecified),
 * so a text that fits there keeps the layout's size.
 */
public class AutofitTextView extends TextView {
    private final float maxTextSize;
    private final float minTextSize;
    private final TextPaint measurePaint;

    public AutofitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Taken once from the layout. Every measure starts again from here, so a size set later
        // from code is replaced on the next measure.
        maxTextSize = getTextSize();
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, getResources().getDisplayMetrics());
        measurePaint = new TextPaint(getPaint());
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // A TextView of fixed width takes a new text of the same height without a new measure.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int available = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getCompoundPaddingLeft() - getCompoundPaddingRight();
        float size = maxTextSize;
        float widest = widestLine(size);
        // The width does not shrink in step with the size, so each smaller size is measured again.
        while (widest > available && available > 0 && size > minTextSize) {
            size = Math.max(minTextSize, size * available / widest);
            widest = widestLine(size);
        }
        // Only a changed size is set, as setTextSize asks for a new layout.
        if (size != getTextSize()) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private float widestLine(float size) {
        measurePaint.setTextSize(size);
        float widest = 0.0F;
        for (String line : getText().toString().split("\n")) {
            widest = Math.max(widest, measurePaint.measureText(line));
        }
        return widest;
    }
}

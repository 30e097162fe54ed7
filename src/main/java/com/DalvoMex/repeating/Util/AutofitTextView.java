package com.DalvoMex.repeating.Util;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView that shrinks its text, from the size the layout gives down to minTextSize, until the
 * longest line fits the width.
 */
public class AutofitTextView extends TextView {
    private final float maxTextSize;
    private final float minTextSize;
    private final TextPaint measurePaint;

    public AutofitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, getResources().getDisplayMetrics());
        measurePaint = new TextPaint(getPaint());
        refitText();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            refitText();
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        refitText();
    }

    private void refitText() {
        // The TextView constructor sets the text before this class's fields exist.
        if (measurePaint == null) {
            return;
        }
        int available = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (available <= 0) {
            return;
        }
        measurePaint.setTextSize(maxTextSize);
        float widest = 0.0F;
        for (String line : getText().toString().split("\n")) {
            widest = Math.max(widest, measurePaint.measureText(line));
        }
        float size = maxTextSize;
        if (widest > available) {
            size = Math.max(minTextSize, maxTextSize * available / widest);
        }
        if (size != getTextSize()) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}

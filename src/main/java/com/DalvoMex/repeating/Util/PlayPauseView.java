/*
 * Draws a filled circle in the paint's colour and a PlayPauseDrawable over it, bounded to the
 * whole view. setPlayState jumps straight to a state. A tap runs an AnimatorSet that plays the
 * drawable's own toggle animator together with a colour animation. refresh ends whichever
 * animation is running and redraws the state the drawable holds.
 */
package com.DalvoMex.repeating.Util;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Property;
import android.widget.FrameLayout;

/**
 * The record button: a PlayPauseDrawable on a filled circle. The drawable's play triangle is
 * white, so its circle is teal; its pause bars are teal, so their circle is white. A tap animates
 * the icon and the circle's colour to the other state before the click listener runs.
 */
public class PlayPauseView extends FrameLayout {
    /**
     * The property that the colour animator drives on this view.
     */
    private static final Property colorProperty = new ColorProperty(Integer.class, "color");
    private static final int PLAY_COLOR = Color.parseColor("#1FB5AB");
    private static final int PAUSE_COLOR = Color.WHITE;

    private final PlayPauseDrawable drawable;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private AnimatorSet animatorSet;
    private int color;

    public PlayPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A FrameLayout skips onDraw unless told otherwise, and the circle is drawn there.
        setWillNotDraw(false);
        paint.setStyle(Paint.Style.FILL);
        drawable = new PlayPauseDrawable(context);
        // Together with verifyDrawable, lets the drawable's own invalidations redraw this view
        // while it animates.
        drawable.setCallback(this);
        setColor(PAUSE_COLOR);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        drawable.setBounds(0, 0, w, h);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == drawable || super.verifyDrawable(who);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius is half the shorter side, centred, and the circle is drawn before the icon so
        // the icon stays on top.
        canvas.drawCircle(getWidth() / 2.0F, getHeight() / 2.0F, Math.min(getWidth(), getHeight()) / 2.0F, paint);
        drawable.draw(canvas);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
        invalidate();
    }

    /**
     * Shows the play triangle when playing is true and the pause bars when it is false, at once.
     */
    public void setPlayState(boolean playing) {
        if (animatorSet != null) {
            // Cancelled rather than ended, so the animation stops where it is and cannot overwrite
            // the state set below.
            animatorSet.cancel();
            animatorSet = null;
        }
        drawable.playing = playing;
        drawable.setProgress(playing ? 1.0F : 0.0F);
        setColor(playing ? PLAY_COLOR : PAUSE_COLOR);
    }

    /**
     * Ends a running animation and redraws the state that the drawable holds.
     */
    public void refresh() {
        if (animatorSet != null) {
            animatorSet.end();
        }
        setPlayState(drawable.isPlaying());
    }

    @Override
    public boolean performClick() {
        toggle();
        return super.performClick();
    }

    private void toggle() {
        if (animatorSet != null) {
            // A running toggle is ended first, so isPlaying below reads the state it reached; a
            // quick second tap then toggles from there.
            animatorSet.end();
        }
        // The target colour is that of the other state: while playing, the circle goes to white.
        ObjectAnimator colorAnimator = ObjectAnimator.ofInt(this, colorProperty, drawable.isPlaying() ? PAUSE_COLOR : PLAY_COLOR);
        colorAnimator.setEvaluator(new ArgbEvaluator());
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(drawable.createToggleAnimator(), colorAnimator);
        // The icon and the colour share the same 200 ms.
        animatorSet.setDuration(200);
        animatorSet.start();
    }
}

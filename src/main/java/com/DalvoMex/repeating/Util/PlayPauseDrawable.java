/*
 * Draws two filled bars that morph as progress moves from 0 to 1. At 0 they are separate
 * rectangles. At 1 the gap between them is gone and each top edge has shrunk to a point, so
 * together they form one triangle. The canvas also turns 90 degrees over the same progress.
 * createToggleAnimator drives progress through ProgressProperty and, through
 * ToggleAnimatorListener, flips playing when it ends. draw reads both playing and progress to
 * choose the color and the rotation range.
 */
package com.DalvoMex.repeating.Util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Property;

import com.DalvoMex.repeating.R;

/**
 *     This is a Drawable that animates between a play and pause icon.
 *     {@link #createToggleAnimator()} returns an animator that switches to the
 *     other state (and vice versa).
 *
 */
public class PlayPauseDrawable extends Drawable {
    /**
     * Bounds size set in onBoundsChange. draw uses it as the rotation pivot and to center the
     * bars, so both are 0 until bounds are set.
     */
    private float width;
    private float height;

    private final Path leftBar;

    private final Path rightBar;

    private final Paint paint;

    private final RectF bounds;

    private final float barWidth;

    private final float barHeight;

    private final float barDistance;

    private static final Property progressProperty;

    /**
     * Morph position, 0 for two separate bars and 1 for the joined triangle; both animators keep
     * it within that range.
     */
    private float progress;

    /**
     * Package-private so ToggleAnimatorListener can flip it. In draw it picks the color and which
     * 90-degree rotation range is used.
     */
    boolean playing;

    public PlayPauseDrawable(Context context) {
        leftBar = new Path();
        rightBar = new Path();
        paint = new Paint();
        bounds = new RectF();
        progress = 0.0F;
        playing = false;
        Resources res = context.getResources();
        paint.setAntiAlias(true);
        paint.setStyle(android.graphics.Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        barWidth = res.getDimensionPixelSize(R.dimen.pause_bar_width);
        barHeight = res.getDimensionPixelSize(R.dimen.pause_bar_height);
        barDistance = res.getDimensionPixelSize(R.dimen.pause_bar_distance);
    }

    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        this.bounds.set(bounds);
        width = this.bounds.width();
        height = this.bounds.height();
    }

    public void draw(Canvas canvas) {
        int alpha = paint.getAlpha();
        if (playing)
            paint.setColor(Color.WHITE);
        else
            paint.setColor(Color.parseColor("#1FB5AB"));
        // setColor also sets the alpha; the one given to setAlpha stays
        paint.setAlpha(alpha);

        // The paths are rebuilt every frame from the current progress; rewind empties them so no
        // old outline remains.
        leftBar.rewind();
        rightBar.rewind();
        // Traced at progress 1: the gap is 0 and each bar is barHeight/2 wide with its top
        // collapsed to one corner. The joined shape is a triangle barHeight wide and barHeight
        // tall.
        float gap = lerp(barDistance, 0.0F, progress);
        float currentBarWidth = lerp(barWidth, barHeight / 2.0F, progress);
        float leftBarTopLeft = lerp(0.0F, currentBarWidth, progress);
        // This is the x of the right bar's top-right corner. At 1 it collapses onto
        // currentBarWidth, so that bar's top becomes a point.
        float rightBarTopRight = lerp(2.0F * currentBarWidth + gap, currentBarWidth + gap, progress);
        // Paths run upward, with negative y, from a baseline at 0. The last translate moves that
        // baseline to the bottom of the centered shape.
        leftBar.moveTo(0.0F, 0.0F);
        leftBar.lineTo(leftBarTopLeft, -barHeight);
        leftBar.lineTo(currentBarWidth, -barHeight);
        leftBar.lineTo(currentBarWidth, 0.0F);
        leftBar.close();
        rightBar.moveTo(currentBarWidth + gap, 0.0F);
        rightBar.lineTo(currentBarWidth + gap, -barHeight);
        rightBar.lineTo(rightBarTopRight, -barHeight);
        rightBar.lineTo(2.0F * currentBarWidth + gap, 0.0F);
        rightBar.close();
        canvas.save();
        // Applied before the rotation, so the nudge is along screen x: up to barHeight/8 right at
        // progress 1, e.g. 5 px for 40 px bars.
        canvas.translate(lerp(0.0F, barHeight / 8F, progress), 0.0F);
        // While not playing, rotation goes from 0 to 90 as progress rises. While playing it goes
        // from 90 to 180 as progress falls. The two bars look the same at 0 and 180 degrees, so
        // the jump to 0 when playing flips back is not visible.
        float initialCanvasRotation = playing ? 90F : 0.0F;
        float finalCanvasRotation = initialCanvasRotation + 90F;
        float canvasRotateProgress = playing ? 1.0F - progress : progress;
        canvas.rotate(lerp(initialCanvasRotation, finalCanvasRotation, canvasRotateProgress), width / 2.0F, height / 2.0F);
        // Centers the shape, whose total width is 2*currentBarWidth+gap. For example, bars 10
        // wide with a gap of 8 give 28, so x moves to width/2-14. y moves down by barHeight/2
        // because the paths run upward from 0.
        canvas.translate(width / 2.0F - (2.0F * currentBarWidth + gap) / 2.0F, height / 2.0F + barHeight / 2.0F);
        canvas.drawPath(leftBar, paint);
        canvas.drawPath(rightBar, paint);
        canvas.restore();
    }

    public int getOpacity()
    {
        // Always translucent, because setAlpha can lower alpha and the bars leave the rest of the
        // bounds uncovered.
        return PixelFormat.TRANSLUCENT;
    }

    public void setAlpha(int alpha)
    {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    public void setColorFilter(ColorFilter colorFilter)
    {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    public Animator createToggleAnimator() {
        // Runs progress from the current end to the other one: 0 to 1 when not playing, 1 to 0
        // when playing. playing flips only when the animation ends, so draw keeps the old rotation
        // range throughout.
        Animator toggleAnimator = ObjectAnimator.ofFloat(this, progressProperty, new float[] {
                playing ? 1.0F : 0.0F, !playing ? 1.0F : 0.0F
        });
        toggleAnimator.addListener(new ToggleAnimatorListener(this));
        return toggleAnimator;
    }

    public Animator createReverseAnimator() {
        // Runs progress the opposite way to createToggleAnimator, e.g. 1 to 0 when not playing. It
        // adds no listener, so playing is left unchanged.
        return ObjectAnimator.ofFloat(this, progressProperty, new float[] {
                playing ? 0.0F : 1.0F, !playing ? 0.0F : 1.0F
        });
    }

    public boolean isPlaying() {
        return playing;
    }

    final void setProgress(float progress)
    {
        this.progress = progress;
        // invalidateSelf makes each animated value trigger a redraw.
        invalidateSelf();
    }

    final float getProgress()
    {
        return progress;
    }

    private static float lerp(float initialValue, float finalValue, float t)
    {
        // Linear interpolation, e.g. lerp(10, 20, 0.25) gives 12.5; t outside 0 to 1 extrapolates.
        return (finalValue - initialValue) * t + initialValue;
    }

    static
    {
        // One instance serves all drawables; the name matches the getProgress and setProgress pair
        // it wraps.
        progressProperty = new ProgressProperty(Float.class, "progress");
    }
}

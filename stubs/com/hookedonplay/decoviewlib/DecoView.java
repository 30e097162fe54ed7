/*
 * Stand-in for DecoView (com.hookedonplay.decoviewlib, not served by any registry here): a view that draws
 * arcs (series, see SeriesItem) around a ring and plays the events added to it (see DecoEvent) in time order,
 * each delay ms after it was added, animating on the main thread. configureAngles(total, rotate) sets the
 * angle the ring spans and turns its start clockwise from the top; deleteAll drops every series and every
 * event not yet played.
 */
package com.hookedonplay.decoviewlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.hookedonplay.decoviewlib.charts.SeriesItem;
import com.hookedonplay.decoviewlib.events.DecoEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps each series as an Arc that holds its current position, visibility and fade alpha, starting
 * from the SeriesItem's initial values. addEvent schedules play on the main-thread handler. play
 * then steps the arc every 16 ms, either from its position at start toward the event's target or,
 * for a hide, by fading alpha, and calls the listener at the start and at the end. Animation
 * frames go through the same handler, so deleteAll also stops any animation that is running, and
 * the ended event is then never reported. onDraw turns a position within min..max into a fraction
 * of totalAngle, and every arc is centred on the view.
 */
public class DecoView extends View {
    /** A series as shown now. */
    private static class Arc {
        final SeriesItem item;
        float position;
        boolean visible;
        float alpha = 1f;

        Arc(SeriesItem item) {
            this.item = item;
            position = item.initial;
            visible = item.initialVisibility;
        }
    }

    private static final long FRAME_MS = 16L;

    private final List<Arc> arcs = new ArrayList<Arc>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private final Matrix matrix = new Matrix();
    private int totalAngle = 360;
    private int rotateAngle = 0;

    public DecoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void configureAngles(int totalAngle, int rotateAngle) {
        this.totalAngle = totalAngle;
        this.rotateAngle = rotateAngle;
        invalidate();
    }

    public int addSeries(SeriesItem item) {
        arcs.add(new Arc(item));
        invalidate();
        return arcs.size() - 1;
    }

    public void addEvent(final DecoEvent event) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                play(event);
            }
        }, event.delay);
    }

    public void deleteAll() {
        handler.removeCallbacksAndMessages(null);
        arcs.clear();
        invalidate();
    }

    private void play(final DecoEvent event) {
        if (event.index < 0 || event.index >= arcs.size()) {
            return;
        }
        final Arc arc = arcs.get(event.index);
        final float from = arc.position;
        final long start = SystemClock.uptimeMillis();
        if (event.type == DecoEvent.EventType.EVENT_MOVE) {
            arc.visible = true;
            arc.alpha = 1f;
        }
        if (event.listener != null) {
            event.listener.onEventStart(event);
        }
        new Runnable() {
            @Override
            public void run() {
                float t = event.duration <= 0 ? 1f : Math.min(1f, (SystemClock.uptimeMillis() - start) / (float) event.duration);
                if (event.type == DecoEvent.EventType.EVENT_MOVE) {
                    float eased = arc.item.interpolator == null ? t : arc.item.interpolator.getInterpolation(t);
                    arc.position = from + (event.position - from) * eased;
                } else {
                    arc.alpha = 1f - t;
                }
                invalidate();
                if (t < 1f) {
                    handler.postDelayed(this, FRAME_MS);
                    return;
                }
                if (event.type == DecoEvent.EventType.EVENT_HIDE) {
                    arc.visible = event.visible;
                    arc.alpha = 1f;
                }
                if (event.listener != null) {
                    event.listener.onEventEnd(event);
                }
            }
        }.run();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float startAngle = -90f + rotateAngle;
        for (Arc arc : arcs) {
            SeriesItem item = arc.item;
            if (!arc.visible || arc.alpha <= 0f) {
                continue;
            }
            float radius = Math.min(cx - getPaddingLeft(), cy - getPaddingTop()) - item.lineWidth / 2f;
            ring.set(cx - radius, cy - radius, cx + radius, cy + radius);
            float span = item.max - item.min;
            float fraction = span == 0f ? 0f : Math.max(0f, Math.min(1f, (arc.position - item.min) / span));
            float sweep = fraction * totalAngle * (item.spinClockwise ? 1f : -1f);

            paint.setStrokeWidth(item.lineWidth);
            paint.setStrokeCap(item.capRounded ? Paint.Cap.ROUND : Paint.Cap.BUTT);
            paint.setColor(item.color);
            paint.setAlpha(Math.round(Color.alpha(item.color) * arc.alpha));
            if (item.secondColor != null) {
                SweepGradient shade = new SweepGradient(cx, cy, item.color, item.secondColor);
                matrix.setRotate(startAngle, cx, cy);
                shade.setLocalMatrix(matrix);
                paint.setShader(shade);
            } else {
                paint.setShader(null);
            }

            if (item.drawAsPoint || fraction == 0f) {
                if (fraction == 0f && !item.showPointWhenEmpty) {
                    continue;
                }
                double angle = Math.toRadians(startAngle + sweep);
                canvas.drawPoint(cx + radius * (float) Math.cos(angle), cy + radius * (float) Math.sin(angle), paint);
            } else {
                canvas.drawArc(ring, startAngle, sweep, false, paint);
            }
        }
    }
}

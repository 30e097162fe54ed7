/*
 * Stand-in for DecoView's SeriesItem (com.hookedonplay.decoviewlib, not served by any registry here): one arc
 * of a DecoView, made with its Builder. The arc runs from min to max over the view's angle, starting at
 * initial; it is drawn in color, shading to the second color along the ring when one is given, or as a single
 * point at its current position. Every series is drawn as a donut ring and there is no spin-in effect, so
 * setChartStyle and setSpinDuration change nothing here.
 */
package com.hookedonplay.decoviewlib.charts;

import android.view.animation.Interpolator;

public class SeriesItem {
    public enum ChartStyle { STYLE_DONUT }

    public final int color;
    public final Integer secondColor;
    public final float min;
    public final float max;
    public final float initial;
    public final boolean initialVisibility;
    public final float lineWidth;
    public final Interpolator interpolator;
    public final boolean showPointWhenEmpty;
    public final boolean capRounded;
    public final boolean spinClockwise;
    public final boolean drawAsPoint;

    private SeriesItem(Builder b) {
        color = b.color;
        secondColor = b.secondColor;
        min = b.min;
        max = b.max;
        initial = b.initial;
        initialVisibility = b.initialVisibility;
        lineWidth = b.lineWidth;
        interpolator = b.interpolator;
        showPointWhenEmpty = b.showPointWhenEmpty;
        capRounded = b.capRounded;
        spinClockwise = b.spinClockwise;
        drawAsPoint = b.drawAsPoint;
    }

    public static class Builder {
        private final int color;
        private final Integer secondColor;
        private float min = 0f;
        private float max = 100f;
        private float initial = 0f;
        private boolean initialVisibility = true;
        private float lineWidth = 30f;
        private Interpolator interpolator;
        private boolean showPointWhenEmpty = true;
        private boolean capRounded = true;
        private boolean spinClockwise = true;
        private boolean drawAsPoint = false;

        public Builder(int color) {
            this.color = color;
            this.secondColor = null;
        }

        public Builder(int color, int secondColor) {
            this.color = color;
            this.secondColor = secondColor;
        }

        public Builder setRange(float min, float max, float initial) {
            this.min = min;
            this.max = max;
            this.initial = initial;
            return this;
        }

        public Builder setInitialVisibility(boolean visible) {
            initialVisibility = visible;
            return this;
        }

        public Builder setLineWidth(float width) {
            lineWidth = width;
            return this;
        }

        public Builder setInterpolator(Interpolator interpolator) {
            this.interpolator = interpolator;
            return this;
        }

        public Builder setShowPointWhenEmpty(boolean show) {
            showPointWhenEmpty = show;
            return this;
        }

        public Builder setCapRounded(boolean rounded) {
            capRounded = rounded;
            return this;
        }

        public Builder setSpinClockwise(boolean clockwise) {
            spinClockwise = clockwise;
            return this;
        }

        public Builder setSpinDuration(long millis) {
            return this;
        }

        public Builder setDrawAsPoint(boolean asPoint) {
            drawAsPoint = asPoint;
            return this;
        }

        public Builder setChartStyle(ChartStyle style) {
            return this;
        }

        public SeriesItem build() {
            return new SeriesItem(this);
        }
    }
}

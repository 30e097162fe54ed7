/*
 * Stand-in for DecoView's DecoEvent (com.hookedonplay.decoviewlib, not served by any registry here): a change
 * that a DecoView plays on one of its series (setIndex), delay ms after it is added, over duration ms.
 * Builder(position) moves the series to a position of its range, showing it; Builder(EVENT_HIDE, visible)
 * fades it out, leaving it shown afterwards only when visible is true. The listener hears the event start and
 * end.
 */
package com.hookedonplay.decoviewlib.events;

public class DecoEvent {
    public enum EventType { EVENT_MOVE, EVENT_HIDE }

    public interface ExecuteEventListener {
        void onEventStart(DecoEvent event);

        void onEventEnd(DecoEvent event);
    }

    public final EventType type;
    public final float position;
    public final boolean visible;
    public final int index;
    public final long delay;
    public final long duration;
    public final ExecuteEventListener listener;

    private DecoEvent(Builder b) {
        type = b.type;
        position = b.position;
        visible = b.visible;
        index = b.index;
        delay = b.delay;
        duration = b.duration;
        listener = b.listener;
    }

    public static class Builder {
        private final EventType type;
        private final float position;
        private final boolean visible;
        private int index;
        private long delay;
        private long duration = 1000L;
        private ExecuteEventListener listener;

        public Builder(float position) {
            this.type = EventType.EVENT_MOVE;
            this.position = position;
            this.visible = true;
        }

        public Builder(EventType type, boolean visible) {
            this.type = type;
            this.position = 0f;
            this.visible = visible;
        }

        public Builder setIndex(int index) {
            this.index = index;
            return this;
        }

        public Builder setDelay(long delay) {
            this.delay = delay;
            return this;
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder setListener(ExecuteEventListener listener) {
            this.listener = listener;
            return this;
        }

        public DecoEvent build() {
            return new DecoEvent(this);
        }
    }
}

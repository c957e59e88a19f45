/*
 * A fallback animator factory with no platform animation framework. It steps a fraction from 0 to
 * 1 by posting a frame runnable every 16 ms on the target view, and it uses the view's drawing
 * time as the clock. attachView does nothing here. setTarget must be called before start, because
 * start, the frame steps and cancel all use the view.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
class LegacyAnimatorFactory implements ViewBinder {
    @Override
    public ValueAnimatorCompat createAnimator() {
        return new LegacyAnimator();
    }

    @Override
    public void attachView(View view) {
    }

    /**
     * Listener lists are notified from last added to first.
     */
    private static class LegacyAnimator implements ValueAnimatorCompat {
        List<ContactListener> listeners = new ArrayList<>();
        List<ResultCallback> updateListeners = new ArrayList<>();

        private void notifyUpdate() {
            for (int i = updateListeners.size() - 1; i >= 0; --i) {
                updateListeners.get(i).accept(this);
            }
        }

        View view;
        @Override
        public void setTarget(View view) {
            this.view = view;
        }

        @Override
        public void addListener(ContactListener listener) {
            listeners.add(listener);
        }

        /**
         * Milliseconds; this is used when setDuration is never called.
         */
        private long duration = 200;

        @Override
        public void setDuration(long duration) {
            // Once started, the duration is fixed, so changes made mid-run are ignored.
            if (!started) {
                this.duration = duration;
            }
        }

        private float fraction = 0;
        private long startTime;
        private boolean started = false;
        private boolean ended = false;

        @Override
        public void start() {
            // start acts only once; any later call does nothing, even after the animation ends.
            if (!started) {
                started = true;
                notifyStart();
                fraction = 0;
                startTime = currentTime();
                view.postDelayed(frameRunnable, 16);
            }
        }

        private long currentTime() {
            // Drawing time is in milliseconds, the same unit as duration.
            return view.getDrawingTime();
        }

        private void notifyStart() {
            for (int i = listeners.size() - 1; i >= 0; --i) {
                listeners.get(i).onAnimationStart(this);
            }
        }

        private void notifyEnd() {
            for (int i = listeners.size() - 1; i >= 0; --i) {
                listeners.get(i).onAnimationEnd(this);
            }
        }

        private void notifyCancel() {
            for (int i = listeners.size() - 1; i >= 0; --i) {
                listeners.get(i).onAnimationCancel(this);
            }
        }

        @Override
        public void cancel() {
            // A second cancel does nothing. If the animator never started, listeners get only the
            // notifyEnd callbacks. A running animation posts no further frames.
            if (!ended) {
                ended = true;
                if (started) {
                    view.removeCallbacks(frameRunnable);
                    notifyCancel();
                }
                notifyEnd();
            }
        }

        private Runnable frameRunnable = new Runnable() {
            @Override
            public void run() {
                long currentTime = currentTime();
                // Example: with a duration of 200 and 100 ms elapsed, the fraction is 0.5; at 250
                // ms it would be 1.25, which is clamped to 1. A view detached from its parent
                // jumps straight to 1.
                float fraction = (currentTime - startTime) * 1f / duration;
                if (fraction > 1 || view.getParent() == null) {
                    fraction = 1;
                }

                LegacyAnimator.this.fraction = fraction;
                notifyUpdate();
                // Reaching 1 reports the end and stops posting frames; otherwise the next frame is
                // scheduled 16 ms later.
                if (fraction >= 1) {
                    notifyEnd();
                } else {
                    view.postDelayed(frameRunnable, 16);
                }
            }
        };


        @Override
        public void addUpdateListener(ResultCallback listener) {
            updateListeners.add(listener);
        }

        @Override
        public float getAnimatedFraction() {
            return fraction;
        }
    }
}

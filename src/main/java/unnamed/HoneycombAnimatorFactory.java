/*
 * Builds animators on the platform ValueAnimator, for API 12 and later. createAnimator gives a
 * float animator running from 0 to 1, wrapped as a ValueAnimatorCompat. Listener and update
 * callbacks are adapted so they receive the wrapper, not the platform animator. attachView gives a
 * view's property animator the default ValueAnimator interpolator.
 */
package unnamed;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
class HoneycombAnimatorFactory implements ViewBinder {
    /**
     * Created on the first attachView and then shared by every view attached through this factory.
     */
    private TimeInterpolator interpolator;
    @Override
    public ValueAnimatorCompat createAnimator() {
        // Animates from 0 to 1, so the value equals the progress fraction before interpolation.
        return new AnimatorWrapper(ValueAnimator.ofFloat(0, 1));
    }

    @Override
    public void attachView(View view) {
        // Takes the default interpolator from a throwaway ValueAnimator once, then reuses it.
        if (interpolator == null) interpolator = new ValueAnimator().getInterpolator();
        view.animate().setInterpolator(interpolator);
    }

    /**
     * Adapts a platform Animator to ValueAnimatorCompat; each call goes straight to the wrapped
     * animator.
     */
    static class AnimatorWrapper implements ValueAnimatorCompat {
        final Animator animator;

        public AnimatorWrapper(Animator animator) {
            this.animator = animator;
        }

        @Override
        public void setTarget(View target) {
            animator.setTarget(target);
        }

        @Override
        public void addListener(ContactListener listener) {
            // Each call wraps the listener in a new adapter, so adding the same listener twice
            // makes it fire twice.
            animator.addListener(new ListenerAdapter(listener, this));
        }

        @Override
        public void setDuration(long duration) {
            animator.setDuration(duration);
        }

        @Override
        public void start() {
            animator.start();
        }

        @Override
        public void cancel() {
            animator.cancel();
        }

        @Override
        public void addUpdateListener(final ResultCallback listener) {
            // Update listeners attach only when the wrapped animator is a ValueAnimator;
            // createAnimator always wraps one.
            if (animator instanceof ValueAnimator) {
                final ValueAnimator valueAnimator = (ValueAnimator) this.animator;
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Passes the wrapper, not the platform animation, so callers read
                        // getAnimatedFraction through the compat interface.
                        listener.accept(AnimatorWrapper.this);
                    }
                });
            }
        }

        @Override
        public float getAnimatedFraction() {
            // The cast needs the wrapped animator to be a ValueAnimator, which createAnimator
            // provides.
            return ((ValueAnimator)animator).getAnimatedFraction();
        }
    }

    /**
     * Translates platform lifecycle callbacks into ContactListener calls and supplies the compat
     * wrapper in place of the platform Animator.
     */
    static class ListenerAdapter implements Animator.AnimatorListener {
        final ContactListener listener;
        final ValueAnimatorCompat animator;

        public ListenerAdapter(ContactListener listener, ValueAnimatorCompat animator) {
            this.listener = listener;
            this.animator = animator;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            listener.onAnimationStart(animator);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            listener.onAnimationEnd(animator);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            listener.onAnimationCancel(animator);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            listener.onAnimationRepeat(animator);
        }
    }
}

/*
 * Animator contract met by both the platform wrapper and the frame-posting fallback, so callers
 * drive either the same way.
 */
package unnamed;

import android.view.View;

public interface ValueAnimatorCompat {
    void setTarget(View target);
    void addListener(ContactListener listener);
    void setDuration(long duration);
    void start();
    void cancel();
    void addUpdateListener(ResultCallback listener);
    float getAnimatedFraction();
}

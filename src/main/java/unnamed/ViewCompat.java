/*
 * Chooses an animator factory once, when the class loads, by platform level:
 * HoneycombAnimatorFactory from API 12 and LegacyAnimatorFactory below. createAnimator and attach
 * are routed to it.
 */
package unnamed;

import android.os.Build;
import android.view.View;

public final class ViewCompat {
    private static ViewBinder delegate;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            delegate = new HoneycombAnimatorFactory();
        } else {
            delegate = new LegacyAnimatorFactory();
        }
    }

    public static ValueAnimatorCompat createAnimator() {
        return delegate.createAnimator();
    }

    public static void attach(View view) {
        delegate.attachView(view);
    }
}

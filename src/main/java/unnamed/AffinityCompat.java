package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;

/**
 * finishAffinity is called only from this API 16 class. Callers must check the platform version
 * first.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
class AffinityCompat {
    /**
     * Compatible method for calling Activity.finishAffinity().
     *
     * @param activity The activity whose finishAffinity() method should be called.
     */
    public static void finishAffinity(final Activity activity) {
        activity.finishAffinity();
    }
}

/*
 * On API 23 and later, an activity that implements RequestCodeCallback is told the request code
 * before the platform permission request. The platform request is made whether or not the activity
 * implements it.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.M)
class MarshmallowPermissions {
    public interface RequestCodeCallback {
        void onRequestCode(int code);
    }
    public static void requestPermissions(final Activity activity,
                                          final String[] permissions, final int requestCode) {
        if (activity instanceof RequestCodeCallback) {
            ((RequestCodeCallback) activity).onRequestCode(requestCode);
        }
        activity.requestPermissions(permissions, requestCode);
    }
}

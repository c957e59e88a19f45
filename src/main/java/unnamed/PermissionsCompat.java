package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

public class PermissionsCompat extends ContextCompat {

    public interface PermissionResultCallback {
        void onRequestPermissionsResult(int requestCode,
                                        String[] permissions,
                                        int[] grantResults);
    }

    /**
     * Compatible method for calling Activity.finishAffinity().
     *
     * @param activity The activity whose finishAffinity() method should be called.
     */
    public static void finishActivity(final Activity activity) {
        // Below API 16 only this activity is finished, not the other activities of its task.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            AffinityCompat.finishAffinity(activity);
        } else {
            activity.finish();
        }
    }

    /**
     * Compatible method for calling Activity.requestPermissions().
     *
     * @param activity The activity on which to request permissions.
     * @param permissions The permissions to request.
     * @param requestCode Application specific request code to match with a result reported
     *                    to {@link PermissionResultCallback#onRequestPermissionsResult(int, String[], int[])}.
     */
    public static void requestPermissions(final Activity activity,
                                          final String[] permissions, final int requestCode) {
        // On API 23 and later the platform request runs. Earlier, the current grant state is
        // reported back, and activities that don't implement the callback get no result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            MarshmallowPermissions.requestPermissions(activity, permissions, requestCode);
        } else if (activity instanceof PermissionResultCallback) {
            // Report the current grant state on the main thread
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Posting means the result always arrives after requestPermissions has
                    // returned, never during the call.
                    final int[] grantResults = new int[permissions.length];
                    final PackageManager packageManager = activity.getPackageManager();
                    final String packageName = activity.getPackageName();

                    final int permissionCount = permissions.length;
                    for (int i = 0; i < permissionCount; i++) {
                        // Each entry is PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED and
                        // matches permissions by index; an empty request gives an empty result.
                        grantResults[i] = packageManager.checkPermission(
                                permissions[i], packageName);
                    }

                    ((PermissionResultCallback) activity).onRequestPermissionsResult(
                            requestCode, permissions, grantResults);
                }
            });
        }
    }
}

package unnamed;

import android.content.Context;
import android.os.Build;
import android.support.v4.app.AppOpsManagerCompat;

/**
 * Chooses a platform-backed helper on API 23 and later and a fixed-answer fallback otherwise, once
 * when the class loads.
 */
public final class PermissionHelper {
    /**
     * @param permission The permission name.
     * @return The platform's answer on API 23 and later, otherwise {@code null}.
     */
    public static String getPermissionGroup(final String permission) {
        return implementation.getPermissionGroup(permission);
    }

    /**
     * @param context Apps context.
     * @param permissionName Permission name to check.
     * @param operationName Operation name to check.
     * @return The platform's answer on API 23 and later, otherwise 1.
     */
    public static int checkPermissionOp(final Context context,
                                        final String permissionName, final String operationName) {
        return implementation.checkPermissionOp(context, permissionName, operationName);
    }

    /**
     * Typed as the base class so both implementations fit. It is set once in the static block
     * below.
     */
    private static LegacyHelper implementation;
    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            implementation = new MarshmallowHelper();
        } else {
            implementation = new LegacyHelper();
        }
    }

    private static class LegacyHelper {
        public String getPermissionGroup(final String permission) {
            return null;
        }
        public int checkPermissionOp(final Context context,
                                     final String permissionName, final String operationName) {
            // Below API 23 every op check reports ignored, whatever the arguments.
            return AppOpsManagerCompat.MODE_IGNORED;
        }
    }

    private static class MarshmallowHelper extends LegacyHelper {
        @Override
        public String getPermissionGroup(final String permission) {
            return AppOpsManagerCompat.permissionToOp(permission);
        }
        @Override
        public int checkPermissionOp(final Context context,
                                     final String permissionName, final String operationName) {
            return AppOpsManagerCompat.noteProxyOp(context, permissionName, operationName);
        }
    }
}

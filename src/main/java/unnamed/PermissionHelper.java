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
     * @return The name of its app op: the platform's answer on API 23 and later, otherwise
     *         {@code null}.
     */
    public static String permissionToOp(final String permission) {
        return implementation.permissionToOp(permission);
    }

    /**
     * @param context Apps context.
     * @param op Operation name to check.
     * @param proxiedPackageName Package of the app the operation is done for.
     * @return The platform's answer on API 23 and later, otherwise MODE_IGNORED.
     */
    public static int noteProxyOp(final Context context,
                                        final String op, final String proxiedPackageName) {
        return implementation.noteProxyOp(context, op, proxiedPackageName);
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
        public String permissionToOp(final String permission) {
            return null;
        }
        public int noteProxyOp(final Context context,
                                     final String op, final String proxiedPackageName) {
            // Below API 23 every op check reports ignored, whatever the arguments.
            return AppOpsManagerCompat.MODE_IGNORED;
        }
    }

    private static class MarshmallowHelper extends LegacyHelper {
        @Override
        public String permissionToOp(final String permission) {
            return AppOpsManagerCompat.permissionToOp(permission);
        }
        @Override
        public int noteProxyOp(final Context context,
                                     final String op, final String proxiedPackageName) {
            return AppOpsManagerCompat.noteProxyOp(context, op, proxiedPackageName);
        }
    }
}

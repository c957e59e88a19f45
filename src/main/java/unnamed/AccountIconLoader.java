/*
 * Looks up and caches account-type icons. The constructor reads the installed authenticator
 * descriptions once. getIcon matches a type string against them, loads the icon from the
 * authenticator's package and stores the result under that key. The same map is handed out through
 * getCache.
 */
package unnamed;

import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Map;

public class AccountIconLoader {
    /**
     * Keyed by authenticator type. A miss stores null, which get cannot tell from an absent key,
     * so the next call for that type searches again.
     */
    private final Map<String, Drawable> cache = new HashMap<String, Drawable>();

    private final PackageManager packageManager;

    /**
     * Read once at construction, so authenticators installed afterwards are never matched.
     */
    private final AuthenticatorDescription[] authenticators;

    public AccountIconLoader(Context context) {
        AccountManager manager = AccountManager.get(context);
        packageManager = context.getPackageManager();
        authenticators = manager.getAuthenticatorTypes();
    }

    /**
     * Returns null for a null or empty key, for a type no authenticator declares, or when any
     * exception is thrown while loading; the exception is discarded.
     */
    public Drawable getIcon(String key) {
        Drawable icon = null;
        try {
            if (key != null && key.length() > 0) {
                icon = cache.get(key);
                if (icon == null) {
                    for (AuthenticatorDescription desc : authenticators) {
                        if (desc.type.equals(key)) {
                            icon = packageManager.getDrawable(
                                    desc.packageName, desc.iconId, null);
                            break;
                        }
                    }
                    // Reached only if the search finished without throwing, so a failed load
                    // leaves no entry.
                    cache.put(key, icon);
                }
            }
        } catch (Exception ignore) {
        }
        return icon;
    }

    public Map<String, Drawable> getCache() {
        return cache;
    }
}

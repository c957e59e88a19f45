/*
 * Runnable that calls syncDrawerState on the NavigationDrawerFragment given to create, once it
 * runs from the drawer layout's queue where the fragment posts it.
 */
package unnamed;

final class DrawerSyncRunnable implements Runnable {
    private final NavigationDrawerFragment fragment;

    private DrawerSyncRunnable(final NavigationDrawerFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(final NavigationDrawerFragment fragment) {
        return new DrawerSyncRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.syncDrawerState();
    }
}

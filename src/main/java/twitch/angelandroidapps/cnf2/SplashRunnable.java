/*
 * The runnable SplashActivity posts to its handler; when it runs, it calls onSplashTimeout on the
 * activity it was created for.
 */
package twitch.angelandroidapps.cnf2;

final class SplashRunnable implements Runnable {
    private final SplashActivity activity;

    private SplashRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(SplashActivity activity) {
        return new SplashRunnable(activity);
    }

    @Override
    public void run() {
        activity.onSplashTimeout();
    }
}

/*
 * A Runnable that calls SaveReloadBinder.notifyReload when run, so a reload can be handed to
 * anything that takes a Runnable.
 */
package unnamed;


final class ForwardingRunnable implements Runnable {
    private final SaveReloadBinder presenter;

    private ForwardingRunnable(SaveReloadBinder presenter) {
        this.presenter = presenter;
    }

    public static Runnable create(SaveReloadBinder presenter) {
        return new ForwardingRunnable(presenter);
    }

    @Override
    public void run() {
        presenter.notifyReload();
    }
}

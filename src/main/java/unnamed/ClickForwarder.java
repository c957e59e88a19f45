/*
 * Routes a click to SaveReloadBinder.onReloadClick with the clicked view; instances come only from
 * create, because the constructor is private.
 */
package unnamed;

import android.view.View;


final class ClickForwarder implements View.OnClickListener {
    private final SaveReloadBinder presenter;

    private ClickForwarder(SaveReloadBinder presenter) {
        this.presenter = presenter;
    }

    public static View.OnClickListener create(SaveReloadBinder presenter) {
        return new ClickForwarder(presenter);
    }

    @Override
    public void onClick(View view) {
        presenter.onReloadClick(view);
    }
}

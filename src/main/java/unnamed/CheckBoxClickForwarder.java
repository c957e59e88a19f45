/*
 * Adapts a checkbox click into ContactSearchPresenter.onCheckBoxClicked, passing the clicked view
 * through; the private constructor leaves create as the only way to build one.
 */
package unnamed;

import android.view.View;


final class CheckBoxClickForwarder implements View.OnClickListener {
    private final ContactSearchPresenter presenter;

    private CheckBoxClickForwarder(ContactSearchPresenter presenter) {
        this.presenter = presenter;
    }

    public static View.OnClickListener create(ContactSearchPresenter presenter) {
        return new CheckBoxClickForwarder(presenter);
    }

    @Override
    public void onClick(View view) {
        presenter.onCheckBoxClicked(view);
    }
}

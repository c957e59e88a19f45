package unnamed;

import android.view.View;


/**
 * Adapts a duplicate-button click into ContactSearchPresenter.onDuplicateClicked, passing the
 * clicked view through unchanged.
 */
final class ClearClickForwarder implements View.OnClickListener {
    private final ContactSearchPresenter presenter;

    private ClearClickForwarder(ContactSearchPresenter presenter) {
        this.presenter = presenter;
    }

    public static View.OnClickListener create(ContactSearchPresenter presenter) {
        return new ClearClickForwarder(presenter);
    }

    @Override
    public void onClick(View view) {
        presenter.onDuplicateClicked(view);
    }
}

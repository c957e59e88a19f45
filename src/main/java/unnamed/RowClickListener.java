/*
 * Forwards each click on a row view to SingleChoiceAdapter.onRowClick, which reads the row's
 * position from the view's tag.
 */
package unnamed;

import android.view.View;

final class RowClickListener implements View.OnClickListener {

    private final SingleChoiceAdapter adapter;

    private RowClickListener(final SingleChoiceAdapter adapter) {
        this.adapter = adapter;
    }

    public static View.OnClickListener create(final SingleChoiceAdapter adapter) {
        return new RowClickListener(adapter);
    }

    @Override
    public void onClick(View view) {
        adapter.onRowClick(view);
    }
}

/*
 * Shows an array of strings as radio-button rows with one checked at a time. getView checks the
 * row whose position equals selectedIndex and tags the row with its position. A click goes through
 * RowClickListener to onRowClick, which takes that tag as the new selection, redraws the list and
 * tells the listener.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;

import angel.support.phoneformat.R;

public class SingleChoiceAdapter extends ArrayAdapter<String> {

    private final SelectionListener listener;
    private int selectedIndex;

    /**
     * Single selection adapter list.
     *
     * @param context Calling context.
     * @param delegate selection listener
     * @param objects List of strings to display
     * @param index index of currently selected item
     */
    public SingleChoiceAdapter(final Context context,
                               final SelectionListener delegate,
                               final String[] objects,
                               final int index) {
        super(context, R.layout.nav_drawer_row_option_item, objects);
        selectedIndex = 0;
        this.listener = delegate;
        selectedIndex = index;
    }

    @Override
    public View getView(final int position,
                        final View convertView,
                        final ViewGroup parent) {

        View view = super.getView(position, convertView, parent);
        // The row layout's root must be a RadioButton, or this cast throws ClassCastException.
        RadioButton button = (RadioButton)view;
        button.setChecked(position == selectedIndex);
        // The tag is set on every bind because a recycled view can come back at a new position.
        button.setTag(position);
        view.setOnClickListener(RowClickListener.create(this));

        return view;
    }

    final void onRowClick(final View view) {
        Integer position = (Integer)((RadioButton)view).getTag();
        selectedIndex = position;
        // Redrawing clears the check from the previously selected row.
        notifyDataSetChanged();
        if (listener != null) {
            listener.onSelected(selectedIndex);
        }
    }

    public interface SelectionListener {

        void onSelected(int position);
    }
}

/*
 * Holds rows for a RecyclerView in a list that code in the package can fill, reports that list's
 * size as the item count, and builds one LayoutInflater from the given context.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

class BaseItemAdapter<T, VH extends RecyclerView.ViewHolder>
    extends RecyclerView.Adapter<VH> {

    /**
     * 50 is only the starting capacity; the list still grows past it.
     */
    final List<T> items = new ArrayList<>(50);

    final LayoutInflater inflater;

    BaseItemAdapter(final Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public VH onCreateViewHolder(final ViewGroup parent,
                          final int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(final VH holder,
                                   final int position) {

    }

    @Override
    public void onViewRecycled(final VH holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

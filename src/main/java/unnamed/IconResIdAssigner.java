/*
 * Wraps ToolbarSpinnerAdapter.storeIconResId as a Consumer, so a range of Integer indexes can copy
 * each icon's resource id from a TypedArray into the adapter.
 */
package unnamed;

import java.util.function.Consumer;

import android.content.res.TypedArray;

final class IconResIdAssigner implements Consumer {

    private final ToolbarSpinnerAdapter adapter;
    private final TypedArray typedArray;

    private IconResIdAssigner(final ToolbarSpinnerAdapter adapter,
                              final TypedArray typedArray) {
        this.adapter = adapter;
        this.typedArray = typedArray;
    }

    public static Consumer create(final ToolbarSpinnerAdapter adapter,
                           final TypedArray typedArray) {
        return new IconResIdAssigner(adapter, typedArray);
    }

    @Override
    public void accept(Object idx) {
        // The cast needs an Integer; any other argument throws ClassCastException.
        adapter.storeIconResId(typedArray, (Integer)idx);
    }
}

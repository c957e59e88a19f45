/*
 * A ListView that reports a height tall enough for every row, so it can sit inside a scrolling
 * parent and show all items without scrolling itself. Only onMeasure differs from ListView, and
 * the constructors just pass through.
 */
package twitch.angelandroidapps.cnf2.presentation.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;

public class NonScrollListView extends ListView {

    public NonScrollListView(Context context) {
        super(context);
    }

    public NonScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NonScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Measures with the largest possible AT_MOST height so all rows are laid out and the list never scrolls
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting right by 2 gives a value that fits in the size bits of a MeasureSpec, whose top
        // two bits hold the mode.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                        MeasureSpec.AT_MOST));
        ViewGroup.LayoutParams params = getLayoutParams();
        // Copying the measured height into the layout params makes the parent see a fixed height
        // equal to the full list.
        params.height = getMeasuredHeight();
    }

}

package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.ThemedSpinnerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import angel.support.phoneformat.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Toolbar Spinner adapter that controls toolbar styling.
 */
public class ToolbarSpinnerAdapter extends ArrayAdapter<String> implements ThemedSpinnerAdapter {

    /**
     * A color of 0 in iconColor or rowIconColor means icons are not tinted.
     */
    private final ThemedSpinnerAdapter.Helper themeWrapper;
    private final List<String> items;
    private final int iconColor;
    private final int rowIconColor;
    private int headerIcon = 0;
    private int[] iconResIds = new int[0];
    private String headerText = "";
    private ImageView selectedIcon;
    private TextView selectedText;

    /**
     * Toolbar spinner style adapter.
     *
     * @param context current activity
     * @param names spinner drop-down row items
     * @param codes short texts the spinner shows for its selected row
     * @param icons spinner row icons
     * @param useColor show color icons
     */
    public ToolbarSpinnerAdapter(final Context context,
                                 final String[] names,
                                 final String[] codes,
                                 final TypedArray icons,
                                 final boolean useColor) {
        // The base adapter gets names, so getCount and getItem come from names while items holds
        // codes.
        super(context, R.layout.component_toolbar_spinner_row, names);
        themeWrapper = new ThemedSpinnerAdapter.Helper(context);
        iconColor = useColor ? R.color.icons : 0;
        rowIconColor = useColor ? R.color.row_icon : 0;

        int size = icons.length();
        if (size > 0) {
            iconResIds = new int[size];
            QueryIterable
                .range(0, size)
                .forEach(IconResIdAssigner.create(this, icons));
        }
        items = (codes != null) ? (new ArrayList<>(Arrays.asList(codes))) : (new ArrayList<>());
    }

    void storeIconResId(final TypedArray icons,
                        final Integer i) {
        // getResourceId returns 0 when index i has no resource.
        iconResIds[i] = icons.getResourceId(i, 0);
    }

    /**
     * Set the theme used for drop down views.
     *
     * @param theme the theme
     */
    @Override
    public void setDropDownViewTheme(final Resources.Theme theme) {
        themeWrapper.setDropDownViewTheme(theme);
    }

    /**
     * Return the theme used for drop down views.
     *
     * @return the theme
     */
    @Override
    public Resources.Theme getDropDownViewTheme() {
        return themeWrapper.getDropDownViewTheme();
    }

    @Override
    public View getDropDownView(final int position,
                                final View convertView,
                                final ViewGroup parent) {

        final View view;

        LayoutInflater inflater = themeWrapper.getDropDownViewInflater();
        // Drop-down rows are inflated on every call, and convertView is not reused.
        view = inflater.inflate(R.layout.component_toolbar_spinner_dropdown_row, parent, false);
        final TextView text = view.findViewById(R.id.spinner_dropdown_text);
        ImageView icon = view.findViewById(R.id.spinner_dropdown_icon);
        text.setText(getItem(position));

        // A position past the icons gets the header icon, as in getView.
        int iconResId = getIconResId(position);
        icon.setImageResource(iconResId);
        tintIcon(icon, rowIconColor);

        return view;
    }

    @Override
    public View getView(final int position,
                        View convertView,
                        final ViewGroup parent) {

        // selectedText and selectedIcon point at the most recently inflated row, not at the
        // children of a passed-in convertView.
        if (convertView == null) {
            final Activity context = (Activity)getContext();
            convertView = context.getLayoutInflater()
                .inflate(R.layout.component_toolbar_spinner_row, parent, false);
            selectedText = convertView.findViewById(R.id.spinner_text);
            selectedIcon = convertView.findViewById(R.id.spinner_icon);
        }

        // The header shows only at position 0 while headerIcon is set, and it is tinted even when
        // useColor was false.
        if (headerIcon > 0 && position == 0) {
            selectedText.setText(headerText);
            selectedIcon.setImageResource(headerIcon);
            tintIcon(selectedIcon, R.color.icons);

        } else if (items != null) {
            selectedText.setText(getItemText(position));
            selectedText.setVisibility(View.VISIBLE);

            int iconResId = getIconResId(position);
            selectedIcon.setImageResource(iconResId);
            tintDefaultIcon(selectedIcon);
        }

        return convertView;
    }

    private void tintDefaultIcon(final ImageView iconView) {
        tintIcon(iconView, iconColor);
    }

    private void tintIcon(final ImageView iconView,
                          final int colorId) {
        if (colorId != 0) {
            Drawable iconShape = iconView.getDrawable();
            iconShape = DrawableCompat.wrap(iconShape);
            int color = ContextCompat.getColor(getContext(), colorId);
            DrawableCompat.setTint(iconShape, color);
        }
    }

    /**
     * Return specified menu item icon.
     *
     * @param index menu item index
     * @return icon resource identifier
     */
    private int getIconResId(final int index) {
        // An out-of-range index falls back to the header icon.
        return (index < iconResIds.length && index >= 0) ? iconResIds[index] : headerIcon;
    }

    private String getItemText(final int index) {
        return (index < items.size() && index >= 0) ? items.get(index) : headerText;
    }

    /**
     * Return specified menu item index.
     *
     * @param text menu item text
     * @return item index
     */
    public int indexOfItem(final String text) {
        return items.indexOf(text);
    }

    /**
     * Specify the default header icon and text.
     *
     * @param iconResId header icon resource id
     * @param headerText header title
     */
    public void setHeader(final int iconResId,
                          final String headerText) {
        // The notify call makes the spinner build its shown row again, now with the header.
        this.headerIcon = iconResId;
        this.headerText = headerText;
        notifyDataSetChanged();
    }

    /**
     * Remove the toolbar header icon and text.
     */
    public void clearHeader() {
        // A headerIcon of 0 turns off the header branch in getView.
        headerIcon = 0;
        headerText = "";
    }
}

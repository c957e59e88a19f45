/*
 * Labelled list of string choices with one selected index.
 */
package unnamed;

public class SelectableOptions {

    private final String label;
    private final String[] values;
    private int selectedIndex = 0;

    /**
     * The index is stored unchecked, so it must already be within values for getSelectedValue to
     * work.
     */
    public SelectableOptions(int selected, String label, String[] values) {
        this.selectedIndex = selected;
        this.label = label;
        this.values = values;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        // An index below 0 or at or past the end resets to 0; with three values, 5 becomes 0.
        this.selectedIndex = selectedIndex < 0 || selectedIndex >= values.length ? 0 : selectedIndex;
    }

    public String getLabel() {
        return label;
    }

    public String getSelectedValue() {
        return values[selectedIndex];
    }

    public String[] getValues() {
        return values;
    }
}

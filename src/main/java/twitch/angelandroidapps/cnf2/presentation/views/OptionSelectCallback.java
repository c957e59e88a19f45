/*
 * Adapts the adapter's index-only selection callback to SelectionRow. It remembers which
 * SelectableOptions the adapter was built from and hands that object plus the chosen index to
 * SelectionRow.handleOptionSelected, which stores the choice and notifies the row's listener.
 */
package twitch.angelandroidapps.cnf2.presentation.views;

import unnamed.SelectableOptions;
import unnamed.SingleChoiceAdapter;

final class OptionSelectCallback implements SingleChoiceAdapter.SelectionListener {

    private final SelectionRow owner;
    private final SelectableOptions item;

    private OptionSelectCallback(
            SelectionRow owner,
            SelectableOptions item) {
        this.owner = owner;
        this.item = item;
    }

    public static SingleChoiceAdapter.SelectionListener create(
            SelectionRow owner,
            SelectableOptions item) {
        return new OptionSelectCallback(owner, item);
    }

    @Override
    public void onSelected(int index) {
        owner.handleOptionSelected(item, index);
    }
}

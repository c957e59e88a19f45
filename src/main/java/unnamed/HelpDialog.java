/*
 * Shows a borderless, title-less dialog whose list holds fixed help text on formatting and display
 * options, with a card button that closes it. The text is built once into a static list and array
 * shared by every instance. The first dialog fills them in ensureLoaded, and later dialogs reuse
 * the array. List rows are display-only, and the close view forwards through
 * HelpDialogClickListener to onCloseClick, which dismisses.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import angel.support.phoneformat.R;

import java.util.ArrayList;
import java.util.List;

public class HelpDialog extends Dialog {
    /**
     * Shared by all instances; an empty list is the signal that the help text has not been built
     * yet.
     */
    private static final List<String> helpLines = new ArrayList<>();

    /**
     * Null until the first ensureLoaded; it then holds helpLines as an array, which is what the
     * adapter reads.
     */
    private static String[] helpItems;

    public HelpDialog(final Context context) {
        super(context);

        // Must come before setContentView, since a window feature cannot be requested once content
        // has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_help);

        // dialog transparent window
        final Window window = getWindow();
        if (window != null) {
            // Clears the default dialog background so only the layout's own card is drawn.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        final View closeButton = findViewById(R.id.close_card);
        final ListView listView = findViewById(R.id.list);

        // Must run before the adapter is built, because helpItems stays null until the first load.
        ensureLoaded();

        // Both overrides return false for every row, so no row can be tapped or selected and the
        // list reads as plain text.
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                getContext(), android.R.layout.simple_list_item_1, helpItems) {
            @Override
            public boolean areAllItemsEnabled() {
                return false;
            }

            @Override
            public boolean isEnabled(final int position) {
                return false;
            }
        };
        listView.setAdapter(adapter);

        closeButton.setOnClickListener(HelpDialogClickListener.create(this));
    }

    final void onCloseClick(final View v) {
        dismiss();
    }

    /**
     * Appends the formatting section: a blank separator line, a heading, then for each option a
     * '--NAME--' title followed by its explanation lines.
     */
    private static void addFormattingTexts() {
        helpLines.add("");
        helpLines.add("FORMATTING OPTIONS");

        helpLines.add("--INTERNATIONAL OR NATIONAL FORMATTING--");
        helpLines.add("INTERNATIONAL and NATIONAL formats are consistent with the definition in ITU-T Recommendation E. 123.");
        helpLines.add("For example, the number of the Google Zurich office will be written as '+ 41 44 668 1800' in INTERNATIONAL format, and as '044 668 1800' in NATIONAL format.");

        helpLines.add("--COUNTRIES--");
        helpLines.add("The application uses the country code of the SIM card in the device as the default country code.\nThe home country can be changed from a drop-down menu.");

        helpLines.add("--TOLL AND PREMIUM NUMBERS--");
        helpLines.add("Toll/premium includes numbers like 1800.\nAllows formatting of toll/premium numbers in: -\n- NAT format\n- follows the INT/NAT settings");
        helpLines.add("For most people the number is only relevant int the national(NAT) context.");

        helpLines.add("--EXTENSIONS--");
        helpLines.add("Allows formatting of extensions and automated attendants.");
        helpLines.add("Replaces 'ext.' and 'x' to: -\n- use ';' (wait)\n- use ',' (pause)\n- leave extensions unchanged.");
        helpLines.add("ext. and x usually appears in the contacts when porting from another contact list (like microsoft exchange).");

        helpLines.add("--CARRIER CODE (NATIONAL NUMBERS)--");
        helpLines.add("Brazil requires a carrier code to dial out.\n- Format with Carrier Code\n- Ignore Carrier Code");
        helpLines.add("most other countries will select 'Ignore Carrier Code'.");

        helpLines.add("--OTHER FORMATS--");
        helpLines.add("Other formatting styles include\n- follow INT/NAT Settings\n- E164\n  E164 format is as per INTERNATIONAL format but with no formatting applied, e.g. +41446681800.\n- Out-of-country formatting");
        helpLines.add("For Out-of-country formatting, If the country is the same as the region where the number is from, then NATIONAL formatting is applied.\nOtherwise, INTERNATIONAL formatting is applied.\n\nNote: Out-of-country takes care of the case for calling inside of NANPA and between Russia and Kazakhstan(who share the same country calling code). In those cases, no international prefix is used.\nFor regions which have multiple international prefixes, the number in its INTERNATIONAL format will be returned instead.");
    }

    /**
     * Appends the display section in the same layout as the formatting section: blank separator,
     * heading, then each '--NAME--' title followed by its text.
     */
    private static void addDisplayTexts() {
        helpLines.add("");
        helpLines.add("DISPLAY OPTIONS");

        helpLines.add("--LOCATION INFORMATION--");
        helpLines.add("Shows or hides the domestic(local) Region/Country information\nThis will be the same for the bulk of your contacts.\nGreat to sieve out the foreign contacts.");

        helpLines.add("--CARRIER INFORMATION--");
        helpLines.add("Shows or hides the carrier information of your contacts (where available)");

        helpLines.add("--SORTING ORDER--");
        helpLines.add("Allows sorting by: -\n- Name\n- Invalid first, followed by name\n- Selected first, followed by Invalid, followed by Name");

        helpLines.add("--PROVIDERS--");
        helpLines.add("Hides or show contacts from selected account type\n(e.g. google, whatsapp, etc)\nThis is useful to hide contacts from READ-ONLY providers");
    }

    /**
     * Appends the opening lines, which have no heading; their trailing newlines add an empty line
     * below each row's text.
     */
    private static void addIntroTexts() {
        helpLines.add("Thank you for trying Twitch 2! Contacts Formatter ");
        helpLines.add("This app is a phone number 'formatter' for the mildly OCD users and the International travelers.\n");
        helpLines.add("It provides a fast and convenient way to standardize the format of all the phone number in your contact list.\n");
        helpLines.add("The app performs a validating check on the phone numbers. Invalid numbers has a '!' in the description.\n");
        helpLines.add("If this app is useful to you, please take a moment to give me a positive rating in the apps store.\n");
    }

    /**
     * Builds the text only while the shared list is empty, so a second dialog reuses it instead of
     * appending every section again. The call order intro, formatting, display sets the order of
     * the rows.
     */
    private void ensureLoaded() {
        if (helpLines.isEmpty()) {
            addIntroTexts();
            addFormattingTexts();
            addDisplayTexts();

            helpItems = new String[helpLines.size()];
            // toArray fills the presized array and returns it, giving one entry per line in the
            // same order.
            helpItems = helpLines.toArray(helpItems);
        }
    }
}

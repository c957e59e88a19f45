/*
 * Builds MainActivity directly and checks that its layout came up. It expects exactly two spinners
 * among the toolbar's children, the drawer fragment under the tag "DRAWER_FRAGMENT", a drawer row,
 * the list and the search view.
 */
package twitch.angelandroidapps.cnf2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v7.widget.Toolbar;
import android.widget.Spinner;

import angel.support.phoneformat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void comesUpWithToolbarSpinnersDrawerAndMainViews() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        int spinners = 0;
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // Each toolbar child is searched for the spinner id, so a spinner wrapped inside
            // another view still counts toward the two.
            if (toolbar.getChildAt(i).findViewById(R.id.toolbar_spinner) instanceof Spinner) {
                spinners++;
            }
        }
        assertEquals(2, spinners);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("DRAWER_FRAGMENT"));
        assertNotNull(activity.findViewById(R.id.drawer_group_2_row_1));
        assertNotNull(activity.findViewById(R.id.rv));
        assertNotNull(activity.findViewById(R.id.contact_search));
    }
}

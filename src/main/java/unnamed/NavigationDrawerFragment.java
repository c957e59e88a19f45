package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import angel.support.phoneformat.R;

/**
 * Fragment used for managing interactions for and presentation of a navigation drawer.
 */
public class NavigationDrawerFragment extends Fragment {
    public interface NavigationListener {
        void setPosition(final SettingKey key, final int position);
        int getPosition(final SettingKey key);
        void onItemSelected(final SettingKey key);
        void onNavigationChanged();
    }

    public interface NavigationPresenter {
        void setupViews(final Context context, final NavigationListener l,
                        final ViewGroup viewGroup1, final ViewGroup viewGroup2,
                        final ViewGroup viewGroup3);
        void onDrawerClosed();
        void setCarrierCode(final String carrierCode);
    }

    private DrawerLayout drawerLayout;
    private NavigationPresenter presenter;
    private ActionBarDrawerToggle drawerToggle;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // indicate that this fragment would like to influence the set of actions in the action bar.
        setHasOptionsMenu(true);

        // Created here so that it already exists when onCreateView calls setupViews.
        presenter = new PreferenceDrawerPresenter();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_navigation_drawer,
                container, false);

        // The host activity must implement NavigationListener. It is cast directly and passed to
        // the presenter together with these three groups.
        final ViewGroup group1 = rootView.findViewById(R.id.drawer_view_group_1);
        final ViewGroup group2 = rootView.findViewById(R.id.drawer_view_group_2);
        final ViewGroup group3 = rootView.findViewById(R.id.drawer_view_group_3);

        // inject content view
        presenter.setupViews(getActivity(), (NavigationListener) getActivity(),
                group1, group2, group3);

        return rootView;
    }

    /**
     * Call once the host layout holding drawer_layout is in place. syncDrawerState and the toggle
     * overrides depend on the fields set here.
     */
    public void setupDrawer(final Toolbar toolbar) {
        drawerLayout = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
        drawerToggle = createDrawerToggle(toolbar);

        // add toggle listener to drawer.
        drawerLayout.addDrawerListener(drawerToggle);

        // sync the toggle state from a runnable posted to the drawer.
        drawerLayout.post(DrawerSyncRunnable.create(this));
    }

    /**
     * Runs from the runnable posted in setupDrawer, so the sync happens on the UI thread after the
     * work already queued, not during setup.
     */
    final void syncDrawerState() {
        drawerToggle.syncState();
    }

    /**
     * Both overrides call the superclass first and then invalidate the host's options menu.
     * onDrawerClosed also tells the presenter the drawer has closed.
     */
    private ActionBarDrawerToggle createDrawerToggle(final Toolbar toolbar) {
        return new ActionBarDrawerToggle(getActivity(), drawerLayout,
                toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerClosed(final View drawerView) {
                super.onDrawerClosed(drawerView);
                presenter.onDrawerClosed();
                getActivity().supportInvalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(final View drawerView) {
                super.onDrawerOpened(drawerView);
                getActivity().supportInvalidateOptionsMenu();
            }
        };
    }

    /**
     * Delegates to the presenter, which shows the code in the carrier code row.
     */
    public void setCarrierCode(final String carrierCode) {
        presenter.setCarrierCode(carrierCode);
    }
}

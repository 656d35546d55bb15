/*
 * Drives the home activity end to end on the simulated `device` from RunningApp: a launch, taps on
 * drawer rows, menu clicks and back presses. After each step the tests check the shown section
 * through `content`, the stored tournament and the screen text. `app` is fetched fresh before each
 * test. Network state is changed through `setNetwork`, which sets the shadowed ConnectivityManager
 * and confirms that the app reads the same state. Positions passed to `tapDrawerRow` are one more
 * than the NavigationFragment constant.
 */
package com.dalvaza.sochi2014.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;

import com.dalvaza.sochi2014.Device;
import com.dalvaza.sochi2014.RunningApp;
import com.dalvaza.sochi2014.IIHFApplication;
import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.activities.HomeActivity;
import com.dalvaza.sochi2014.activities.SettingsActivity;
import com.dalvaza.sochi2014.activities.TeamActivity;
import com.dalvaza.sochi2014.fragments.GamesHolderFragment;
import com.dalvaza.sochi2014.fragments.NavigationFragment;
import com.dalvaza.sochi2014.fragments.NoDataFragment;
import com.dalvaza.sochi2014.fragments.SkodaFragment;
import com.dalvaza.sochi2014.fragments.UpcomingGamesFragment;
import com.dalvaza.sochi2014.provider.IIHFContract;
import com.google.android.gcm.GCMRegistrar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Home, from the launcher: the start's details, the drawer's sections, the tournament switch, connectivity. */
public class HomeTest extends RunningApp {

    private IIHFApplication app;

    @Before
    public void setUp() throws Exception {
        app = IIHFApplication.getInstance();
    }

    @Test
    public void firstStartRegistersForPushFetchesTheVersionAndTournamentsAndOpensTheMensGames() {
        // The first launch alone must do the push registration, fetch the version and load the
        // tournament list; nothing else happens before these checks.
        HomeActivity home = (HomeActivity) device.launch();

        assertTrue(app.isNotificationEnabled());
        assertFalse(GCMRegistrar.getRegistrationId(app).isEmpty());
        assertTrue(GCMRegistrar.isRegisteredOnServer(app));
        // The registration must also have reached the test backend under the fixed device ID, not
        // only be stored on the device.
        assertTrue(device.backend.isDeviceRegistered(Device.DEVICE_ID));
        // Version 2 is the app version that the next test compares against a tournament needing
        // version 3.
        assertEquals(2, app.getActualVersion());
        Cursor tournaments = app.getContentResolver().query(IIHFContract.Tournaments.CONTENT_URI, null, null, null, null);
        assertEquals(6, tournaments.getCount());
        // The cursor is closed so it is not left open for the remaining checks.
        tournaments.close();
        assertEquals(388, app.getTournamentID());
        assertTrue(content(home) instanceof GamesHolderFragment);
    }

    @Test
    public void aStoredTournamentNeedingANewerAppIsDroppedAtStart() {
        device.launch();
        // Backing out first makes the next launch a fresh start that reads the stored tournament
        // ID.
        device.back();
        // stored by an earlier run; the tournament list says it needs version 3, the app is 2
        app.setTournamentID(382);

        device.launch();

        assertTrue(device.top() instanceof HomeActivity);
        // The stored ID 382 is replaced by 388, the same tournament that a first start chooses.
        assertEquals(388, app.getTournamentID());
    }

    @Test
    public void drawerShowsEachSectionTheSponsorPageAndSettings() {
        HomeActivity home = (HomeActivity) device.launch();

        device.tapDrawerRow(NavigationFragment.TEAMS + 1);
        // Passing the screen text as the failure message prints the whole screen when the expected
        // word is missing.
        assertTrue(device.screenText(), device.screenText().contains("Canada"));
        // choose a team on its screen, then its games to come
        AbsListView grid = (AbsListView) home.findViewById(R.id.fragment_teams_grid);
        // The click passes child 1, position 1 and that position's ID, as a real tap would.
        grid.performItemClick(grid.getChildAt(1), 1, grid.getItemIdAtPosition(1));
        device.settle();
        assertTrue(device.top() instanceof TeamActivity);
        // Marking this team as the user's team is what makes the later upcoming section show
        // games, in contrast to the test with no team chosen.
        shadowOf(device.top()).clickMenuItem(R.id.button_my_team);
        device.back();
        device.tapDrawerRow(NavigationFragment.UPCOMING + 1);
        assertTrue(content(home) instanceof UpcomingGamesFragment);
        assertTrue(device.screenText(), device.screenText().contains("SWE"));

        device.tapDrawerRow(NavigationFragment.STANDINGS + 1);
        assertTrue(device.screenText(), device.screenText().contains("GROUP A"));

        device.tapDrawerRow(NavigationFragment.STATISTICS + 1);
        // Both strings must appear together, so a statistics screen with only one of its parts
        // fails.
        assertTrue(device.screenText(), device.screenText().contains("1 FIN") && device.screenText().contains("Shots"));

        // the men's tournament is themed "skoda"
        device.tapDrawerRow(NavigationFragment.SKODA + 1);
        assertTrue(content(home) instanceof SkodaFragment);
        WebView web = (WebView) home.findViewById(R.id.webView);
        // The shadow records the last URL passed to the WebView, which shows that the sponsor page
        // requested its fixed URL.
        assertEquals(SkodaFragment.URL, shadowOf(web).getLastLoadedUrl());

        shadowOf(home).clickMenuItem(R.id.settings);
        device.settle();
        assertTrue(device.top() instanceof SettingsActivity);
        device.back();

        device.tapDrawerRow(NavigationFragment.NEWS + 1);
        assertTrue(device.screenText(), device.screenText().contains("Medal winners"));
    }

    @Test
    public void myTeamsGamesWithNoTeamChosenShowsTheNoTeamMessage() {
        HomeActivity home = (HomeActivity) device.launch();

        device.tapDrawerRow(NavigationFragment.UPCOMING + 1);

        assertTrue(content(home) instanceof NoDataFragment);
        // The check uses the string resource itself, so it holds whatever the resource text is.
        assertTrue(device.screenText().contains(home.getString(R.string.no_team_selected)));
    }

    @Test
    public void closingTheDrawerWithoutAChoiceKeepsTheShownSection() {
        HomeActivity home = (HomeActivity) device.launch();
        Fragment games = content(home);

        device.openDrawer();
        device.slideShut();

        // The same instance must remain, so dismissing the drawer without a choice does not
        // rebuild the section.
        assertSame(games, content(home));
    }

    @Test
    public void backPressedWhileTheDrawerClosesOnNewsLeaves() {
        HomeActivity home = (HomeActivity) device.launch();
        device.openDrawer();
        ListView list = (ListView) home.findViewById(R.id.navigation_list);
        // The row is clicked directly on the navigation list with no settle afterwards, so the
        // back press arrives before the drawer has finished closing.
        list.performItemClick(list.getChildAt(NavigationFragment.NEWS + 1), NavigationFragment.NEWS + 1, 0);

        device.back();

        // The back press must finish Home rather than only close the drawer.
        assertTrue(home.isFinishing());
    }

    @Test
    public void aRotationKeepsTheSponsorPageAndItsSection() {
        device.launch();
        device.tapDrawerRow(NavigationFragment.SKODA + 1);

        HomeActivity home = recreate();

        Fragment sponsor = content(home);
        assertTrue(sponsor instanceof SkodaFragment);
        // After recreation the URL is read from the new WebView, so the page survives the
        // rotation.
        assertEquals(SkodaFragment.URL, ((WebView) home.findViewById(R.id.webView)).getUrl());
        // choosing the shown section again keeps it
        device.tapDrawerRow(NavigationFragment.SKODA + 1);
        // Choosing the row already shown must not replace the fragment instance.
        assertSame(sponsor, content(home));
    }

    @Test
    public void drawerHeaderSwitchesToTheWomensTournamentAndBack() {
        HomeActivity men = (HomeActivity) device.launch();
        device.openDrawer();

        // The switch lives in the drawer, so the drawer is opened first.
        men.findViewById(R.id.tournament_women).performClick();
        device.settle();

        HomeActivity women = (HomeActivity) device.top();
        assertTrue(men.isFinishing());
        // The men's activity finishes and a single activity remains, so back does not return to
        // the old tournament.
        assertEquals(1, device.stack.size());
        assertEquals(389, app.getTournamentID());
        assertTrue(content(women) instanceof GamesHolderFragment);
        String screen = device.screenText();
        assertTrue(screen, (screen.contains("GER") || screen.contains("JPN")) && !screen.contains("SVK"));
        // no sponsor row for a tournament with another theme
        ListView list = (ListView) women.findViewById(R.id.navigation_list);
        // Header and footer views are subtracted, leaving only the section rows.
        assertEquals(6, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // nor is the logo below the rows one
        device.tapDrawerRow(list.getCount() - 1);
        // Tapping that position must not change the shown section.
        assertTrue(content(women) instanceof GamesHolderFragment);

        device.openDrawer();
        women.findViewById(R.id.tournament_men).performClick();
        device.settle();

        assertEquals(388, app.getTournamentID());
        assertTrue(device.screenText(), device.screenText().contains("GAME 29"));
    }

    @Test
    public void offlineShowsTheNoConnectionDialogAndBackOnlineTheSectionFetchesAgain() {
        HomeActivity home = (HomeActivity) device.launch();

        setNetwork(false);
        // The first broadcast carries `EXTRA_NO_CONNECTIVITY`; the second broadcast, sent when the
        // network is back, does not.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        device.settle();
        // The dialog is looked up by the tag it was shown with; a missing dialog fails on the next
        // line.
        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("no_conn_dialog");
        assertTrue(dialog.getDialog().isShowing());

        setNetwork(true);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The main looper is idled so the receiver runs before the started services are inspected.
        shadowOf(Looper.getMainLooper()).idle();

        // Peeking reads the queued service start without removing it.
        Intent fetch = shadowOf(app).peekNextStartedService();
        assertNotNull(fetch);
        assertEquals("games", fetch.getStringExtra("request"));
        device.settle();
        // After settling, no started service remains queued, and the reloaded games are shown.
        assertNull(shadowOf(app).peekNextStartedService());
        assertTrue(device.screenText(), device.screenText().contains("GAME 29"));
    }

    /** Recreates the top activity, as a rotation does. */
    private HomeActivity recreate() {
        // The last entry of `device.stack` is the top activity; after recreation the new instance
        // is read back from `device.top()`.
        device.stack.get(device.stack.size() - 1).recreate();
        device.settle();
        return (HomeActivity) device.top();
    }

    private static Fragment content(HomeActivity home) {
        // The section on screen is the fragment held in `content_frame`.
        return home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private void setNetwork(boolean up) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The arguments are detailed state, network type, subtype 0, availability and state, all
        // following `up`.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, up, up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        // This confirms that the app's own online check reads the shadowed manager.
        assertEquals(up, app.isOnline());
    }
}

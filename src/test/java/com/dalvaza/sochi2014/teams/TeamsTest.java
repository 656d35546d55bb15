/*
 * Exercises the Teams section: the teams grid and its refresh progress, the team screen with its
 * Team and Roster tabs, the my-team mark, notification choices stored on the backend, player
 * details and player search. Two shadows installed through @Config make the platform act as a
 * device would. Up finishes the current activity so the activity below it returns, and the search
 * manager follows an activity's default_searchable meta-data to the searchable activity. Helpers
 * reach the grid through drawer row 3, tap grid cells by team name, render adapter rows and walk
 * the view tree. Tests then assert on views, content provider rows, started service intents and
 * what the local backend has stored.
 */
package com.dalvaza.sochi2014.teams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.os.ResultReceiver;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.view.menu.ActionMenuItemView;
import android.support.v7.widget.SearchView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvaza.sochi2014.Device;
import com.dalvaza.sochi2014.RunningApp;
import com.dalvaza.sochi2014.IIHFApplication;
import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.activities.GameActivity;
import com.dalvaza.sochi2014.activities.HomeActivity;
import com.dalvaza.sochi2014.activities.PlayersSearchActivity;
import com.dalvaza.sochi2014.activities.TeamActivity;
import com.dalvaza.sochi2014.activities.TeamMemberActivity;
import com.dalvaza.sochi2014.http.RemoteExecutor;
import com.dalvaza.sochi2014.provider.IIHFContract;
import com.dalvaza.sochi2014.service.ServiceHelper;
import com.dalvaza.sochi2014.service.SyncService;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSearchManager;

/** Jobs 10 to 12: teams grid, team screen, my team, team notifications, player detail, search. */
@Config(shadows = {TeamsTest.SystemUp.class, TeamsTest.SystemSearch.class})
public class TeamsTest extends RunningApp {

    /** Up as the system does it: the parent is below in the task, so the activities above it go. */
    @Implements(Activity.class)
    public static class SystemUp extends ShadowActivity {
        /**
         * Robolectric injects the activity this shadow belongs to.
         */
        @RealObject
        private Activity activity;

        /**
         * Replaces starting the parent activity, so the test needs no intent matching for Up.
         */
        @Implementation
        protected boolean navigateUpTo(Intent upIntent) {
            // Finishing uncovers whatever activity is below in the task. Returning true reports
            // the navigation as done.
            activity.finish();
            return true;
        }
    }

    /** The system's search service: an activity's searchable is its default_searchable's. */
    @Implements(SearchManager.class)
    public static class SystemSearch extends ShadowSearchManager {
        @Implementation
        protected SearchableInfo getSearchableInfo(ComponentName component) {
            // The application's package manager is used to read the manifest entries.
            Context app = RuntimeEnvironment.getApplication();
            try {
                // GET_META_DATA is needed, otherwise metaData stays null and default_searchable is
                // never seen.
                ActivityInfo info = app.getPackageManager().getActivityInfo(component, PackageManager.GET_META_DATA);
                // A relative name is completed with the package. For example, ".Search" in package
                // com.dalvaza.sochi2014 becomes com.dalvaza.sochi2014.Search.
                String target = info.metaData == null ? null : info.metaData.getString("android.app.default_searchable");
                // Without default_searchable, the component's own meta-data is used.
                if (target != null) {
                    info = app.getPackageManager().getActivityInfo(new ComponentName(component.getPackageName(),
                            target.startsWith(".") ? component.getPackageName() + target : target), PackageManager.GET_META_DATA);
                }
                return SearchableInfo.getActivityMetaData(app, info, 0);
            } catch (PackageManager.NameNotFoundException e) {
                // An unknown component yields null, as the catch returns no searchable info.
                return null;
            }
        }
    }

    // The item is clicked at its position with the adapter's id, using a freshly rendered row, so
    // it works for rows that are not laid out.
    private static void tap(AdapterView<?> list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
    }

    // Drawer row 3 is taken as Teams by every caller; the activity it returns hosts the grid.
    private Activity openTeams() {
        device.launch();
        return device.tapDrawerRow(3);
    }

    /** Taps the grid cell that shows the team's name. */
    private Activity openTeam(Activity home, String name) {
        // The grid's adapter items are Cursors positioned on each row; column 1 holds the team
        // name.
        GridView grid = (GridView) home.findViewById(R.id.fragment_teams_grid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (name.equals(((Cursor) grid.getAdapter().getItem(i)).getString(1))) {
                // After the tap, settling lets the team screen start so device.top() returns it.
                tap(grid, i);
                device.settle();
                return device.top();
            }
        }
        // A missing name fails the test with that name instead of a later null error.
        throw new AssertionError(name + " not in the grid");
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private boolean shown(Activity activity, int id) {
        // isShown is false if the view or any of its ancestors is not visible, so views on a
        // hidden tab or frame count as not shown.
        return activity.findViewById(id).isShown();
    }

    private void clickMenu(Activity activity, int id) {
        // Settles after the click so any activity it starts or fetch it sends has finished before
        // the caller checks.
        shadowOf(activity).clickMenuItem(id);
        device.settle();
    }

    /** True while the action bar shows a progress wheel (the refresh item's action view). */
    private static boolean refreshing(View view) {
        // Any shown ProgressBar counts, at any depth below the starting view.
        if (view instanceof ProgressBar) {
            return view.isShown();
        }
        boolean found = false;
        // The loop ends at once for views that are not ViewGroups; |= keeps true once a child has
        // reported a shown wheel.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found |= refreshing(((ViewGroup) view).getChildAt(i));
        }
        return found;
    }

    private static boolean refreshing(Activity activity) {
        // The search is limited to the action bar, so progress bars elsewhere on the screen don't
        // count.
        return refreshing(activity.findViewById(R.id.action_bar));
    }

    @Test
    public void teamsGridListsTheTournamentsTeamsAndRefreshShowsProgressWhileTheTeamsFetchRuns() {
        Activity home = openTeams();

        GridView grid = (GridView) home.findViewById(R.id.fragment_teams_grid);
        // There are 12 teams in the men's tournament; column 1 is the name and column 2 the short
        // code.
        assertEquals(12, grid.getAdapter().getCount());
        assertEquals("Austria", ((Cursor) grid.getAdapter().getItem(0)).getString(1));
        assertEquals("USA", ((Cursor) grid.getAdapter().getItem(11)).getString(2));
        assertFalse(refreshing(home));

        // No settle here, so the refresh's service intent stays queued and the fetch has not run
        // yet.
        shadowOf(home).clickMenuItem(R.id.refresh);
        Intent fetch = shadowOf(device.app).peekNextStartedService();
        assertEquals("teamList", fetch.getStringExtra(SyncService.REQUEST));
        // The tournament id is sent as the string "388", not as a number.
        assertEquals("388", ((java.util.Map<?, ?>) fetch.getSerializableExtra(SyncService.PARAMS)).get("tournamentId"));
        // the service reports its start, as SyncService does first; the fetch is now running
        Bundle status = new Bundle();
        // The status carries the same SERVICE_ID the request carried, or -1 if the intent had
        // none.
        status.putInt(SyncService.SERVICE_ID, fetch.getIntExtra(SyncService.SERVICE_ID, -1));
        ((ResultReceiver) fetch.getParcelableExtra(SyncService.STATUS_RECEIVER)).send(SyncService.STATUS_RUNNING, status);
        // Idling the main looper processes the status delivery and the menu update it causes
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(refreshing(home));

        // the drawer opened meanwhile rebuilds the menu; the running teams fetch keeps its progress
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(Gravity.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(refreshing(home));

        // Settling runs the queued fetch to completion, after which the wheel must be gone.
        device.settle();
        assertFalse(refreshing(home));
    }

    /** The texts of the roster rows: each group's header where one shows, then the player's name. */
    private static String roster(ListView list) {
        // Each header line appears only above a row whose header view is visible, so the output
        // looks like "GOALKEEPERS\nFirst Last\nFirst Last\nDEFENSE\n…".
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are rendered without a recycled view, so every roster entry is read, not just
            // the visible ones.
            View row = list.getAdapter().getView(i, null, list);
            if (row.findViewById(R.id.header).getVisibility() == View.VISIBLE) {
                rows.append(((TextView) row.findViewById(R.id.headerText)).getText()).append('\n');
            }
            rows.append(((TextView) row.findViewById(R.id.member_first)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.member_last)).getText()).append('\n');
        }
        return rows.toString();
    }

    @Test
    public void menTeamScreenShowsMedalOrRankLeadersAndRosterAndUpReturnsHome() {
        Activity home = openTeams();
        Activity team = openTeam(home, "Canada");

        // Tapping a grid cell opens TeamActivity with a VIEW intent.
        assertTrue(team instanceof TeamActivity);
        assertEquals(Intent.ACTION_VIEW, team.getIntent().getAction());
        // resolveType asks the content resolver, so this checks the provider's type for the
        // intent's data URI.
        assertEquals("vnd.android.cursor.dir/vnd.com.iihf.sochi2014.provider.team_members",
                team.getIntent().resolveType(device.app.getContentResolver()));
        assertEquals("Canada", team.getTitle().toString());
        ActionBar bar = ((ActionBarActivity) team).getSupportActionBar();
        // There are two tabs, Team and Roster, in that order.
        assertEquals(2, bar.getTabCount());
        assertEquals("Team", bar.getTabAt(0).getText());
        assertEquals("Roster", bar.getTabAt(1).getText());

        // Team tab: the final ranking's gold medal; a ranked team shows no next game or standings row
        assertTrue(shown(team, R.id.medalIcon));
        assertFalse(shown(team, R.id.rankingPosition));
        assertFalse(shown(team, R.id.game1));
        assertFalse(shown(team, R.id.statHolder));
        assertTrue(shown(team, R.id.scoring_leaders_view));
        String screen = device.screenText();
        // The failure message holds the whole screen text.
        assertTrue(screen, screen.contains("Scoring leaders") && screen.contains("Zima"));

        // Roster tab: every position group under its header, the officials last
        bar.selectTab(bar.getTabAt(1));
        ViewPager pager = (ViewPager) team.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        String rows = roster((ListView) team.findViewById(android.R.id.list));
        // Goalkeepers come first, then defense, forwards and officials last, each under its
        // header.
        assertTrue(rows, rows.startsWith("GOALKEEPERS\nLukas Toivo\nRobert Ulrich\nDEFENSE\n"));
        assertTrue(rows, rows.contains("\nFORWARDS\n") && rows.endsWith("\nOFFICIALS\nBoris Graf\nGustav Gray\n"));

        // Up goes through SystemUp, which finishes the team screen and uncovers the home activity.
        clickMenu(team, android.R.id.home);
        assertTrue(device.top() instanceof HomeActivity);

        // a team ranked below the medals shows its place
        Activity russia = openTeam(device.top(), "Russia");
        // Russia, ranked 5, shows "5. place" instead of a medal.
        assertEquals("5. place", text(russia, R.id.rankingPosition));
        assertFalse(shown(russia, R.id.medalIcon));
    }

    @Test
    public void womenTeamScreenShowsNextGameThatOpensTheGameAndStandingsRow() {
        // The women's tournament button switches the app to tournament 389.
        device.launch().findViewById(R.id.tournament_women).performClick();
        device.settle();
        assertEquals(389, IIHFApplication.getInstance().getTournamentID());
        // Drawer row 3 opens the grid again, now for tournament 389.
        Activity team = openTeam(device.tapDrawerRow(3), "Canada");

        // The women's Canada has no final ranking yet, so its next game and standings row show
        // instead.
        assertFalse(shown(team, R.id.itemFinalRanking));
        assertTrue(shown(team, R.id.game1));
        assertEquals("CAN", text(team, R.id.teamLeft));
        assertEquals("USA", text(team, R.id.teamRight));
        assertTrue(shown(team, R.id.statHolder));
        String screen = device.screenText();
        // GP, W, OTW, OTL, L, GF:GA, PTS after CAN's two preliminary wins, 3:1 and 5:0
        assertTrue(screen, screen.matches("(?s).*Upcoming game\\s+Preliminary round.*"
                + "GP\\s+2\\s+W\\s+2\\s+OTW\\s+0\\s+OTL\\s+0\\s+L\\s+0\\s+GF:GA\\s+8:1\\s+PTS\\s+6.*"));

        // The upcoming game card opens game 9 of tournament 389.
        team.findViewById(R.id.game1).performClick();
        device.settle();
        assertTrue(device.top() instanceof GameActivity);
        assertEquals(IIHFContract.Games.buildGameDetailUri("389", "9"), device.top().getIntent().getData());
    }

    @Test
    public void leadersShowOnceTheRosterLandsAndAPlayerTappedOpensHisDetails() {
        Activity teams = openTeams();
        // as on a fresh install whose roster fetches have not landed when the team screen opens
        device.app.getContentResolver().delete(IIHFContract.TeamMembers.CONTENT_URI, null, null);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(device.app);
        // The backend URL is pointed at port 1 on the local host, so the fetches the team screen
        // sends on opening can't reach a server and the list frame stays hidden.
        prefs.edit().putString(RemoteExecutor.BACKEND_URL, "http://127.0.0.1:1/query.php").commit();
        Activity team = openTeam(teams, "Canada");
        assertFalse(shown(team, R.id.list_frame));

        // the backend is back and the team's roster fetch, sent as the screen sends it, lands
        prefs.edit().putString(RemoteExecutor.BACKEND_URL, device.backend.url()).commit();
        // The same fetch for CAN in tournament 388 that the screen sends; settling stores its
        // rows, which must make the list frame appear.
        ServiceHelper.getInstance(device.app).fetchTeamMemberListByTeam("388", "CAN");
        device.settle();
        assertTrue(shown(team, R.id.list_frame));

        String screen = device.screenText();
        assertTrue(screen, screen.contains("Scoring leaders") && screen.contains("Niklas\n"));

        // the top scorer tapped in the leaders
        ViewGroup leaders = (ViewGroup) ((ViewGroup) team.findViewById(R.id.list_frame)).getChildAt(1);
        leaders.getChildAt(0).performClick();
        device.settle();
        assertTrue(device.top() instanceof TeamMemberActivity);
        screen = device.screenText();
        // (?s) lets . match newlines, so the pattern spans the screen text's lines.
        assertTrue(screen, screen.matches("(?s)\\s*Niklas Zima\\s+Forward\\s+#10\\s+Club\\s+Club H \\(CAN\\).*"
                + "G\\s+A\\s+PTS\\s+\\+/-\\s+PIM\\s+4\\s+3\\s+7\\s+\\+5\\s+2\\s+Player detail\\s*"));
        // Back returns to the team screen for the roster tap.
        device.back();

        // the first goalkeeper tapped in the roster
        ActionBar bar = ((ActionBarActivity) team).getSupportActionBar();
        bar.selectTab(bar.getTabAt(1));
        // Roster position 0 is the first goalkeeper, listed under the GOALKEEPERS header.
        tap((ListView) team.findViewById(android.R.id.list), 0);
        device.settle();
        assertTrue(device.top() instanceof TeamMemberActivity);
        screen = device.screenText();
        assertTrue(screen, screen.matches("(?s)\\s*Lukas Toivo\\s+Goalkeeper\\s+#1\\s.*Catches\\s+Left\\s.*"
                + "SVS%\\s+GAA\\s+SO\\s+MIP\\s+GP\\s+97.32\\s+0.60\\s+2\\s+300:00\\s+5\\s+Player detail\\s*"));
    }

    /** Updates the Canadian men's members of the given jerseys as a roster fetch would store them. */
    private void updateCanada(String column, String value, String... jerseys) {
        // One update per jersey, each matched on member_jersey for CAN in tournament 388.
        ContentValues values = new ContentValues();
        values.put(column, value);
        for (String jersey : jerseys) {
            device.app.getContentResolver().update(IIHFContract.TeamMembers.buildTeamMemberForTeamUri("388", "CAN"),
                    values, "member_jersey=?", new String[] {jersey});
        }
        // Settling lets the screens that watch the provider reload before the caller reads them.
        device.settle();
    }

    @Test
    public void rosterShowsAGoalkeeperWhoseStatsHoldFewerValues() {
        Activity team = openTeam(openTeams(), "Canada");
        // Robert Ulrich's stats: SVS%, GAA and MIP only
        updateCanada("member_statistics", "91.50;2.10;120:00", "30");

        ActionBar bar = ((ActionBarActivity) team).getSupportActionBar();
        bar.selectTab(bar.getTabAt(1));
        ListView list = (ListView) team.findViewById(android.R.id.list);
        String rows = roster(list);
        assertTrue(rows, rows.startsWith("GOALKEEPERS\nLukas Toivo\nRobert Ulrich\nDEFENSE\n"));
        View ulrich = list.getAdapter().getView(1, null, list);
        // The values fill SVS% and GAA in order, and SO is left empty.
        assertEquals("91.50", ((TextView) ulrich.findViewById(R.id.svsStat)).getText().toString());
        assertEquals("2.10", ((TextView) ulrich.findViewById(R.id.gaaStat)).getText().toString());
        assertEquals("", ((TextView) ulrich.findViewById(R.id.soStat)).getText().toString());
    }

    @Test
    public void leadersShowEveryRowOfTheThreeBestPointsTiers() {
        Activity team = openTeam(openTeams(), "Canada");
        // points 7, 7, 6 (jerseys 10, 11, 2), then 3 and 1: the third tier is the single 3
        updateCanada("member_statistics_order", "3", "12");
        updateCanada("member_statistics_order", "1", "13");

        AdapterView<?> leaders = (AdapterView<?>) ((ViewGroup) team.findViewById(R.id.list_frame)).getChildAt(1);
        assertEquals(4, leaders.getAdapter().getCount());
        String last = ((TextView) leaders.getAdapter().getView(3, null, leaders).findViewById(R.id.player_pts)).getText().toString();
        // The fourth row must be the 3-point player.
        assertTrue(last, last.startsWith("3"));
    }

    @Test
    public void myTeamItemMarksTheTeamWhoseGamesToComeHomeListsAndUnmarksIt() {
        Activity team = openTeam(openTeams(), "Canada");
        // The my-team item marks CAN in the application.
        clickMenu(team, R.id.button_my_team);
        assertEquals("CAN", IIHFApplication.getInstance().getMyTeam());

        clickMenu(team, android.R.id.home);
        // Drawer row 6 lists the marked team's games to come: here one game, GAME 30 between SWE
        // and CAN.
        Activity home = device.tapDrawerRow(6);
        ListView games = (ListView) home.findViewById(R.id.content_frame).findViewById(android.R.id.list);
        assertEquals(1, games.getAdapter().getCount());
        String screen = device.screenText();
        assertTrue(screen, screen.contains("GAME 30") && screen.contains("SWE") && screen.contains("CAN"));

        team = openTeam(device.tapDrawerRow(3), "Canada");
        // A second click on the same item clears the mark.
        clickMenu(team, R.id.button_my_team);
        assertNull(IIHFApplication.getInstance().getMyTeam());
        clickMenu(team, android.R.id.home);
        device.tapDrawerRow(6);
        screen = device.screenText();
        // With no team marked, the list shows the no_team_selected text.
        assertTrue(screen, screen.contains(home.getString(R.string.no_team_selected)));
    }

    private AlertDialog notificationsDialog(Activity team) {
        // The menu item opens a DialogFragment tagged "dialog"; the AlertDialog is taken from it.
        clickMenu(team, R.id.button_reminer);
        return (AlertDialog) ((DialogFragment) ((FragmentActivity) team).getSupportFragmentManager()
                .findFragmentByTag("dialog")).getDialog();
    }

    private String backend(String form) throws Exception {
        // setDoOutput makes the request a POST whose body is the form.
        HttpURLConnection connection = (HttpURLConnection) new URL(device.backend.url()).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        // The reply is read whole as UTF-8.
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void teamNotificationChoicesReachTheBackendAndComeBackOnTheTeam() throws Exception {
        Activity team = openTeam(openTeams(), "Canada");
        AlertDialog dialog = notificationsDialog(team);
        assertEquals("Notifications for Canada", shadowOf(dialog).getTitle().toString());
        // Items 0 and 2 are checked, and the positive button sends the choices.
        tap(dialog.getListView(), 0);
        tap(dialog.getListView(), 2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        device.settle();

        // Asks the backend for CAN's team data as this device, so the stored notification flags
        // come back.
        String stored = backend("requestName=teamList&tournamentId=388&noc=CAN&deviceId=" + Device.DEVICE_ID);
        // Checked items 0 and 2 come back as notifGame 1 and notifPeriod 1; the unchecked ones are
        // 0.
        assertTrue(stored, stored.contains("\"notifGame\":1,\"notifGoal\":0,\"notifPeriod\":1,\"notifLocal\":0"));
        ListView choices = notificationsDialog(team).getListView();
        // The reopened dialog loads its checks, so settling comes before reading them.
        device.settle();
        assertTrue(choices.isItemChecked(0));
        assertFalse(choices.isItemChecked(1));
        assertTrue(choices.isItemChecked(2));
        assertFalse(choices.isItemChecked(3));
    }

    /** Types the name into the team screen's search field and submits it. */
    private Activity search(Activity team, String name) {
        // The item must be laid out in the action bar, which the screen qualifier on the search
        // test provides.
        View item = find(team.getWindow().getDecorView(), ActionMenuItemView.class, R.id.button_search);
        item.performClick();
        ((SearchView) find(team.getWindow().getDecorView(), SearchView.class, View.NO_ID)).setQuery(name, true);
        device.settle();
        return device.top();
    }

    private static View find(View view, Class<?> type, int itemId) {
        // With NO_ID, the first view of the type matches in depth-first order. Otherwise, the view
        // is cast to ActionMenuItemView and must carry that item id.
        if (type.isInstance(view) && (itemId == View.NO_ID || ((ActionMenuItemView) view).getItemData().getItemId() == itemId)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type, itemId);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp") // a phone wide enough to show the search item in the action bar
    public void searchFromTheTeamScreenFindsTheTeamsPlayersByName() {
        Activity team = openTeam(openTeams(), "Canada");

        Activity results = search(team, "Zima");
        assertTrue(results instanceof PlayersSearchActivity);
        assertEquals(Intent.ACTION_SEARCH, results.getIntent().getAction());
        // The search carries the team's code in APP_DATA, which limits the results to CAN's
        // players.
        assertEquals("CAN", results.getIntent().getBundleExtra(SearchManager.APP_DATA).getString("noc"));
        assertEquals("Search results for \"Zima\"", text(results, R.id.textSearch));
        // SVK's Filip Zima is another team's player
        assertEquals("FORWARDS\nNiklas Zima\n", roster((ListView) results.findViewById(android.R.id.list)));

        device.back();
        // The team screen is on top again, so the search item can be found once more.
        results = search(team, "Nobody");
        assertEquals(0, ((ListView) results.findViewById(android.R.id.list)).getAdapter().getCount());
        String screen = device.screenText();
        // An empty result shows the "No data available" text.
        assertTrue(screen, screen.contains("No data available"));
    }
}

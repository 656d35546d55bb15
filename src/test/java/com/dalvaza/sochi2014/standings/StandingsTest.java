/*
 * Walks the Standings section, opened as drawer row 4, through its spinner pages: group tables
 * with a team's results dialog, the playoff round pages, the women's classification and the final
 * ranking. Screen checks flatten the texts of the decor view and match them in order with
 * contains. Taps go to list rows or to the clickable parent of a game title, and each ends on the
 * activity the row opens, checked by the path of its intent data. One test stops the device's
 * backend and starts a new BackendServer on the same port, which tearDown stops.
 */
package com.dalvaza.sochi2014.standings;

import static com.dalvaza.sochi2014.Device.contains;
import static com.dalvaza.sochi2014.Device.find;
import static com.dalvaza.sochi2014.Device.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvaza.sochi2014.Device;
import com.dalvaza.sochi2014.RunningApp;
import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.activities.GameActivity;
import com.dalvaza.sochi2014.activities.TeamActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

/** Job 13: the Standings section from the launcher, through the action bar spinner and taps. */
public class StandingsTest extends RunningApp {

    /**
     * Set only by the test that restarts the backend; tearDown stops it so it does not outlive the
     * test.
     */
    private BackendServer restarted;

    @After
    public void tearDown() {
        if (restarted != null) {
            restarted.stop();
        }
    }

    @Test
    public void groupsShowTheRowsByRankAndARowOpensTheTeamsResultsByDateThenTheGame() {
        device.launch();
        // Row 4 opens Standings; the men's tournament offers three spinner pages.
        device.tapDrawerRow(4);

        assertEquals(Arrays.asList("Preliminary round", "Playoff", "Final ranking"), device.spinnerTitles());
        List<String> screen = texts(device.top().getWindow().getDecorView());
        assertTrue(screen.toString(), contains(screen, "GROUP A", "GROUP B"));
        // group A: column titles, the rows by rank (rank, team, games, points), the legend
        assertTrue(screen.toString(), contains(screen, "#", "Team", "Games", "Points",
                "1", "USA", "3", "8", "2", "RUS", "3", "6", "3", "SLO", "3", "3", "4", "SVK", "3", "1",
                device.app.getString(R.string.standings_legend)));

        // Rows are in rank order, so row 0 of the list showing USA is USA's row; clicking it opens
        // a dialog of that team's results.
        ListView rows = listShowing("USA");
        rows.performItemClick(rows.getChildAt(0), 0, rows.getItemIdAtPosition(0));
        device.settle();

        // The results dialog is taken as the latest one shown; its texts read title first, then
        // each game as home, score, colon, score, away.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView games = (ListView) dialog.findViewById(android.R.id.list);
        // USA's preliminary games by date: 2 SVK-USA, 7 USA-RUS, 13 SLO-USA
        assertEquals(Arrays.asList("Results of USA", "SVK", "1", ":", "7", "USA", "USA", "3", ":", "2", "RUS",
                "SLO", "1", ":", "5", "USA"), texts(dialog.getWindow().getDecorView()));

        // Row 1 is USA's second game by date, game 7, so the game screen's path must end in 7.
        games.performItemClick(games.getChildAt(1), 1, games.getItemIdAtPosition(1));
        device.settle();

        assertTrue(device.top() instanceof GameActivity);
        assertEquals("/games/tournament/388/game/7", device.top().getIntent().getData().getPath());
    }

    @Test
    public void groupsShowOnceTheStandingsLandAfterAnEmptyFirstLoad() {
        device.launch();
        // the women's standings are not stored yet, and the backend can't be reached
        device.backend.stop();
        device.top().findViewById(R.id.tournament_women).performClick();
        device.settle();
        device.tapDrawerRow(4);
        String noData = device.app.getString(R.string.noDataError);
        assertTrue(texts(device.top().getWindow().getDecorView()).contains(noData));

        // the connection comes back: the section fetches the standings again
        device.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        // The first broadcast reports no connection while the server is still down. The server
        // comes back on the old port before the plain broadcast, so the fetch that follows can
        // reach it.
        device.settle();
        restarted = BackendServer.start(device.backend.port());
        device.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        device.settle();

        List<String> screen = texts(device.top().getWindow().getDecorView());
        assertTrue(screen.toString(), contains(screen, "GROUP A", "GROUP B"));
        // After the refetch, women's group A shows its rows by rank, each after two games.
        assertTrue(screen.toString(), contains(screen, "1", "USA", "2", "6", "2", "CAN", "2", "6",
                "3", "FIN", "2", "0", "4", "SUI", "2", "0"));
        assertFalse(screen.toString(), screen.contains(noData));
    }

    @Test
    public void playoffShowsTheRoundsAndAGameOpensIt() {
        device.launch();
        device.tapDrawerRow(4);
        device.choose("Playoff");

        // Each playoff round is a page, in this order.
        assertEquals(Arrays.asList("QUALIFICATION PLAYOFF", "QUARTERFINALS", "SEMIFINALS", "FINALS"), device.pageTitles());
        assertTrue(contains(texts(device.top().getWindow().getDecorView()),
                "GAME 19", "RUS", "4", ":", "0", "NOR", "GAME 20", "CZE", "5", ":", "3", "SVK",
                "GAME 21", "SUI", "1", ":", "3", "LAT", "GAME 22", "SLO", "4", ":", "0", "AUT"));

        // gameCell climbs from the title text to the clickable cell, whose tap opens game 21 of
        // tournament 388.
        gameCell("GAME 21").performClick();
        device.settle();

        assertTrue(device.top() instanceof GameActivity);
        assertEquals("/games/tournament/388/game/21", device.top().getIntent().getData().getPath());
    }

    @Test
    public void womenGetTheClassificationPlayoffWithItsRounds() {
        device.launch();
        device.top().findViewById(R.id.tournament_women).performClick();
        device.settle();
        device.tapDrawerRow(4);

        // The women's tournament adds a Classification page between the preliminary round and the
        // playoff.
        assertEquals(Arrays.asList("Preliminary round", "Classification", "Playoff", "Final ranking"), device.spinnerTitles());
        device.choose("Classification");

        // classification semifinals (games 15, 16) and the game for 5th place (19)
        assertEquals(Arrays.asList("SEMIFINALS", "FINALS"), device.pageTitles());
        assertTrue(contains(texts(device.top().getWindow().getDecorView()),
                "GAME 15", "SWE", "0", ":", "0", "JPN", "GAME 16", "RUS", "0", ":", "0", "GER",
                "GAME 19", "SWE", "0", ":", "0", "RUS"));

        gameCell("GAME 16").performClick();
        device.settle();

        assertTrue(device.top() instanceof GameActivity);
        assertEquals("/games/tournament/389/game/16", device.top().getIntent().getData().getPath());
    }

    @Test
    public void finalRankingListsTheTeamsWithMedalsAndATeamOpensIt() {
        device.launch();
        device.tapDrawerRow(4);
        device.choose("Final ranking");

        ListView rows = listShowing("Canada");
        // The adapter counts all 12 teams, but only the first four laid-out rows are checked: the
        // medal icon is visible for places 1 to 3 and gone for 4th.
        assertEquals(12, rows.getCount());
        assertTrue(contains(texts(rows), "1", "Canada", "2", "Sweden", "3", "Finland", "4", "USA"));
        for (int i = 0; i < 4; i++) {
            assertEquals(i < 3 ? View.VISIBLE : View.GONE, rows.getChildAt(i).findViewById(R.id.medal).getVisibility());
        }

        // Row 1 is Sweden in second place, so the team screen opens with SWE in its path.
        rows.performItemClick(rows.getChildAt(1), 1, rows.getItemIdAtPosition(1));
        device.settle();

        assertTrue(device.top() instanceof TeamActivity);
        assertEquals("/team_members/tournament/388/noc/SWE", device.top().getIntent().getData().getPath());
    }

    private ListView listShowing(String text) {
        // Device.find returns the ListView in the top window that shows the text.
        return find(device.top().getWindow().getDecorView(), ListView.class, text);
    }

    /** The tappable game cell of the playoff page that shows the title. */
    private View gameCell(String title) {
        // Starts at the TextView with the title and climbs the parents until one has a click
        // listener, because the title itself is not the tappable view.
        View view = find(device.top().getWindow().getDecorView(), TextView.class, title);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }
}

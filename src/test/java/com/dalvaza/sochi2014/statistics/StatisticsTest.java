/*
 * Drives the Statistics section of the running app under Robolectric: every test starts on the
 * Statistics screen, picks an entry from the action bar spinner, and checks the ranked pages,
 * leader rows and screens that taps open. setUp reaches that screen through the drawer before each
 * test. screen() collects the top activity's view texts through Device.texts, and the assertions
 * look for expected runs of those texts. The refresh test also reads the service intent the
 * refresh item starts, then lets it run and checks the page again.
 */
package com.dalvaza.sochi2014.statistics;

import static com.dalvaza.sochi2014.Device.contains;
import static com.dalvaza.sochi2014.Device.find;
import static com.dalvaza.sochi2014.Device.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.dalvaza.sochi2014.Device;
import com.dalvaza.sochi2014.RunningApp;
import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.activities.TeamMemberActivity;
import com.dalvaza.sochi2014.adapters.ActionBarSpinnerAdapter;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** Job 14: the Statistics section from the launcher, through the action bar spinner and taps. */
public class StatisticsTest extends RunningApp {

    @Before
    public void setUp() throws Exception {
        // The app must be launched before a drawer row can be tapped; every test below relies on
        // row 5 having opened Statistics.
        device.launch();
        device.tapDrawerRow(5);
    }

    @Test
    public void teamStatisticIsAPagePerTeamRankedAndRefreshFetchesItAgain() {
        assertEquals(Arrays.asList("Teams", "Scoring efficiency", "Power play", "Penalty killing", "Goalkeeping",
                "Penalties", "Players", "Scoring leaders", "Goal scoring leaders"), device.spinnerTitles());
        // the headers can't be chosen
        for (int i = 0; i < device.spinner().getCount(); i++) {
            // Positions 0 ("Teams") and 6 ("Players") are group headers, and only their dropdown
            // views carry R.id.textHeader. For example, i = 6 expects false, so the header view
            // must be found.
            assertEquals(i != 0 && i != 6, device.spinner().getAdapter().getDropDownView(i, null, device.spinner()).findViewById(R.id.textHeader) == null);
            // The same two header positions are disabled in the adapter, so the spinner cannot
            // select them.
            assertEquals(i != 0 && i != 6, ((ActionBarSpinnerAdapter) device.spinner().getAdapter()).isEnabled(i));
        }

        // Choosing by title leaves the pager on its first page, which is USA's.
        device.choose("Power play");

        // power-play goals per power play: USA 6/19, FIN 5/18, CAN 5/21, SWE 4/17 ... NOR 0/10
        assertEquals(Arrays.asList("1 USA", "2 FIN", "3 CAN", "4 SWE", "5 RUS", "6 CZE", "7 AUT", "8 LAT", "9 SLO",
                "10 SVK", "11 SUI", "12 NOR"), device.pageTitles());
        // The whole text list is the failure message, so a mismatch shows what the screen really
        // held.
        assertTrue(screen().toString(), contains(screen(), "USA", "6", "Goals", "19", "Power plays", "5 games"));

        // Refresh is clicked without settling, so the service intent it starts is still queued for
        // the checks below.
        shadowOf(device.top()).clickMenuItem(R.id.refresh);

        // peekNextStartedService reads the queued intent without removing it.
        Intent fetch = shadowOf(device.app).peekNextStartedService();
        assertEquals("statistics", fetch.getStringExtra("request"));
        // "pp" is the type key sent for the Power play entry chosen above; params travels as a
        // serializable HashMap.
        assertEquals("pp", ((HashMap<?, ?>) fetch.getSerializableExtra("params")).get("type"));
        // Settling lets the fetch run to the end; the page must still show the same figures
        // afterwards.
        device.settle();
        assertTrue(contains(screen(), "USA", "6", "Goals", "19", "Power plays", "5 games"));
    }

    @Test
    public void penaltiesRankTheFewestMinutesFirstWithTheMinutesOfEachKind() {
        device.choose("Penalties");

        assertEquals(Arrays.asList("1 SUI", "2 SWE", "3 NOR", "4 SVK", "5 USA", "6 CAN", "7 AUT", "8 FIN", "9 RUS",
                "10 SLO", "11 CZE", "12 LAT"), device.pageTitles());
        // LAT: 18 minors, a major and a match penalty
        ViewPager pager = find(device.top().getWindow().getDecorView(), ViewPager.class, null);
        // Index 11 is the twelfth and last page, LAT in the ranking above.
        pager.setCurrentItem(11);
        device.settle();
        // The 66 minutes add up from the kinds below: 18 minors × 2 = 36, plus 5 for the major and
        // 25 for the match penalty.
        assertTrue(screen().toString(), contains(screen(), "LAT", "5 games", "66 penalty minutes"));
        assertTrue(screen().toString(), contains(screen(), "Minor penalties (2 min)", "36 min",
                "Major penalties (5 min)", "5 min", "Misconducts (10 min)", "0 min",
                "Game misconducts", "0 min", "Match penalties", "25 min"));
    }

    @Test
    public void pointsLeadersShowTheFirstThreeOnTopAndAPlayerOpensHisPage() {
        device.choose("Scoring leaders");

        // The top three sit on separate cards above the table, so the table header is followed
        // directly by the fourth place.
        assertTrue(screen().toString(), contains(screen(),
                "1.", "Gustav", "Sauer", "8 PTS", "2.", "Karl", "Ulrich", "8 PTS", "3.", "Robert", "Engel", "7 PTS",
                "#", "Player", "Team", "GP", "PTS", "4.", "Niklas", "Zima", "CAN", "5", "7"));

        // player2 is the second of the three top cards, and tapping it opens that player's detail
        // page.
        device.top().findViewById(R.id.player2).performClick();
        device.settle();
        assertTrue(device.top() instanceof TeamMemberActivity);
        assertTrue(screen().contains("Karl Ulrich"));

        // Back returns to the leaders screen so the table can be tapped as well.
        device.back();
        ListView rows = (ListView) device.top().findViewById(android.R.id.list);
        // getChildAt(1) is the laid-out child, which matches position 1 only while the list is
        // scrolled to the top. Position 1 is the row that opens the fourth-placed player, as the
        // check after it shows.
        rows.performItemClick(rows.getChildAt(1), 1, rows.getItemIdAtPosition(1));
        device.settle();
        assertTrue(device.top() instanceof TeamMemberActivity);
        assertTrue(screen().contains("Niklas Zima"));
    }

    @Test
    public void goalsLeadersRankByGoals() {
        device.choose("Goal scoring leaders");

        assertTrue(screen().toString(), contains(screen(),
                "1.", "Gustav", "Sauer", "5 G", "2.", "Robert", "Engel", "5 G", "3.", "Karl", "Ulrich", "4 G",
                "#", "Player", "Team", "GP", "G", "4.", "Niklas", "Zima", "CAN", "5", "4"));
        // The goals view has a G column instead of PTS, so no "PTS" text may appear anywhere.
        assertFalse(screen().contains("PTS"));
    }

    /**
     * Reads the texts again on each call, so it reflects whichever activity is on top at that
     * moment.
     */
    private List<String> screen() {
        return texts(device.top().getWindow().getDecorView());
    }
}

/*
 * Opens the team results screen directly, with the extras the group standings fragment puts on its
 * intent, and checks the title, the team's games in the phase and where a tapped game leads.
 * rows() renders every adapter item into a "LEFT l:r RIGHT" line. It calls getView with no
 * recycled view, so items that are not laid out are included too. The tapped row must start
 * GameActivity with the detail URI of the matching game.
 */
package com.dalvaza.sochi2014.teamresults;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvaza.sochi2014.RunningApp;
import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.activities.GameActivity;
import com.dalvaza.sochi2014.activities.TeamResultsActivity;
import com.dalvaza.sochi2014.fragments.GroupStandingsFragment;
import com.dalvaza.sochi2014.provider.IIHFContract;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Job 19: the team results screen, started with the extras GroupStandingsFragment puts. */
public class TeamResultsTest extends RunningApp {

    /**
     * Assumes the view with that id exists in the row and is a TextView; otherwise the cast or the
     * null fails the test.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            // A game won 3:1 by CAN over NOR becomes "CAN 3:1 NOR"; the home side stays on the
            // left even when it lost, as in "FIN 1:2 CAN".
            rows.add(text(row, R.id.teamLeft) + " " + text(row, R.id.leftScore) + ":" + text(row, R.id.rightScore)
                    + " " + text(row, R.id.teamRight));
        }
        return rows;
    }

    @Test
    public void theTeamsGamesInThePhaseAndAGameTappedOpensIt() {
        // The launch provides a top activity to start the results screen from.
        device.launch();
        // as GroupStandingsFragment.onTeamClick puts them
        device.top().startActivity(new Intent(device.top(), TeamResultsActivity.class)
                .putExtra(GroupStandingsFragment.PARAM_TOURNAMENT_ID, 388)
                .putExtra(GroupStandingsFragment.PARAM_PHASE, 9)
                .putExtra("team", "CAN")
                .putExtra("index", 1));
        // Settling lets the activity load its games before the list is read.
        device.settle();

        TeamResultsActivity results = (TeamResultsActivity) device.top();
        assertEquals("Results of CAN", results.getSupportActionBar().getTitle());
        // The fragment in teamresults_frame is expected to be a ListFragment; its list holds the
        // games.
        ListView list = ((ListFragment) results.getSupportFragmentManager().findFragmentById(R.id.teamresults_frame)).getListView();
        // The expected order is the one the adapter yields for tournament 388, phase 9.
        assertEquals(List.of("CAN 3:1 NOR", "CAN 6:0 AUT", "FIN 1:2 CAN"), rows(list));

        // Position 2 is "FIN 1:2 CAN", and a fresh row view stands in for the tapped child.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, list.getAdapter().getItemId(2));
        device.settle();

        assertTrue(device.top() instanceof GameActivity);
        // That game must open as game 16 of tournament 388.
        assertEquals(IIHFContract.Games.buildGameDetailUri("388", "16"), device.top().getIntent().getData());
    }
}

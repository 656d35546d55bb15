/*
 * Tests the events picker. A normal launch first stores the tournament list, then EventsActivity
 * is started by an explicit intent. Its five category tabs are checked for titles, selection and
 * colour, and each category's event list is compared with EVENTS. Tapping an event shows an
 * EventDetailFragment whose activate button either makes Home show that tournament or, for the
 * event that needs a newer app, shows the update dialog instead. The helpers reach the category
 * pages through a child fragment manager and call device.settle after each tap, so loaders and
 * started activities finish before the assertions.
 */
package com.dalvaza.sochi2014.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvaza.sochi2014.RunningApp;
import com.dalvaza.sochi2014.IIHFApplication;
import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.activities.EventsActivity;
import com.dalvaza.sochi2014.activities.HomeActivity;
import com.dalvaza.sochi2014.fragments.EventDetailFragment;
import com.dalvaza.sochi2014.fragments.EventsDialogFragment;
import com.dalvaza.sochi2014.fragments.UpdateAppDialogFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Job 18: the events picker, started by an explicit intent. */
public class EventsTest extends RunningApp {

    /**
     * Expected division names, one row per category: row i belongs to tab i + 1, in the order its
     * list shows them.
     */
    private static final String[][] EVENTS = {
            {"MEN'S ICE HOCKEY TOURNAMENT", "MEN'S WORLD CHAMPIONSHIP"},
            {"MEN'S U20 WORLD CHAMPIONSHIP"},
            {"MEN'S U18 WORLD CHAMPIONSHIP"},
            {"WOMEN'S ICE HOCKEY TOURNAMENT"},
            {"WOMEN'S U18 WORLD CHAMPIONSHIP"},
    };

    /** After a first start (which stored the tournament list), the picker is started by another app. */
    private EventsActivity openEvents() {
        // launch fills the provider with the tournament list that the picker reads, so it has to
        // run first.
        device.launch();
        // Starting from the application context needs NEW_TASK; settle then resolves the intent
        // and builds EventsActivity on top of Home.
        device.app.startActivity(new Intent(device.app, EventsActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        device.settle();
        return (EventsActivity) device.top();
    }

    private View tab(int category) {
        // Tabs are looked up by resource name, tab_1 to tab_5, so a category's number and its id
        // name have to match.
        return device.top().findViewById(device.app.getResources().getIdentifier("tab_" + category, "id", device.app.getPackageName()));
    }

    /** The picker's fragments: the category pages and the dialogs they show. */
    private FragmentManager pages(EventsActivity events) {
        // The category pages and their dialogs live in the child fragment manager of the fragment
        // with id 123, not in the activity's own manager.
        return events.getSupportFragmentManager().findFragmentById(123).getChildFragmentManager();
    }

    /** Taps a category's tab; returns its list of events. */
    private ListView showCategory(EventsActivity events, int category) {
        // The click selects the tab, and settle lets the pager switch and the new page's loader
        // deliver its rows.
        tab(category).performClick();
        device.settle();
        for (Fragment page : pages(events).getFragments()) {
            // The pager keeps neighbouring pages alive too, so the page on screen is picked by its
            // user-visible hint.
            if (page instanceof ListFragment && page.getUserVisibleHint()) {
                return ((ListFragment) page).getListView();
            }
        }
        throw new AssertionError("no page for category " + category);
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built fresh from the adapter with no view to reuse, so rows off screen
            // are read as well.
            titles.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.divisionName)).getText().toString());
        }
        return titles;
    }

    /** Taps an event row; returns the detail shown for it. */
    private EventDetailFragment tapEvent(EventsActivity events, ListView list, int position) {
        // A new row view from the adapter stands in for the tapped one, with the adapter's id for
        // that position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        device.settle();
        // The detail is looked up under the dialog fragment's tag in the pages' manager; it is
        // null if it was shown anywhere else.
        return (EventDetailFragment) pages(events).findFragmentByTag(EventsDialogFragment.TAG);
    }

    private static int tabColor(View tab) {
        // getCurrent picks the drawable for the tab's present state, and the default colour of its
        // gradient is what gets compared.
        return ((GradientDrawable) tab.getBackground().getCurrent()).getColor().getDefaultColor();
    }

    @Test
    public void categoriesTheirEventsAndAnEventActivatedOpensHomeOnIt() {
        EventsActivity events = openEvents();
        // Short titles in tab order, matching the rows of EVENTS.
        String[] shortTitles = {"WM", "WM20", "WM18", "WW", "WW18"};
        for (int category = 1; category <= 5; category++) {
            assertEquals(shortTitles[category - 1], ((TextView) tab(category).findViewById(R.id.tabTitle)).getText().toString());
        }
        assertTrue(tab(1).isSelected());

        for (int category = 1; category <= 5; category++) {
            ListView list = showCategory(events, category);
            assertEquals(List.of(EVENTS[category - 1]), titles(list));
            for (int other = 1; other <= 5; other++) {
                assertEquals(other == category, tab(other).isSelected());
            }
            // A selected tab must differ in colour from an unselected one; category 1 is compared
            // with tab 2, every other category with tab 1.
            assertFalse(tabColor(tab(category)) == tabColor(tab(category == 1 ? 2 : 1)));
        }

        // the row of the tournament being played, scrolled off and reused for the one to come, loses its look
        ListView men = showCategory(events, 1);
        // With no view to reuse, row 0 is built with its highlight; handing that row back as the
        // view for position 1 shows whether the adapter clears the background when it reuses a
        // row.
        View row = men.getAdapter().getView(0, null, men);
        assertNotNull(row.getBackground());
        assertNull(men.getAdapter().getView(1, row, men).getBackground());

        ListView women = showCategory(events, 4);
        EventDetailFragment detail = tapEvent(events, women, 0);
        View view = detail.getView();
        assertEquals("WOMEN'S ICE HOCKEY TOURNAMENT", ((TextView) view.findViewById(R.id.divisionName)).getText().toString());
        assertEquals("Bolshoy Ice Dome, Shayba Arena", ((TextView) view.findViewById(R.id.venue)).getText().toString());

        // Activating the event makes the app switch tournaments and start Home; settle runs that
        // start.
        view.findViewById(R.id.action_activate).performClick();
        device.settle();

        assertTrue(device.top() instanceof HomeActivity);
        // The tournament id moves from 388, stored at launch, to 389.
        assertEquals(389, IIHFApplication.getInstance().getTournamentID());
        String screen = device.screenText();
        assertTrue(screen, screen.contains("JPN"));
    }

    @Test
    public void anEventNeedingANewerAppVersionAsksForTheUpdate() {
        EventsActivity events = openEvents();
        EventDetailFragment detail = tapEvent(events, showCategory(events, 5), 0);

        // The first event of category 5 needs a newer app, so activating it shows the update
        // dialog instead of switching.
        detail.getView().findViewById(R.id.action_activate).performClick();
        device.settle();

        DialogFragment update = (DialogFragment) pages(events).findFragmentByTag(UpdateAppDialogFragment.TAG);
        assertNotNull(update);
        assertTrue(update.getDialog().isShowing());
        assertTrue(device.top() instanceof EventsActivity);
        // The stored tournament stays 388.
        assertEquals(388, IIHFApplication.getInstance().getTournamentID());

        // no app on this device opens the store's link
        shadowOf(device.app).checkActivities(true);
        ((AlertDialog) update.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // settle runs whatever the positive button started; no component of the app resolves the
        // store's link.
        device.settle();

        // The picker stays on top.
        assertTrue(device.top() instanceof EventsActivity);
    }
}

/*
 * Tests Home's games pages and a game's screen end to end through Device. Home holds a
 * GamesHolderFragment whose ViewPager has one page per phase, each a GridView fed by a
 * GamesCursorAdapter, with a filter spinner in the action bar and refresh in the menu. A game
 * opens GameActivity with four tabs, the guess slider, check-in and a notifications dialog.
 * Expected values come from the backend replacement's data, and backend() posts form requests
 * straight to it, acting as another device or reading back what the app stored. Legacy graphics
 * mode lets ShadowCanvas record the texts a view draws, which drawn, guesses and labelX read.
 */
package com.dalvaza.sochi2014.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalvaza.sochi2014.Device;
import com.dalvaza.sochi2014.RunningApp;
import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.activities.GameActivity;
import com.dalvaza.sochi2014.activities.HomeActivity;
import com.dalvaza.sochi2014.adapters.GamesCursorAdapter;
import com.dalvaza.sochi2014.adapters.GamesFilterSpinnerAdapter;
import com.dalvaza.sochi2014.fragments.GamesHolderFragment;
import com.dalvaza.sochi2014.fragments.GamesListFragment;
import com.dalvaza.sochi2014.provider.IIHFContract;
import com.dalvaza.sochi2014.widget.GuessSliderView;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Jobs 5 to 9, from the launcher on the backend replacement's data: the games pages, a game's
 * screen, the guess slider, check-in and the game notifications dialog.
 */
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class GamesTest extends RunningApp {

    @Test
    public void gamesPagesPerPhaseOpenOnTheNextGame() {
        Activity home = device.launch();
        // The pager is found through the holder fragment's tag, so Home must have shown
        // GamesHolderFragment by the time launch returns.
        ViewPager pager = pager(home);

        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            titles.add(pager.getAdapter().getPageTitle(i).toString());
        }
        // One page per phase, in the order the adapter gives them.
        assertEquals(List.of("PRELIMINARY ROUND", "QUALIFICATION PLAYOFF", "QUARTERFINALS", "SEMIFINALS", "FINALS"), titles);
        // the next game is the live bronze medal game: the finals page, with it on top
        assertEquals(4, pager.getCurrentItem());
        // grid and games take a phase id, not a page index; the swipes below show the mapping:
        // page 4 is phase 1, page 3 phase 2, page 2 phase 3, page 1 phase 4 and page 0 phase 9.
        assertEquals(List.of(29, 30), games(home, 1));
        // The grid is scrolled so that game 29 is its first visible cell.
        assertEquals(29, (int) ((GamesCursorAdapter) grid(home, 1).getAdapter()).getItem(grid(home, 1).getFirstVisiblePosition()));

        // Swiping first makes the pager create that page's fragment; grid throws an AssertionError
        // for a phase whose page does not exist.
        swipe(home, 3);
        assertEquals(List.of(27, 28), games(home, 2));
        swipe(home, 2);
        assertEquals(List.of(23, 24, 25, 26), games(home, 3));
        swipe(home, 1);
        assertEquals(List.of(19, 20, 21, 22), games(home, 4));
        swipe(home, 0);
        // 18 preliminary games, running from game 1 to game 18.
        assertEquals(18, games(home, 9).size());
        assertEquals(List.of(1, 18), List.of(games(home, 9).get(0), games(home, 9).get(17)));

        // the women's tournament: its next game, the live game 9, comes after eight finished ones
        home.findViewById(R.id.tournament_women).performClick();
        // The tap may leave a different Home on top, so the top activity is read again.
        device.settle();
        home = device.top();
        assertEquals(4, pager(home).getAdapter().getCount());
        // The women's pager opens on its first page, the preliminary round.
        assertEquals(0, pager(home).getCurrentItem());
        GridView preliminary = grid(home, 9);
        assertEquals(12, games(home, 9).size());
        // This checks the selected cell rather than the first visible one: game 9 is the selected
        // one.
        assertEquals(9, (int) ((GamesCursorAdapter) preliminary.getAdapter()).getItem(preliminary.getSelectedItemPosition()));
    }

    @Test
    public void filterNarrowsTheListAndPassesToTheOtherPages() throws Exception {
        Activity home = device.launch();
        swipe(home, 3);
        Spinner filter = filter(home);
        // The filter on the qualification playoff page offers all games plus the four teams of
        // that phase.
        assertEquals(List.of("All games", "CAN", "FIN", "SWE", "USA"), titles(filter));

        // Index 1 is CAN; settle lets the filtered loaders finish.
        filter.setSelection(1);
        device.settle();

        // Of games 27 and 28, only 28 involves CAN.
        assertEquals(List.of(28), games(home, 2));
        // the finals page shows Canada's games too
        assertEquals(List.of(30), games(home, 1));
        // new data from a refresh keeps the lists narrowed
        backend("requestName", "bid", "gameNumber", "30", "bid", "2", "deviceId", "other-device");
        // performIdentifierAction calls the refresh item's handler and returns true when the item
        // was handled.
        assertTrue(menu(home).performIdentifierAction(R.id.refresh, 0));
        device.settle();
        assertEquals(List.of(28), games(home, 2));
        assertEquals(List.of(30), games(home, 1));
        // and its filter shows the choice
        swipe(home, 4);
        // The finals page's own filter shows CAN as its selection.
        assertEquals("CAN", titles(filter(home)).get(filter(home).getSelectedItemPosition()));

        // a group on the preliminary round; pages without groups go back to all their games
        swipe(home, 0);
        filter = filter(home);
        // The preliminary filter lists groups and venues after All games, and 18 entries in all;
        // only the first six are checked by name.
        assertEquals(List.of("All games", "Group A", "Group B", "Group C", "Venue Bolshoy", "Venue Shayba"),
                titles(filter).subList(0, 6));
        assertEquals(18, titles(filter).size());
        // Index 2 is Group B.
        filter.setSelection(2);
        device.settle();

        // Group B's games are 3, 4, 9, 10, 15 and 16.
        assertEquals(List.of(3, 4, 9, 10, 15, 16), games(home, 9));
        // The qualification playoff page has no groups, so it goes back to both of its games.
        assertEquals(List.of(27, 28), games(home, 2));
    }

    @Test
    public void refreshFetchesTheGamesAgain() throws Exception {
        Activity home = device.launch();
        // Child 1 of the finals grid is game 30's cell; guesses returns its home and guest counts.
        assertEquals(List.of("1250", "980"), guesses(grid(home, 1).getChildAt(1).findViewById(R.id.guessView)));

        // another fan guesses Canada; the list learns it only from a new fetch
        backend("requestName", "bid", "gameNumber", "30", "bid", "2", "deviceId", "other-device");
        // The bid is stored by the backend, but without a fetch the list keeps its old counts.
        device.settle();
        assertEquals(List.of("1250", "980"), guesses(grid(home, 1).getChildAt(1).findViewById(R.id.guessView)));

        assertTrue(menu(home).performIdentifierAction(R.id.refresh, 0));
        device.settle();

        // After the refresh, the guest count rises by one, from 980 to 981.
        assertEquals(List.of("1250", "981"), guesses(grid(home, 1).getChildAt(1).findViewById(R.id.guessView)));
    }

    @Test
    public void gameTappedOpensItsScreenWithTheFourTabs() throws Exception {
        Activity home = device.launch();
        swipe(home, 0);
        GridView grid = grid(home, 9);
        // The grid gets no view, only the position of game 16 in the adapter's list.
        grid.performItemClick(null, games(home, 9).indexOf(16), 0);
        device.settle();

        Activity game = device.top();
        assertTrue(game instanceof GameActivity);
        assertEquals(Intent.ACTION_VIEW, game.getIntent().getAction());
        // The game is opened with ACTION_VIEW on the detail URI built from tournament "388" and
        // game "16".
        assertEquals(IIHFContract.Games.buildGameDetailUri("388", "16"), game.getIntent().getData());
        View header = game.findViewById(R.id.game_header_frame);
        // The header reads game number, home team and score, guest score and team, then the period
        // text: FIN 1, CAN 2, after overtime.
        assertEquals(List.of("GAME 16", "FIN", "1", "2", "CAN", "Final after overtime"),
                List.of(text(header, R.id.gameNumber), text(header, R.id.teamLeft), text(header, R.id.scoreLeft),
                        text(header, R.id.scoreRight), text(header, R.id.teamRight), text(header, R.id.gamePeriod)));
        ViewPager tabs = (ViewPager) game.findViewById(R.id.pager);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getAdapter().getCount(); i++) {
            titles.add(tabs.getAdapter().getPageTitle(i).toString());
        }
        // Four tabs, in pager order.
        assertEquals(List.of("Info", "Lineups", "Game actions", "Statistics"), titles);

        // Info: venue, phase and group, both teams' group standings, the highlights link
        View info = tab(game, 0).getView();
        // Info rows are included layouts, so each value is read through its row's infoVal.
        assertEquals("Shayba Arena", text(info.findViewById(R.id.gameInfoLocation), R.id.infoVal));
        assertEquals("Preliminary round, group B", text(info.findViewById(R.id.gameInfoPhase), R.id.infoVal));
        // sides gives the home and guest values of a standings row: info1 is 3 and 3, info7 is
        // 15:7 and 11:2, info8 is 7 and 8.
        assertEquals(List.of("3", "3"), sides(info, R.id.info1));
        assertEquals(List.of("15:7", "11:2"), sides(info, R.id.info7));
        assertEquals(List.of("7", "8"), sides(info, R.id.info8));
        info.findViewById(R.id.highlightsButton).performClick();
        device.settle();
        // No component of the app takes the highlights link, so Device kept it in outside; the
        // newest entry is last.
        Intent link = device.outside.get(device.outside.size() - 1);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://youtu.be/sample388g16", link.getDataString());

        // Lineups: each line of both teams as the backend sends it
        tabs.setCurrentItem(1, false);
        // setCurrentItem without animation, then settle so the Lineups tab builds and loads.
        device.settle();
        ListAdapter lineups = ((ListFragment) tab(game, 1)).getListAdapter();
        // The expected lineup is fetched from the backend directly, so the test follows whatever
        // data it serves.
        JsonNode lineup = backend("requestName", "gameLineup", "gameNumber", "16");
        assertEquals(lineup.size(), lineups.getCount());
        for (int i = 0; i < lineup.size(); i++) {
            String row = texts(lineups.getView(i, null, null));
            assertTrue(row, row.contains(lineup.get(i).get("homePlayerName").asText())
                    && row.contains(lineup.get(i).get("guestPlayerName").asText()));
        }
        // The first row carries the Goalkeepers heading.
        assertTrue(texts(lineups.getView(0, null, null)).contains("Goalkeepers"));

        // Game actions: each action with its time and player
        tabs.setCurrentItem(2, false);
        device.settle();
        ListAdapter actions = ((ListView) tab(game, 2).getView()).getAdapter();
        JsonNode situations = backend("requestName", "gameSituations", "gameNumber", "16");
        // Seven actions; each row must show the time and player name the backend gives for it.
        assertEquals(7, actions.getCount());
        for (int i = 0; i < situations.size(); i++) {
            String row = texts(actions.getView(i, null, null));
            assertTrue(row, row.contains(situations.get(i).get("time").asText())
                    && row.contains(situations.get(i).get("playerName").asText()));
        }
        // Row 6, the last, is an even-strength goal.
        assertTrue(texts(actions.getView(6, null, null)).contains("Goal even strength"));

        // Statistics: goals per period in the bubble, a row per period and the total
        tabs.setCurrentItem(3, false);
        device.settle();
        ListView statistics = ((ListFragment) tab(game, 3)).getListView();
        // Goals per period in the bubble: FIN 0, 1, 0, 0 and CAN 1, 0, 0, 1, which add up to the
        // header's final score of 1 to 2 after overtime.
        assertEquals(List.of("FIN", "0", "1", "0", "0"), List.of(text(statistics, R.id.bubble_team1_name),
                text(statistics, R.id.bubble_team1_period1), text(statistics, R.id.bubble_team1_period2),
                text(statistics, R.id.bubble_team1_period3), text(statistics, R.id.bubble_team1_periodOT)));
        assertEquals(List.of("CAN", "1", "0", "0", "1"), List.of(text(statistics, R.id.bubble_team2_name),
                text(statistics, R.id.bubble_team2_period1), text(statistics, R.id.bubble_team2_period2),
                text(statistics, R.id.bubble_team2_period3), text(statistics, R.id.bubble_team2_periodOT)));
        ListAdapter periods = ((ListFragment) tab(game, 3)).getListAdapter();
        List<String> headers = new ArrayList<>();
        for (int i = 0; i < periods.getCount(); i++) {
            headers.add(text(periods.getView(i, null, null), R.id.textHeader));
        }
        // One row per period, then the total.
        assertEquals(List.of("1st period", "2nd period", "3rd period", "Overtime", "Total"), headers);
        View first = periods.getView(0, null, null).findViewById(R.id.sogStat);
        // The first period's sogStat row shows 10 for the home side and 12 for the guest.
        assertEquals(List.of("10", "12"), List.of(text(first, R.id.textLeft), text(first, R.id.textRight)));
    }

    @Test
    public void liveGameRefetchesOnItsTimer() throws Exception {
        Activity home = device.launch();
        // Game 29 is taken from the finals page (phase 1).
        GameActivity bronze = open(home, 1, 29);
        assertEquals(List.of("800", "760"), counts(bronze));

        // Another device bids on the live game for side 2; settle alone does not make the screen
        // fetch it.
        backend("requestName", "bid", "gameNumber", "29", "bid", "2", "deviceId", "other-device");
        device.settle();
        assertEquals(List.of("800", "760"), counts(bronze));
        // idleFor advances the main looper's clock by 30 seconds, so the live game's timer fires,
        // and settle runs the fetch that it starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        device.settle();
        // The guest count goes from 760 to 761.
        assertEquals(List.of("800", "761"), counts(bronze));

        // a game three hours away has no timer yet
        device.back();
        // Game 30 is three hours away, so two minutes of looper time start no fetch, and its
        // counts stay at 1250 and 980 despite the new bid.
        GameActivity gold = open(device.top(), 1, 30);
        backend("requestName", "bid", "gameNumber", "30", "bid", "2", "deviceId", "other-device");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        device.settle();
        assertEquals(List.of("1250", "980"), counts(gold));
    }

    @Test
    public void guessSliderSendsTheBidAndLocksOnTheSideGuessed() {
        Activity home = device.launch();
        GameActivity gold = open(home, 1, 30);
        // The slider sits on the Info tab, found by its tag through tab.
        GuessSliderView slider = (GuessSliderView) tab(gold, 0).getView().findViewById(R.id.guessSliderView);
        assertTrue(slider.isEnabled());

        // released short of either end: back to the middle, nothing sent
        slide(slider, slider.getWidth() / 2 + 20);
        // peek leaves any queued intent in place; here nothing was started at all.
        assertNull(shadowOf(device.app).peekNextStartedService());
        device.settle();
        assertTrue(slider.isEnabled());
        assertEquals(List.of("1250", "980"), counts(gold));

        // to the home end: bid 1, counted, locked on the home side
        slide(slider, 0);
        // The started service is peeked before settle runs it and takes it off the queue.
        Intent bid = shadowOf(device.app).peekNextStartedService();
        // The bid travels in the intent's params map; the home end sends "1".
        assertEquals("1", ((Map<?, ?>) bid.getSerializableExtra("params")).get("bid"));
        device.settle();
        // The home count rises from 1250 to 1251.
        assertEquals(List.of("1251", "980"), counts(gold));
        assertFalse(slider.isEnabled());
        // Locked on the home side, the label is drawn in the left quarter of the slider.
        assertTrue(labelX(slider) < slider.getWidth() / 4f);

        // the guest end on the live game: bid 2
        device.back();
        GameActivity bronze = open(device.top(), 1, 29);
        slider = (GuessSliderView) tab(bronze, 0).getView().findViewById(R.id.guessSliderView);
        // Dragging to the full width reaches the guest end.
        slide(slider, slider.getWidth());
        device.settle();
        assertEquals(List.of("800", "761"), counts(bronze));
        assertFalse(slider.isEnabled());
        // The label now rides right of the middle.
        assertTrue(labelX(slider) > slider.getWidth() / 2f);
    }

    @Test
    public void checkInSendsAndIsDisabledOnceCheckedIn() {
        Activity home = device.launch();
        GameActivity gold = open(home, 1, 30);
        View checkIns = tab(gold, 0).getView().findViewById(R.id.gameInfoCheckins);
        // The game starts with 40 check-ins.
        assertEquals("40", text(checkIns, R.id.infoVal));
        assertEquals("Check in", menu(gold).findItem(R.id.button_pin).getTitle().toString());

        assertTrue(menu(gold).performIdentifierAction(R.id.button_pin, 0));
        device.settle();

        // The count rises to 41 once the check-in is sent.
        assertEquals("41", text(checkIns, R.id.infoVal));
        assertEquals("Checked in", menu(gold).findItem(R.id.button_pin).getTitle().toString());
        assertFalse(menu(gold).findItem(R.id.button_pin).isEnabled());
        // A disabled item is not performed, so the call returns false and no second request is
        // started.
        assertFalse(menu(gold).performIdentifierAction(R.id.button_pin, 0));
        assertNull(shadowOf(device.app).peekNextStartedService());
        // the game comes back checked in
        device.back();
        // The reopened game reads its checked-in state again, so the title and disabled state
        // survive leaving the screen.
        gold = open(device.top(), 1, 30);
        assertEquals("Checked in", menu(gold).findItem(R.id.button_pin).getTitle().toString());
        assertFalse(menu(gold).findItem(R.id.button_pin).isEnabled());
    }

    @Test
    public void notificationsDialogChoicesReachTheBackendAndComeBack() throws Exception {
        Activity home = device.launch();
        GameActivity gold = open(home, 1, 30);
        assertEquals("Notifications", menu(gold).findItem(R.id.button_notification).getTitle().toString());

        assertTrue(menu(gold).performIdentifierAction(R.id.button_notification, 0));
        device.settle();
        AlertDialog dialog = dialog(gold);
        // The dialog opens with all four choices off.
        assertEquals(List.of(false, false, false, false), checked(dialog));
        // game reminder and goals
        ListView choices = dialog.getListView();
        // Rows 0 and 1 are the game reminder and goals; clicking toggles their checks.
        choices.performItemClick(choices.getChildAt(0), 0, 0);
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        // The positive button sends the choices; settle runs the request.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        device.settle();

        // The backend's own record of game 30 for this device holds the flags: 1, 1, 0, 0.
        JsonNode game = backend("requestName", "games", "gameNumber", "30", "deviceId", Device.DEVICE_ID).get(0);
        assertEquals(List.of(1, 1, 0, 0), List.of(game.get("notifGame").asInt(), game.get("notifGoal").asInt(),
                game.get("notifPeriod").asInt(), game.get("notifLocal").asInt()));
        // The item's title changes once any choice is on.
        assertEquals("Notifications on", menu(gold).findItem(R.id.button_notification).getTitle().toString());
        assertTrue(menu(gold).performIdentifierAction(R.id.button_notification, 0));
        device.settle();
        // Reopened, the dialog checks the choices that were stored.
        assertEquals(List.of(true, true, false, false), checked(dialog(gold)));
        // and Home's list rings the bell on the game
        dialog(gold).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The dialog is dismissed first, then Back returns to Home.
        device.back();
        assertTrue(device.top() instanceof HomeActivity);
        // Child 1 of the finals grid, game 30, shows its bell.
        assertEquals(View.VISIBLE, grid(device.top(), 1).getChildAt(1).findViewById(R.id.bell).getVisibility());
    }

    @Test
    public void aGamesPageOnItsOwnListsItsGames() {
        HomeActivity home = (HomeActivity) device.launch();

        // A GamesListFragment for phase 1 and tournament "388" is put into the content frame by
        // itself, without the holder.
        home.getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, GamesListFragment.newInstance(1, "388")).commit();
        device.settle();

        GamesCursorAdapter adapter = (GamesCursorAdapter) ((GridView) home.findViewById(R.id.fragment_games_grid)).getAdapter();
        // It lists games 29 and 30 just as the holder's finals page does.
        assertEquals(List.of(29, 30), List.of(adapter.getItem(0), adapter.getItem(1)));
    }

    // ---- the screen ----

    private static GamesHolderFragment holder(Activity home) {
        // The holder is looked up by its tag in Home's support fragment manager.
        return (GamesHolderFragment) ((FragmentActivity) home).getSupportFragmentManager()
                .findFragmentByTag(GamesHolderFragment.TAG);
    }

    private static ViewPager pager(Activity home) {
        return (ViewPager) holder(home).getView().findViewById(R.id.pager);
    }

    private void swipe(Activity home, int page) {
        // Without animation the page changes at once; settle lets that page's loader deliver.
        pager(home).setCurrentItem(page, false);
        device.settle();
    }

    private static GridView grid(Activity home, int phase) {
        // Each page keeps its phase in its arguments; the list of fragments can hold null entries,
        // which are skipped.
        for (Fragment page : holder(home).getChildFragmentManager().getFragments()) {
            if (page != null && page.getArguments().getInt(GamesListFragment.PARAM_PHASE_ID) == phase) {
                return (GridView) page.getView().findViewById(R.id.fragment_games_grid);
            }
        }
        // A phase with no created page fails the test here instead of returning null.
        throw new AssertionError("no page for phase " + phase);
    }

    /** The game numbers the phase's page lists. */
    private static List<Integer> games(Activity home, int phase) {
        GamesCursorAdapter adapter = (GamesCursorAdapter) grid(home, phase).getAdapter();
        List<Integer> numbers = new ArrayList<>();
        // An adapter that is not set yet gives an empty list.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            numbers.add(adapter.getItem(i));
        }
        return numbers;
    }

    /** The action bar's filter list. */
    private static Spinner filter(Activity home) {
        // Every visible view is collected and the filter is picked by its adapter's type rather
        // than as the first Spinner found.
        List<View> views = new ArrayList<>();
        all(home.getWindow().getDecorView(), views);
        for (View view : views) {
            if (view instanceof Spinner && ((Spinner) view).getAdapter() instanceof GamesFilterSpinnerAdapter) {
                return (Spinner) view;
            }
        }
        throw new AssertionError("no filter");
    }

    private static List<String> titles(Spinner filter) {
        GamesFilterSpinnerAdapter adapter = (GamesFilterSpinnerAdapter) filter.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The titles come from the adapter's items, not from views, so none is left out
            // because it is off screen.
            titles.add(adapter.getItem(i).title);
        }
        return titles;
    }

    private static Menu menu(Activity activity) {
        // The menu is read from the appcompat toolbar that serves as the action bar.
        return ((Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
    }

    /** Taps the game on the phase's page and returns its screen. */
    private GameActivity open(Activity home, int phase, int number) {
        // The tap passes the position of the game's number in the page's list; settle then starts
        // GameActivity.
        grid(home, phase).performItemClick(null, games(home, phase).indexOf(number), 0);
        device.settle();
        return (GameActivity) device.top();
    }

    private static Fragment tab(Activity game, int index) {
        // android:switcher:<pager id>:<index> is the tag FragmentPagerAdapter gives each of its
        // pages.
        return ((FragmentActivity) game).getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + index);
    }

    /** The guess counts the Info tab's slider shows. */
    private static List<String> counts(Activity game) {
        // The counts are the last two texts the Info tab's slider draws.
        return guesses(tab(game, 0).getView().findViewById(R.id.guessSliderView));
    }

    /** The home and guest counts a guess widget draws last. */
    private static List<String> guesses(View view) {
        List<String> texts = drawn(view);
        // The last two texts drawn, for example [.., "1250", "980"] gives [1250, 980]; a view
        // drawing fewer than two texts makes subList throw.
        return texts.subList(texts.size() - 2, texts.size());
    }

    /** Where the slider draws its label, which rides on the thumb. */
    private static float labelX(GuessSliderView slider) {
        Canvas canvas = new Canvas();
        slider.draw(canvas);
        ShadowCanvas shadow = Shadow.extract(canvas);
        // The first text event drawn is taken as the label, and its x is where the thumb is.
        return shadow.getDrawnTextEvent(0).x;
    }

    /** Presses the slider's thumb (in the middle), drags it to x and lets go. */
    private static void slide(GuessSliderView slider, int x) {
        // All three events share the slider's mid-height.
        float y = slider.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // The press starts at the middle, where the thumb rests; the move follows 100 ms later and
        // the release at x after 200 ms.
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, slider.getWidth() / 2f, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, x, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static AlertDialog dialog(Activity game) {
        // The notifications dialog fragment is found under the tag "dialog" in the game's manager.
        return (AlertDialog) ((DialogFragment) ((FragmentActivity) game).getSupportFragmentManager()
                .findFragmentByTag("dialog")).getDialog();
    }

    private static List<Boolean> checked(AlertDialog dialog) {
        List<Boolean> checked = new ArrayList<>();
        for (int i = 0; i < dialog.getListView().getCount(); i++) {
            // One flag per row of the dialog's list, in row order.
            checked.add(dialog.getListView().isItemChecked(i));
        }
        return checked;
    }

    /** The texts a view draws itself. */
    private static List<String> drawn(View view) {
        Canvas canvas = new Canvas();
        view.draw(canvas);
        // A fresh Canvas, so the shadow's history holds only what this view draws, in drawing
        // order.
        ShadowCanvas shadow = Shadow.extract(canvas);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
            texts.add(shadow.getDrawnTextEvent(i).text);
        }
        return texts;
    }

    private static String text(View parent, int id) {
        // The view must be a TextView; anything else fails the cast.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The home and guest values of a standings row. */
    private static List<String> sides(View info, int row) {
        View view = info.findViewById(row);
        // Every standings row has textLeft for home and textRight for guest.
        return List.of(text(view, R.id.textLeft), text(view, R.id.textRight));
    }

    /** The visible texts of a view and its children, one line each. */
    private static String texts(View view) {
        // Lines are joined with newlines, and hidden views are left out as Device.texts does.
        return String.join("\n", Device.texts(view));
    }

    private static void all(View view, List<View> views) {
        // Views that are not VISIBLE are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        views.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all(((ViewGroup) view).getChildAt(i), views);
            }
        }
    }

    // ---- the backend, as another device or a browser sees it ----

    private JsonNode backend(String... fields) throws IOException {
        // Each request starts with os, lastUpdate=0 and tournamentId=388; the arguments are name
        // and value pairs, so their count must be even or fields[i + 1] runs past the end.
        StringBuilder body = new StringBuilder("os=android&lastUpdate=0&tournamentId=388");
        for (int i = 0; i < fields.length; i += 2) {
            // Only values are URL-encoded; names are appended as given.
            body.append('&').append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], StandardCharsets.UTF_8));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(device.backend.url()).openConnection();
        // Enabling output makes HttpURLConnection send a POST with the form body.
        connection.setDoOutput(true);
        connection.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        // The reply is read as a JSON tree, for example an array of lineup rows or of games.
        return new ObjectMapper().readTree(connection.getInputStream());
    }
}

/*
 * Tests the men's tournament news list on the simulated device. `openNews` launches the app and
 * taps drawer row 1, which HomeTest also uses for News. Rows are built through the adapter by
 * `row`, and `assertRow` compares their visible texts in drawing order. Taps go through `tap`,
 * which settles afterwards. The detail screens are found as child fragments of the news holder,
 * and further data reaches the app either by a direct insert into the content provider or by a
 * POST to the backend.
 */
package com.dalvaza.sochi2014.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvaza.sochi2014.Device;
import com.dalvaza.sochi2014.RunningApp;
import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.activities.GameActivity;
import com.dalvaza.sochi2014.activities.HomeActivity;
import com.dalvaza.sochi2014.fragments.NewsHolderFragment;
import com.dalvaza.sochi2014.fragments.NewsImageFragment;
import com.dalvaza.sochi2014.fragments.NewsRssFragment;
import com.dalvaza.sochi2014.provider.IIHFContract;

import org.junit.Test;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** Job 15: the news of the men's tournament, from the launcher through Home's drawer row News. */
public class NewsTest extends RunningApp {

    // the rows of the men's tournament and of all tournaments, newest first
    private static final int MEDALS = 0, GUESSES = 1, PHOTO = 2, ARTICLE = 3, GAME_RESULT = 4, HIGHLIGHTS = 5,
            RANKING_2 = 6, RANKING_1 = 7;

    @Test
    public void listDrawsEveryKindInItsOwnRowNewestFirst() {
        ListView list = openNews();

        // The eight constants above cover every row in the list.
        assertEquals(8, list.getAdapter().getCount());
        assertRow(list, MEDALS, "Medal winners", "CAN", "SWE", "FIN");
        assertRow(list, GUESSES, "Fans' guesses", "SWE", "1250", ":", "980", "CAN");
        assertRow(list, PHOTO, "Fans at the Bolshoy Ice Dome");
        assertRow(list, ARTICLE, "The tournaments are under way", "Both tournaments have started in Sochi.");
        assertRow(list, GAME_RESULT, "Game result", "Oskar", "Zeman", "USA", "0", ":", "1", "CAN", "Tomas", "Aalto");
        assertRow(list, HIGHLIGHTS, "Semifinal USA - CAN: highlights");
        // ranking 2: the group winners, both first, with their groups
        assertRow(list, RANKING_2, "Ranking", "1", "USA", "8 PTS", "Group A", "1", "SWE", "9 PTS", "Group C");
        // ranking 1: the first two of group B, without groups
        assertRow(list, RANKING_1, "Ranking", "1", "CAN", "8 PTS", "2", "FIN", "7 PTS");
        // Both kinds also draw an image view of their own, which a text comparison cannot show.
        assertNotNull(row(list, HIGHLIGHTS).findViewById(R.id.youTubeIV));
        assertNotNull(row(list, PHOTO).findViewById(R.id.imageIV));
    }

    @Test
    public void photoOpensItsImage() {
        ListView list = openNews();

        tap(list, PHOTO);

        NewsImageFragment image = (NewsImageFragment) newsChild(NewsImageFragment.TAG);
        assertNotNull(image);
        // The image's content view must be visible, not only attached.
        assertEquals(View.VISIBLE, image.getView().findViewById(R.id.content_view).getVisibility());
        assertEquals("Fans at the Bolshoy Ice Dome",
                ((TextView) image.getView().findViewById(R.id.description)).getText().toString());
        // The detail view replaces the list on screen.
        assertFalse(list.isShown());
    }

    @Test
    public void articleOpensItsTextAndBackReturnsToTheList() {
        ListView list = openNews();

        tap(list, ARTICLE);

        assertNotNull(newsChild(NewsRssFragment.TAG));
        String screen = device.screenText();
        assertTrue(screen, screen.contains("The tournaments are under way")
                && screen.contains("Both tournaments have started. Follow every game, team and player in the app."));
        // The article text is shown without its markup.
        assertFalse(screen.contains("<p>"));
        assertFalse(list.isShown());

        device.back();

        assertTrue(device.top() instanceof HomeActivity);
        // Back removes the article child fragment and stays on Home, instead of leaving the
        // activity.
        assertNull(newsChild(NewsRssFragment.TAG));
        assertTrue(list.isShown());
        assertTrue(device.screenText().contains("Medal winners"));
    }

    @Test
    public void highlightsLeaveForTheirVideoAndGameResultAndGuessOpenTheGame() {
        ListView list = openNews();

        tap(list, HIGHLIGHTS);

        // no component of the app takes the video link: it leaves for a browser or player
        assertTrue(device.top() instanceof HomeActivity);
        // `device.outside` holds the intents that left the app; only the video link is expected
        // there.
        assertEquals(1, device.outside.size());
        Intent video = device.outside.get(0);
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals(Uri.parse("https://youtu.be/sample388g28"), video.getData());

        tap(list, GAME_RESULT);

        assertTrue(device.top() instanceof GameActivity);
        // The game screen is opened with the detail URI of tournament 388, game 28.
        assertEquals(IIHFContract.Games.buildGameDetailUri("388", "28"), device.top().getIntent().getData());

        device.back();
        assertTrue(device.top() instanceof HomeActivity);
        // After returning, the list is shown again, so the next tap works on it.
        assertTrue(list.isShown());
        tap(list, GUESSES);

        assertTrue(device.top() instanceof GameActivity);
        assertEquals(IIHFContract.Games.buildGameDetailUri("388", "30"), device.top().getIntent().getData());
    }

    @Test
    public void refreshFetchesAgain() throws Exception {
        ListView list = openNews();
        // another fan guesses the home team of game 30
        post("requestName=bid&tournamentId=388&gameNumber=30&bid=1&deviceId=device-2");
        // The backend already counts the new guess, but the row still shows 1250 because nothing
        // has been fetched again.
        assertRow(list, GUESSES, "Fans' guesses", "SWE", "1250", ":", "980", "CAN");

        shadowOf(device.top()).clickMenuItem(R.id.refresh);
        device.settle();

        // The refresh fetches again, and the home count rises from 1250 to 1251.
        assertRow(list, GUESSES, "Fans' guesses", "SWE", "1251", ":", "980", "CAN");
    }

    @Test
    public void aRowOfAnUnknownKindAndAnArticleWithoutTextShowNothingOfOtherRows() {
        ListView list = openNews();

        insertNews("n-new-kind", 0, "1000000001");
        // Both new rows are given times that sort them after the existing eight, at positions 8
        // and 9.
        insertNews("n-no-text", 7, "1000000000");
        device.settle();

        // Two inserts take the list from 8 to 10 rows.
        assertEquals(10, list.getAdapter().getCount());
        // The row of the unknown kind draws no text at all.
        assertEquals(Arrays.asList(), Device.texts(row(list, 8)));
        // The article row is passed as the view to reuse, so a `contentTV` that is not cleared
        // would still show the earlier article's text.
        View recycled = list.getAdapter().getView(9, row(list, ARTICLE), list);
        assertEquals("", ((TextView) recycled.findViewById(R.id.contentTV)).getText().toString());
    }

    /** Stores a news row of the men's tournament with a title and no description. */
    private void insertNews(String id, int type, String time) {
        ContentValues values = new ContentValues();
        values.put("News_ID", id);
        values.put("News_TOURNAMENT_ID", "388");
        values.put("News_TYPE", type);
        values.put("News_TIME_LONG", time);
        values.put("News_TITLE", "Short news");
        // A null description stands for an article without text.
        values.putNull("News_DESCRIPRION");
        device.app.getContentResolver().insert(IIHFContract.News.CONTENT_URI, values);
    }

    /** Launches the app and taps the drawer's row News. */
    private ListView openNews() {
        device.launch();
        // Drawer row 1 is News; the news list is found by the standard list ID.
        return (ListView) device.tapDrawerRow(1).findViewById(android.R.id.list);
    }

    private void tap(ListView list, int position) {
        // The row passed is freshly built by `row`, not a child attached to the list.
        list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
        device.settle();
    }

    /** The row the list draws at the position. */
    private static View row(ListView list, int position) {
        // A null view to reuse makes the adapter build a new row from its current data.
        return list.getAdapter().getView(position, null, list);
    }

    /** The row's visible texts but its date and time, in the order drawn. */
    private static void assertRow(ListView list, int position, String... texts) {
        View row = row(list, position);
        // The date and time views are hidden so that `Device.texts` leaves them out of the
        // compared list.
        row.findViewById(R.id.headerDateTV).setVisibility(View.GONE);
        row.findViewById(R.id.headerTimeTV).setVisibility(View.GONE);
        assertEquals(Arrays.asList(texts), Device.texts(row));
    }

    private Fragment newsChild(String tag) {
        Fragment holder = ((FragmentActivity) device.top()).getSupportFragmentManager()
                .findFragmentByTag(NewsHolderFragment.TAG);
        // The detail screens live in the news holder's child fragment manager, not in the
        // activity's manager.
        return holder.getChildFragmentManager().findFragmentByTag(tag);
    }

    /** A request from another device to the backend. */
    private void post(String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(device.backend.url()).openConnection();
        // Enabling output makes the connection send the form as the request body.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response code completes the request, and 200 confirms that the backend
        // accepted the guess.
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();
    }
}

/*
 * Exercises the sync layer end to end. Each test queues requests on the shared ServiceHelper, lets
 * the device run them with settle(), and then reads the stored rows back through content URIs with
 * the column and value helpers. Two tests point the app at a local HttpServer made by answer(),
 * which rewrites the backend URL preference so the next fetch goes to that port, and they stop the
 * server once the work has settled. The last test starts GamesSyncService directly with its own
 * ResultReceiver to record the status codes the service reports.
 */
package com.dalvaza.sochi2014.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.preference.PreferenceManager;

import com.dalvaza.sochi2014.RunningApp;
import com.dalvaza.sochi2014.IIHFApplication;
import com.dalvaza.sochi2014.http.RemoteExecutor;
import com.dalvaza.sochi2014.provider.IIHFContract;

import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each request family sent through ServiceHelper, run by SyncService or GamesSyncService and
 * RemoteExecutor against the backend replacement, lands in the provider and reads back through the
 * URIs the screens query.
 */
public class SyncTest extends RunningApp {

    /**
     * Taken from ServiceHelper.getInstance before each test; every fetch or send goes through it,
     * and results are read only after device.settle() has let the started services finish.
     */
    private ServiceHelper helper;

    @Before
    public void setUp() throws Exception {
        helper = ServiceHelper.getInstance(device.app);
    }

    /**
     * Queries every column of every row under the URI and returns the named column as strings, in
     * cursor order. A null sortOrder leaves the order to the provider, and an empty result gives
     * an empty list. A wrong column name throws from getColumnIndexOrThrow instead of reading -1.
     */
    private List<String> column(Uri uri, String column, String sortOrder) {
        Cursor c = device.app.getContentResolver().query(uri, null, null, null, sortOrder);
        List<String> values = new ArrayList<>();
        while (c.moveToNext()) {
            values.add(c.getString(c.getColumnIndexOrThrow(column)));
        }
        c.close();
        return values;
    }

    /**
     * Reads a URI that must match exactly one row. The assertion, labelled with the URI, fails on
     * zero rows or on several, for example a game stored twice, before the single value is
     * returned.
     */
    private String value(Uri uri, String column) {
        List<String> values = column(uri, column, null);
        assertEquals(uri.toString(), 1, values.size());
        return values.get(0);
    }

    /** Points the app at a server that answers every request with this stamp and body. */
    private HttpServer answer(String stamp, String body) throws IOException {
        // Port 0 lets the system choose a free port, which is read back from getAddress() to build
        // the URL below; a backlog of 0 takes the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path under the root gets the same reply: the stamp in the X-IIHF-LastUpdate
        // header, status 200 and the body's UTF-8 byte count as its length. That count can differ
        // from body.length() for non-ASCII text.
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("X-IIHF-LastUpdate", stamp);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        // commit writes the preference synchronously, so the new base URL is stored before the
        // test starts its fetch.
        PreferenceManager.getDefaultSharedPreferences(device.app).edit()
                .putString(RemoteExecutor.BACKEND_URL, "http://127.0.0.1:" + server.getAddress().getPort() + "/").commit();
        return server;
    }

    @Test
    public void tournamentsAndAppVersion() {
        // Both requests are queued before a single settle, so they are both complete when the rows
        // are read.
        helper.fetchTournamentList();
        helper.fetchActualAppVersion();
        device.settle();

        List<String> ids = column(IIHFContract.Tournaments.CONTENT_URI, "tournament_id", null);
        assertTrue(ids.toString(), ids.contains("388") && ids.contains("389"));
        assertEquals("skoda", value(IIHFContract.Tournaments.buildTournamentUri("388"), "tournament_graphic_theme"));
        // The version read from the backend is kept on the application object, not in the
        // provider, hence the cast.
        assertEquals(2, ((IIHFApplication) device.app).getActualVersion());
    }

    @Test
    public void teamsWithTheirNamesMembersAndStandings() {
        helper.fetchTournamentList();
        helper.fetchTeamsList(388);
        helper.fetchTeamMemberListByTeam("388", "CAN");
        helper.fetchTeamStandingList(388);
        device.settle();

        // Tournament 388 must hold twelve teams; a single team is addressed by tournament id and
        // NOC together.
        assertEquals(12, column(IIHFContract.Teams.buildTournamentTeamsUri("388"), "team_noc", null).size());
        assertEquals("Canada", value(IIHFContract.Teams.buildTournamentTeamUri("388", "CAN"), "team_name"));
        List<String> roster = column(IIHFContract.TeamMembers.buildTeamMemberForTeamUri("388", "CAN"), "member_family_name", null);
        assertTrue(roster.toString(), roster.size() > 20);
        // A member row is addressed by its id alone, without a tournament or team.
        assertEquals("Zima", value(IIHFContract.TeamMembers.buildTeamMemberUri("3880510"), "member_family_name"));
        // Phase 9, group B, sorted by rank ascending so that the first value is the group leader;
        // without the sort the first row would be in whatever order the provider returns.
        assertEquals("CAN", column(IIHFContract.TeamStandings.buildTournamentPhaseGroupUri("388", "9", "B"),
                "standings_noc", "standings_rank ASC").get(0));
    }

    @Test
    public void gamesWithTheirDetailsAndReports() {
        helper.fetchGamesList(388);
        helper.fetchTeamsList(388);
        // FIN and USA play in both tournaments: the game still reads as one row
        helper.fetchTeamsList(389);
        helper.fetchLineupsList(388, 29);
        helper.fetchSituations(388, 29);
        helper.fetchGameResults(388, 29);
        device.settle();

        // Phase 9 of 388 holds 18 games. Each value() call on game 29 also proves the game reads
        // as one row, although its teams were stored for both tournaments.
        assertEquals(18, column(IIHFContract.Games.buildGamesPhaseUri("388", "9"), "game_number", null).size());
        Uri live = IIHFContract.Games.buildGameDetailUri("388", "29");
        assertEquals("FIN", value(live, "game_home_team"));
        assertEquals("2", value(live, "game_home_score"));
        assertEquals("PERIOD_2", value(live, "game_progress_code"));
        assertEquals("1", value(live, "game_live_commentary"));
        // At least 20 home lineup names, a GOAL among the situation actions and a first-period
        // result row.
        assertTrue(column(IIHFContract.Lineups.buildGameLineupsUri("388", "29"), "lineup_home_player_name", null).size() >= 20);
        assertTrue(column(IIHFContract.Situations.buildGameSituationsUri("388", "29"), "situation_action_1", null).contains("GOAL"));
        assertTrue(column(IIHFContract.GameResults.buildGameResultsUri("388", "29"), "period", null).contains("1"));
    }

    @Test
    public void newsAndFinalRanking() {
        helper.fetchNews("388");
        helper.fetchFinalRankings(388);
        device.settle();

        // The news of 388 must include every type from 1 to 8; each is compared as a string,
        // because the column is read with getString.
        List<String> types = column(IIHFContract.News.buildTournamentUri("388"), "News_TYPE", null);
        for (int type = 1; type <= 8; type++) {
            assertTrue(types.toString(), types.contains(String.valueOf(type)));
        }
        // Sorted by position ascending, so the first NOC is the winner's.
        assertEquals("CAN", column(IIHFContract.FinalRankings.buildFinalRankingsTournamentUri("388"),
                "final_ranking_noc", "final_ranking_position ASC").get(0));
    }

    @Test
    public void aMedalNotYetDecidedLeavesTheOthersStored() throws Exception {
        // Serves one medals item whose third place has an empty NOC and rank. The first two places
        // must still be stored, and value() requires that they land in a single news row.
        HttpServer server = answer("x5", "[{\"id\":\"m1\",\"time\":\"1392000000\",\"type\":\"medals\",\"tournamentID\":\"388\","
                + "\"data\":{\"type\":\"medals\",\"params\":[{\"noc\":\"CAN\",\"rank\":\"1\"},"
                + "{\"noc\":\"SWE\",\"rank\":\"2\"},{\"noc\":\"\",\"rank\":\"\"}]}}]");
        helper.fetchNews("388");
        device.settle();
        // stop(0) closes the server without waiting for open exchanges; it is stopped only after
        // settle, once the fetch has completed.
        server.stop(0);

        Uri news = IIHFContract.News.buildTournamentUri("388");
        assertEquals("CAN", value(news, "News_MEDALS_NOC_1"));
        assertEquals("SWE", value(news, "News_MEDALS_NOC_2"));
    }

    @Test
    public void aStampIsKeptOnlyWithTheDataItCameWith() throws Exception {
        // The body is cut off in the middle of the JSON, so parsing the standings fails. The stamp
        // in the header must then not be stored, which leaves the LastUpdate table empty.
        HttpServer server = answer("x1392000000", "[{\"noc\":");
        helper.fetchTeamStandingList(388);
        device.settle();
        server.stop(0);
        assertEquals(List.of(), column(IIHFContract.LastUpdate.CONTENT_URI, "last_update", null));
    }

    @Test
    public void everyStatisticsType() {
        helper.fetchStatisticsSe(388);
        helper.fetchStatisticsPP(388);
        helper.fetchStatisticsPK(388);
        helper.fetchStatisticsGK(388);
        helper.fetchStatisticsPEN(388);
        helper.fetchStatisticsPoints(388);
        helper.fetchStatisticsGoals(388);
        device.settle();

        Uri[] uris = {
                IIHFContract.StatisticsSe.buildStatisticsSeTournamentUri("388"),
                IIHFContract.StatisticsPP.buildStatisticsPPTournamentUri("388"),
                IIHFContract.StatisticsPK.buildStatisticsPKTournamentUri("388"),
                IIHFContract.StatisticsGK.buildStatisticsGKTournamentUri("388"),
                IIHFContract.StatisticsPEN.buildStatisticsPENTournamentUri("388"),
                IIHFContract.StatisticsPoints.buildStatisticsPointsTournamentUri("388"),
                IIHFContract.StatisticsGoals.buildStatisticsGoalsTournamentUri("388"),
        };
        for (Uri uri : uris) {
            Cursor c = device.app.getContentResolver().query(uri, null, null, null, null);
            assertTrue(uri.toString(), c.getCount() > 0);
            c.close();
        }
    }

    @Test
    public void bidCheckInAndNotificationsComeBackChanged() {
        // Games and teams are loaded first so that game 30 of 388 exists and its counters can be
        // read as a baseline before anything is sent.
        helper.fetchGamesList(388);
        helper.fetchTeamsList(388);
        device.settle();
        Uri gold = IIHFContract.Games.buildGameDetailUri("388", "30");
        // Parsed as ints so the checks below can expect the baseline plus one; for example, 5 home
        // guesses before must read 6 after.
        int homeGuesses = Integer.parseInt(value(gold, "game_home_guess"));
        int checkIns = Integer.parseInt(value(gold, "game_checkin"));

        helper.sendGuess(388, 30, 1);
        helper.sendCheckIn(388, 30);
        // The assertions expect the game row back with goal notifications on and period off, and
        // the CAN team row the other way round, so the two registrations can be told apart.
        helper.registerGameNotification(388, 30, true, false, true, false);
        helper.registerTeamNotification(388, "CAN", false, true, false, true);
        device.settle();

        // Rows are reread after the settle: each counter must grow by exactly one, and the user's
        // own guess and check-in flags must read 1.
        assertEquals(homeGuesses + 1, Integer.parseInt(value(gold, "game_home_guess")));
        assertEquals("1", value(gold, "game_user_guess"));
        assertEquals(checkIns + 1, Integer.parseInt(value(gold, "game_checkin")));
        assertEquals("1", value(gold, "game_user_checkin"));
        assertEquals("1", value(gold, "game_notification_is_goal"));
        assertEquals("0", value(gold, "game_notification_is_period"));
        Uri team = IIHFContract.Teams.buildTournamentTeamUri("388", "CAN");
        assertEquals("1", value(team, "team_notification_is_period"));
        assertEquals("0", value(team, "team_notification_is_goal"));
    }

    @Test
    public void refusedRequestEndsInError() {
        // Filled by the receiver on the main looper in the order the reports arrive; they are
        // final so that the anonymous class can use them.
        final List<Integer> codes = new ArrayList<>();
        final List<String> messages = new ArrayList<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("tournamentId", "388");
        // The service is started by hand instead of through ServiceHelper so the test's own
        // receiver can be attached; the parameters carry only the tournament id.
        Intent intent = new Intent(device.app, GamesSyncService.class)
                .putExtra(GamesSyncService.SERVICE_ID, ServiceHelper.LINEUPS_LIST)
                .putExtra(GamesSyncService.REQUEST, "gameLineup")
                .putExtra(GamesSyncService.PARAMS, params)
                .putExtra(GamesSyncService.STATUS_RECEIVER, new ResultReceiver(new Handler(Looper.getMainLooper())) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        codes.add(resultCode);
                        messages.add(resultData.getString(Intent.EXTRA_TEXT));
                    }
                });
        device.app.startService(intent);
        device.settle();

        // Running, then error, then finished, in that order, so a finished report still follows a
        // failure. The error is the second report, and its text must name the 400 status.
        assertEquals(List.of(SyncService.STATUS_RUNNING, SyncService.STATUS_ERROR, SyncService.STATUS_FINISHED), codes);
        assertTrue(messages.get(1), messages.get(1).contains("Unexpected server response 400"));
    }
}

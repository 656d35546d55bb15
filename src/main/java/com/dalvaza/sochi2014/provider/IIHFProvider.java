/*
 * Exposes the tournament database through Android's ContentProvider API. A static UriMatcher turns
 * each content URI under one authority into an int code, and every entry point switches on that
 * code. Reads go through buildExpandedSelection, which chooses tables, joins, date windows,
 * DISTINCT, GROUP BY and LIMIT per code before the caller's own selection, projection and sort
 * order are added. Update and delete go through buildSimpleSelection, which names single tables
 * only, while insert writes straight to the table for its code. Every write announces a change on
 * the URI it was given, and applyBatch runs a list of operations inside one database transaction.
 * onCreate has to run first, since it creates the helper that all the other methods take their
 * database from.
 */
package com.dalvaza.sochi2014.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.dalvaza.sochi2014.provider.IIHFContract.Calendar;
import com.dalvaza.sochi2014.provider.IIHFContract.FinalRankings;
import com.dalvaza.sochi2014.provider.IIHFContract.GameResults;
import com.dalvaza.sochi2014.provider.IIHFContract.Games;
import com.dalvaza.sochi2014.provider.IIHFContract.LastUpdate;
import com.dalvaza.sochi2014.provider.IIHFContract.Lineups;
import com.dalvaza.sochi2014.provider.IIHFContract.News;
import com.dalvaza.sochi2014.provider.IIHFContract.Situations;
import com.dalvaza.sochi2014.provider.IIHFContract.StatisticsGK;
import com.dalvaza.sochi2014.provider.IIHFContract.StatisticsGoals;
import com.dalvaza.sochi2014.provider.IIHFContract.StatisticsPEN;
import com.dalvaza.sochi2014.provider.IIHFContract.StatisticsPK;
import com.dalvaza.sochi2014.provider.IIHFContract.StatisticsPP;
import com.dalvaza.sochi2014.provider.IIHFContract.StatisticsPoints;
import com.dalvaza.sochi2014.provider.IIHFContract.StatisticsSe;
import com.dalvaza.sochi2014.provider.IIHFContract.TeamMembers;
import com.dalvaza.sochi2014.provider.IIHFContract.TeamNames;
import com.dalvaza.sochi2014.provider.IIHFContract.TeamStandings;
import com.dalvaza.sochi2014.provider.IIHFContract.Teams;
import com.dalvaza.sochi2014.provider.IIHFContract.Tournaments;
import com.dalvaza.sochi2014.utils.SelectionBuilder;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;

public class IIHFProvider extends ContentProvider {

    /**
     * Tournament id whose news rows are shown for every tournament: NEWS_TOURNAMENT keeps rows
     * matching either the requested tournament id or this one. It is bound as a string selection
     * argument, the same way as the ids read from URIs.
     */
    private static final String DEFAULT_TOURNAMENT_ID = "0";
    /**
     * Match codes returned by sUriMatcher, grouped in blocks per resource (tournaments 1xx, team
     * members 2xx, and so on). getType, insert and both selection builders switch on these values,
     * so a repeated value would make two case labels collide. The blocks need not be in numeric
     * order; TEAM_NAMES is 1000 and LAST_UPDATES 1400.
     */
    private static final int TOURNAMENTS = 100;
    private static final int TOURNAMENTS_ID = 101;
    private static final int TOURNAMENTS_CATEGORY = 102;
    private static final int TOURNAMENTS_BADGES = 103;
    private static final int TOURNAMENTS_PLAYING = 104;

    private static final int TEAM_MEMBERS = 200;
    private static final int TEAM_MEMBERS_ID = 201;
    private static final int TEAM_MEMBERS_TEAM = 202;

    private static final int TEAM_STANDINGS = 300;
    private static final int TEAM_STANDINGS_ID = 301;
    private static final int TEAM_STANDINGS_PHASE = 302;
    private static final int TEAM_STANDINGS_PHASE_NOC = 303;
    private static final int TEAM_STANDINGS_PHASE_GROUP = 304;

    private static final int TEAMS = 400;
    private static final int TEAMS_ID = 401;
    private static final int TEAMS_TOURNAMENT = 402;
    private static final int TEAMS_TOURNAMENT_NOC = 403;

    /**
     * team_names has a collection code only. Its rows are written by insert and read through the
     * LEFT OUTER JOINs in the teams and final-rankings queries, not through a query code of their
     * own.
     */
    private static final int TEAM_NAMES = 1000;

    private static final int GAMES = 500;
    private static final int GAMES_ID = 501;
    private static final int GAMES_PHASE = 502;
    private static final int GAME_DETAIL = 503;
    private static final int GAMES_FILTER = 504;
    private static final int GAMES_TEAM = 505;
    private static final int GAMES_DATE_INTERVAL = 506;
    private static final int GAMES_NOTIFIED_AFTER = 507;
    private static final int GAMES_LAST_BEFORE = 508;
    private static final int GAMES_NEXT = 509;
    private static final int GAMES_LAST = 510;

    private static final int LINEUPS = 600;
    private static final int LINEUPS_ID = 601;
    private static final int LINEUPS_GAME = 602;

    private static final int LAST_UPDATES = 1400;
    private static final int LAST_UPDATE_ID = 1401;

    private static final int SITUATIONS = 700;
    private static final int SITUATIONS_ID = 701;
    private static final int SITUATIONS_GAME = 702;

    private static final int GAME_RESULTS = 800;
    private static final int GAME_RESULTS_ID = 801;
    private static final int GAME_RESULTS_GAME = 802;

    private static final int FINAL_RANKINGS = 950;
    private static final int FINAL_RANKINGS_ID = 951;
    private static final int FINAL_RANKINGS_TOURNAMENT = 952;
    private static final int FINAL_RANKINGS_TOURNAMENT_NOC = 953;


    private static final int NEWS = 1200;
    private static final int NEWS_TOURNAMENT = 1201;
    private static final int NEWS_ID = 1202;

    private static final int CALENDAR = 1300;
    private static final int CALENDAR_MONTH = 1301;
    private static final int CALENDAR_INTERVAL = 1302;

    /**
     * In each statistics block the base code ends in 00, the id code in 01 and the tournament code
     * in 02, even though they are declared in a different order.
     */
    private static final int STATISTICS_SE = 1500;
    private static final int STATISTICS_SE_TOURNAMENT = 1502;
    private static final int STATISTICS_SE_ID = 1501;

    private static final int STATISTICS_PP = 1600;
    private static final int STATISTICS_PP_TOURNAMENT = 1602;
    private static final int STATISTICS_PP_ID = 1601;

    private static final int STATISTICS_PK = 1700;
    private static final int STATISTICS_PK_TOURNAMENT = 1702;
    private static final int STATISTICS_PK_ID = 1701;

    private static final int STATISTICS_GK = 1800;
    private static final int STATISTICS_GK_TOURNAMENT = 1802;
    private static final int STATISTICS_GK_ID = 1801;

    private static final int STATISTICS_PEN = 1900;
    private static final int STATISTICS_PEN_TOURNAMENT = 1902;
    private static final int STATISTICS_PEN_ID = 1901;

    private static final int STATISTICS_POINTS = 2000;
    private static final int STATISTICS_POINTS_TOURNAMENT = 2002;
    private static final int STATISTICS_POINTS_ID = 2001;

    private static final int STATISTICS_GOALS = 2100;
    private static final int STATISTICS_GOALS_TOURNAMENT = 2102;
    private static final int STATISTICS_GOALS_ID = 2101;

    public interface Qualified {
        String TEAMS_TEAM_NOC = "teams.team_noc";
        /**
         * TM2 is the guest team's teams row and TM1 the home team's. GAME_JERSEY_GUESS_HOME
         * therefore reads the guest team's home jersey column, and GAME_JERSEY_HOME_AWAY the home
         * team's guest jersey column.
         */
        String GAME_JERSEY_GUESS_AWAY = "TM2.team_guest_jersey";
        String GAME_JERSEY_GUESS_HOME = "TM2.team_home_jersey";
        String GAME_JERSEY_HOME_AWAY = "TM1.team_guest_jersey";
        String GAME_JERSEY_HOME_HOME = "TM1.team_home_jersey";
        /**
         * T1 is the teamMembers row of the home best player and T2 that of the guest best player.
         * When a best-player id has no matching member, these columns come back null.
         */
        String GAME_MEMBER_1_ID = "T1.member_id";
        String GAME_MEMBER_1_FIRST_NAME = "T1.member_given_name";
        String GAME_MEMBER_1_LAST_NAME = "T1.member_family_name";
        String GAME_MEMBER_1_URL = "T1.member_img";
        String GAME_MEMBER_2_ID = "T2.member_id";
        String GAME_MEMBER_2_FIRST_NAME = "T2.member_given_name";
        String GAME_MEMBER_2_LAST_NAME = "T2.member_family_name";
        String GAME_MEMBER_2_URL = "T2.member_img";
    }

    /**
     * Set in onCreate and used by every entry point, each of which asks it for a readable or
     * writable database on every call instead of keeping one in a field.
     */
    private IIHFDatabase mOpenHelper;

    /**
     * Built once when the class loads and shared by all instances. It is only read after that.
     */
    private static UriMatcher sUriMatcher = buildUriMatcher();

    private static UriMatcher buildUriMatcher() {
        // A path that fits no registered pattern yields NO_MATCH (-1). No switch below has a case
        // for it, so it falls to each method's default branch, or to no branch at all in insert.
        final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        // Every incoming URI needs exactly this authority. A URI under any other authority gets
        // NO_MATCH.
        final String authority = "com.dalvaza.sochi2014.provider";

        matcher.addURI(authority, "tournaments", TOURNAMENTS);
        matcher.addURI(authority, "tournaments/badges", TOURNAMENTS_BADGES);
        matcher.addURI(authority, "tournaments/playing", TOURNAMENTS_PLAYING);
        matcher.addURI(authority, "tournaments/category/*", TOURNAMENTS_CATEGORY);
        matcher.addURI(authority, "tournaments/*", TOURNAMENTS_ID);

        matcher.addURI(authority, "team_members", TEAM_MEMBERS);
        // Matches team_members/tournament/<tournamentId>/noc/<noc>. The selection builders read
        // the two wildcard segments back with TeamMembers.getTournamentId and getNoc.
        matcher.addURI(authority, "team_members/tournament/*/noc/*", TEAM_MEMBERS_TEAM);
        matcher.addURI(authority, "team_members/*", TEAM_MEMBERS_ID);

        matcher.addURI(authority, "team_standings", TEAM_STANDINGS);
        matcher.addURI(authority, "team_standings/tournament/*/phase/*", TEAM_STANDINGS_PHASE);
        matcher.addURI(authority, "team_standings/tournament/*/phase/*/noc/*", TEAM_STANDINGS_PHASE_NOC);
        matcher.addURI(authority, "team_standings/tournament/*/phase/*/group/*", TEAM_STANDINGS_PHASE_GROUP);
        // # accepts digits only, so team_standings/12 matches TEAM_STANDINGS_ID while
        // team_standings/abc matches nothing. teams/#, games/# and lineups/# behave the same way;
        // the other resources use * and accept any text as an id.
        matcher.addURI(authority, "team_standings/#", TEAM_STANDINGS_ID);

        matcher.addURI(authority, "teams", TEAMS);
        matcher.addURI(authority, "teams/tournament/*", TEAMS_TOURNAMENT);
        matcher.addURI(authority, "teams/tournament/*/noc/*", TEAMS_TOURNAMENT_NOC);
        matcher.addURI(authority, "teams/#", TEAMS_ID);

        matcher.addURI(authority, "team_names", TEAM_NAMES);

        matcher.addURI(authority, "games", GAMES);
        // All tournament-scoped game filters hang off games/tournament/<id>, and the segment after
        // the id selects the variant. For example, games/tournament/5 alone maps to GAMES_FILTER,
        // games/tournament/5/next to GAMES_NEXT and games/tournament/5/phase/P to GAMES_PHASE.
        matcher.addURI(authority, "games/tournament/*", GAMES_FILTER);
        matcher.addURI(authority, "games/tournament/*/next", GAMES_NEXT);
        matcher.addURI(authority, "games/tournament/*/last", GAMES_LAST);
        matcher.addURI(authority, "games/tournament/*/after/*", GAMES_NOTIFIED_AFTER);
        matcher.addURI(authority, "games/tournament/*/before/*", GAMES_LAST_BEFORE);
        matcher.addURI(authority, "games/tournament/*/phase/*", GAMES_PHASE);
        matcher.addURI(authority, "games/tournament/*/team/*", GAMES_TEAM);
        matcher.addURI(authority, "games/tournament/*/game/*", GAME_DETAIL);
        // The only games path without a tournament segment; its query spans every tournament
        // between the two dates.
        matcher.addURI(authority, "games/from/*/to/*", GAMES_DATE_INTERVAL);
        matcher.addURI(authority, "games/#", GAMES_ID);

        matcher.addURI(authority, "lineups", LINEUPS);
        matcher.addURI(authority, "lineups/tournament/*/game/*", LINEUPS_GAME);
        matcher.addURI(authority, "lineups/#", LINEUPS_ID);

        matcher.addURI(authority, "situations", SITUATIONS);
        matcher.addURI(authority, "situations/tournament/*/game/*", SITUATIONS_GAME);
        matcher.addURI(authority, "situations/*", SITUATIONS_ID);

        matcher.addURI(authority, "game_results", GAME_RESULTS);
        matcher.addURI(authority, "game_results/tournament/*/game/*", GAME_RESULTS_GAME);
        matcher.addURI(authority, "game_results/*", GAME_RESULTS_ID);

        matcher.addURI(authority, "final_rankings", FINAL_RANKINGS);
        matcher.addURI(authority, "final_rankings/tournament/*", FINAL_RANKINGS_TOURNAMENT);
        matcher.addURI(authority, "final_rankings/tournament/*/noc/*", FINAL_RANKINGS_TOURNAMENT_NOC);
        matcher.addURI(authority, "final_rankings/*",FINAL_RANKINGS_ID);

        matcher.addURI(authority, "news", NEWS);
        matcher.addURI(authority, "news/tournament/*",NEWS_TOURNAMENT);
        matcher.addURI(authority, "news/*",NEWS_ID);

        matcher.addURI(authority, "calendar", CALENDAR);
        // Both calendar filters take a pair of wildcard segments, which buildExpandedSelection
        // binds as selection arguments through the Calendar getters.
        matcher.addURI(authority, "calendar/year/*/month/*",CALENDAR_MONTH);
        matcher.addURI(authority, "calendar/from/*/to/*", CALENDAR_INTERVAL);

        matcher.addURI(authority, "last_update", LAST_UPDATES);
        matcher.addURI(authority, "last_update/*", LAST_UPDATE_ID);

        matcher.addURI(authority, "statistics_se", STATISTICS_SE);
        matcher.addURI(authority, "statistics_se/tournament/*", STATISTICS_SE_TOURNAMENT);
        matcher.addURI(authority, "statistics_se/*", STATISTICS_SE_ID);

        matcher.addURI(authority, "statistics_pp", STATISTICS_PP);
        matcher.addURI(authority, "statistics_pp/tournament/*", STATISTICS_PP_TOURNAMENT);
        matcher.addURI(authority, "statistics_pp/*", STATISTICS_PP_ID);

        matcher.addURI(authority, "statistics_pk", STATISTICS_PK);
        matcher.addURI(authority, "statistics_pk/tournament/*", STATISTICS_PK_TOURNAMENT);
        matcher.addURI(authority, "statistics_pk/*", STATISTICS_PK_ID);

        matcher.addURI(authority, "statistics_gk", STATISTICS_GK);
        matcher.addURI(authority, "statistics_gk/tournament/*", STATISTICS_GK_TOURNAMENT);
        matcher.addURI(authority, "statistics_gk/*", STATISTICS_GK_ID);

        matcher.addURI(authority, "statistics_pen", STATISTICS_PEN);
        matcher.addURI(authority, "statistics_pen/tournament/*", STATISTICS_PEN_TOURNAMENT);
        matcher.addURI(authority, "statistics_pen/*", STATISTICS_PEN_ID);

        matcher.addURI(authority, "statistics_points", STATISTICS_POINTS);
        matcher.addURI(authority, "statistics_points/tournament/*", STATISTICS_POINTS_TOURNAMENT);
        matcher.addURI(authority, "statistics_points/*", STATISTICS_POINTS_ID);

        matcher.addURI(authority, "statistics_goals", STATISTICS_GOALS);
        matcher.addURI(authority, "statistics_goals/tournament/*", STATISTICS_GOALS_TOURNAMENT);
        matcher.addURI(authority, "statistics_goals/*", STATISTICS_GOALS_ID);


        return matcher;
    }

    /**
     * Reports a MIME type per match code. vnd.android.cursor.dir is for codes that can return
     * several rows and vnd.android.cursor.item for single-row codes. Filtered paths share their
     * resource's dir type, so the type alone does not tell a tournament's games from all games.
     * Unknown URIs throw instead of returning null.
     */
    @Override
    public String getType(Uri uri) {

        // The default branch is written first, but Java still checks every case label before
        // taking it, so its position changes nothing.
        switch (sUriMatcher.match(uri)) {
            default: {
                throw new UnsupportedOperationException("Unknown uri: " + uri);
            }
            // Badges, playing and category paths all return tournament rows, so they share the
            // tournaments collection type.
            case TOURNAMENTS_BADGES:
            case TOURNAMENTS_PLAYING:
            case TOURNAMENTS_CATEGORY:
            case TOURNAMENTS: {
                return "vnd.android.cursor.dir/vnd.com.iihf.sochi2014.provider.tournaments";
            }
            case TOURNAMENTS_ID: {
                return "vnd.android.cursor.item/vnd.com.iihf.sochi2014.provider.tournaments";
            }
            case TEAM_MEMBERS: {
                return "vnd.android.cursor.dir/vnd.com.iihf.sochi2014.provider.team_members";
            }
            case TEAM_MEMBERS_TEAM: {
                return "vnd.android.cursor.dir/vnd.com.iihf.sochi2014.provider.team_members";
            }
            case TEAM_MEMBERS_ID: {
                return "vnd.android.cursor.item/vnd.com.iihf.sochi2014.provider.team_members";
            }
            case TEAM_STANDINGS: {
                return "vnd.android.cursor.dir/vnd.com.iihf.sochi2014.provider.team_standings";
            }
            case TEAM_STANDINGS_ID: {
                return "vnd.android.cursor.item/vnd.com.iihf.sochi2014.provider.team_standings";
            }
            case TEAM_STANDINGS_PHASE: {
                return "vnd.android.cursor.dir/vnd.com.iihf.sochi2014.provider.team_standings";
            }
            case TEAM_STANDINGS_PHASE_NOC: {
                return "vnd.android.cursor.dir/vnd.com.iihf.sochi2014.provider.team_standings";
            }

            case TEAM_STANDINGS_PHASE_GROUP: {
                return "vnd.android.cursor.dir/vnd.com.iihf.sochi2014.provider.team_standings";
            }

            case TEAMS:{
                return "vnd.android.cursor.dir/vnd.com.iihf.sochi2014.provider.teams";
            }

            case TEAMS_ID:{
                return "vnd.android.cursor.item/vnd.com.iihf.sochi2014.provider.teams";
            }

            case TEAMS_TOURNAMENT:{
                return "vnd.android.cursor.dir/vnd.com.iihf.sochi2014.provider.teams";
            }

            // Unlike the other tournament filters, this code reports the item type, the same as
            // TEAMS_ID.
            case TEAMS_TOURNAMENT_NOC:{
                return "vnd.android.cursor.item/vnd.com.iihf.sochi2014.provider.teams";
            }
            case TEAM_NAMES: {
                return "vnd.android.cursor.dir/vnd.com.iihf.sochi2014.provider.teamNames";
            }
            case GAMES_FILTER: {
                return "vnd.android.cursor.dir/vnd.com.iihf.sochi2014.provider.games";
            }
            case GAMES: {
                return "vnd.android.cursor.dir/vnd.com.iihf.sochi2014.provider.games";
            }
            case GAMES_ID: {
                return "vnd.android.cursor.item/vnd.com.iihf.sochi2014.provider.games";
            }
            // The detail path for one tournament id and game number reports the item type, like
            // GAMES_ID.
            case GAME_DETAIL:{
                return "vnd.android.cursor.item/vnd.com.iihf.sochi2014.provider.games";
            }
            case GAMES_DATE_INTERVAL:{
                return "vnd.android.cursor.dir/vnd.com.iihf.sochi2014.provider.games";
            }
            case GAMES_PHASE:{
                return "vnd.android.cursor.dir/vnd.com.iihf.sochi2014.provider.games";
            }
            case GAMES_NOTIFIED_AFTER:{
                return "vnd.android.cursor.dir/vnd.com.iihf.sochi2014.provider.games";
            }
            // GAMES_NEXT, GAMES_LAST and GAMES_LAST_BEFORE report the dir type even though their
            // queries carry LIMIT 1.
            case GAMES_NEXT:
                return "vnd.android.cursor.dir/vnd.com.iihf.sochi2014.provider.games";
            case GAMES_LAST:
                return "vnd.android.cursor.dir/vnd.com.iihf.sochi2014.provider.games";
            case GAMES_LAST_BEFORE:
                return "vnd.android.cursor.dir/vnd.com.iihf.sochi2014.provider.games";
            case GAMES_TEAM:{
                return "vnd.android.cursor.dir/vnd.com.iihf.sochi2014.provider.games";
            }
            case LINEUPS:{
                return "vnd.android.cursor.dir/vnd.com.iihf.sochi2014.provider.lineups";
            }
            case LINEUPS_ID:{
                return "vnd.android.cursor.item/vnd.com.iihf.sochi2014.provider.lineups";
            }
            case LINEUPS_GAME:{
                return "vnd.android.cursor.dir/vnd.com.iihf.sochi2014.provider.lineups";
            }
            case SITUATIONS:{
                return "vnd.android.cursor.dir/vnd.com.iihf.sochi2014.provider.situations";
            }
            case SITUATIONS_ID:{
                return "vnd.android.cursor.item/vnd.com.iihf.sochi2014.provider.situations";
            }
            case SITUATIONS_GAME:{
                return "vnd.android.cursor.dir/vnd.com.iihf.sochi2014.provider.situations";
            }
            case GAME_RESULTS:{
                return "vnd.android.cursor.dir/vnd.com.iihf.sochi2014.provider.game_results";
            }
            case GAME_RESULTS_ID:{
                return "vnd.android.cursor.item/vnd.com.iihf.sochi2014.provider.game_results";
            }
            case GAME_RESULTS_GAME:{
                return "vnd.android.cursor.dir/vnd.com.iihf.sochi2014.provider.game_results";
            }

            case FINAL_RANKINGS:{
                return "vnd.android.cursor.dir/vnd.com.iihf.sochi2014.provider.final_rankings";
            }
            case FINAL_RANKINGS_ID:{
                return "vnd.android.cursor.item/vnd.com.iihf.sochi2014.provider.final_rankings";
            }
            case FINAL_RANKINGS_TOURNAMENT:{
                return "vnd.android.cursor.dir/vnd.com.iihf.sochi2014.provider.final_rankings";
            }
            case FINAL_RANKINGS_TOURNAMENT_NOC:{
                return "vnd.android.cursor.dir/vnd.com.iihf.sochi2014.provider.final_rankings";
            }

            case NEWS:{
                return "vnd.android.cursor.dir/vnd.com.iihf.sochi2014.provider.news";
            }
            case NEWS_TOURNAMENT:{
                return "vnd.android.cursor.dir/vnd.com.iihf.sochi2014.provider.news";
            }
            case NEWS_ID:{
                return "vnd.android.cursor.item/vnd.com.iihf.sochi2014.provider.news";
            }
            case CALENDAR:{
                return "vnd.android.cursor.dir/vnd.com.iihf.sochi2014.provider.calendar";
            }
            case CALENDAR_MONTH:{
                return "vnd.android.cursor.dir/vnd.com.iihf.sochi2014.provider.calendar";
            }

            case CALENDAR_INTERVAL:{
                return "vnd.android.cursor.dir/vnd.com.iihf.sochi2014.provider.calendar";
            }

            case LAST_UPDATES:{
                return "vnd.android.cursor.dir/vnd.com.iihf.sochi2014.provider.last_update";
            }

            case LAST_UPDATE_ID:{
                return "vnd.android.cursor.item/vnd.com.iihf.sochi2014.provider.last_update";
            }

            case STATISTICS_SE:{
                return "vnd.android.cursor.dir/vnd.com.iihf.sochi2014.provider.statistics_se";
            }
            case STATISTICS_SE_TOURNAMENT: {
                return "vnd.android.cursor.dir/vnd.com.iihf.sochi2014.provider.statistics_se";
            }
            case STATISTICS_SE_ID: {
                return "vnd.android.cursor.item/vnd.com.iihf.sochi2014.provider.statistics_se";
            }

            case STATISTICS_PP:{
                return "vnd.android.cursor.dir/vnd.com.iihf.sochi2014.provider.statistics_pp";
            }
            case STATISTICS_PP_TOURNAMENT: {
                return "vnd.android.cursor.dir/vnd.com.iihf.sochi2014.provider.statistics_pp";
            }
            case STATISTICS_PP_ID: {
                return "vnd.android.cursor.item/vnd.com.iihf.sochi2014.provider.statistics_pp";
            }

            case STATISTICS_PK:{
                return "vnd.android.cursor.dir/vnd.com.iihf.sochi2014.provider.statistics_pk";
            }
            case STATISTICS_PK_TOURNAMENT: {
                return "vnd.android.cursor.dir/vnd.com.iihf.sochi2014.provider.statistics_pk";
            }
            case STATISTICS_PK_ID: {
                return "vnd.android.cursor.item/vnd.com.iihf.sochi2014.provider.statistics_pk";
            }

            case STATISTICS_GK:{
                return "vnd.android.cursor.dir/vnd.com.iihf.sochi2014.provider.statistics_gk";
            }
            case STATISTICS_GK_TOURNAMENT: {
                return "vnd.android.cursor.dir/vnd.com.iihf.sochi2014.provider.statistics_gk";
            }
            case STATISTICS_GK_ID: {
                return "vnd.android.cursor.item/vnd.com.iihf.sochi2014.provider.statistics_gk";
            }

            case STATISTICS_PEN:{
                return "vnd.android.cursor.dir/vnd.com.iihf.sochi2014.provider.statistics_pen";
            }
            case STATISTICS_PEN_TOURNAMENT: {
                return "vnd.android.cursor.dir/vnd.com.iihf.sochi2014.provider.statistics_pen";
            }
            case STATISTICS_PEN_ID: {
                return "vnd.android.cursor.item/vnd.com.iihf.sochi2014.provider.statistics_pen";
            }

            case STATISTICS_POINTS:{
                return "vnd.android.cursor.dir/vnd.com.iihf.sochi2014.provider.statistics_points";
            }
            case STATISTICS_POINTS_TOURNAMENT: {
                return "vnd.android.cursor.dir/vnd.com.iihf.sochi2014.provider.statistics_points";
            }
            case STATISTICS_POINTS_ID: {
                return "vnd.android.cursor.item/vnd.com.iihf.sochi2014.provider.statistics_points";
            }

            case STATISTICS_GOALS:{
                return "vnd.android.cursor.dir/vnd.com.iihf.sochi2014.provider.statistics_goals";
            }
            case STATISTICS_GOALS_TOURNAMENT: {
                return "vnd.android.cursor.dir/vnd.com.iihf.sochi2014.provider.statistics_goals";
            }
            case STATISTICS_GOALS_ID: {
                return "vnd.android.cursor.item/vnd.com.iihf.sochi2014.provider.statistics_goals";
            }

        }
    }

    /**
     * Inserts one row into the table for a collection code and returns a URI for the new row.
     * Tables keyed by a value the caller supplies (tournament_id, member_id, situation_id,
     * game_result_id, or id for the statistics tables) get a URI built from that value in values.
     * The others get one from the SQLite row id that insertOrThrow returns. A constraint violation
     * or other failure throws SQLException before any change is announced.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Opened before the match, so the writable database is opened even for a URI that has no
        // case below.
        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        final int match = sUriMatcher.match(uri);
        Uri returnUri = null;

        switch (match) {
            case TOURNAMENTS: {
                // The row id is not used here. The URI is built from tournament_id in values, and
                // getAsString yields null when values has no such key.
                db.insertOrThrow("tournaments", null, values);
                notifyChange(uri);
                returnUri = Tournaments.buildTournamentUri(values.getAsString("tournament_id"));
                break;
            }
            case TEAM_MEMBERS: {
                db.insertOrThrow("teamMembers", null, values);
                notifyChange(uri);
                returnUri = TeamMembers.buildTeamMemberUri(values.getAsString("member_id"));
                break;
            }
            case TEAM_STANDINGS: {
                // Here the key is the SQLite row id. For example, an insert that becomes row 42
                // returns the URI built from 42, which is all digits, as team_standings/#
                // requires.
                long _id = db.insertOrThrow("teamStandings", null, values);
                notifyChange(uri);
                returnUri = TeamStandings.buildTeamStandingUri(_id);
                break;
            }
            case TEAMS: {
                long _id = db.insertOrThrow("teams", null, values);
                notifyChange(uri);
                returnUri = Teams.buildTeamUri(_id);
                break;
            }
            case TEAM_NAMES: {
                long _id = db.insertOrThrow("team_names", null, values);
                notifyChange(uri);
                returnUri = TeamNames.buildTeamNameUri(_id);
                break;
            }

            case GAMES: {
                long _id = db.insertOrThrow("games", null, values);
                notifyChange(uri);
                returnUri = Games.buildGameUri(_id);
                break;
            }
            case LINEUPS: {
                long _id = db.insertOrThrow("Lineup", null, values);
                notifyChange(uri);
                returnUri = Lineups.buildGameUri(_id);
                break;
            }
            case SITUATIONS: {
                db.insertOrThrow("situations", null, values);
                notifyChange(uri);
                returnUri = Situations.buildSituationUri(values.getAsString("situation_id"));
                break;
            }
            case GAME_RESULTS: {
                db.insertOrThrow("gameResult", null, values);
                notifyChange(uri);
                returnUri = GameResults.buildGameResultUri(values.getAsString("game_result_id"));
                break;
            }
            case FINAL_RANKINGS: {
                long _id = db.insertOrThrow("final_rankings", null, values);
                notifyChange(uri);
                returnUri = FinalRankings.buildFinalRankingsUri(_id);
                break;
            }
            case NEWS: {
                long _id = db.insertOrThrow("news", null, values);
                notifyChange(uri);
                returnUri = News.buildNewsUri(_id);
                break;
            }

            case CALENDAR: {
                long _id = db.insertOrThrow("calendar", null, values);
                notifyChange(uri);
                returnUri = Calendar.buildCalendarUri(_id);
                break;
            }

            case LAST_UPDATES: {
                long _id = db.insertOrThrow("lastUpdate", null, values);
                notifyChange(uri);
                returnUri = LastUpdate.buildLastUpdateUri(_id);
                break;
            }
            // Statistics rows are keyed by the id value in values, not the row id. The seven
            // statistics cases differ only in table name and contract class.
            case STATISTICS_SE:{
                db.insertOrThrow("statistics_se", null, values);
                notifyChange(uri);
                returnUri = StatisticsSe.buildStatisticsSeUri(values.getAsString("id"));
                break;
            }

            case STATISTICS_PP:{
                db.insertOrThrow("statistics_pp", null, values);
                notifyChange(uri);
                returnUri = StatisticsPP.buildStatisticsPPUri(values.getAsString("id"));
                break;
            }

            case STATISTICS_PK:{
                db.insertOrThrow("statistics_pk", null, values);
                notifyChange(uri);
                returnUri = StatisticsPK.buildStatisticsPKUri(values.getAsString("id"));
                break;
            }

            case STATISTICS_GK:{
                db.insertOrThrow("statistics_gk", null, values);
                notifyChange(uri);
                returnUri = StatisticsGK.buildStatisticsGKUri(values.getAsString("id"));
                break;
            }

            case STATISTICS_PEN:{
                db.insertOrThrow("statistics_pen", null, values);
                notifyChange(uri);
                returnUri = StatisticsPEN.buildStatisticsPENUri(values.getAsString("id"));
                break;
            }

            case STATISTICS_POINTS:{
                db.insertOrThrow("statistics_points", null, values);
                notifyChange(uri);
                returnUri = StatisticsPoints.buildStatisticsPointsUri(values.getAsString("id"));
                break;
            }

            case STATISTICS_GOALS:{
                db.insertOrThrow("statistics_goals", null, values);
                notifyChange(uri);
                returnUri = StatisticsGoals.buildStatisticsGoalsUri(values.getAsString("id"));
                break;
            }


        }
        // Null for any code without a case above, for example a filtered path such as
        // games/tournament/5. In that case nothing is written and no change is announced.
        return returnUri;
    }

    /**
     * The platform runs this before any other entry point, so mOpenHelper is set by the time
     * insert, query, update, delete or applyBatch reads it. Returning true reports that the
     * provider loaded.
     */
    @Override
    public boolean onCreate() {
        mOpenHelper = new IIHFDatabase(getContext());
        return true;
    }

    /**
     * Builds the URI's base query with buildExpandedSelection, adds the caller's selection and
     * arguments to the same builder, and runs it with the caller's projection and sortOrder. An
     * unknown URI throws UnsupportedOperationException from the builder before any SQL runs.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {


        final SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        final SelectionBuilder builder = buildExpandedSelection(uri);
        // For the LIMIT 1 game codes, the caller's sortOrder decides which row comes back, because
        // the builder sets no order of its own.
        Cursor cursor = builder.where(selection, selectionArgs).query(db, projection, sortOrder);
        // Registers the cursor on the exact query URI, so it hears change notifications that
        // insert, update and delete announce through notifyChange.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    /**
     * Updates through buildSimpleSelection, whose cases name single tables only, since SQLite
     * cannot UPDATE or DELETE through a joined table expression. Returns the builder's row count
     * and announces a change on the URI even when that count is zero.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        final SelectionBuilder builder = buildSimpleSelection(uri);
        int updatesCounter = builder.where(selection, selectionArgs).update(db, values);
        notifyChange(uri);
        return updatesCounter;
    }

    /**
     * Follows the same path as update: a single-table selection, the caller's selection added, and
     * a change announced on the given URI whatever the count. Read-only filter paths such as
     * games/tournament/5/next have no case in buildSimpleSelection and throw.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        final SelectionBuilder builder = buildSimpleSelection(uri);
        int rowsCount = builder.where(selection, selectionArgs).delete(db);
        notifyChange(uri);
        return rowsCount;
    }

    /**
     * Maps a URI's match code to the SelectionBuilder used for reading. This means the table or
     * join, the filters read from the URI's path segments, and flags such as DISTINCT, GROUP BY
     * and LIMIT. A new builder is made on each call, so flags set for one query never carry into
     * another. A code without a branch, including NO_MATCH, throws.
     */
    private SelectionBuilder buildExpandedSelection(Uri uri) {

        final SelectionBuilder builder = new SelectionBuilder();


        switch (sUriMatcher.match(uri)) {
            case TOURNAMENTS: {
                return builder.table("tournaments");
            }
            case LAST_UPDATES: {
                return builder.table("lastUpdate");
            }
            case LAST_UPDATE_ID: {
                // Values taken from the URI go in as ? arguments, not into the SQL text. Every
                // branch below follows the same pattern.
                final String requestedId = LastUpdate.getId(uri);
                return builder.table("lastUpdate").where("id=?", requestedId);
            }
            case LINEUPS_ID: {
                // The row id comes from Lineups.getGameId and is compared with Lineup._id.
                String lineupId = Lineups.getGameId(uri);
                return builder.table("Lineup").where("_id=?", lineupId);
            }
            case LINEUPS_GAME: {
                // A game's lineup is selected by tournament id and game number together, so rows
                // must pass both filters.
                String tournamentId = Lineups.getTournamentId(uri);
                String gameNumber = Lineups.getGameNumber(uri);
                return builder.table("Lineup").where("lineup_tournament_id=?", tournamentId).where("lineup_game_number=?", gameNumber);
            }
            case SITUATIONS_ID: {
                String situationId = Situations.getSituationId(uri);
                return builder.table("situations").where("situation_id=?", situationId);
            }
            case SITUATIONS_GAME: {
                String tournamentId = Situations.getTournamentId(uri);
                String gameNumber = Situations.getGameNumber(uri);
                return builder.table("situations").where("situation_tournament_id=?", tournamentId).where("situation_game_number=?", gameNumber);
            }
            case GAME_RESULTS_ID: {
                String gameResultId = GameResults.getGameResultId(uri);
                return builder.table("gameResult").where("game_result_id=?", gameResultId);
            }
            case GAME_RESULTS_GAME: {
                String tournamentId = GameResults.getTournamentId(uri);
                String gameNumber = GameResults.getGameNumber(uri);
                return builder.table("gameResult").where("tournament_id=?", tournamentId).where("game_number=?", gameNumber);
            }

            case FINAL_RANKINGS_ID: {
                String finalRankingsId = FinalRankings.getFinalRankingsId(uri);
                return builder.table("final_rankings").where("_id=?", finalRankingsId);
            }
            // Final standings of one tournament, joined to team_names by noc. The left join keeps
            // a ranking row whose noc has no team_names row, with the name columns null, and _id
            // is mapped to final_rankings. The position filter keeps only rows above -1, so a row
            // at -1 is left out and a row at 0 or 1 is kept.
            case FINAL_RANKINGS_TOURNAMENT: {
                String tournamentId = FinalRankings.getTournamentId(uri);
                return builder.table("final_rankings LEFT OUTER JOIN team_names ON final_rankings.final_ranking_noc=team_names.team_noc")
                        .mapToTable("_id", "final_rankings")
                        .where("final_ranking_tournament_id=?", tournamentId)
                        .where("final_ranking_position>?", "-1");
            }
            // The noc variant reads the bare final_rankings table without the names join.
            case FINAL_RANKINGS_TOURNAMENT_NOC: {
                String tournamentId = FinalRankings.getTournamentId(uri);
                String noc = FinalRankings.getNoc(uri);
                return builder.table("final_rankings").where("final_ranking_tournament_id=?", tournamentId).where("final_ranking_noc=?", noc);
            }

            case NEWS: {
                return builder.table("news");
            }
            case NEWS_TOURNAMENT: {
                String tournamentID = News.getTournamentID(uri);
                // News for the tournament plus the ones shared by all tournaments
                return builder.table("news").where("News_TOURNAMENT_ID=? OR News_TOURNAMENT_ID=?", tournamentID, DEFAULT_TOURNAMENT_ID);
            }
            case NEWS_ID: {
                String id = News.getID(uri);
                return builder.table("news").where("News_ID=?", id);

            }
            case CALENDAR: {
                return builder.table("calendar");
            }
            case CALENDAR_MONTH: {
                String year = Calendar.getYear(uri);
                String month = Calendar.getMonth(uri);
                return builder.table("calendar").where("year=?", year).where("month=?", month);

            }

            // Calendar entries whose date lies in the closed range from the from segment to the to
            // segment, with both ends included. DISTINCT drops rows that are identical in the
            // projected columns.
            case CALENDAR_INTERVAL: {
                String fromDate = Calendar.getFromDate(uri);
                String toDate = Calendar.getToDate(uri);
                builder.setDisinctFlag(true);
                return builder.table("calendar").where("date>=?", fromDate).where("date<=?", toDate);

            }

            case TOURNAMENTS_ID: {
                String tournamentId = Tournaments.getTournamentId(uri);
                return builder.table("tournaments").where("tournament_id=?", tournamentId);
            }

            case TOURNAMENTS_CATEGORY: {
                String tournamentCategoryId = Tournaments.getTournamentCategoryId(uri);
                return builder.table("tournaments").where("tournament_category_id=?", tournamentCategoryId);
            }
            case TOURNAMENTS_PLAYING: {
                // Start and end of today, in unix seconds
                java.util.Calendar calendarLow = new GregorianCalendar();
                // Only hour, minute and second are reset; the milliseconds left from the current
                // time are dropped when toSeconds truncates. The lower bound is therefore exactly
                // local midnight, in seconds.
                calendarLow.set(java.util.Calendar.HOUR_OF_DAY, 0);
                calendarLow.set(java.util.Calendar.MINUTE, 0);
                calendarLow.set(java.util.Calendar.SECOND, 0);
                long unixLimitLow = TimeUnit.MILLISECONDS.toSeconds(calendarLow.getTimeInMillis());

                java.util.Calendar calendarHigh = new GregorianCalendar();
                // 23:59:59 local time. With the leftover milliseconds truncated, the upper bound
                // is 86399 seconds after the lower one on an ordinary 24-hour day.
                calendarHigh.set(java.util.Calendar.HOUR_OF_DAY, 23);
                calendarHigh.set(java.util.Calendar.MINUTE, 59);
                calendarHigh.set(java.util.Calendar.SECOND, 59);
                long unixLimitHigh = TimeUnit.MILLISECONDS.toSeconds(calendarHigh.getTimeInMillis());

                // Overlap test: a tournament counts as playing when it starts no later than the
                // end of today and ends no earlier than the start of today. With today as L to
                // L+86399, a tournament from L-259200 to L+3600 is kept, and one ending at L-1 is
                // not.
                return builder.table("tournaments").where("tournament_start<=?", String.valueOf(unixLimitHigh)).where("tournament_end>=?", String.valueOf(unixLimitLow));
            }
            // Uses the same today window as TOURNAMENTS_PLAYING, computed separately here, so
            // changing one window means changing the other too.
            case TOURNAMENTS_BADGES: {
                // Groups the tournaments running today by category, giving one row per category
                // that has at least one such tournament.
                builder.setGroupBy("tournament_category_id");

                java.util.Calendar calendarLow = new GregorianCalendar();
                calendarLow.set(java.util.Calendar.HOUR_OF_DAY, 0);
                calendarLow.set(java.util.Calendar.MINUTE, 0);
                calendarLow.set(java.util.Calendar.SECOND, 0);
                long unixLimitLow = TimeUnit.MILLISECONDS.toSeconds(calendarLow.getTimeInMillis());

                java.util.Calendar calendarHigh = new GregorianCalendar();
                calendarHigh.set(java.util.Calendar.HOUR_OF_DAY, 23);
                calendarHigh.set(java.util.Calendar.MINUTE, 59);
                calendarHigh.set(java.util.Calendar.SECOND, 59);
                long unixLimitHigh = TimeUnit.MILLISECONDS.toSeconds(calendarHigh.getTimeInMillis());

                return builder.table("tournaments").where("tournament_start<=?", String.valueOf(unixLimitHigh)).where("tournament_end>=?", String.valueOf(unixLimitLow));
            }

            case TEAM_MEMBERS_TEAM: {
                String tournamentId = TeamMembers.getTournamentId(uri);
                String noc = TeamMembers.getNoc(uri);

                // A roster is selected by tournament id and noc together. The same two filters
                // appear in buildSimpleSelection, so deletes and updates hit the same rows.
                return builder.table("teamMembers").where("member_tournament_id=?", tournamentId).where("member_noc=?", noc);
            }

            case TEAM_MEMBERS_ID: {
                String memberId = TeamMembers.getMemberId(uri);
                return builder.table("teamMembers").where("member_id=?", memberId);
            }

            case TEAM_STANDINGS_ID: {
                // The id segment is all digits, because team_standings/# only matches numeric ids.
                String standingId = TeamStandings.getStandingId(uri);
                return builder.table("teamStandings").where("_id=?", standingId);
            }

            case TEAM_STANDINGS_PHASE: {
                String tournamentId = TeamStandings.getTournamentId(uri);
                String phase = TeamStandings.getPhase(uri);
                return builder.table("teamStandings").where("standings_tournament_id=?", tournamentId).where("standings_phase=?", phase);
            }

            case TEAM_STANDINGS_PHASE_NOC: {
                String tournamentId = TeamStandings.getTournamentId(uri);
                String phase = TeamStandings.getPhase(uri);
                String noc = TeamStandings.getNoc(uri);
                return builder.table("teamStandings").where("standings_tournament_id=?", tournamentId).where("standings_phase=?", phase).where("standings_noc=?", noc);
            }

            case TEAM_STANDINGS_PHASE_GROUP: {

                String tournamentId = TeamStandings.getTournamentId(uri);
                String phase = TeamStandings.getPhase(uri);
                String group = TeamStandings.getGroup(uri);
                return builder.table("teamStandings").where("standings_tournament_id=?", tournamentId).where("standings_phase=?", phase).where("standings_group=?", group);
            }

            case TEAMS_ID: {
                String teamId = Teams.getTeamId(uri);
                return builder.table("teams").where("_id=?", teamId);
            }

            // Joins each team to its names by noc. Both tables have a team_noc column, and the
            // left join can leave the team_names side null, so _id and team_noc are both mapped to
            // the teams table.
            case TEAMS_TOURNAMENT: {
                String tournamentId = Teams.getTournamentId(uri);
                return builder.table("teams LEFT OUTER JOIN team_names ON teams.team_noc=team_names.team_noc").mapToTable("_id", "teams").mapToTable("team_noc", "teams").where("team_tournament_id=?", tournamentId);
            }

            case TEAMS_TOURNAMENT_NOC: {
                String tournamentId = Teams.getTournamentId(uri);
                String noc = Teams.getNoc(uri);
                // The noc filter uses the qualified teams.team_noc, because a bare team_noc would
                // be ambiguous in this join.
                return builder.table("teams LEFT OUTER JOIN team_names ON teams.team_noc=team_names.team_noc").mapToTable("_id", "teams").mapToTable("team_noc", "teams").where("team_tournament_id=?", tournamentId).where(Qualified.TEAMS_TEAM_NOC + "=?", noc);
            }

            case GAMES: {

                return builder.table("games");
            }

            case GAMES_ID: {
                String gameId = Games.getGameId(uri);
                return builder.table("games").where("_id=?", gameId);
            }
            // Games of one phase of a tournament, DISTINCT over the projected columns.
            case GAMES_PHASE: {
                String tournamentId = Games.getTournamentId(uri);
                String phase = Games.getPhase(uri);
                builder.setDisinctFlag(true);
                return builder.table("games").where("game_tournament_id=?", tournamentId).where("game_tournament_phase=?", phase);
            }

            case GAME_DETAIL: {
                // mapToTable sends _id to games, because the joined teams aliases have an _id of
                // their own, the same column TEAMS_ID filters on.
                String tournamentId = Games.getTournamentId(uri);
                String gameNumber = Games.getGameNumber(uri);
                // The two teamMembers aliases resolve the home and guest best players, and the two
                // teams aliases resolve the home and guest team rows of the game's tournament. The left joins keep the game
                // when any of them is missing, with those columns null.
                return builder.table("games"
                        + " LEFT OUTER JOIN teamMembers AS T1 ON games.game_home_best_player=T1.member_id"
                        + " LEFT OUTER JOIN teamMembers AS T2 ON games.game_guest_best_player=T2.member_id"
                        + " LEFT OUTER JOIN teams AS TM1 ON games.game_home_team=TM1.team_noc"
                        + " AND games.game_tournament_id=TM1.team_tournament_id"
                        + " LEFT OUTER JOIN teams AS TM2 ON games.game_guest_team=TM2.team_noc"
                        + " AND games.game_tournament_id=TM2.team_tournament_id")
                        .mapToTable("_id", "games")
                        .where("game_tournament_id=?", tournamentId)
                        .where("game_number=?", gameNumber);
            }

            // Only a date filter applies: games of the tournament whose game_date is on or after
            // the after segment, that date included.
            case GAMES_NOTIFIED_AFTER: {
                String tournamentId = Games.getTournamentId(uri);
                String afterDate = Games.getAfterDate(uri);
                builder.setDisinctFlag(true);
                return builder.table("games").where("game_tournament_id=?", tournamentId).where("game_date>=?", afterDate);
            }
            // At most one game of the tournament on or before the given date. Which game depends
            // on the caller's sortOrder: with game_date DESC it is the latest game up to that
            // date, and with no order SQLite may return any match.
            case GAMES_LAST_BEFORE: {
                String tournamentId = Games.getTournamentId(uri);
                String beforeDate = Games.getBeforeDate(uri);
                builder.setDisinctFlag(true);
                builder.setSelectionLimit("1");
                return builder.table("games").where("game_tournament_id=?", tournamentId).where("game_date<=?", beforeDate);
            }

            // One game of the tournament whose game_progress is below 100. Because of LIMIT 1, the
            // caller's sortOrder picks which one; sorting by game_date ascending, for example,
            // gives the earliest such game.
            case GAMES_NEXT: {
                String tournamentId = Games.getTournamentId(uri);
                builder.setDisinctFlag(true);
                builder.setSelectionLimit("1");
                return builder.table("games").where("game_tournament_id=?", tournamentId).where("game_progress<?", "100");
            }

            // One game whose game_progress is exactly 100. Again the caller's sortOrder chooses
            // it; descending game_date gives the most recent one.
            case GAMES_LAST: {
                String tournamentId = Games.getTournamentId(uri);
                builder.setDisinctFlag(true);
                builder.setSelectionLimit("1");
                return builder.table("games").where("game_tournament_id=?", tournamentId).where("game_progress=?", "100");
            }

            // One row per game_tournament_phase value in the tournament, so a caller can list the
            // phases that have games.
            case GAMES_FILTER: {
                String tournamentId = Games.getTournamentId(uri);
                builder.setGroupBy("game_tournament_phase");
                return builder.table("games").where("game_tournament_id=?", tournamentId);

            }

            // Games from every tournament in the closed date range, each joined to its tournament
            // row. A game whose tournament row is missing still appears, with the tournament
            // columns null, and _id is mapped to games.
            case GAMES_DATE_INTERVAL: {
                String fromDate = Games.getFromDate(uri);
                String toDate = Games.getToDate(uri);
                builder.setDisinctFlag(true);
                return builder.table("games LEFT OUTER JOIN tournaments ON games.game_tournament_id=tournaments.tournament_id").mapToTable("_id", "games").where("game_date>=?", fromDate).where("game_date<=?", toDate);

            }

            // A team's games in one tournament, whether it plays at home or away. teamId is passed
            // twice because the OR clause has two placeholders, and selection arguments fill
            // placeholders in order.
            case GAMES_TEAM: {

                String teamId = Games.getTeam(uri);
                String tournamentId = Games.getTournamentId(uri);
                builder.setDisinctFlag(true);
                return builder.table("games").where("game_home_team=? OR game_guest_team=?", teamId, teamId).where("game_tournament_id=?", tournamentId);
            }

            // Each statistics table is read by its id column or by tournament_id, from the same
            // table name that insert writes to.
            case STATISTICS_SE_ID: {
                String statisticId = StatisticsSe.getStatisticId(uri);
                return builder.table("statistics_se").where("id=?", statisticId);
            }

            case STATISTICS_SE_TOURNAMENT: {
                String tournamentId = StatisticsSe.getTournamentId(uri);
                return builder.table("statistics_se").where("tournament_id=?", tournamentId);
            }

            case STATISTICS_PP_ID: {
                String statisticId = StatisticsPP.getStatisticId(uri);
                return builder.table("statistics_pp").where("id=?", statisticId);
            }

            case STATISTICS_PP_TOURNAMENT: {
                String tournamentId = StatisticsPP.getTournamentId(uri);
                return builder.table("statistics_pp").where("tournament_id=?", tournamentId);
            }

            case STATISTICS_PK_ID: {
                String statisticId = StatisticsPK.getStatisticId(uri);
                return builder.table("statistics_pk").where("id=?", statisticId);
            }

            case STATISTICS_PK_TOURNAMENT: {
                String tournamentId = StatisticsPK.getTournamentId(uri);
                return builder.table("statistics_pk").where("tournament_id=?", tournamentId);
            }

            case STATISTICS_GK_ID: {
                String statisticId = StatisticsGK.getStatisticId(uri);
                return builder.table("statistics_gk").where("id=?", statisticId);
            }

            case STATISTICS_GK_TOURNAMENT: {
                String tournamentId = StatisticsGK.getTournamentId(uri);
                return builder.table("statistics_gk").where("tournament_id=?", tournamentId);
            }

            case STATISTICS_PEN_ID: {
                String statisticId = StatisticsPEN.getStatisticId(uri);
                return builder.table("statistics_pen").where("id=?", statisticId);
            }

            case STATISTICS_PEN_TOURNAMENT: {
                String tournamentId = StatisticsPEN.getTournamentId(uri);
                return builder.table("statistics_pen").where("tournament_id=?", tournamentId);
            }

            // Joins each points row to its player through memberId, and maps _id to
            // statistics_points. The filter column is qualified with the table name. A row whose
            // memberId matches no member stays in the result, with the member columns null.
            case STATISTICS_POINTS_ID: {
                String statisticId = StatisticsPoints.getStatisticId(uri);
                return builder.table("statistics_points LEFT OUTER JOIN teamMembers ON statistics_points.memberId = teamMembers.member_id")
                        .mapToTable("_id", "statistics_points")
                        .where("statistics_points.id=?", statisticId);
            }

            case STATISTICS_POINTS_TOURNAMENT: {
                String tournamentId = StatisticsPoints.getTournamentId(uri);
                return builder.table("statistics_points LEFT OUTER JOIN teamMembers ON statistics_points.memberId = teamMembers.member_id")
                        .mapToTable("_id", "statistics_points")
                        .where("statistics_points.tournament_id=?", tournamentId);
            }

            // Uses the same join, mapping and qualified filters as the points statistics, applied
            // to the goals table.
            case STATISTICS_GOALS_ID: {
                String statisticId = StatisticsGoals.getStatisticId(uri);
                return builder.table("statistics_goals LEFT OUTER JOIN teamMembers ON statistics_goals.memberId = teamMembers.member_id")
                        .mapToTable("_id", "statistics_goals")
                        .where("statistics_goals.id=?", statisticId);
            }

            case STATISTICS_GOALS_TOURNAMENT: {
                String tournamentId = StatisticsGoals.getTournamentId(uri);
                return builder.table("statistics_goals LEFT OUTER JOIN teamMembers ON statistics_goals.memberId = teamMembers.member_id")
                        .mapToTable("_id", "statistics_goals")
                        .where("statistics_goals.tournament_id=?", tournamentId);
            }

            // Reached by NO_MATCH and by any code without a branch above. The exception passes
            // through query to the caller.
            default: {
                throw new UnsupportedOperationException("Unknown uri: " + uri);
            }
        }
    }

    /**
     * Maps a code to a single-table builder for update and delete. Only the plain collection paths
     * and the id or key paths listed here are writable. Read-only filters such as the date
     * windows, joins and LIMIT codes have no case, so writes through those URIs throw.
     */
    private SelectionBuilder buildSimpleSelection(Uri uri) {
        final SelectionBuilder builder = new SelectionBuilder();
        switch (sUriMatcher.match(uri)) {
            case TOURNAMENTS: {
                return builder.table("tournaments");
            }
            case LAST_UPDATES: {
                return builder.table("lastUpdate");
            }
            case LAST_UPDATE_ID: {
                final String requestedId = LastUpdate.getId(uri);
                return builder.table("lastUpdate").where("id=?", requestedId);
            }
            // The plain collection codes name a whole table, narrowed only by the caller's
            // selection when one is given.
            case LINEUPS: {
                return builder.table("Lineup");
            }
            case LINEUPS_ID: {
                String lineupId = Lineups.getGameId(uri);
                return builder.table("Lineup").where("_id=?", lineupId);
            }
            case SITUATIONS: {
                return builder.table("situations");
            }
            case SITUATIONS_ID: {
                String situationId = Situations.getSituationId(uri);
                return builder.table("situations").where("situation_id=?", situationId);
            }
            // Writing through situations/tournament/<id>/game/<n> reaches one game's situations,
            // keyed by the same two columns the read side uses.
            case SITUATIONS_GAME: {
                String tournamentId = Situations.getTournamentId(uri);
                String gameNumber = Situations.getGameNumber(uri);
                return builder.table("situations").where("situation_tournament_id=?", tournamentId).where("situation_game_number=?", gameNumber);
            }
            case GAME_RESULTS: {
                return builder.table("gameResult");
            }
            case GAME_RESULTS_ID: {
                String gameResultId = GameResults.getGameResultId(uri);
                return builder.table("gameResult").where("game_result_id=?", gameResultId);
            }
            case FINAL_RANKINGS: {
                return builder.table("final_rankings");
            }
            case FINAL_RANKINGS_ID: {
                String finalRankingsId = FinalRankings.getFinalRankingsId(uri);
                return builder.table("final_rankings").where("_id=?", finalRankingsId);
            }

            case NEWS: {
                return builder.table("news");
            }
            case CALENDAR: {
                return builder.table("calendar");
            }
            case TOURNAMENTS_ID: {
                String tournamentId = Tournaments.getTournamentId(uri);
                return builder.table("tournaments").where("tournament_id=?", tournamentId);
            }
            case TEAM_MEMBERS: {

                return builder.table("teamMembers");
            }

            case TEAM_MEMBERS_TEAM: {
                String tournamentId = TeamMembers.getTournamentId(uri);
                String noc = TeamMembers.getNoc(uri);

                return builder.table("teamMembers").where("member_tournament_id=?", tournamentId).where("member_noc=?", noc);
            }

            case TEAM_MEMBERS_ID: {
                String memberId = TeamMembers.getMemberId(uri);
                return builder.table("teamMembers").where("member_id=?", memberId);
            }

            case TEAM_STANDINGS: {

                return builder.table("teamStandings");
            }

            case TEAM_STANDINGS_ID: {
                String standingId = TeamStandings.getStandingId(uri);
                return builder.table("teamStandings").where("_id=?", standingId);
            }

            case TEAMS: {

                return builder.table("teams");
            }

            case TEAMS_ID: {
                String teamId = Teams.getTeamId(uri);
                return builder.table("teams").where("_id=?", teamId);
            }

            case GAMES: {

                return builder.table("games");
            }

            case GAMES_ID: {
                String gameId = Games.getGameId(uri);
                return builder.table("games").where("_id=?", gameId);
            }

            case STATISTICS_SE: {
                return builder.table("statistics_se");
            }

            case STATISTICS_PP: {
                return builder.table("statistics_pp");
            }

            case STATISTICS_PK: {
                return builder.table("statistics_pk");
            }

            case STATISTICS_GK: {
                return builder.table("statistics_gk");
            }

            case STATISTICS_PEN: {
                return builder.table("statistics_pen");
            }

            case STATISTICS_POINTS: {
                return builder.table("statistics_points");
            }

            case STATISTICS_GOALS: {
                return builder.table("statistics_goals");
            }

            default: {
                throw new UnsupportedOperationException("Unknown uri: " + uri);
            }
        }
    }

    /**
     * Applies the operations in order inside one database transaction and returns one result per
     * operation. Each operation calls back into this provider's insert, update or delete. The
     * transaction is marked successful only after the last operation returns, so an exception from
     * any of them leaves endTransaction to roll back everything this batch has written through
     * that database.
     */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            final int numOperations = operations.size();
            final ContentProviderResult[] results = new ContentProviderResult[numOperations];
            for (int i = 0; i < numOperations; i++) {
                // Passing results and i lets an operation resolve back-references to the results
                // of earlier operations in the batch. For example, a row id produced by operation
                // 0 can be fed into operation 1's values.
                results[i] = operations.get(i).apply(this, results, i);
            }
            db.setTransactionSuccessful();
            return results;
        } finally {
            // Runs on success and on exception alike. If setTransactionSuccessful was not reached,
            // it rolls the transaction back.
            db.endTransaction();
        }
    }

    /**
     * Announces a change on the exact URI that was written. The observer argument is null, so no
     * registered observer is skipped, and syncToNetwork is false, so no upload to a sync adapter
     * is requested.
     */
    private void notifyChange(Uri uri) {
        Context context = getContext();
        context.getContentResolver().notifyChange(uri, null, false);
    }


}

/*
 * Defines the contract for a tournament data content provider: one authority, then for each table
 * a content URI, a pair of MIME types, the column name strings and one or more sort clauses. Each
 * table has a column interface and a class that joins those columns with BaseColumns. That class
 * adds static builders that put IDs into a URI and getters that read them back by path segment
 * position. A builder and the getters of the same class must agree on segment order, because no
 * getter checks which builder made the URI. Every field is a constant and every method is static,
 * so nothing here holds mutable state.
 */
package com.dalvaza.sochi2014.provider;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Acts as a namespace: its own fields and methods are static and every nested class is static, so
 * no instance is needed to reach any of them.
 */
public class IIHFContract {

    /**
     * BASE_CONTENT_URI, every CONTENT_URI and every MIME type below are built from this string, so
     * changing it changes them all at once. It must stay equal to the authority under which the
     * provider is declared.
     */
    public static final String CONTENT_AUTHORITY = "com.dalvaza.sochi2014.provider";
    /**
     * Root URI with no path. Each table class appends one segment to it, and that segment becomes
     * path segment 0 of every URI in the table, so the getters find values from index 1 onward.
     */
    public static final Uri BASE_CONTENT_URI = Uri
            .parse("content://" + CONTENT_AUTHORITY);

    /**
     * Private, unlike its neighbours, so only this contract can use it. Nested classes may still
     * read it, and they place it before a team code in their URIs.
     */
    private static final String PATH_NOC = "noc";
    /**
     * Table root segments. Each one becomes segment 0 of a table's URIs and, for most tables, also
     * the suffix of its MIME types.
     */
    public static final String PATH_TOURNAMENT = "tournament";
    public static final String PATH_TOURNAMENTS = "tournaments";
    public static final String PATH_TEAM_NAMES = "team_names";
    public static final String PATH_TEAMS = "teams";
    public static final String PATH_TEAM = "team";
    public static final String PATH_TEAM_STANDINGS = "team_standings";
    public static final String PATH_TEAM_MEMBERS = "team_members";
    public static final String PATH_GAMES = "games";
    public static final String PATH_GAME = "game";
    public static final String PATH_LINEUPS = "lineups";
    public static final String PATH_SITUATIONS = "situations";
    public static final String PATH_GAME_RESULTS = "game_results";
    public static final String PATH_FINAL_RANKINGS = "final_rankings";
    public static final String PATH_NEWS = "news";
    public static final String PATH_CALENDAR = "calendar";
    public static final String PATH_STATISTICS_GOALS = "statistics_goals";
    public static final String PATH_STATISTICS_GK = "statistics_gk";
    public static final String PATH_STATISTICS_POINTS = "statistics_points";
    public static final String PATH_STATISTICS_PP = "statistics_pp";
    public static final String PATH_STATISTICS_PK = "statistics_pk";
    public static final String PATH_STATISTICS_SE = "statistics_se";
    public static final String PATH_STATISTICS_PEN = "statistics_pen";
    public static final String PATH_LASTUPDATE = "last_update";

    /**
     * Fixed keyword segments. Builders always put a keyword before each variable value, for
     * example /games/tournament/T/phase/P, so values land at indexes 2, 4 and 6. The getters read
     * those indexes directly.
     */
    public static final String PATH_LAST = "last";
    public static final String PATH_NEXT = "next";
    public static final String PATH_BEFORE = "before";
    public static final String PATH_AFTER = "after";
    public static final String PATH_PHASE = "phase";
    public static final String PATH_GROUP = "group";
    public static final String PATH_REQUEST = "request";
    public static final String PATH_CATEGORY = "category";
    public static final String PATH_CATEGORIES = "categories";
    public static final String PATH_YEAR = "year";
    public static final String PATH_MONTH = "month";
    public static final String PATH_FROM = "from";
    public static final String PATH_TO = "to";
    public static final String PATH_PLAYING = "playing";
    public static final String PATH_BADGES = "badges";
    public static final String PATH_NEWS_ID="news_id";


    /**
     * Column interfaces are package-private, but their constants are implicitly public static
     * final and are inherited by the public classes that implement them. Code in other packages
     * therefore reads them as, for example, LastUpdate.LAST_UPDATE.
     */
    interface LastUpdateColumns {

        String LAST_UPDATE_ID = "id";
        String LAST_UPDATE = "last_update";
    }

    /**
     * As in every table class here, CONTENT_TYPE uses the Android vnd.android.cursor.dir form for
     * a set of rows and CONTENT_ITEM_TYPE the vnd.android.cursor.item form for one row, each
     * ending in authority and table path.
     */
    public static class LastUpdate implements LastUpdateColumns, BaseColumns {

        public static final Uri CONTENT_URI = BASE_CONTENT_URI
                .buildUpon().appendPath(PATH_LASTUPDATE).build();
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd." + CONTENT_AUTHORITY + "." +
                PATH_LASTUPDATE;
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd." + CONTENT_AUTHORITY + "." +
                PATH_LASTUPDATE;

        /**
         * ContentUris.withAppendedId adds the number as one path segment. For example, 5 yields
         * .../last_update/5.
         */
        public static Uri buildLastUpdateUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }


        /**
         * Produces the same shape as the long overload, so getId reads either variant at index 1.
         * appendPath encodes the value, and getPathSegments hands it back decoded.
         */
        public static Uri buildLastUpdateUri(String lastUpdateId) {
            return CONTENT_URI.buildUpon().appendPath(lastUpdateId).build();
        }

        /**
         * Segment 0 is "last_update" and segment 1 is the id, returned as a String even when a
         * long built the URI. List.get throws IndexOutOfBoundsException if the URI has only the
         * table segment, and the same holds for every getter below.
         */
        public static String getId(Uri uri) {
            return uri.getPathSegments().get(1);
        }
    }

    /**
     * Calendar rows store a full date plus its day, month and year as separate columns.
     */
    interface CalendarColumns {
        String CALENDAR_DATE = "date";
        String CALENDAR_DAY = "day";
        String CALENDAR_MONTH = "month";
        String CALENDAR_YEAR = "year";
    }

    public static class Calendar implements CalendarColumns, BaseColumns {

        public static final Uri CONTENT_URI = BASE_CONTENT_URI
                .buildUpon().appendPath(PATH_CALENDAR).build();
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd." + CONTENT_AUTHORITY + "." +
                PATH_CALENDAR;
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd." + CONTENT_AUTHORITY + "." +
                PATH_CALENDAR;
        /**
         * SQL ORDER BY text that sorts rows by the date column, smallest value first.
         */
        public static final String DEFAULT_SORT = CALENDAR_DATE + " ASC";

        public static Uri buildCalendarUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

        /**
         * For example, ("A","B") gives segments [calendar, year, A, month, B]. getYear reads A at
         * index 2 and getMonth reads B at index 4.
         */
        public static Uri buildCalendarMonthUri(String year, String month) {
            return CONTENT_URI.buildUpon().appendPath(PATH_YEAR).appendPath(year)
                    .appendPath(PATH_MONTH).appendPath(month).build();
        }

        /**
         * Gives [calendar, from, A, to, B]. The two values sit at the same indexes as year and
         * month, so which getter pair is meaningful depends on which builder made the URI.
         */
        public static Uri buildCalendarFromTo(String fromDate, String toDate) {
            return CONTENT_URI.buildUpon().appendPath(PATH_FROM).appendPath(fromDate).
                    appendPath(PATH_TO).appendPath(toDate).build();
        }

        /**
         * Reads index 2 without checking that index 1 is "year". On a from/to URI it returns the
         * from date instead.
         */
        public static String getYear(Uri uri) {
            return uri.getPathSegments().get(2);
        }

        /**
         * Index 4, the month value for URIs from buildCalendarMonthUri.
         */
        public static String getMonth(Uri uri) {
            return uri.getPathSegments().get(4);
        }

        /**
         * Same index as getYear, intended for URIs from buildCalendarFromTo.
         */
        public static String getFromDate(Uri uri) {
            return uri.getPathSegments().get(2);
        }

        /**
         * Index 4, the to date of a from/to URI. On a month URI it returns the month.
         */
        public static String getToDate(Uri uri) {
            return uri.getPathSegments().get(4);
        }
    }


    /**
     * Every stored name here starts with News_, which keeps these columns distinct from names such
     * as tournament_id and game_number that other tables here also use.
     */
    interface NewsColumns {
        String ID = "News_ID";
        String TITLE = "News_TITLE";
        String TEXT = "News_TEXT";
        String DESCRIPRION = "News_DESCRIPRION";
        String TIME_LONG = "News_TIME_LONG";
        String TYPE = "News_TYPE";
        String PHOTO_URL = "News_PHOTO_URL";
        String TOURNAMENT_ID = "News_TOURNAMENT_ID";
        String GAME_NUMBER = "News_GAME_NUMBER";
        String HOME_TEAM_SHORT = "News_HOME_TEAM_SHORT";
        String HOME_SCORE = "News_HOME_SCORE";
        String GUEST_TEAM_SHORT = "News_GUEST_TEAM_SHORT";
        String GUEST_SCORE = "News_GUEST_SCORE";
        String MEDALS_NOC_1 = "News_MEDALS_NOC_1";
        String MEDALS_NOC_2 = "News_MEDALS_NOC_2";
        String MEDALS_NOC_3 = "News_MEDALS_NOC_3";
        String HOME_BP_REAL_NAME = "News_HOME_BP_REAL_NAME";
        String HOME_BP_FAMILY_NAME = "News_HOME_BP_FAMILY_NAME";
        String HOME_BP_PHOTO = "News_HOME_BP_PHOTO";
        String HOME_BP_ID = "News_HOME_BP_ID";
        String GUEST_BP_REAL_NAME = "News_GUEST_BP_REAL_NAME";
        String GUEST_BP_FAMILY_NAME = "News_GUEST_BP_FAMILY_NAME";
        String GUEST_BP_PHOTO = "News_GUEST_BP_PHOTO";
        String GUEST_BP_ID = "News_GUEST_BP_ID";
        String HOME_RANKING_GROUP = "News_home_ranking_group";
        String GUEST_RANKING_GROUP = "News_guest_ranking_group";
    }

    public static class News implements NewsColumns, BaseColumns {

        public static final Uri CONTENT_URI = BASE_CONTENT_URI
                .buildUpon().appendPath(PATH_NEWS).build();
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd." + CONTENT_AUTHORITY + "." +
                PATH_NEWS;
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd." + CONTENT_AUTHORITY + "." +
                PATH_NEWS;
        /**
         * Newest first, by the numeric time column.
         */
        public static final String DEFAULT_SORT = TIME_LONG + " DESC";

        /**
         * Gives [news, tournament, T]. getTournamentID reads T at index 2.
         */
        public static Uri buildTournamentUri(String tournamentId) {
            return CONTENT_URI.buildUpon().appendPath(PATH_TOURNAMENT).appendPath(tournamentId).build();
        }


        /**
         * Gives /news/<id> from a number. The shape matches buildNewsUriByID, so getID serves
         * both.
         */
        public static Uri buildNewsUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

        /**
         * String form of /news/<id>. appendPath encodes characters such as '/', so the id stays a
         * single segment.
         */
        public static Uri buildNewsUriByID(String id) {
            return CONTENT_URI.buildUpon().appendPath(id).build();
        }

        /**
         * Index 1. On a tournament URI this is the keyword "tournament" rather than an id, so the
         * caller must know which shape it holds.
         */
        public static String getID(Uri uri) {
            return uri.getPathSegments().get(1);
        }


        /**
         * Index 2, present only on URIs from buildTournamentUri.
         */
        public static String getTournamentID(Uri uri) {
            return uri.getPathSegments().get(2);
        }
    }


    /**
     * UNIQUE_ID is a column of its own, separate from the BaseColumns _ID that FinalRankings also
     * exposes.
     */
    interface FinalRankingsColumns {
        String UNIQUE_ID = "unique_id";
        String FINAL_RANKING_TOURNAMENT_ID = "final_ranking_tournament_id";
        String FINAL_RANKING_TOURNAMENT_POSITION = "final_ranking_position";
        String FINAL_RANKING_TOURNAMENT_NOC = "final_ranking_noc";

    }

    public static class FinalRankings implements FinalRankingsColumns, BaseColumns {

        public static final Uri CONTENT_URI = BASE_CONTENT_URI
                .buildUpon().appendPath(PATH_FINAL_RANKINGS).build();
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd." + CONTENT_AUTHORITY + "." +
                PATH_FINAL_RANKINGS;
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd." + CONTENT_AUTHORITY + "." +
                PATH_FINAL_RANKINGS;
        /**
         * Ascending by position column, so the first row has the lowest position value.
         */
        public static final String DEFAULT_SORT = FinalRankingsColumns.FINAL_RANKING_TOURNAMENT_POSITION
                + " ASC";


        /**
         * Gives /final_rankings/<id>. getFinalRankingsId reads it back at index 1.
         */
        public static Uri buildFinalRankingsUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

        /**
         * Gives [final_rankings, tournament, T]. getTournamentId reads T.
         */
        public static Uri buildFinalRankingsTournamentUri(String tournament) {
            return CONTENT_URI.buildUpon().appendPath(PATH_TOURNAMENT).appendPath(tournament).build();
        }


        /**
         * Extends the tournament form with a team code: ("T","N") gives [final_rankings,
         * tournament, T, noc, N]. getTournamentId then returns T and getNoc returns N.
         */
        public static Uri buildFinalRankingsTournamentNocUri(String tournament, String noc) {

            return CONTENT_URI.buildUpon().appendPath(PATH_TOURNAMENT).appendPath(tournament)
                    .appendPath(PATH_NOC).appendPath(noc).build();
        }


        /**
         * Index 1. On a tournament URI this returns the keyword "tournament".
         */
        public static String getFinalRankingsId(Uri uri) {
            return uri.getPathSegments().get(1);
        }

        /**
         * Index 2, the tournament value of both tournament forms.
         */
        public static String getTournamentId(Uri uri) {
            return uri.getPathSegments().get(2);
        }


        /**
         * Index 4 exists only on URIs from buildFinalRankingsTournamentNocUri. A plain tournament
         * URI has three segments, so get throws.
         */
        public static String getNoc(Uri uri) {
            return uri.getPathSegments().get(4);
        }

    }


    /**
     * Per-period result columns of one game. tournament_id and game_number match names used by the
     * tournaments, statistics and games tables, so a query that joins any of them must qualify
     * those names.
     */
    interface GameResultsColumns {
        String GAME_RESULT_ID = "game_result_id";
        String GAME_RESULT_TOURNAMENT_ID = "tournament_id";
        String GAME_RESULT_GAME_NUMBER = "game_number";
        String GAME_RESULT_HOME_SOG = "home_sog";
        String GAME_RESULT_GUEST_SOG = "guest_sog";
        String GAME_RESULT_HOME_TPP = "home_tpp";
        String GAME_RESULT_GUEST_TPP = "guest_tpp";
        String GAME_RESULT_HOME_PPG = "home_ppg";
        String GAME_RESULT_GUEST_PPG = "guest_ppg";
        String GAME_RESULT_HOME_SHG = "home_shg";
        String GAME_RESULT_GUEST_SHG = "guest_shg";
        String GAME_RESULT_HOME_SSG = "home_ssg";
        String GAME_RESULT_GUEST_SSG = "guest_ssg";
        String GAME_RESULT_HOME_PIM = "home_pim";
        String GAME_RESULT_GUEST_PIM = "guest_pim";
        String GAME_RESULT_PERIOD = "period";
        String GAME_RESULT_PERIOD_ORDER = "period_order";
        String GAME_RESULT_HOME_SCORE = "home_score";
        String GAME_RESULT_GUEST_SCORE = "guest_score";

    }

    public static class GameResults implements GameResultsColumns, BaseColumns {

        public static final Uri CONTENT_URI = BASE_CONTENT_URI
                .buildUpon().appendPath(PATH_GAME_RESULTS).build();
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd." + CONTENT_AUTHORITY + "." +
                PATH_GAME_RESULTS;
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd." + CONTENT_AUTHORITY + "." +
                PATH_GAME_RESULTS;
        /**
         * Rows come back ordered by the period order column, not by the period label text.
         */
        public static final String DEFAULT_SORT = GameResultsColumns.GAME_RESULT_PERIOD_ORDER + " ASC";


        /**
         * Gives /game_results/<id>. Only a String form exists here.
         */
        public static Uri buildGameResultUri(String id) {
            return CONTENT_URI.buildUpon().appendPath(id).build();
        }

        /**
         * Gives [game_results, tournament, T, game, G]. Situations and Lineups build the same
         * shape under their own table segments.
         */
        public static Uri buildGameResultsUri(String tournamentId, String gameNumber) {
            return CONTENT_URI.buildUpon().appendPath(IIHFContract.PATH_TOURNAMENT)
                    .appendPath(tournamentId).appendPath(PATH_GAME).appendPath(gameNumber).build();
        }


        /**
         * Index 1 of /game_results/<id>.
         */
        public static String getGameResultId(Uri uri) {
            return uri.getPathSegments().get(1);
        }


        /**
         * Index 2, the tournament of a tournament/game URI.
         */
        public static String getTournamentId(Uri uri) {
            return uri.getPathSegments().get(2);
        }

        /**
         * Index 4, the game number of a tournament/game URI.
         */
        public static String getGameNumber(Uri uri) {
            return uri.getPathSegments().get(4);
        }
    }


    /**
     * Events within a game: period, time, team code, type, three action columns, jersey and player
     * name.
     */
    interface SituationsColumns {
        String SITUATION_ID = "situation_id";
        String SITUATION_TOURNAMENT_ID = "situation_tournament_id";
        String SITUATION_GAME_NUMBER = "situation_game_number";
        String SITUATION_PERIOD = "situation_period";
        String SITUATION_TIME = "situation_time";
        String SITUATION_NOC = "situation_noc";
        String SITUATION_TYPE = "situation_type";
        String SITUATION_ACTION_1 = "situation_action_1";
        String SITUATION_ACTION_2 = "situation_action_2";
        String SITUATION_ACTION_3 = "situation_action_3";
        String SITUATION_JERSEY = "situation_jersey";
        String SITUATION_PLAYER_NAME = "situation_player_name";

    }

    public static class Situations implements SituationsColumns, BaseColumns {

        public static final Uri CONTENT_URI = BASE_CONTENT_URI
                .buildUpon().appendPath(PATH_SITUATIONS).build();
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd." + CONTENT_AUTHORITY + "." +
                PATH_SITUATIONS;
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd." + CONTENT_AUTHORITY + "." +
                PATH_SITUATIONS;
        /**
         * No ordering is supplied from this contract. A query given null leaves row order to the
         * provider and the database.
         */
        public static final String DEFAULT_SORT = null;


        /**
         * Gives /situations/<id>, read back by getSituationId.
         */
        public static Uri buildSituationUri(String id) {
            return CONTENT_URI.buildUpon().appendPath(id).build();
        }

        /**
         * Gives [situations, tournament, T, game, G]. The tournament is at index 2 and the game
         * number at index 4.
         */
        public static Uri buildGameSituationsUri(String tournamentId, String gameNumber) {
            return CONTENT_URI.buildUpon().appendPath(IIHFContract.PATH_TOURNAMENT)
                    .appendPath(tournamentId).appendPath(PATH_GAME).appendPath(gameNumber).build();
        }

        /**
         * Index 1. On a tournament/game URI this returns "tournament".
         */
        public static String getSituationId(Uri uri) {
            return uri.getPathSegments().get(1);
        }

        /**
         * Index 2 of the tournament/game form.
         */
        public static String getTournamentId(Uri uri) {
            return uri.getPathSegments().get(2);
        }

        /**
         * Index 4 of the tournament/game form. The list is too short for it on an id URI.
         */
        public static String getGameNumber(Uri uri) {
            return uri.getPathSegments().get(4);
        }

    }


    /**
     * Lineup rows pair a home and a guest player at one line number and position within one game.
     */
    interface LineupsColumns {
        String LINEUP_GAME_NUMBER = "lineup_game_number";
        String LINEUP_TOURNAMENT_ID = "lineup_tournament_id";
        String LINEUP_LINE_NUMBER = "lineup_line_number";
        String LINEUP_LINE_POSITION = "lineup_line_position";
        String LINEUP_HOME_PLAYER_NAME = "lineup_home_player_name";
        String LINEUP_HOME_PLAYER_NUMBER = "lineup_home_player_number";
        String LINEUP_GUEST_PLAYER_NAME = "lineup_guest_player_name";
        String LINEUP_GUEST_PLAYER_NUMBER = "lineup_guest_player_number";
    }

    public static class Lineups implements LineupsColumns, BaseColumns {

        public static final Uri CONTENT_URI = BASE_CONTENT_URI
                .buildUpon().appendPath(PATH_LINEUPS).build();
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd." + CONTENT_AUTHORITY + "." +
                PATH_LINEUPS;
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd." + CONTENT_AUTHORITY + "." +
                PATH_LINEUPS;

        /**
         * Two keys: rows come out grouped by line number, and within each line by position.
         */
        public static final String DEFAULT_SORT = LINEUP_LINE_NUMBER + " ASC, " + LINEUP_LINE_POSITION + " ASC";


        /**
         * Builds /lineups/<id> from a number under this table's own CONTENT_URI. getGameId reads
         * the value back at index 1.
         */
        public static Uri buildGameUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

        /**
         * Gives [lineups, tournament, T, game, G], read by getTournamentId and getGameNumber.
         */
        public static Uri buildGameLineupsUri(String tournamentId, String gameNumber) {
            return CONTENT_URI.buildUpon().appendPath(IIHFContract.PATH_TOURNAMENT)
                    .appendPath(tournamentId).appendPath(PATH_GAME).appendPath(gameNumber).build();
        }

        /**
         * Index 1, the number appended by buildGameUri.
         */
        public static String getGameId(Uri uri) {
            return uri.getPathSegments().get(1);
        }

        /**
         * Index 2 of the tournament/game form.
         */
        public static String getTournamentId(Uri uri) {
            return uri.getPathSegments().get(2);
        }

        /**
         * Index 4 of the tournament/game form.
         */
        public static String getGameNumber(Uri uri) {
            return uri.getPathSegments().get(4);
        }

    }


    /**
     * Game columns. GAME_NUMBER holds the same text, game_number, as the game results column, so
     * joins over both tables need qualified names.
     */
    interface GamesColumns {

        String GAME_NUMBER = "game_number";
        String GAME_TOURNAMENT_ID = "game_tournament_id";
        String GAME_HOME_TEAM = "game_home_team";
        String GAME_GUEST_TEAM = "game_guest_team";
        String GAME_DATE = "game_date";
        String GAME_VENUE = "game_venue";
        String GAME_VENUE_NAME = "game_venue_name";

        String GAME_TOURNAMENT_PHASE = "game_tournament_phase";
        String GAME_GROUP = "game_group";
        String GAME_PHASE = "game_phase";
        String GAME_CHECK_IN = "game_checkin";
        String GAME_HIGHLIGHT_URL = "game_highlight_url";
        String GAME_HOME_SCORE = "game_home_score";
        String GAME_GUEST_SCORE = "game_guest_score";
        String GAME_HOT = "game_hot";
        String GAME_PROGRESS = "game_progress";
        String GAME_PROGRESS_CODE = "game_progress_code";

        String GAME_USER_CHECK_IN = "game_user_checkin";
        String GAME_HOME_BEST_PLAYER = "game_home_best_player";
        String GAME_GUEST_BEST_PLAYER = "game_guest_best_player";
        String GAME_PLAYOFF = "game_playoff";

        String GAME_NOTIFICATION = "game_notification";
        String GAME_NOTIF_COUNT = "game_notif_count";
        String GAME_GUESS_AVAILABLE = "game_guess_available";
        String GAME_USER_GUESS = "game_user_guess";
        String GAME_HOME_GUESS = "game_home_guess";
        String GAME_GUEST_GUESS = "game_guest_guess";

        String GAME_NOTIFICATION_IS_GAME = "game_notification_is_game";
        String GAME_NOTIFICATION_IS_PERIOD = "game_notification_is_period";
        String GAME_NOTIFICATION_IS_GOAL = "game_notification_is_goal";

        String GAME_NOTIFICATION_LOCAL = "game_notification_local";
        String GAME_LIVE_COMMENTARY = "game_live_commentary";
    }


    public static class Games implements GamesColumns, BaseColumns {

        public static final Uri CONTENT_URI = BASE_CONTENT_URI
                .buildUpon().appendPath(PATH_GAMES).build();
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd." + CONTENT_AUTHORITY + "." +
                PATH_GAMES;
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd." + CONTENT_AUTHORITY + "." +
                PATH_GAMES;
        /**
         * Chronological order by game date. GAME_NUMBER_SORT and GROUP_SORT below are alternative
         * orders by game number or by group.
         */
        public static final String DEFAULT_SORT = GAME_DATE + " ASC";

        public static final String GAME_NUMBER_SORT = GAME_NUMBER + " ASC";
        public static final String GROUP_SORT = GAME_GROUP + " ASC";


        /**
         * Gives /games/<id>, read back by getGameId.
         */
        public static Uri buildGameUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

        /**
         * Gives [games, tournament, F]. The value sits at index 2, where getTournamentId reads.
         */
        public static Uri buildGamesFilterUri(String filter) {
            return CONTENT_URI.buildUpon().appendPath(PATH_TOURNAMENT).appendPath(filter).build();
        }

        /**
         * For example, ("T1","P1") gives [games, tournament, T1, phase, P1], so getTournamentId
         * returns T1 and getPhase returns P1.
         */
        public static Uri buildGamesPhaseUri(String tournamentId, String phase) {
            return CONTENT_URI.buildUpon().appendPath(PATH_TOURNAMENT).appendPath(tournamentId)
                    .appendPath(PATH_PHASE).appendPath(phase).build();
        }

        /**
         * Gives [games, tournament, T, team, X]. getTeam reads X at index 4.
         */
        public static Uri buildGamesTeamUri(String tournamentId, String team) {
            return CONTENT_URI.buildUpon().appendPath(PATH_TOURNAMENT).appendPath(tournamentId)
                    .appendPath(PATH_TEAM).appendPath(team).build();

        }

        /**
         * Gives [games, tournament, T, game, G]. getGameNumber reads G at index 4.
         */
        public static Uri buildGameDetailUri(String tournamentId, String game) {
            return CONTENT_URI.buildUpon().appendPath(PATH_TOURNAMENT).appendPath(tournamentId)
                    .appendPath(PATH_GAME).appendPath(game).build();
        }

        /**
         * Gives [games, from, A, to, B]. getFromDate reads A at index 2 and getToDate reads B at
         * index 4.
         */
        public static Uri buildGamesFromTo(String fromDate, String toDate) {
            return CONTENT_URI.buildUpon().appendPath(PATH_FROM).appendPath(fromDate).
                    appendPath(PATH_TO).appendPath(toDate).build();
        }

        /**
         * Gives [games, tournament, F, after, D]. getTournamentId reads F and getAfterDate reads
         * D.
         */
        public static Uri buildNextNotifiedUri(String filter, String date) {
            return CONTENT_URI.buildUpon().appendPath(PATH_TOURNAMENT).appendPath(filter).
                    appendPath(PATH_AFTER).appendPath(date).build();
        }

        /**
         * Gives [games, tournament, F, before, D]. getBeforeDate reads D at index 4.
         */
        public static Uri buildLastGameBeforeUri(String filter, String date) {
            return CONTENT_URI.buildUpon().appendPath(PATH_TOURNAMENT).appendPath(filter).
                    appendPath(PATH_BEFORE).appendPath(date).build();
        }

        /**
         * Only four segments: [games, tournament, F, next]. getTournamentId works on it, but every
         * index-4 getter throws.
         */
        public static Uri buildNextGameUri(String filter) {
            return CONTENT_URI.buildUpon().appendPath(PATH_TOURNAMENT).appendPath(filter).
                    appendPath(PATH_NEXT).build();
        }

        /**
         * Same four-segment shape ending in "last". Only getTournamentId and getGameId apply, and
         * getGameId would return "tournament".
         */
        public static Uri buildLastGameUri(String filter) {
            return CONTENT_URI.buildUpon().appendPath(PATH_TOURNAMENT).appendPath(filter).
                    appendPath(PATH_LAST).build();
        }

        /**
         * Index 1 of /games/<id>.
         */
        public static String getGameId(Uri uri) {
            return uri.getPathSegments().get(1);
        }

        /**
         * Index 2. This is the tournament for any tournament URI but the from date for a from/to
         * URI.
         */
        public static String getTournamentId(Uri uri) {
            return uri.getPathSegments().get(2);
        }


        /**
         * getPhase, getTeam, getGameNumber, getToDate, getAfterDate and getBeforeDate all read
         * index 4, and none checks the keyword at index 3. Each returns whatever its paired
         * builder placed there, so the caller must pick the getter that matches the builder.
         */
        public static String getPhase(Uri uri) {
            return uri.getPathSegments().get(4);
        }


        /**
         * Same segment as getPhase. It is meaningful for URIs from buildGamesTeamUri.
         */
        public static String getTeam(Uri uri) {
            return uri.getPathSegments().get(4);
        }

        /**
         * Same segment again, meaningful for URIs from buildGameDetailUri.
         */
        public static String getGameNumber(Uri uri) {
            return uri.getPathSegments().get(4);
        }

        /**
         * Same index as getTournamentId. It is meaningful only for URIs from buildGamesFromTo.
         */
        public static String getFromDate(Uri uri) {
            return uri.getPathSegments().get(2);
        }

        /**
         * Index 4 of a from/to URI.
         */
        public static String getToDate(Uri uri) {
            return uri.getPathSegments().get(4);
        }

        /**
         * Index 4 of a URI from buildNextNotifiedUri.
         */
        public static String getAfterDate(Uri uri) {
            return uri.getPathSegments().get(4);
        }

        /**
         * Index 4 of a URI from buildLastGameBeforeUri.
         */
        public static String getBeforeDate(Uri uri) {
            return uri.getPathSegments().get(4);
        }
    }


    /**
     * Maps a team code to its display name.
     */
    interface TeamNamesColumns {

        String TEAM_NOC = "team_noc";
        String TEAM_NAME = "team_name";

    }

    public static class TeamNames implements TeamNamesColumns, BaseColumns {

        public static final Uri CONTENT_URI = BASE_CONTENT_URI
                .buildUpon().appendPath(PATH_TEAM_NAMES).build();
        /**
         * The MIME suffix is "teamNames" while the path is "team_names", so here the type string
         * does not repeat the table path as it does in the other classes.
         */
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd." + CONTENT_AUTHORITY + "." +
                "teamNames";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd." + CONTENT_AUTHORITY + "." +
                "teamNames";


        /**
         * Alphabetical by display name.
         */
        public static final String DEFAULT_SORT = TEAM_NAME + " ASC";


        /**
         * Gives /team_names/<id>. This class has no getter to read the id back.
         */
        public static Uri buildTeamNameUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }


    }


    /**
     * TEAM_NOC has the same value, team_noc, as TeamNames.TEAM_NOC. In any query over both tables
     * the name must be table-qualified to be unambiguous.
     */
    interface TeamsColumns {
        String TEAM_NOC = "team_noc";
        String TEAM_TOURNAMENT_ID = "team_tournament_id";
        String TEAM_HOME_JERSEY = "team_home_jersey";
        String TEAM_AWAY_JERSEY = "team_guest_jersey";
        String TEAM_NOTIFICATION = "team_notification";

        String TEAM_NOTIFICATION_IS_GAME = "team_notification_is_game";
        String TEAM_NOTIFICATION_IS_PERIOD = "team_notification_is_period";
        String TEAM_NOTIFICATION_IS_GOAL = "team_notification_is_goal";
        String TEAM_NOTIFICATION_LOCAL = "team_notification_local";
    }

    public static class Teams implements TeamsColumns, BaseColumns {

        public static final Uri CONTENT_URI = BASE_CONTENT_URI
                .buildUpon().appendPath(PATH_TEAMS).build();
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd." + CONTENT_AUTHORITY + "." +
                PATH_TEAMS;
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd." + CONTENT_AUTHORITY + "." +
                PATH_TEAMS;


        /**
         * Qualified as team_names.team_name, so it sorts teams by display name from the team names
         * table. The query it is used with must include a table or alias with that name, or the
         * column does not resolve.
         */
        public static final String DEFAULT_SORT = PATH_TEAM_NAMES + "." + TeamNames.TEAM_NAME;


        /**
         * Gives /teams/<id>, read back by getTeamId.
         */
        public static Uri buildTeamUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }


        /**
         * Index 1. On a tournament URI this returns "tournament".
         */
        public static String getTeamId(Uri uri) {
            return uri.getPathSegments().get(1);
        }

        /**
         * Index 2, the tournament of both tournament forms.
         */
        public static String getTournamentId(Uri uri) {
            return uri.getPathSegments().get(2);
        }


        /**
         * Gives [teams, tournament, T].
         */
        public static Uri buildTournamentTeamsUri(String tournamentId) {
            return CONTENT_URI.buildUpon().appendPath(PATH_TOURNAMENT).appendPath(tournamentId).build();
        }

        /**
         * Gives [teams, tournament, T, noc, N]. getNoc reads N.
         */
        public static Uri buildTournamentTeamUri(String tournamentId, String tournamentTeam) {
            return CONTENT_URI.buildUpon().appendPath(PATH_TOURNAMENT).appendPath(tournamentId)
                    .appendPath(PATH_NOC).appendPath(tournamentTeam).build();
        }

        /**
         * Index 4, present only on URIs from buildTournamentTeamUri.
         */
        public static String getNoc(Uri uri) {
            return uri.getPathSegments().get(4);
        }
    }

    /**
     * Group table row per team: games played, won, lost, overtime wins and losses, goals for and
     * against, goal difference, points and rank.
     */
    interface TeamStandingsColumns {
        String STANDINGS_TOURNAMENT_ID = "standings_tournament_id";
        String STANDINGS_PHASE = "standings_phase";
        String STANDINGS_GROUP = "standings_group";
        String STANDINGS_NOC = "standings_noc";
        String STANDINGS_GAMES_PLAYED = "standings_games_played";
        String STANDINGS_GAMES_WON = "standings_games_won";
        String STANDINGS_GAMES_LOST = "standings_games_lost";
        String STANDINGS_OTW = "standings_otw";
        String STANDINGS_OTL = "standings_otl";
        String STANDINGS_GOALS_FOR = "standings_goals_for";
        String STANDINGS_GOALS_AGAINST = "standings_goals_against";
        String STANDINGS_GDF = "standings_gdf";
        String STANDINGS_POINTS = "standings_points";
        String STANDINGS_RANK = "standings_rank";
    }

    public static class TeamStandings implements TeamStandingsColumns, BaseColumns {

        public static final Uri CONTENT_URI = BASE_CONTENT_URI
                .buildUpon().appendPath(PATH_TEAM_STANDINGS).build();
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd." + CONTENT_AUTHORITY + "." +
                PATH_TEAM_STANDINGS;
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd." + CONTENT_AUTHORITY + "." +
                PATH_TEAM_STANDINGS;
        /**
         * Best rank first, taking lower rank numbers as better.
         */
        public static final String DEFAULT_SORT = STANDINGS_RANK + " ASC";


        /**
         * Gives /team_standings/<id>, read by getStandingId.
         */
        public static Uri buildTeamStandingUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }

        /**
         * Gives [team_standings, tournament, T, phase, P], read by getTournamentId and getPhase.
         */
        public static Uri buildTournamentPhaseUri(String tournamentId, String phase) {
            return CONTENT_URI.buildUpon().appendPath(PATH_TOURNAMENT).appendPath(tournamentId).
                    appendPath(PATH_PHASE).appendPath(phase).build();
        }


        /**
         * Adds a team code: ("T","P","N") gives [team_standings, tournament, T, phase, P, noc, N],
         * so getNoc returns N from index 6.
         */
        public static Uri buildTournamentPhaseTeamUri(String tournamentId, String phase, String noc) {
            return CONTENT_URI.buildUpon().appendPath(PATH_TOURNAMENT).appendPath(tournamentId).
                    appendPath(PATH_PHASE).appendPath(phase).appendPath(PATH_NOC).appendPath(noc).build();
        }

        /**
         * Puts group/G at indexes 5 and 6, so getGroup and getNoc read the same segment. The
         * keyword at index 5 is what distinguishes the two shapes.
         */
        public static Uri buildTournamentPhaseGroupUri(String tournamentId, String phase, String group) {
            return CONTENT_URI.buildUpon().appendPath(PATH_TOURNAMENT).appendPath(tournamentId).
                    appendPath(PATH_PHASE).appendPath(phase).appendPath(PATH_GROUP).appendPath(group).build();
        }

        /**
         * Index 1 of /team_standings/<id>.
         */
        public static String getStandingId(Uri uri) {
            return uri.getPathSegments().get(1);
        }

        /**
         * Index 2, the tournament of every tournament form.
         */
        public static String getTournamentId(Uri uri) {
            return uri.getPathSegments().get(2);
        }

        /**
         * Index 4, the phase of every tournament form.
         */
        public static String getPhase(Uri uri) {
            return uri.getPathSegments().get(4);
        }

        /**
         * Index 6. The list is too short for it on a phase-only URI.
         */
        public static String getNoc(Uri uri) {
            return uri.getPathSegments().get(6);
        }

        /**
         * Index 6 as well, meaningful for URIs from buildTournamentPhaseGroupUri.
         */
        public static String getGroup(Uri uri) {
            return uri.getPathSegments().get(6);
        }

    }

    /**
     * Roster columns for one member of one team in one tournament.
     */
    interface TeamMembersColumns {

        String MEMBER_ID = "member_id";
        String MEMBER_TOURNAMENT_ID = "member_tournament_id";
        String MEMBER_NOC = "member_noc";
        String MEMBER_GIVEN_NAME = "member_given_name";
        String MEMBER_FAMILY_NAME = "member_family_name";
        String MEMBER_SCOREBOARD_NAME = "member_scoreboard_name";
        String MEMBER_POSITION_GROUP = "member_position_group";
        String MEMBER_POSITION = "member_position";
        String MEMBER_JERSEY = "member_jersey";
        String MEMBER_CAPTAIN = "member_captain";
        String MEMBER_HEIGHT = "member_height";
        String MEMBER_WEIGHT = "member_weight";
        String MEMBER_HOME_CLUB = "member_home_club";
        String MEMBER_HOME_CLUB_COUNTRY = "member_home_club_country";
        String MEMBER_NATIONALITY = "member_nationality";
        String MEMBER_BIRTHDAY = "member_birthday";
        String MEMBER_SHOOTS = "member_shoots";
        String MEMBER_STATISTICS = "member_statistics";
        String MEMBER_STATISTICS_ORDER = "member_statistics_order";
        String MEMBER_IMG_URL = "member_img";
        String MEMBER_IMG_SMALL_URL = "MEMBER_IMG_SMALL_URL";
    }

    public static class TeamMembers implements TeamMembersColumns, BaseColumns {

        public static final Uri CONTENT_URI = BASE_CONTENT_URI
                .buildUpon().appendPath(PATH_TEAM_MEMBERS).build();
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd." + CONTENT_AUTHORITY + "." +
                PATH_TEAM_MEMBERS;
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd." + CONTENT_AUTHORITY + "." +
                PATH_TEAM_MEMBERS;
        /**
         * Groups members by position group, then by family name within each group.
         */
        public static final String DEFAULT_SORT = MEMBER_POSITION_GROUP + " ASC, " + MEMBER_FAMILY_NAME + " ASC";


        /**
         * Gives /team_members/<id>, read back by getMemberId.
         */
        public static Uri buildTeamMemberUri(String id) {
            return CONTENT_URI.buildUpon().appendPath(id).build();
        }

        /**
         * Gives [team_members, tournament, T, noc, N].
         */
        public static Uri buildTeamMemberForTeamUri(String tournamentId, String noc) {
            return CONTENT_URI.buildUpon().appendPath(PATH_TOURNAMENT).appendPath(tournamentId).
                    appendPath(PATH_NOC).appendPath(noc).build();
        }

        /**
         * Index 1. On a team URI this returns "tournament".
         */
        public static String getMemberId(Uri uri) {
            return uri.getPathSegments().get(1);
        }

        /**
         * Index 2 of the team form.
         */
        public static String getTournamentId(Uri uri) {
            return uri.getPathSegments().get(2);
        }

        /**
         * Index 4 of the team form.
         */
        public static String getNoc(Uri uri) {
            return uri.getPathSegments().get(4);
        }

    }

    /**
     * Tournament description columns, including category, dates, venues, theme, phases and
     * required version.
     */
    interface TournamentsColumns {
        String TOURNAMENT_ID = "tournament_id";
        String TOURNAMENT_CATEGORY_ID = "tournament_category_id";
        String TOURNAMENT_SORT = "tournament_sort";
        String TOURNAMENT_NAME = "tournament_name";
        String TOURNAMENT_LONG_NAME = "tournament_long_name";
        String TOURNAMENT_SHORT_NAME = "tournament_short_name";
        String TOURNAMENT_VENUES = "tournament_venues";
        String TOURNAMENT_START_DATE = "tournament_start";
        String TOURNAMENT_END_DATE = "tournament_end";
        String TOURNAMENT_ICERINK = "tournament_icerink";
        String TOURNAMENT_GRAPHIC_THEME = "tournament_graphic_theme";

        String TOURNAMENT_DESC = "tournament_desc";
        String TOURNAMENT_CATEGORY_NAME = "tournament_category_name";
        String TOURNAMENT_LOGO = "tournament_logo";
        String TOURNAMENT_GAME_PHASES = "tournament_game_phases";
        String TOURNAMENT_TYPE = "tournament_type";
        String TOURNAMENT_VERSION_REQUIRED = "tournament_version_required";


    }

    public static class Tournaments implements TournamentsColumns, BaseColumns {

        public static final Uri CONTENT_URI = BASE_CONTENT_URI
                .buildUpon().appendPath(PATH_TOURNAMENTS).build();
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd." + CONTENT_AUTHORITY + "." +
                PATH_TOURNAMENTS;
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd." + CONTENT_AUTHORITY + "." +
                PATH_TOURNAMENTS;

        /**
         * Ascending by the dedicated sort column, not by name or date.
         */
        public static final String DEFAULT_SORT = TOURNAMENT_SORT + " ASC";
        /**
         * Orders by category first, then by start date within each category.
         */
        public static final String EVENTS_SELECTOR_SORT = TOURNAMENT_CATEGORY_ID + " ASC," + TOURNAMENT_START_DATE + " ASC";


        /**
         * Gives /tournaments/<id>, read back by getTournamentId.
         */
        public static Uri buildTournamentUri(String idTournament) {
            return CONTENT_URI.buildUpon().appendPath(idTournament).build();
        }

        /**
         * Gives [tournaments, category, C]. getTournamentCategoryId reads C. getTournamentId on
         * this URI returns "category".
         */
        public static Uri buildTournamentCategoryUri(String idTournamentCategory) {
            return CONTENT_URI.buildUpon().appendPath(PATH_CATEGORY).appendPath(idTournamentCategory).build();
        }

        /**
         * Gives /tournaments/badges with no value segment. getTournamentId on it returns "badges".
         */
        public static Uri buildTournamentBadgesUri() {
            return CONTENT_URI.buildUpon().appendPath(PATH_BADGES).build();
        }

        /**
         * Gives /tournaments/playing, which likewise has only a keyword at index 1.
         */
        public static Uri buildTournamentPlayingUri() {
            return CONTENT_URI.buildUpon().appendPath(PATH_PLAYING).build();
        }

        /**
         * Index 1, the id from buildTournamentUri.
         */
        public static String getTournamentId(Uri uri) {
            return uri.getPathSegments().get(1);
        }

        /**
         * Index 2, present only on category URIs.
         */
        public static String getTournamentCategoryId(Uri uri) {
            return uri.getPathSegments().get(2);
        }


    }


    /**
     * Public, unlike the other column interfaces. It is shared by every statistics class below, so
     * all statistics tables expose id, tournament_id, rank, noc and games under the same names.
     */
    public interface StatisticsColumns {
        String ID = "id";
        String TOURNAMENT_ID = "tournament_id";
        String RANK = "rank";
        String NOC = "noc";
        String GAMES = "games";
    }

    /**
     * Has no URI or MIME types, only a sort over the shared columns: rank first, then team code.
     */
    public static class Statistics implements StatisticsColumns {
        public static final String DEFAULT_SORT = RANK + " ASC, " + NOC + " ASC";


    }

    /**
     * MEMBER_ID stores as memberId, not the member_id name that TeamMembers uses.
     */
    interface StatisticsGoalsColumns {
        String GOALS = "goals";
        String MEMBER_ID = "memberId";
    }

    public static class StatisticsGoals implements StatisticsColumns, StatisticsGoalsColumns, BaseColumns {

        public static final Uri CONTENT_URI = BASE_CONTENT_URI
                .buildUpon().appendPath(PATH_STATISTICS_GOALS).build();
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd." + CONTENT_AUTHORITY + "." +
                PATH_STATISTICS_GOALS;
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd." + CONTENT_AUTHORITY + "." +
                PATH_STATISTICS_GOALS;

        /**
         * Ties in rank are broken by the member's family and then given name. Those columns come
         * from the team members interface, not the goals interfaces, so the query must make them
         * available, for example through a join.
         */
        public static final String DEFAULT_SORT = RANK + " ASC, " + TeamMembersColumns.MEMBER_FAMILY_NAME
                + " ASC, " + TeamMembersColumns.MEMBER_GIVEN_NAME + " ASC";


        /**
         * Gives /statistics_goals/T. The value sits at index 1, so getStatisticId returns it,
         * while getTournamentId would throw because there are only two segments.
         */
        public static Uri buildStatisticsGoalsUri(String tournamentId) {
            return CONTENT_URI.buildUpon().appendPath(tournamentId).build();
        }

        /**
         * Gives [statistics_goals, tournament, T]. getTournamentId reads T at index 2.
         */
        public static Uri buildStatisticsGoalsTournamentUri(String tournamentId) {
            return CONTENT_URI.buildUpon().appendPath(PATH_TOURNAMENT).appendPath(tournamentId).build();
        }

        /**
         * Index 1. On a tournament URI this returns "tournament".
         */
        public static String getStatisticId(Uri uri) {
            return uri.getPathSegments().get(1);
        }

        /**
         * Index 2, present only on URIs from buildStatisticsGoalsTournamentUri.
         */
        public static String getTournamentId(Uri uri) {
            return uri.getPathSegments().get(2);
        }

    }

    /**
     * Points table columns. MEMBER_ID again stores as memberId.
     */
    interface StatisticsPointsColumns {

        String POINTS = "points";
        String MEMBER_ID = "memberId";
    }

    public static class StatisticsPoints implements StatisticsColumns, StatisticsPointsColumns, BaseColumns {

        public static final Uri CONTENT_URI = BASE_CONTENT_URI
                .buildUpon().appendPath(PATH_STATISTICS_POINTS).build();
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd." + CONTENT_AUTHORITY + "." +
                PATH_STATISTICS_POINTS;
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd." + CONTENT_AUTHORITY + "." +
                PATH_STATISTICS_POINTS;

        /**
         * Same three-key order as goals, with the same need for the member name columns in the
         * query.
         */
        public static final String DEFAULT_SORT = RANK + " ASC, " + TeamMembersColumns.MEMBER_FAMILY_NAME
                + " ASC, " + TeamMembersColumns.MEMBER_GIVEN_NAME + " ASC";


        /**
         * Two segments, [statistics_points, T]. The value is at index 1.
         */
        public static Uri buildStatisticsPointsUri(String tournamentId) {
            return CONTENT_URI.buildUpon().appendPath(tournamentId).build();
        }

        /**
         * Gives [statistics_points, tournament, T], read by getTournamentId.
         */
        public static Uri buildStatisticsPointsTournamentUri(String tournamentId) {
            return CONTENT_URI.buildUpon().appendPath(PATH_TOURNAMENT).appendPath(tournamentId).build();
        }

        /**
         * Index 1 of either form.
         */
        public static String getStatisticId(Uri uri) {
            return uri.getPathSegments().get(1);
        }

        /**
         * Index 2, present only on the tournament form.
         */
        public static String getTournamentId(Uri uri) {
            return uri.getPathSegments().get(2);
        }

    }

    /**
     * Goalkeeper columns: goals, efficiency, shots on goal and saves.
     */
    interface StatisticsGKColumns {

        String GOALS = "goals";
        String EFFICIENCY = "efficiency";
        String SOG = "sog";
        String SAVES = "saves";
    }

    public static class StatisticsGK implements StatisticsColumns, StatisticsGKColumns, BaseColumns {

        public static final Uri CONTENT_URI = BASE_CONTENT_URI
                .buildUpon().appendPath(PATH_STATISTICS_GK).build();
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd." + CONTENT_AUTHORITY + "." +
                PATH_STATISTICS_GK;
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd." + CONTENT_AUTHORITY + "." +
                PATH_STATISTICS_GK;
        /**
         * A bare column with no direction sorts ascending in SQL, so the lowest rank comes first.
         * The PP, PK, SE and PEN classes use the same clause.
         */
        public static final String DEFAULT_SORT = RANK;


        /**
         * Gives [statistics_gk, T]. getStatisticId returns T.
         */
        public static Uri buildStatisticsGKUri(String tournamentId) {
            return CONTENT_URI.buildUpon().appendPath(tournamentId).build();
        }

        /**
         * Gives [statistics_gk, tournament, T].
         */
        public static Uri buildStatisticsGKTournamentUri(String tournamentId) {
            return CONTENT_URI.buildUpon().appendPath(PATH_TOURNAMENT).appendPath(tournamentId).build();
        }

        /**
         * Index 1 of either form.
         */
        public static String getStatisticId(Uri uri) {
            return uri.getPathSegments().get(1);
        }

        /**
         * Index 2, present only on the tournament form.
         */
        public static String getTournamentId(Uri uri) {
            return uri.getPathSegments().get(2);
        }

    }

    /**
     * Power play columns: advantages, goals scored and efficiency.
     */
    interface StatisticsPPColumns {
        String ADVANTAGE = "advantage";
        String GOALS = "goals";
        String EFFICIENCY = "efficiency";
    }

    public static class StatisticsPP implements StatisticsColumns, StatisticsPPColumns, BaseColumns {

        public static final Uri CONTENT_URI = BASE_CONTENT_URI
                .buildUpon().appendPath(PATH_STATISTICS_PP).build();
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd." + CONTENT_AUTHORITY + "." +
                PATH_STATISTICS_PP;
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd." + CONTENT_AUTHORITY + "." +
                PATH_STATISTICS_PP;

        public static final String DEFAULT_SORT = RANK;


        /**
         * Gives [statistics_pp, T], with the value at index 1.
         */
        public static Uri buildStatisticsPPUri(String tournamentId) {
            return CONTENT_URI.buildUpon().appendPath(tournamentId).build();
        }

        /**
         * Gives [statistics_pp, tournament, T], read by getTournamentId.
         */
        public static Uri buildStatisticsPPTournamentUri(String tournamentId) {
            return CONTENT_URI.buildUpon().appendPath(PATH_TOURNAMENT).appendPath(tournamentId).build();
        }

        /**
         * Index 1 of either form.
         */
        public static String getStatisticId(Uri uri) {
            return uri.getPathSegments().get(1);
        }

        /**
         * Index 2, present only on the tournament form.
         */
        public static String getTournamentId(Uri uri) {
            return uri.getPathSegments().get(2);
        }

    }

    /**
     * Penalty killing columns: goals, efficiency and times shorthanded.
     */
    interface StatisticsPKColumns {

        String GOALS = "goals";
        String EFFICIENCY = "efficiency";
        String DISADVANTAGE = "disadvantage";
    }

    public static class StatisticsPK implements StatisticsColumns, StatisticsPKColumns, BaseColumns {

        public static final Uri CONTENT_URI = BASE_CONTENT_URI
                .buildUpon().appendPath(PATH_STATISTICS_PK).build();
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd." + CONTENT_AUTHORITY + "." +
                PATH_STATISTICS_PK;
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd." + CONTENT_AUTHORITY + "." +
                PATH_STATISTICS_PK;

        public static final String DEFAULT_SORT = RANK;


        /**
         * Gives [statistics_pk, T], with the value at index 1.
         */
        public static Uri buildStatisticsPKUri(String tournamentId) {
            return CONTENT_URI.buildUpon().appendPath(tournamentId).build();
        }

        /**
         * Gives [statistics_pk, tournament, T].
         */
        public static Uri buildStatisticsPKTournamentUri(String tournamentId) {
            return CONTENT_URI.buildUpon().appendPath(PATH_TOURNAMENT).appendPath(tournamentId).build();
        }

        /**
         * Index 1 of either form.
         */
        public static String getStatisticId(Uri uri) {
            return uri.getPathSegments().get(1);
        }

        /**
         * Index 2, present only on the tournament form.
         */
        public static String getTournamentId(Uri uri) {
            return uri.getPathSegments().get(2);
        }

    }

    /**
     * Columns for goals, efficiency and shots.
     */
    interface StatisticsSeColumns {

        String GOALS = "goals";
        String EFFICIENCY = "efficiency";
        String SHOTS = "shots";
    }

    public static class StatisticsSe implements StatisticsColumns, StatisticsSeColumns, BaseColumns {

        public static final Uri CONTENT_URI = BASE_CONTENT_URI
                .buildUpon().appendPath(PATH_STATISTICS_SE).build();
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd." + CONTENT_AUTHORITY + "." +
                PATH_STATISTICS_SE;
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd." + CONTENT_AUTHORITY + "." +
                PATH_STATISTICS_SE;

        public static final String DEFAULT_SORT = RANK;


        /**
         * Gives [statistics_se, T], with the value at index 1.
         */
        public static Uri buildStatisticsSeUri(String tournamentId) {
            return CONTENT_URI.buildUpon().appendPath(tournamentId).build();
        }

        /**
         * Gives [statistics_se, tournament, T].
         */
        public static Uri buildStatisticsSeTournamentUri(String tournamentId) {
            return CONTENT_URI.buildUpon().appendPath(PATH_TOURNAMENT).appendPath(tournamentId).build();
        }

        /**
         * Index 1 of either form.
         */
        public static String getStatisticId(Uri uri) {
            return uri.getPathSegments().get(1);
        }

        /**
         * Index 2, present only on the tournament form.
         */
        public static String getTournamentId(Uri uri) {
            return uri.getPathSegments().get(2);
        }

    }

    /**
     * Penalty minute columns, with counts by penalty length and a total.
     */
    interface StatisticsPENColumns {

        String TWO_MIN = "two_min";
        String FIVE_MIN = "five_min";
        String TEN_MIN = "ten_min";
        String TOTAL_MIN = "total_min";
        String MP = "mp";
        String GM = "gm";
    }

    public static class StatisticsPEN implements StatisticsColumns, StatisticsPENColumns, BaseColumns {

        public static final Uri CONTENT_URI = BASE_CONTENT_URI
                .buildUpon().appendPath(PATH_STATISTICS_PEN).build();
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd." + CONTENT_AUTHORITY + "." +
                PATH_STATISTICS_PEN;
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd." + CONTENT_AUTHORITY + "." +
                PATH_STATISTICS_PEN;

        public static final String DEFAULT_SORT = RANK;


        /**
         * Gives [statistics_pen, T], with the value at index 1.
         */
        public static Uri buildStatisticsPENUri(String tournamentId) {
            return CONTENT_URI.buildUpon().appendPath(tournamentId).build();
        }

        /**
         * Gives [statistics_pen, tournament, T], read by getTournamentId.
         */
        public static Uri buildStatisticsPENTournamentUri(String tournamentId) {
            return CONTENT_URI.buildUpon().appendPath(PATH_TOURNAMENT).appendPath(tournamentId).build();
        }

        /**
         * Index 1 of either form.
         */
        public static String getStatisticId(Uri uri) {
            return uri.getPathSegments().get(1);
        }

        /**
         * Index 2, present only on the tournament form.
         */
        public static String getTournamentId(Uri uri) {
            return uri.getPathSegments().get(2);
        }

    }

}

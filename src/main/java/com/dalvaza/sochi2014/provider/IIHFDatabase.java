/*
 * Builds and versions the app's local SQLite schema through SQLiteOpenHelper. onCreate issues
 * CREATE TABLE IF NOT EXISTS for every table, handing some of them to small helper methods. Most
 * tables declare a UNIQUE natural key with ON CONFLICT REPLACE, so inserting a row whose key
 * already exists overwrites the stored row instead of failing. Tables holds the table names plus
 * prebuilt LEFT OUTER JOIN expressions that can serve as a query's table argument. onUpgrade from
 * any stored version other than 2 drops every user table, rebuilds the schema via onCreate, and
 * then resets tournament and first-run state on the application singleton.
 */
package com.dalvaza.sochi2014.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalvaza.sochi2014.IIHFApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The sqlite database holding most of the data.
 */
public class IIHFDatabase extends SQLiteOpenHelper {

    /**
     * Name of the database file the helper opens; changing it makes the helper create a new empty
     * database and leaves the old file in place.
     */
    private static final String DATABASE_NAME = "IIHF_database";

    /**
     * The helper compares this with the version stored in the database and calls onUpgrade when it
     * is higher. onUpgrade tests oldVersion against the literal 2, not against this constant, so
     * raising this value alone does not rebuild a database stored at version 2.
     */
    public static final int DATABASE_VERSION = 2;

    /**
     * Interface fields are implicitly public static final, so these names are compile-time
     * constants that can be spliced into SQL strings.
     */
    interface Tables {
        String TEAMS = "teams";
        String TOURNAMENTS = "tournaments";
        String TEAM_STANDINGS = "teamStandings";
        String GAMES = "games";
        /**
         * onCreate creates no table under this name; a database that still holds one loses it on
         * upgrade, because deleteTables drops every table it finds in sqlite_master.
         */
        String OLD_FAVORITES = "favorites";
        String TEAM_MEMBERS = "teamMembers";
        String SITUATIONS = "situations";
        String GAME_RESULTS = "gameResult";
        String LAST_UPDATE = "lastUpdate";
        String NEWS = "news";
        String FINAL_RANKINGS = "final_rankings";
        String TEAM_NAMES = "team_names";
        String LINEUP = "Lineup";
        String CALENDAR = "calendar";

        String STATISTICS_SE = "statistics_se";
        String STATISTICS_PP = "statistics_pp";
        String STATISTICS_PK = "statistics_pk";
        String STATISTICS_GK = "statistics_gk";
        String STATISTICS_PEN = "statistics_pen";
        String STATISTICS_POINTS = "statistics_points";
        String STATISTICS_GOALS = "statistics_goals";

        /**
         * LEFT OUTER keeps teams rows that have no entry in team_names; their team_name column
         * comes back null. team_names is unique on team_noc, so each team row matches at most one
         * name.
         */
        String TEAMS_JOIN_TEAM_NAMES = "teams LEFT OUTER JOIN team_names ON teams.team_noc=team_names.team_noc";
        String TEAM_STANDINGS_JOIN_TEAM_NAMES = "teamStandings LEFT OUTER JOIN team_names ON teamStandings.standings_noc=team_names.team_noc";
        String FINAL_RANKINGS_JOIN_TEAM_NAMES = "final_rankings LEFT OUTER JOIN team_names ON final_rankings.final_ranking_noc=team_names.team_noc";
        /**
         * team_members and teams each appear twice, so the aliases T1/T2 (home/guest best player)
         * and TM1/TM2 (home/guest team) are required, and queries must qualify columns with them.
         * The TM joins match on team_noc alone, so if teams holds the same noc for two
         * tournaments, each game row comes back once per matching team row.
         */
        String GAME_JOIN_MEMBERS = GAMES + " LEFT OUTER JOIN " + TEAM_MEMBERS + " AS T1 " + "ON " +
                GAMES + "." + "game_home_best_player" + "=" + "T1." + "member_id" +
                " LEFT OUTER JOIN " + TEAM_MEMBERS + " AS T2 " + "ON " + GAMES + "." + "game_guest_best_player"
                + "=" + "T2." + "member_id" +
                " LEFT OUTER JOIN " + TEAMS + " AS TM1 " + "ON " + GAMES + "." + "game_home_team"
                + "=" + "TM1." + "team_noc" +
                " LEFT OUTER JOIN " + TEAMS + " AS TM2 " + "ON " + GAMES + "." + "game_guest_team"
                + "=" + "TM2." + "team_noc";
        /**
         * tournament_id is unique in tournaments, so each game row matches at most one tournament;
         * a game with an unknown tournament id still appears, with null tournament columns.
         */
        String GAMES_JOIN_TOURNAMENTS = GAMES + " LEFT OUTER JOIN " + TOURNAMENTS
                + " ON " + GAMES + "." + "game_tournament_id" + "=" + TOURNAMENTS + "." + "tournament_id";
        /**
         * member_id is unique in teamMembers, so each statistics row yields one row, with null
         * member columns when the member has not been stored.
         */
        String STATISTICS_POINTS_JOIN_MEMBERS = STATISTICS_POINTS + " LEFT OUTER JOIN " + TEAM_MEMBERS
                + " ON " + STATISTICS_POINTS + "." + "memberId" + " = " + TEAM_MEMBERS + "." + "member_id";
        /**
         * Same shape as the points join: one row per goals entry, with member columns null when no
         * member row matches.
         */
        String STATISTICS_GOALS_JOIN_MEMBERS = STATISTICS_GOALS + " LEFT OUTER JOIN " + TEAM_MEMBERS
                + " ON " + STATISTICS_GOALS + "." + "memberId" + " = " + TEAM_MEMBERS + "." + "member_id";
        /**
         * onCreate creates no table under this name; it only matters to deleteTables, which drops
         * it if an older database still has it.
         */
        String OLD_PLAYOFF = "playOff";
    }


    /**
     * Nothing is opened here. The helper creates or opens the file on the first
     * getReadableDatabase or getWritableDatabase call, which is when onCreate or onUpgrade runs.
     * The null factory selects the default cursor type.
     */
    public IIHFDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs when the file has no schema yet, and again from onUpgrade after deleteTables. Every
     * statement uses IF NOT EXISTS, so a second call on an intact database changes nothing.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // REPLACE deletes the conflicting row and inserts the new one. Re-saving tournament_id "X"
        // therefore gives it a fresh AUTOINCREMENT _id rather than keeping the old one.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.TOURNAMENTS + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "tournament_id TEXT NOT NULL,"
                + "tournament_name TEXT NOT NULL,"
                + "tournament_category_id INTEGER NOT NULL,"
                + "tournament_category_name TEXT,"
                + "tournament_start INTEGER NOT NULL,"
                + "tournament_end INTEGER NOT NULL,"
                + "tournament_logo TEXT NOT NULL,"
                + "tournament_desc TEXT NOT NULL,"
                + "tournament_type INTEGER NOT NULL,"
                + "tournament_venues TEXT NOT NULL,"
                + "tournament_game_phases TEXT NOT NULL,"
                + "tournament_long_name TEXT NOT NULL,"
                + "tournament_short_name TEXT NOT NULL,"
                + "tournament_icerink INTEGER NOT NULL,"
                + "tournament_sort INTEGER NOT NULL,"
                + "tournament_version_required INTEGER NOT NULL,"
                + "tournament_graphic_theme TEXT,"
                + "UNIQUE (tournament_id) ON CONFLICT REPLACE)");

        // The key is team plus tournament plus phase, so one team holds one row per phase. The
        // count columns are TEXT, so ordering by them compares text: "10" sorts before "9". points
        // and rank are INTEGER and sort numerically.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.TEAM_STANDINGS + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "standings_games_lost TEXT NOT NULL,"
                + "standings_games_played TEXT NOT NULL,"
                + "standings_games_won TEXT NOT NULL,"
                + "standings_gdf TEXT NOT NULL,"
                + "standings_goals_against TEXT NOT NULL,"
                + "standings_goals_for TEXT NOT NULL,"
                + "standings_group TEXT NOT NULL,"
                + "standings_noc TEXT NOT NULL,"
                + "standings_otl TEXT NOT NULL,"
                + "standings_otw TEXT NOT NULL,"
                + "standings_phase INTEGER NOT NULL,"
                + "standings_points INTEGER NOT NULL,"
                + "standings_rank INTEGER NOT NULL,"
                + "standings_tournament_id TEXT NOT NULL,"
                + "UNIQUE (standings_noc,standings_tournament_id"
                + ",standings_phase) ON CONFLICT REPLACE)"
        );

        // Rows are per team and per tournament. Only team_notification is required; the per-kind
        // notification flags and jersey columns may be null.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.TEAMS + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "team_noc TEXT NOT NULL,"
                + "team_tournament_id TEXT NOT NULL,"
                + "team_notification INTEGER NOT NULL,"
                + "team_notification_is_goal INTEGER,"
                + "team_notification_is_period INTEGER,"
                + "team_notification_is_game INTEGER,"
                + "team_notification_local INTEGER,"
                + "team_home_jersey TEXT,"
                + "team_guest_jersey TEXT,"
                + "UNIQUE (team_noc,team_tournament_id) ON CONFLICT REPLACE)"
        );

        // One name per noc, shared by all tournaments. The TEAMS, standings and final ranking
        // joins rely on this to match at most one name.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.TEAM_NAMES + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "team_noc TEXT NOT NULL,"
                + "team_name TEXT NOT NULL,"
                + "UNIQUE (team_noc) ON CONFLICT REPLACE)"
        );

        // A game is identified by tournament plus game_number. game_number is INTEGER here but
        // TEXT in the lineup, situations and game result tables, and both scores are stored as
        // TEXT.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.GAMES + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "game_checkin TEXT NOT NULL,"
                + "game_date INTEGER NOT NULL,"
                + "game_group TEXT NOT NULL,"
                + "game_guess_available INTEGER NOT NULL,"
                + "game_guest_guess INTEGER NOT NULL,"
                + "game_guest_score TEXT NOT NULL,"
                + "game_guest_team TEXT NOT NULL,"
                + "game_home_guess INTEGER NOT NULL,"
                + "game_home_score TEXT NOT NULL,"
                + "game_home_team TEXT NOT NULL,"
                + "game_hot INTEGER NOT NULL,"
                + "game_live_commentary INTEGER NOT NULL,"
                + "game_notif_count TEXT NOT NULL,"
                + "game_notification INTEGER NOT NULL,"
                + "game_number INTEGER NOT NULL,"
                + "game_phase TEXT NOT NULL,"
                + "game_progress INTEGER NOT NULL,"
                + "game_progress_code TEXT NOT NULL,"
                + "game_tournament_id TEXT NOT NULL,"
                + "game_tournament_phase INTEGER NOT NULL,"
                + "game_user_checkin INTEGER NOT NULL,"
                + "game_user_guess INTEGER NOT NULL,"
                + "game_venue TEXT NOT NULL,"
                + "game_venue_name TEXT,"
                + "game_notification_is_goal INTEGER,"
                + "game_notification_is_period INTEGER,"
                + "game_notification_is_game INTEGER,"
                + "game_notification_local INTEGER,"
                + "game_home_best_player INTEGER,"
                + "game_guest_best_player INTEGER,"
                + "game_playoff INTEGER,"
                + "game_highlight_url TEXT,"
                + "UNIQUE (game_tournament_id,game_number) ON CONFLICT REPLACE)"
        );

        // Each row is one slot (line number, position) of one game, holding the home and guest
        // player for that slot side by side. Either side may be null.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.LINEUP + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "lineup_game_number TEXT NOT NULL,"
                + "lineup_line_number INTEGER NOT NULL,"
                + "lineup_line_position INTEGER NOT NULL,"
                + "lineup_home_player_name TEXT,"
                + "lineup_home_player_number TEXT,"
                + "lineup_guest_player_name TEXT,"
                + "lineup_guest_player_number TEXT,"
                + "lineup_tournament_id TEXT NOT NULL,"
                + "UNIQUE (lineup_game_number,lineup_tournament_id"
                + ",lineup_line_number,lineup_line_position"
                + ") ON CONFLICT REPLACE)"
        );

        // Keyed by situation_id alone, so the same id arriving for another game overwrites the
        // earlier row.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.SITUATIONS + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "situation_id TEXT NOT NULL,"
                + "situation_action_1 TEXT NOT NULL,"
                + "situation_action_2 TEXT NOT NULL,"
                + "situation_action_3 TEXT NOT NULL,"
                + "situation_game_number TEXT NOT NULL,"
                + "situation_jersey TEXT,"
                + "situation_noc TEXT NOT NULL,"
                + "situation_period TEXT NOT NULL,"
                + "situation_player_name TEXT,"
                + "situation_time TEXT NOT NULL,"
                + "situation_tournament_id TEXT NOT NULL,"
                + "situation_type TEXT NOT NULL,"
                + "UNIQUE (situation_id) ON CONFLICT REPLACE)"
        );

        // One row per game_result_id. period is TEXT, so period_order is the numeric column
        // available for ordering periods.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.GAME_RESULTS + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "game_result_id TEXT NOT NULL,"
                + "game_number TEXT NOT NULL,"
                + "guest_pim INTEGER NOT NULL,"
                + "guest_ppg INTEGER NOT NULL,"
                + "guest_score INTEGER NOT NULL,"
                + "guest_shg INTEGER NOT NULL,"
                + "guest_sog INTEGER NOT NULL,"
                + "guest_ssg INTEGER NOT NULL,"
                + "guest_tpp INTEGER NOT NULL,"
                + "home_pim INTEGER NOT NULL,"
                + "home_ppg INTEGER NOT NULL,"
                + "home_score INTEGER NOT NULL,"
                + "home_shg INTEGER NOT NULL,"
                + "home_sog INTEGER NOT NULL,"
                + "home_ssg INTEGER NOT NULL,"
                + "home_tpp INTEGER NOT NULL,"
                + "period TEXT NOT NULL,"
                + "tournament_id TEXT NOT NULL,"
                + "period_order INTEGER NOT NULL,"
                + "UNIQUE (game_result_id) ON CONFLICT REPLACE)"
        );

        // Keyed by unique_id only. final_ranking_tournament_id is INTEGER, while the tournament
        // ids in the other tables are TEXT.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.FINAL_RANKINGS + " ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "unique_id TEXT NOT NULL,"
                        + "final_ranking_tournament_id INTEGER NOT NULL,"
                        + "final_ranking_position INTEGER NOT NULL,"
                        + "final_ranking_noc TEXT NOT NULL,"
                        + "UNIQUE (unique_id) ON CONFLICT REPLACE)"
        );

        // No UNIQUE constraint here, so inserting the same date twice keeps both rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.CALENDAR + " ("
                        + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "date INTEGER NOT NULL,"
                        + "year INTEGER NOT NULL,"
                        + "month INTEGER NOT NULL,"
                        + "day INTEGER NOT NULL "
                        + ")"
        );

        // No table declares foreign keys, so the order of these helper calls does not matter.
        createLastUpdateTable(db);

        createNewsTable(db);

        createStatisticTables(db);

        createTeamMembersTable(db);
    }

    /**
     * Holds one last_update value per id key; writing the same id again replaces the previous
     * value.
     */
    private void createLastUpdateTable(SQLiteDatabase db){
        db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.LAST_UPDATE + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "id TEXT NOT NULL,"
                + "last_update TEXT NOT NULL,"
                + "UNIQUE (id) ON CONFLICT REPLACE)"
        );
    }

    /**
     * Each table is keyed by its own text id and carries noc and tournament_id columns. The
     * columns differ per statistic, while the games, noc and rank columns repeat across tables.
     */
    private void createStatisticTables(SQLiteDatabase db){
        db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.STATISTICS_SE + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "id TEXT NOT NULL,"
                + "efficiency REAL NOT NULL,"
                + "games INTEGER NOT NULL,"
                + "goals INTEGER NOT NULL,"
                + "noc TEXT NOT NULL,"
                + "rank INTEGER NOT NULL,"
                + "shots INTEGER NOT NULL,"
                + "tournament_id TEXT NOT NULL,"
                + "UNIQUE (id) ON CONFLICT REPLACE)"
        );

        db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.STATISTICS_PP + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "id TEXT NOT NULL,"
                + "efficiency REAL NOT NULL,"
                + "games INTEGER NOT NULL,"
                + "goals INTEGER NOT NULL,"
                + "noc TEXT NOT NULL,"
                + "rank INTEGER NOT NULL,"
                + "advantage INTEGER NOT NULL,"
                + "tournament_id TEXT NOT NULL,"
                + "UNIQUE (id) ON CONFLICT REPLACE)"
        );

        db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.STATISTICS_PK + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "id TEXT NOT NULL,"
                + "efficiency REAL NOT NULL,"
                + "games INTEGER NOT NULL,"
                + "goals INTEGER NOT NULL,"
                + "noc TEXT NOT NULL,"
                + "rank INTEGER NOT NULL,"
                + "disadvantage INTEGER NOT NULL,"
                + "tournament_id TEXT NOT NULL,"
                + "UNIQUE (id) ON CONFLICT REPLACE)"
        );

        db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.STATISTICS_GK + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "id TEXT NOT NULL,"
                + "efficiency REAL NOT NULL,"
                + "games INTEGER NOT NULL,"
                + "goals INTEGER NOT NULL,"
                + "noc TEXT NOT NULL,"
                + "rank INTEGER NOT NULL,"
                + "sog INTEGER NOT NULL,"
                + "saves INTEGER NOT NULL,"
                + "tournament_id TEXT NOT NULL,"
                + "UNIQUE (id) ON CONFLICT REPLACE)"
        );

        db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.STATISTICS_PEN + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "id TEXT NOT NULL,"
                + "two_min INTEGER NOT NULL,"
                + "games INTEGER NOT NULL,"
                + "five_min INTEGER NOT NULL,"
                + "mp INTEGER NOT NULL,"
                + "gm INTEGER NOT NULL,"
                + "noc TEXT NOT NULL,"
                + "rank INTEGER NOT NULL,"
                + "ten_min INTEGER NOT NULL,"
                + "total_min INTEGER NOT NULL,"
                + "tournament_id TEXT NOT NULL,"
                + "UNIQUE (id) ON CONFLICT REPLACE)"
        );

        // memberId is the column STATISTICS_POINTS_JOIN_MEMBERS matches against
        // teamMembers.member_id.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.STATISTICS_POINTS + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "id TEXT NOT NULL,"
                + "games INTEGER NOT NULL,"
                + "noc TEXT NOT NULL,"
                + "tournament_id TEXT NOT NULL,"
                + "rank INTEGER NOT NULL,"
                + "memberId TEXT NOT NULL,"
                + "points INTEGER NOT NULL,"
                + "UNIQUE (id) ON CONFLICT REPLACE)"
        );

        // memberId is the column STATISTICS_GOALS_JOIN_MEMBERS matches against
        // teamMembers.member_id.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.STATISTICS_GOALS + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "id TEXT NOT NULL,"
                + "games INTEGER NOT NULL,"
                + "noc TEXT NOT NULL,"
                + "tournament_id TEXT NOT NULL,"
                + "rank INTEGER NOT NULL,"
                + "goals INTEGER NOT NULL,"
                + "memberId TEXT NOT NULL,"
                + "UNIQUE (id) ON CONFLICT REPLACE)"
        );
    }

    /**
     * member_id alone is unique, although member_tournament_id is also stored. Saving the same
     * member_id for a second tournament replaces the first row rather than adding one.
     */
    private void createTeamMembersTable(SQLiteDatabase db){
        db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.TEAM_MEMBERS + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "member_id TEXT NOT NULL,"
                + "member_given_name TEXT NOT NULL,"
                + "member_family_name TEXT NOT NULL,"
                + "member_birthday INTEGER NOT NULL,"
                + "member_jersey INTEGER NOT NULL,"
                + "member_captain TEXT NOT NULL,"
                + "member_home_club TEXT NOT NULL,"
                + "member_home_club_country TEXT NOT NULL,"
                + "member_height TEXT NOT NULL,"
                + "member_nationality TEXT NOT NULL,"
                + "member_img TEXT,"
                + "MEMBER_IMG_SMALL_URL TEXT,"
                + "member_noc TEXT NOT NULL,"
                + "member_position TEXT NOT NULL,"
                + "member_position_group INTEGER NOT NULL,"
                + "member_scoreboard_name TEXT NOT NULL,"
                + "member_shoots TEXT NOT NULL,"
                + "member_statistics TEXT NOT NULL,"
                + "member_statistics_order REAL NOT NULL,"
                + "member_tournament_id TEXT NOT NULL,"
                + "member_weight TEXT NOT NULL,"
                + "UNIQUE (member_id) ON CONFLICT REPLACE)"
        );
    }

    /**
     * Every column is optional, with defaults. News_ID is nullable, and SQLite treats NULLs as
     * distinct under UNIQUE, so rows inserted without a News_ID never replace one another and
     * accumulate.
     */
    private void createNewsTable(SQLiteDatabase db){
        db.execSQL("CREATE TABLE IF NOT EXISTS " + Tables.NEWS + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "News_ID TEXT DEFAULT NULL,"
                + "News_TOURNAMENT_ID TEXT DEFAULT NULL,"
                + "News_TYPE INTEGER DEFAULT 0,"
                + "News_TIME_LONG TEXT DEFAULT NULL,"
                + "News_DESCRIPRION TEXT DEFAULT '',"
                + "News_GAME_NUMBER TEXT,"
                + "News_GUEST_BP_FAMILY_NAME TEXT,"
                + "News_GUEST_BP_ID TEXT,"
                + "News_GUEST_BP_PHOTO TEXT,"
                + "News_GUEST_BP_REAL_NAME INTEGER,"
                + "News_GUEST_SCORE TEXT DEFAULT NULL,"
                + "News_GUEST_TEAM_SHORT TEXT DEFAULT NULL,"
                + "News_HOME_BP_FAMILY_NAME TEXT DEFAULT NULL,"
                + "News_HOME_BP_ID TEXT DEFAULT NULL,"
                + "News_HOME_BP_PHOTO TEXT DEFAULT NULL,"
                + "News_HOME_BP_REAL_NAME TEXT DEFAULT NULL,"
                + "News_HOME_SCORE TEXT DEFAULT NULL,"
                + "News_HOME_TEAM_SHORT TEXT DEFAULT NULL,"
                + "News_TEXT TEXT DEFAULT NULL,"
                + "News_TITLE TEXT DEFAULT NULL,"
                + "News_PHOTO_URL TEXT DEFAULT NULL,"
                + "News_home_ranking_group TEXT DEFAULT NULL,"
                + "News_guest_ranking_group TEXT DEFAULT NULL,"
                + "News_MEDALS_NOC_1 TEXT DEFAULT NULL,"
                + "News_MEDALS_NOC_2 TEXT DEFAULT NULL,"
                + "News_MEDALS_NOC_3 TEXT DEFAULT NULL,"
                + "UNIQUE (News_ID) ON CONFLICT REPLACE)"
        );
    }

    /**
     * The helper calls this only when DATABASE_VERSION exceeds the stored version, inside its own
     * transaction. The stored version is then set to the new value.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Example: a database stored at version 1 is rebuilt; one stored at version 2 keeps all
        // its tables and rows untouched.
        if(oldVersion != 2){
            // Drop before onCreate: IF NOT EXISTS would otherwise leave old tables with their old
            // columns in place.
            deleteTables(db);
            onCreate(db);
            // Clears the stored tournament id and marks a first run on the application singleton
            // once the schema is rebuilt.
            IIHFApplication.getInstance().unsetTournamentID();
            IIHFApplication.getInstance().setFirstRun();
        }
    }

    /**
     * Drops every user table actually present, including ones onCreate no longer creates, instead
     * of relying on the names in Tables.
     */
    private void deleteTables(SQLiteDatabase db){
        List<String> allTables = new ArrayList<>();

        // Column 1 of sqlite_master is the object's name; its columns are type, name, tbl_name,
        // rootpage and sql.
        Cursor cursor = db.rawQuery("SELECT * FROM sqlite_master WHERE type='table';", null);
        // On an empty result moveToFirst leaves the cursor after the last row, so the loop body
        // never runs.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {

            String tableName = cursor.getString(1);
            // android_metadata is maintained by Android for the locale, and sqlite_sequence is
            // SQLite's internal AUTOINCREMENT counter table, which cannot be dropped directly.
            if (!tableName.equals("android_metadata") &&
                    !tableName.equals("sqlite_sequence"))
                allTables.add(tableName);

            cursor.moveToNext();
        }
        // The names are collected and the cursor closed before any DROP runs, so sqlite_master is
        // not changed while it is being read.
        cursor.close();
        for (String tableName : allTables) {
            // Dropping a table also drops its indexes, including those SQLite builds for the
            // UNIQUE constraints.
            db.execSQL("DROP TABLE IF EXISTS " + tableName);
        }
    }
}

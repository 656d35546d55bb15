/*
 * Projection for the game list cursor, listing 22 columns that GameHandler writes to the games
 * table, with each constant giving its column's index in PROJECTION. Inserting a column in the
 * middle of the array shifts every later position, so the constants after it must be renumbered.
 * The last one, TOURNAMNET_ID, is 21 and reads game_tournament_id.
 */
package com.dalvaza.sochi2014.io;

import android.provider.BaseColumns;

public interface GameListQuery {

    String[] PROJECTION = {BaseColumns._ID, "game_home_team", "game_guest_team", "game_home_score",
            "game_guest_score", "game_hot", "game_checkin",
            "game_user_guess", "game_progress", "game_progress_code",
            "game_group", "game_phase", "game_number",
            "game_venue", "game_date", "game_home_guess", "game_guest_guess", "game_guess_available",
            "game_tournament_phase", "game_user_checkin", "game_notification",
            "game_tournament_id"
    };

    int _ID = 0;
    int HOME_TEAM = 1;
    int GUEST_TEAM = 2;
    int HOME_SCORE = 3;
    int GUEST_SCORE = 4;
    int HOT = 5;
    int GAME_CHECK_IN = 6;
    int USER_GUESS = 7;
    int PROGRESS = 8;
    int PROGRESS_CODE = 9;
    int GROUP = 10;
    int PHASE = 11;
    int NUMBER = 12;
    int VENUE = 13;
    int DATE = 14;
    int HOME_GUESS = 15;
    int GUEST_GUESS = 16;
    int GUESS_AVAILABLE = 17;
    int TOURNAMENT_PHASE = 18;
    int USER_CHECK_IN = 19;
    int NOTIFICATION = 20;
    int TOURNAMNET_ID = 21;

}

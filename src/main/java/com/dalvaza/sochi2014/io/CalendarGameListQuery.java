/*
 * Column projection for a calendar game list cursor, with constants giving each column's position
 * in PROJECTION. The array and the constants must change together; TOURNAMENT_ID, for example,
 * reads index 11, which is tournament_id.
 */
package com.dalvaza.sochi2014.io;

import android.provider.BaseColumns;

public interface CalendarGameListQuery {

    String[] PROJECTION = {BaseColumns._ID, "game_home_team", "game_guest_team", "game_home_score",
            "game_guest_score", "game_group", "game_phase", "game_number", "game_venue",
            "game_date", "tournament_short_name", "tournament_id", "game_notification",
            "game_home_guess", "game_guest_guess"
    };

    int _ID = 0;
    int HOME_TEAM = 1;
    int GUEST_TEAM = 2;
    int HOME_SCORE = 3;
    int GUEST_SCORE = 4;
    int GROUP = 5;
    int PHASE = 6;
    int NUMBER = 7;
    int VENUE = 8;
    int DATE = 9;
    int TOURNAMENT_SHORT_NAME = 10;
    int TOURNAMENT_ID = 11;
    int GAME_NOTIFICATION = 12;
    int GUESS_HOME = 13;
    int GUESS_GUEST = 14;
}

/*
 * Projection for game result cursors, listing the home and guest statistics in alphabetical order
 * by column name after _ID, with index constants that mirror it. The constants must follow the
 * array: PERIOD is 16 and TOURNAMENT_ID is 17. game_result_id and period_order, though written by
 * GameResultHandler, are not projected.
 */
package com.dalvaza.sochi2014.io;

import android.provider.BaseColumns;

public interface GameResultsQuery {

    String[] PROJECTION = {BaseColumns._ID, "game_number", "guest_pim", "guest_ppg",
            "guest_score", "guest_shg", "guest_sog",
            "guest_ssg", "guest_tpp", "home_pim",
            "home_ppg", "home_score", "home_shg",
            "home_sog", "home_ssg", "home_tpp",
            "period", "tournament_id"
    };

    int _ID = 0;
    int GAME_NUMBER = 1;
    int GUEST_PIM = 2;
    int GUEST_PPG = 3;
    int GUEST_SCORE = 4;
    int GUEST_SHG = 5;
    int GUEST_SOG = 6;
    int GUEST_SSG = 7;
    int GUEST_TPP = 8;
    int HOME_PIM = 9;
    int HOME_PPG = 10;
    int HOME_SCORE = 11;
    int HOME_SHG = 12;
    int HOME_SOG = 13;
    int HOME_SSG = 14;
    int HOME_TPP = 15;
    int PERIOD = 16;
    int TOURNAMENT_ID = 17;


}

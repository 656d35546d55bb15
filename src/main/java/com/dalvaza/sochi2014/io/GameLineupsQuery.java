/*
 * Projection for game lineup cursors: _ID plus every column LineupHandler writes. Each constant is
 * its column's position, so LINEUP_TOURNAMENT_ID reads index 8, lineup_tournament_id, and the
 * array and constants must change together.
 */
package com.dalvaza.sochi2014.io;

import android.provider.BaseColumns;

public interface GameLineupsQuery {

    String[] PROJECTION = {BaseColumns._ID, "lineup_game_number", "lineup_line_number",
            "lineup_line_position", "lineup_home_player_name", "lineup_home_player_number",
            "lineup_guest_player_name", "lineup_guest_player_number", "lineup_tournament_id"
    };

    int _ID = 0;
    int LINEUP_GAME_NUMBER = 1;
    int LINEUP_LINE_NUMBER = 2;
    int LINEUP_LINE_POSITION = 3;
    int LINEUP_HOME_PLAYER_NAME = 4;
    int LINEUP_HOME_PLAYER_NUMBER = 5;
    int LINEUP_GUEST_PLAYER_NAME = 6;
    int LINEUP_GUEST_PLAYER_NUMBER = 7;
    int LINEUP_TOURNAMENT_ID = 8;
}

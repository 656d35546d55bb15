/*
 * Projection of game number, teams, scores and game_playoff. It has no _ID, so its indexes start
 * at NUMBER 0.
 */
package com.dalvaza.sochi2014.io;

public interface GamesPlayoffQuery {

    String[] PROJECTION = {"game_number", "game_home_team", "game_home_score",
            "game_guest_team", "game_guest_score",
            "game_playoff"
    };

    int NUMBER = 0;
    int HOME_TEAM = 1;
    int HOME_SCORE = 2;
    int GUEST_TEAM = 3;
    int GUEST_SCORE = 4;
    int PLAYOFF = 5;

}

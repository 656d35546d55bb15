/*
 * Aggregate projection: a tournament phase column plus comma-joined home teams, guest teams,
 * groups and venues built with SQLite group_concat, read back by the index constants.
 */
package com.dalvaza.sochi2014.io;

public interface GamesFilterQuery {

    String[] PROJECTION = {
            "game_tournament_phase",
            "group_concat(game_home_team)",
            "group_concat(game_guest_team)",
            "group_concat(game_group)",
            "group_concat(game_venue)"
    };

    int PHASE = 0;
    int HOME_TEAM = 1;
    int GUEST_TEAM = 2;
    int GROUP = 3;
    int VENUE = 4;

}

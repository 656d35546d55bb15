/*
 * Projection and matching cursor indices for reading team standing rows.
 */
package com.dalvaza.sochi2014.io;

public interface TeamStandingsQuery {
    String[] PROJECTION = {
            "_id",
            "standings_games_lost",
            "standings_games_won",
            "standings_games_played",
            "standings_goals_against",
            "standings_goals_for",
            "standings_otl",
            "standings_otw",
            "standings_points",
            "standings_phase",
            "standings_noc",
            "standings_gdf"};

    /**
     * Indices follow PROJECTION, whose order differs from the handler's insert order: GAMES_WON is
     * 2 and GAMES_PLAYED is 3.
     */
    int _ID = 0;
    int GAMES_LOST = 1;
    int GAMES_WON = 2;
    int GAMES_PLAYED = 3;
    int GOALS_AGAINST = 4;
    int GOALS_FOR = 5;
    int OTL = 6;
    int OTW = 7;
    int POINTS = 8;
    int PHASE = 9;
    int NOC = 10;
    int GDF = 11;

}

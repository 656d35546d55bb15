/*
 * Projection and cursor indices for a tournament's descriptive columns; there is no _id, so
 * TOURNAMENT_NAME is 0 and reads the long name.
 */
package com.dalvaza.sochi2014.io;

public interface TournamentInfoQuery {
    String[] PROJECTION = {
            "tournament_long_name",
            "tournament_category_name",
            "tournament_game_phases",
            "tournament_type",
            "tournament_version_required",
            "tournament_graphic_theme"
    };

    int TOURNAMENT_NAME = 0;
    int CATEGORY_NAME = 1;
    int TOURNAMENT_PHASES = 2;
    int TOURNAMENT_TYPE = 3;
    int VERSION_REQUIRED = 4;
    int GRAPHIC_THEME = 5;
}

/*
 * Projection and cursor indices for listing tournaments, with _id first at index 0.
 */
package com.dalvaza.sochi2014.io;

public interface TournamentListQuery {
    String[] PROJECTION = { "_id",
            "tournament_long_name", "tournament_venues",
            "tournament_start", "tournament_end",
            "tournament_id", "tournament_category_id",
            "tournament_category_name", "tournament_version_required",
            "tournament_type" };

    int _ID = 0;
    int LONG_NAME = 1;
    int VENUES = 2;
    /**
     * START_DATE and END_DATE hold seconds, as TournamentHandler stores them; EVENT_TYPE at index
     * 9 reads tournament_type.
     */
    int START_DATE = 3;
    int END_DATE = 4;
    int TOURNAMENT_ID = 5;
    int CATEGORY_ID = 6;
    int CATEGORY_NAME = 7;
    int VERSION_REQUIRED = 8;
    int EVENT_TYPE = 9;
}

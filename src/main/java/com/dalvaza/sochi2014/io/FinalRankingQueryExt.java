/*
 * Extends the final ranking projection with team_name at index 3; indexes 0 to 2 match
 * FinalRankingQuery.
 */
package com.dalvaza.sochi2014.io;

import android.provider.BaseColumns;

public interface FinalRankingQueryExt {

    String[] PROJECTION = {BaseColumns._ID, "final_ranking_position", "final_ranking_noc",
    "team_name"};

    int _ID = 0;
    int POSITION = 1;
    int NOC = 2;
    int TEAM_NAME = 3;
}

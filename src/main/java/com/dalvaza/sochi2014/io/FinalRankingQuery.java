/*
 * Projection for final ranking cursors, with matching column indexes for reading them.
 */
package com.dalvaza.sochi2014.io;

import android.provider.BaseColumns;

public interface FinalRankingQuery {

    String[] PROJECTION = {BaseColumns._ID, "final_ranking_position", "final_ranking_noc"};

    int _ID = 0;
    int POSITION = 1;
    int NOC = 2;
}

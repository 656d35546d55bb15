/*
 * Projection of a category id with a count(*) aggregate; COUNT reads index 1.
 */
package com.dalvaza.sochi2014.io;

public interface CategoryBadgesQuery {

    String[] PROJECTION = {
            "tournament_category_id",
            "count(*)"
    };

    int CATEGORY_ID = 0;
    int COUNT = 1;
}

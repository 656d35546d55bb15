/*
 * Shorter projection of team member rows for roster views, with matching cursor indices. Unlike
 * TeamMemberQuery, it adds the small image column and leaves out club, weight, height, shooting
 * side, birthday and nationality.
 */
package com.dalvaza.sochi2014.io;

public interface TeamRosterQuery {

    String[] PROJECTION = {"_id",
            "member_given_name",
            "member_family_name",
            "member_jersey",
            "member_tournament_id",
            "member_noc",
            "member_position",
            "member_position_group",
            "member_statistics",
            "member_statistics_order",
            "member_id",
            "member_img",
            "MEMBER_IMG_SMALL_URL"
    };

    int _ID = 0;
    int GIVEN_NAME = 1;
    int FAMILY_NAME = 2;
    int JERSEY = 3;
    int TOURNAMENT_ID = 4;
    int NOC = 5;
    int POSITION = 6;
    int POSITION_GROUP = 7;
    int STATISTICS = 8;
    int STATISTICS_ORDER = 9;
    /**
     * Indices follow PROJECTION order, so IMG_SMALL_URL is 12 and reads MEMBER_IMG_SMALL_URL.
     */
    int MEMBER_ID = 10;
    int IMG_URL = 11;
    int IMG_SMALL_URL = 12;
}

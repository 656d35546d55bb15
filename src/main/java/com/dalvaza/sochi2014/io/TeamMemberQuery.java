/*
 * Column projection for reading full team member rows, with one constant per column giving its
 * position in the cursor.
 */
package com.dalvaza.sochi2014.io;

public interface TeamMemberQuery {
    String[] PROJECTION = {
            "_id",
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
            "member_home_club",
            "member_home_club_country",
            "member_weight",
            "member_height",
            "member_shoots",
            "member_birthday",
            "member_nationality",
            "member_img"
    };

    /**
     * Each constant must equal its column's position in PROJECTION. For example, BIRTHDAY is 16
     * and reads member_birthday, which the handlers store in seconds. Reordering one list without
     * the other makes every later column read the wrong value.
     */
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
    int MEMBER_ID = 10;
    int HOME_CLUB = 11;
    int HOME_CLUB_COUNTRY = 12;
    int WEIGHT = 13;
    int HEIGHT = 14;
    int SHOOTS = 15;
    int BIRTHDAY = 16;
    int NATIONALITY = 17;
    int IMG_URL = 18;
}

/*
 * Holds one news entry from JSON: an id, a time string, a type string, a tournament id and a
 * NewsBaseClass payload.
 */
package com.dalvaza.sochi2014.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class News  {
    String id;
    String time;
    NewsBaseClass data;
    String type, tournamentID;

    /**
     * Integer codes for kinds of news; type is held as a String, and this class does not map it to
     * these codes.
     */
    public interface TypeOfNewsInt {
        int UNKNOWN = 0;
        int HIGHLIGHTS = 1;
        int PHOTOS = 2;
        int RANKING_1 = 3;
        int RANKING_2 = 4;
        int GUESSES = 5;
        int GAME_RESULT = 6;
        int RSS = 7;
        int MEDALS = 8;
    }

    public String getTournamentID() { return tournamentID; }

    public String getTime() {
        return time;
    }

    public NewsBaseClass getData() {
        return data;
    }

    public String getId() {
        return id;
    }

    public String getType() { return type; }
}

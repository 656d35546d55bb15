/*
 * Holds one row of game statistics read from JSON, tagged with a period, with constants naming the
 * gameNumber and tournamentID fields. Each statistic has a home field and a guest field of the
 * same kind; period and the two Tpp values are Strings, and all the others are ints.
 */
package com.dalvaza.sochi2014.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GameResult {
    public static final String GAME_NUMBER_COLUMN = "gameNumber";
    public static final String TOURNAMENT_ID_COLUMN = "tournamentID";
    /**
     * uniqueID is an int here, while Game and FinalRanking hold a String under the same name.
     */
    int uniqueID;
    int gameNumber;
    String period;
    int homeScore;
    int homeSog;
    /**
     * Tpp is kept as text, unlike the other statistics, so getHomeTpp and getGuestTpp return it
     * unparsed.
     */
    String homeTpp;
    int homePpg;
    int homeSsg;
    int homeShg;
    int homePim;
    int guestScore;
    int guestSog;
    String guestTpp;
    int guestPpg;
    int guestSsg;
    int guestShg;
    int guestPim;
    int tournamentID;

    public int getUniqueID() {
        return uniqueID;
    }

    public int getGameNumber() {
        return gameNumber;
    }

    public String getPeriod() {
        return period;
    }

    public int getHomeScore() {
        return homeScore;
    }

    public int getHomeSog() {
        return homeSog;
    }

    public String getHomeTpp() {
        return homeTpp;
    }

    public int getHomePpg() {
        return homePpg;
    }

    public int getHomeSsg() {
        return homeSsg;
    }

    public int getHomeShg() {
        return homeShg;
    }

    public int getHomePim() {
        return homePim;
    }

    public int getGuestScore() {
        return guestScore;
    }

    public int getGuestSog() {
        return guestSog;
    }

    public String getGuestTpp() {
        return guestTpp;
    }

    public int getGuestPpg() {
        return guestPpg;
    }

    public int getGuestSsg() {
        return guestSsg;
    }

    public int getGuestShg() {
        return guestShg;
    }

    public int getGuestPim() {
        return guestPim;
    }

    public int getTournamentID() {
        return tournamentID;
    }
}

/*
 * Describes one favourite entry read from JSON, with string constants naming its fields;
 * NOC_COLUMN names the teamID field.
 */
package com.dalvaza.sochi2014.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Favourite {
    public static final String TOURNAMENT_COLUMN = "tournamentID";
    public static final String TYPE_COLUMN = "type";
    public static final String MEMBER_COLUMN = "memberID";
    public static final String NEWS_COLUMN = "newsID";
    public static final String NOC_COLUMN = "teamID";
    public static final String GAME_COLUMN = "gameID";
    private int favID;
    private int tournamentID;
    private int type;
    private int memberID;
    private int newsID;
    private String teamID;
    private int gameID;

    public Favourite() {
    }

    /**
     * Sets every field except favID, which stays 0 from this constructor; the argument order
     * differs from the field order, with teamID third and newsID last.
     */
    public Favourite(int tournamentID, int type, String teamID, int memberID, int gameID, int newsID) {
        this.tournamentID = tournamentID;
        this.type = type;
        this.memberID = memberID;
        this.newsID = newsID;
        this.gameID = gameID;
        this.teamID = teamID;
    }

    public int getGameID() {
        return gameID;
    }

    public int getMemberID() {
        return memberID;
    }

    public int getNewsID() {
        return newsID;
    }

    public String getTeamID() {
        return teamID;
    }

    public int getType() {
        return type;
    }

    public int getTournamentID() {
        return tournamentID;
    }

    public int getFavID() {
        return favID;
    }

}

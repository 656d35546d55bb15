/*
 * Holds one slot of a game lineup read from JSON: a line number and a position, with the home and
 * guest player's name and number in that slot. TOURNAMENT_ID_COLUMN and GAME_NUMBER_COLUMN name
 * the fields that tie the slot to its tournament and game.
 */
package com.dalvaza.sochi2014.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Lineup {
    public static final String TOURNAMENT_ID_COLUMN = "tournamentID";
    public static final String GAME_NUMBER_COLUMN = "gameNumber";
    int uniqueID;
    int tournamentID;
    int gameNumber;
    int lineNumber;
    int linePosition;
    String homePlayerName;
    String guestPlayerName;
    int homePlayerNumber;
    int guestPlayerNumber;

    public int getUniqueID() {
        return uniqueID;
    }

    public int getTournamentID() {
        return tournamentID;
    }

    public int getGameNumber() {
        return gameNumber;
    }

    public int getLineNumber() {
        return lineNumber;
    }

    public int getLinePosition() {
        return linePosition;
    }

    public String getHomePlayerName() {
        return homePlayerName;
    }

    public String getGuestPlayerName() {
        return guestPlayerName;
    }

    public int getHomePlayerNumber() {
        return homePlayerNumber;
    }

    public int getGuestPlayerNumber() {
        return guestPlayerNumber;
    }
}

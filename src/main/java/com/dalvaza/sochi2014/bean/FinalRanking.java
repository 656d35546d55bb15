/*
 * Holds the position of one noc in one tournament, read from JSON, with TOURNAMENT_ID_COLUMN
 * naming the tournamentID field.
 */
package com.dalvaza.sochi2014.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FinalRanking {
    public static final String TOURNAMENT_ID_COLUMN = "tournamentID";
    String uniqueID;
    int tournamentID;
    String noc;
    int position;

    public String getUniqueID() {
        return uniqueID;
    }

    public int getTournamentID() {
        return tournamentID;
    }

    public String getNoc() {
        return noc;
    }

    public int getPosition() {
        return position;
    }
}

/*
 * Records when the data for one request was last updated, keyed by an id built from the request
 * code, the tournament, and either a noc or a game number. The setters change the fields but not
 * id, which only the full constructor sets.
 */
package com.dalvaza.sochi2014.bean;

import java.io.Serializable;

public class LastUpdate implements Serializable {

    private static final long serialVersionUID = -306413785415856630L;
    /**
     * Game number meaning none; when passed to the constructor, the id gets no game part.
     */
    public static final int EMPTY_GAME = -1;
    String requestCode, noc, lastUpdate, tournamentID, id;
    int gameNumber;

    /**
     * Leaves every field, including id, null or zero.
     */
    public LastUpdate() {

    }

    public LastUpdate(String requestCode, String tournamentCode, String noc, int gameNumber, String lastUpdate) {
        this.requestCode = requestCode;
        this.tournamentID = tournamentCode;
        this.noc = noc;
        this.gameNumber = gameNumber;
        this.lastUpdate = lastUpdate;
        // The id takes the first branch that applies, so a noc wins over a game number: ("r", "5",
        // null, 12, x) gives "rt5g12", ("r", "5", "CAN", 12, x) gives "rt5nCAN", and ("r", "5",
        // null, -1, x) gives "rt5". A null request code or tournament leaves id null.
        if (requestCode != null && tournamentCode != null && noc != null) {
            id = requestCode + "t" + tournamentCode + "n" + noc;
        } else if (requestCode != null && tournamentCode != null && gameNumber != EMPTY_GAME) {
            id = requestCode + "t" + tournamentCode + "g" + gameNumber;
        } else if (requestCode != null && tournamentCode != null) {
            id = requestCode + "t" + tournamentCode;
        }
    }

    public String getId() {
        return id;
    }

    public String getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(String requestCode) {
        this.requestCode = requestCode;
    }

    public String getTournamentID() {
        return tournamentID;
    }

    public void setTournamentID(String tournamentCode) {
        this.tournamentID = tournamentCode;
    }

    public String getNoc() {
        return noc;
    }

    public void setNoc(String noc) {
        this.noc = noc;
    }

    public int getGameNumber() {
        return gameNumber;
    }

    public void setGameNumber(int gameNumber) {
        this.gameNumber = gameNumber;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(" requestCode: ").append(requestCode);
        sb.append(" tournamentID: ").append(tournamentID);
        sb.append(" noc: ").append(noc);
        sb.append(" gameNumber: ").append(gameNumber);
        sb.append(" lastUpdate: ").append(lastUpdate);
        return sb.toString();
    }
}

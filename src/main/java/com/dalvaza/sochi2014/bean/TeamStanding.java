package com.dalvaza.sochi2014.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One standings row per team and phase; phase is part of what identifies the row, along with
 * tournament and noc.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TeamStanding {

	public static final String TOURNAMENT_ID_COLUMN = "tournamentID";

	public static final String NOC_COLUMN = "noc";

	public static final String PHASE_COLUMN = "phase";

	int tournamentID;

	int phase;

	String noc;

	String uniqueID;

	String group;

	int rank;

	int gamesPlayed;

	int gamesWon;

	int gamesLost;

	/**
	 * The otw and otl counts are separate from gamesWon and gamesLost; nothing here checks that
	 * the totals add up to gamesPlayed.
	 */
	int otw;

	int otl;

	int goalsFor;

	int goalsAgainst;

	/**
	 * gdf is a String, unlike the other counts, so it is kept exactly as received.
	 */
	String gdf;

	int points;

	/**
	 * @return the uniqueID
	 */
	public String getUniqueID() {
		return uniqueID;
	}

	/**
	 * @return the gamesLost
	 */
	public int getGamesLost() {
		return gamesLost;
	}

	/**
	 * @return the gamesPlayed
	 */
	public int getGamesPlayed() {
		return gamesPlayed;
	}

	/**
	 * @return the gamesWon
	 */
	public int getGamesWon() {
		return gamesWon;
	}

	/**
	 * @return the gdf
	 */
	public String getGdf() {
		return gdf;
	}

	/**
	 * @return the goalsAgainst
	 */
	public int getGoalsAgainst() {
		return goalsAgainst;
	}

	/**
	 * @return the goalsFor
	 */
	public int getGoalsFor() {
		return goalsFor;
	}

	/**
	 * @return the noc
	 */
	public String getNoc() {
		return noc;
	}

	/**
	 * @return the otl
	 */
	public int getOtl() {
		return otl;
	}

	/**
	 * @return the otw
	 */
	public int getOtw() {
		return otw;
	}

	/**
	 * @return the phase
	 */
	public int getPhase() {
		return phase;
	}

	/**
	 * @return the points
	 */
	public int getPoints() {
		return points;
	}

	/**
	 * @return the rank
	 */
	public int getRank() {
		return rank;
	}

	/**
	 * @return the tournamentID
	 */
	public int getTournamentID() {
		return tournamentID;
	}

	/**
	 * @return the group
	 */
	public String getGroup() {
		return group;
	}

}

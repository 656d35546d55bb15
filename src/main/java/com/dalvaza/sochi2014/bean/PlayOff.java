package com.dalvaza.sochi2014.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PlayOff {

	/**
	 * Only the tournament column is given for this bean.
	 */
	public static final String TOURNAMENT_ID_COLUMN = "tournamentID";

	int tournamentID;
	String noc;
	/**
	 * Here uniqueID is a String, but in Situation it is an int; comparisons across the two need a
	 * conversion.
	 */
	String uniqueID;
	int phase;
	int score;
	int field;
	/**
	 * @return the uniqueID
	 */
	public String getUniqueID() {
		return uniqueID;
	}

	/**
	 * @return the tournamentID
	 */
	public int getTournamentID() {
		return tournamentID;
	}

	/**
	 * @return the noc
	 */
	public String getNoc() {
		return noc;
	}

	/**
	 * @return the field
	 */
	public int getField() {
		return field;
	}

	/**
	 * @return the phase
	 */
	public int getPhase() {
		return phase;
	}

	/**
	 * @return the score
	 */
	public int getScore() {
		return score;
	}

}

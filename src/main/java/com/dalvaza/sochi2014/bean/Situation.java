package com.dalvaza.sochi2014.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One in-game event row; period and time stay strings as received.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Situation {

	public static final String GAME_NUMBER_COLUMN = "gameNumber";
	public static final String TOURNAMENT_ID_COLUMN = "tournamentID";

	/**
	 * int, so a missing value reads as 0 rather than null.
	 */
	int uniqueID;

	String period;

	String time;

	int tournamentID;

	String type;

	/**
	 * The three action codes are passed through unread; their meaning is defined by the data
	 * source.
	 */
	String actionCode1;

	String actionCode2;

	String actionCode3;

	int gameNumber;

	String noc;

	String playerName;

	int jerseyNumber;

	/**
	 * @return the uniqueID
	 */
	public int getUniqueID() {
		return uniqueID;
	}

	/**
	 * @return the noc
	 */
	public String getNoc() {
		return noc;
	}

	/**
	 * @return the gameNumber
	 */
	public int getGameNumber() {
		return gameNumber;
	}

	/**
	 * @return the playerName
	 */
	public String getPlayerName() {
		return playerName;
	}

	/**
	 * @return the jerseyNumber
	 */
	public int getJerseyNumber() {
		return jerseyNumber;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @return the actionCode1
	 */
	public String getActionCode1() {
		return actionCode1;
	}

	/**
	 * @return the actionCode2
	 */
	public String getActionCode2() {
		return actionCode2;
	}

	/**
	 * @return the actionCode3
	 */
	public String getActionCode3() {
		return actionCode3;
	}

	/**
	 * @return the time
	 */
	public String getTime() {
		return time;
	}

	/**
	 * @return the tournamentID
	 */
	public int getTournamentID() {
		return tournamentID;
	}

	/**
	 * @return the period
	 */
	public String getPeriod() {
		return period;
	}

}

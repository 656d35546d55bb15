package com.dalvaza.sochi2014.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Goalkeeper statistics row; efficiency is taken as supplied, not computed from saves and shots on
 * goal.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StatisticGK {

	private int tournamentID;
	private String noc;
	private String uniqueID;

	private int rank;
	private int games;
	private int sog;
	private int saves;
	private int goals;
	/**
	 * Double; a missing value reads as 0.0, the same as a real zero.
	 */
	private double efficiency;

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
	 * @return the rank
	 */
	public int getRank() {
		return rank;
	}

	/**
	 * @return the games
	 */
	public int getGames() {
		return games;
	}

	/**
	 * @return the sog
	 */
	public int getSog() {
		return sog;
	}

	/**
	 * @return the saves
	 */
	public int getSaves() {
		return saves;
	}

	/**
	 * @return the goals
	 */
	public int getGoals() {
		return goals;
	}

	/**
	 * @return the efficiency
	 */
	public double getEfficiency() {
		return efficiency;
	}
}

package com.dalvaza.sochi2014.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Counts of penalties by length; totalMin is a double and is not derived from the counts here.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StatisticPEN {

	private int tournamentID;
	private String noc;
	private String uniqueID;

	private int rank;
	private int games;
	private int twoMin;
	private int fiveMin;
	private int tenMin;
	private int mp;
	private int gm;
	private double totalMin;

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
	 * @return the twoMin
	 */
	public int getTwoMin() {
		return twoMin;
	}

	/**
	 * @return the fiveMin
	 */
	public int getFiveMin() {
		return fiveMin;
	}

	/**
	 * @return the tenMin
	 */
	public int getTenMin() {
		return tenMin;
	}

	/**
	 * @return the mp
	 */
	public int getMp() {
		return mp;
	}

	/**
	 * @return the gm
	 */
	public int getGm() {
		return gm;
	}

	/**
	 * @return the totalMin
	 */
	public double getTotalMin() {
		return totalMin;
	}

}

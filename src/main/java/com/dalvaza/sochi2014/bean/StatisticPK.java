package com.dalvaza.sochi2014.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StatisticPK {

	/**
	 * efficiency is taken from the feed and never recomputed from goals and disadvantage, so the
	 * two can disagree.
	 */
	private int tournamentID;
	private String noc;
	private String uniqueID;

	private int rank;
	private int games;
	private int disadvantage;
	private int goals;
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
	 * @return the disadvantage
	 */
	public int getDisadvantage() {
		return disadvantage;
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

package com.dalvaza.sochi2014.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

/**
 * Holds a player's scoring row together with that player's profile fields, which repeat those in
 * TeamMember.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StatisticPoints {

	private int tournamentID;
	private String noc;
	private String uniqueID;
	private int rank;
	private int gamesPlayed;
	String weight;
	String statistics;
	/**
	 * A float sort key; two rows can tie, so do not rely on it alone for a stable order.
	 */
	float statisticsOrder;
	String captain;
	String familyName;
	String givenName;
	String height;
	int jerseyNumber;
	String nationality;
	String position;
	String scoreboardName;
	String shoots;
	int memberID;
	String imageUrl;
	String smallImageUrl;
	String homeClubCountry;
	String homeClub;
	/**
	 * Parsed by Jackson into a Date; the input format has to match what its configured date
	 * handling accepts.
	 */
	Date birthday;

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
	 * @return the gamesPlayed
	 */
	public int getGamesPlayed() {
		return gamesPlayed;
	}

	/**
	 * @return the memberID
	 */
	public int getMemberID() {
		return memberID;
	}

	/**
	 * @return the birthday
	 */
	public Date getBirthday() {
		return birthday;
	}

	/**
	 * @return the captain
	 */
	public String getCaptain() {
		return captain;
	}

	/**
	 * @return the familyName
	 */
	public String getFamilyName() {
		return familyName;
	}

	/**
	 * @return the givenName
	 */
	public String getGivenName() {
		return givenName;
	}

	/**
	 * @return the height
	 */
	public String getHeight() {
		return height;
	}

	/**
	 * @return the homeClub
	 */
	public String getHomeClub() {
		return homeClub;
	}

	/**
	 * @return the homeClubCountry
	 */
	public String getHomeClubCountry() {
		return homeClubCountry;
	}

	/**
	 * @return the jerseyNumber
	 */
	public int getJerseyNumber() {
		return jerseyNumber;
	}

	/**
	 * @return the nationality
	 */
	public String getNationality() {
		return nationality;
	}

	/**
	 * @return the position
	 */
	public String getPosition() {
		return position;
	}

	/**
	 * @return the scoreboardName
	 */
	public String getScoreboardName() {
		return scoreboardName;
	}

	/**
	 * @return the weight
	 */
	public String getWeight() {
		return weight;
	}

	/**
	 * @return the statisticsOrder
	 */
	public float getStatisticsOrder() {
		return statisticsOrder;
	}

	/**
	 * @return the statistics
	 */
	public String getStatistics() {
		return statistics;
	}

	/**
	 * @return the shoots
	 */
	public String getShoots() {
		return shoots;
	}

	/**
	 * @return the imageUrl
	 */
	public String getImageUrl() {
		return imageUrl;
	}

	/**
	 * @return the smallImageUrl
	 */
	public String getSmallImageUrl() {
		return smallImageUrl;
	}

}

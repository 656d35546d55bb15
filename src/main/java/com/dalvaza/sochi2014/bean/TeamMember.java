package com.dalvaza.sochi2014.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializable with a fixed serialVersionUID; changing the fields can break reading previously
 * stored instances.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TeamMember implements Serializable {

	private static final long serialVersionUID = 8109194984808123091L;

	public static final String TOURNAMENT_ID_COLUMN = "tournamentID";

	public static final String FAMILY_NAME_COLUMN = "familyName";

	public static final String GIVEN_NAME_COLUMN = "givenName";

	public static final String MEMBER_ID_COLUMN = "memberID";

	public static final String NOC_COLUMN = "noc";

	int tournamentID;

	// NOC
	String noc;

	String uniqueID;
	int memberID;

	Date birthday;

	String captain;

	String familyName;

	String givenName;

	String height;

	int jerseyNumber;

	String nationality;

	String position;

	String scoreboardName;

	String shoots;

	String weight;

	String homeClub;

	String homeClubCountry;

	String statistics;

	/**
	 * Float sort key; equal values can tie.
	 */
	float statisticsOrder;

	String imageUrl;

	String smallImageUrl;

	public TeamMember() {

	}

	/**
	 * uniqueID is not set by this constructor and stays null.
	 */
	public TeamMember(int tournamentID, int memberID, String noc) {
		super();
		this.tournamentID = tournamentID;
		this.memberID = memberID;
		this.noc = noc;
	}

	/**
	 * @return the smallImageUrl
	 */
	public String getSmallImageUrl() {
		return smallImageUrl;
	}

	/**
	 * @return the statistics
	 */
	public String getStatistics() {
		return statistics;
	}

	/**
	 * @return the statisticsOrder
	 */
	public float getStatisticsOrder() {
		return statisticsOrder;
	}

	/**
	 * @return the noc
	 */
	public String getNoc() {
		return noc;
	}

	/**
	 * @return the uniqueID
	 */
	public String getUniqueID() {
		return uniqueID;
	}

	/**
	 * @return the memberID
	 */
	public int getMemberID() {
		return memberID;
	}

	/**
	 * @return the shoots
	 */
	public String getShoots() {
		return shoots;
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
	 * @return the tournamentID
	 */
	public int getTournamentID() {
		return tournamentID;
	}

	/**
	 * @return the weight
	 */
	public String getWeight() {
		return weight;
	}

	/**
	 * @return the imageUrl
	 */
	public String getImageUrl() {
		return imageUrl;
	}

}

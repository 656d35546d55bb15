package com.dalvaza.sochi2014.bean;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Equality and hashCode depend only on uniqueID.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Team {

	public static final String TOURNAMENT_ID_COLUMN = "tournamentID";

	public static final String NOC_COLUMN = "noc";

	// ID
	private int tournamentID;

	private String noc;

	private String uniqueID;

	// Notification settings
	int notification;
	/**
	 * Notification flags as ints; isNotification treats any value above zero as on.
	 */
	int notifGame;
	int notifGoal;
	int notifPeriod;
	int notifLocal;

	// Jersey
	String homeJersey;
	String awayJersey;

	/**
	 * Default constructor
	 */
	public Team() {

	}

	/**
	 * Constructor
	 * 
	 * @param tournamentID
	 * @param noc
	 */
	public Team(int tournamentID, String noc) {
		super();
		this.tournamentID = tournamentID;
		this.noc = noc;
		// Builds the key the same way every time, e.g. tournamentID 5 and noc "CAN" give "5nCAN".
		uniqueID = tournamentID + "n" + noc;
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
	 * 
	 * @return uniqueID
	 */
	public String getUniqueID() {
		return uniqueID;
	}

	public boolean isNotification() {
		return notification > 0;
	}

	/**
	 * @return the notification
	 */
	public int getNotification() {
		return notification;
	}

	/**
	 * @return the notifGame
	 */
	public int getNotifGame() {
		return notifGame;
	}

	/**
	 * @return the notifGoal
	 */
	public int getNotifGoal() {
		return notifGoal;
	}

	/**
	 * @return the notifPeriod
	 */
	public int getNotifPeriod() {
		return notifPeriod;
	}

	/**
	 * @return the notifLocal
	 */
	public int getNotifLocal() {
		return notifLocal;
	}

	@Override
	public String toString() {
		// Returns noc, which is null for a team made with the default constructor and not filled
		// in.
		return noc;
	}

	/**
	 * @return the homeJersey
	 */
	public String getHomeJersey() {
		return homeJersey;
	}

	/**
	 * @return the awayJersey
	 */
	public String getAwayJersey() {
		return awayJersey;
	}

	@Override
	public boolean equals(Object o) {
		// The Log calls run on every comparison, including inside collection lookups.
		Log.e("DEBUG v equals", String.valueOf(!(o instanceof Team)));
		if (o != null && o instanceof Team) {
			String otherID = ((Team) (o)).getUniqueID();
			// Teams without a uniqueID (default constructor, or deserialized without one) equal
			// only each other.
			boolean same = uniqueID == null ? otherID == null : uniqueID.equals(otherID);
			Log.e("DEBUG v equals", String.valueOf(same));
			return same;
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		return uniqueID == null ? 0 : uniqueID.hashCode();
	}

}

package com.dalvaza.sochi2014.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Notification {
	/**
	 * Column key strings; they must match the names used where these rows are stored and queried.
	 */
	public static final String NOTIFICATION_ON = "notificationOn";
	public static final String GAME_NUMBER_COLUMN = "gameNumber";
	/**
	 * The capital "ID" differs from the "Id" spelling in the news params; keep it as is.
	 */
	public static final String TOURNAMENT_ID_COLUMN = "tournamentID";
	public static final String NOC_COLUMN = "noc";

	@JsonIgnore
	private int tournamentID;

	@JsonIgnore
	private int gameNumber;

	@JsonIgnore
	private String noc;

	/**
	 * No Jackson annotation, so it is mapped only if the field is visible to Jackson under its
	 * settings.
	 */
	private int local;

	/**
	 * Flags are kept as ints so they store as numbers; any value above zero counts as on.
	 */
	@JsonProperty("goal")
	private int goal;

	@JsonProperty("period")
	private int period;

	@JsonProperty("game")
	private int game;

	@JsonProperty("team")
	private int team;

	public Notification() {
	}

	/**
	 * Copies every field, ignored ones included; a null argument throws NullPointerException.
	 */
	public Notification(Notification not) {
		this.tournamentID = not.getTournamentID();
		this.gameNumber = not.getGameNumber();
		this.noc = not.getNoc();
		this.local = not.getLocal();
		this.goal = not.getGoal();
		this.period = not.getPeriod();
		this.game = not.getGame();
		this.team = not.getTeam();
	}

	/**
	 * Constructor for a per-game setting; noc stays null.
	 */
	public Notification(int tournamentID, int gameNumber) {
		this.tournamentID = tournamentID;
		this.gameNumber = gameNumber;
	}

	/**
	 * Constructor for a per-team setting; gameNumber stays 0.
	 */
	public Notification(int tournamentID, String noc) {
		this.tournamentID = tournamentID;
		this.noc = noc;
	}

	/**
	 * @return the tournamentID
	 */
	public int getTournamentID() {
		return tournamentID;
	}

	/**
	 * @return the gameNumber
	 */
	public int getGameNumber() {
		return gameNumber;
	}

	/**
	 * @return the noc
	 */
	public String getNoc() {
		return noc;
	}

	/**
	 * @param tournamentID
	 *            the tournamentID to set
	 */
	public void setTournamentID(int tournamentID) {
		this.tournamentID = tournamentID;
	}

	/**
	 * @param gameNumber
	 *            the gameNumber to set
	 */
	public void setGameNumber(int gameNumber) {
		this.gameNumber = gameNumber;
	}

	/**
	 * @param noc
	 *            the noc to set
	 */
	public void setNoc(String noc) {
		this.noc = noc;
	}

	/**
	 * @return the local
	 */
	public int getLocal() {
		return local;
	}

	@JsonIgnore
	public boolean isGoal() {
		return goal > 0;
	}

	@JsonIgnore
	public boolean isPeriod() {
		return period > 0;
	}

	@JsonIgnore
	public boolean isGame() {
		return game > 0;
	}

	@JsonIgnore
	public boolean isTeam() {
		return team > 0;
	}

	/**
	 * @param local
	 *            the local to set
	 */
	public void setLocal(int local) {
		this.local = local;
	}

	/**
	 * @return the goal
	 */
	public int getGoal() {
		return goal;
	}

	/**
	 * @return the period
	 */
	public int getPeriod() {
		return period;
	}

	/**
	 * @return the game
	 */
	public int getGame() {
		return game;
	}

	/**
	 * @return the team
	 */
	public int getTeam() {
		return team;
	}

	/**
	 * @param goal
	 *            the goal to set
	 */
	@JsonIgnore
	public void setGoal(boolean goal) {
		this.goal = goal ? 1 : 0;
	}

	/**
	 * @param period
	 *            the period to set
	 */
	@JsonIgnore
	public void setPeriod(boolean period) {
		this.period = period ? 1 : 0;
	}

	/**
	 * @param game
	 *            the game to set
	 */
	@JsonIgnore
	public void setGame(boolean game) {
		this.game = game ? 1 : 0;
	}

}

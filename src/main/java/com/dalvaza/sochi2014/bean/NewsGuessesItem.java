/*
 * Holds a "gameGuess" item. Jackson fills params from the item's nested params object, which
 * carries the two teams of one game and a guess for each side.
 */
package com.dalvaza.sochi2014.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NewsGuessesItem extends NewsBaseClass {

	@JsonIgnoreProperties(ignoreUnknown = true)
	public class Params {
		/**
		 * Kept as text, unlike the int game numbers in Notification and Situation, so it must be
		 * converted before matching against those.
		 */
		String gameNumber;
		String tournamentId;
		String homeTeam;
		String guestTeam;
		/**
		 * Both guesses stay strings here; nothing parses them, so callers must convert before
		 * doing arithmetic or comparing them as numbers.
		 */
		String homeGuess;
		String guestGuess;

		/**
		 * @return the gameNumber
		 */
		public String getGameNumber() {
			return gameNumber;
		}

		/**
		 * @return tournamentId
		 */
		public String getTournamentId() {
			return tournamentId;
		}

		/**
		 * @return homeTeam
		 */
		public String getHomeTeam() {
			return homeTeam;
		}

		/**
		 * @return guestTeam
		 */
		public String getGuestTeam() {
			return guestTeam;
		}

		/**
		 * @return homeGuess
		 */
		public String getHomeGuess() {
			return homeGuess;
		}

		/**
		 * @return guestGuess
		 */
		public String getGuestGuess() {
			return guestGuess;
		}
	}

	/**
	 * Null when the JSON item has no params object.
	 */
	Params params;

	/**
	 * @return the params
	 */
	public Params getParams() {
		return params;
	}
}

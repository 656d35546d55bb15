package com.dalvaza.sochi2014.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Every value, scores included, is kept as a String exactly as received; callers parse numbers
 * themselves and must handle null when a key is absent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NewsGameResultItem extends NewsBaseClass {

	/**
	 * Static nested class, so Jackson can create it without an enclosing NewsGameResultItem
	 * instance.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class Params {
		String gameNumber;
		String tournamentId;
		String homeTeam;
		String guestTeam;
		String homeScore;
		String guestScore;
		String homeBPId;
		String homeBPFamilyName;
		String homeBPGivenName;
		String guestBPId;
		String guestBPFamilyName;
		String guestBPGivenName;
		String homeBPPhoto;
		String guestBPPhoto;

		/**
		 * @return the gameNumber
		 */
		public String getGameNumber() {
			return gameNumber;
		}

		/**
		 * @return the tournamentId
		 */
		public String getTournamentId() {
			return tournamentId;
		}

		/**
		 * @return the homeTeam
		 */
		public String getHomeTeam() {
			return homeTeam;
		}

		/**
		 * @return the guestTeam
		 */
		public String getGuestTeam() {
			return guestTeam;
		}

		/**
		 * @return the homeScore
		 */
		public String getHomeScore() {
			return homeScore;
		}

		/**
		 * @return the guestScore
		 */
		public String getGuestScore() {
			return guestScore;
		}

		/**
		 * @return the homeBPFamilyName
		 */
		public String getHomeBPFamilyName() {
			return homeBPFamilyName;
		}

		/**
		 * @return the homeBPGivenName
		 */
		public String getHomeBPGivenName() {
			return homeBPGivenName;
		}

		/**
		 * @return the homeBPId
		 */
		public String getHomeBPId() {
			return homeBPId;
		}

		/**
		 * @return the guestBPFamilyName
		 */
		public String getGuestBPFamilyName() {
			return guestBPFamilyName;
		}

		/**
		 * @return the guestBPGivenName
		 */
		public String getGuestBPGivenName() {
			return guestBPGivenName;
		}

		/**
		 * @return the guestBPId
		 */
		public String getGuestBPId() {
			return guestBPId;
		}

		/**
		 * @return the homeBPPhoto
		 */
		public String getHomeBPPhoto() {
			return homeBPPhoto;
		}

		/**
		 * @return the guestBPPhoto
		 */
		public String getGuestBPPhoto() {
			return guestBPPhoto;
		}
	}

	/**
	 * Package-private with no setter; Jackson fills it only if its visibility settings allow field
	 * access, otherwise it stays null.
	 */
	Params params;

	/**
	 * @return the params
	 */
	public Params getParams() {
		return params;
	}
}

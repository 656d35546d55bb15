/*
 * Holds both "ranking1" and "ranking2" items. params is a JSON array of standing rows, each giving
 * a NOC's group, rank and points in a tournament.
 */
package com.dalvaza.sochi2014.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NewsRankingItem extends NewsBaseClass {
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class ParamsClass {
		/**
		 * Every field, rank and points included, is a string, so sorting rows by these values
		 * orders "10" before "9" unless they are parsed first.
		 */
		String noc;
		String tournamentId;
		String group;
		String rank;
		String points;

		/**
		 * @return the noc
		 */
		public String getNoc() {
			return noc;
		}

		/**
		 * @return tournamentId
		 */
		public String getTournamentId() {
			return tournamentId;
		}

		/**
		 * @return group
		 */
		public String getGroup() {
			return group;
		}

		/**
		 * @return rank
		 */
		public String getRank() {
			return rank;
		}

		/**
		 * @return points
		 */
		public String getPoints() {
			return points;
		}
	}

	private static final long serialVersionUID = -9006844696860929728L;

	/**
	 * Null when the JSON item has no params array.
	 */
	ArrayList<ParamsClass> params;

	public ArrayList<ParamsClass> getParams() {
		return params;
	}
}

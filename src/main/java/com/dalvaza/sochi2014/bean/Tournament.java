/*
 * Holds one tournament as read from JSON, and skips any JSON keys that have no matching field.
 * Most fields have only getters, so the class is used read-only. Besides the getters it offers a
 * match on tournament id and a yes/no view of the ice-rink value.
 */
package com.dalvaza.sochi2014.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Tournament implements Serializable {

	private static final long serialVersionUID = -5113375994593851943L;
	/**
	 * Column names that callers can use for filtering or sorting tournaments. Nothing in this
	 * class reads them.
	 */
	public static final String TOURNAMENT_ID_COLUMN = "tournamentID";
	public static final String CATEGORY_COLUMN = "category";
	public static final String SORT_COLUMN = "sort";

	int tournamentID;
	int category;
	int type;
	int icerink;
	String name;
	Date startDate;
	Date endDate;
	String logo;
	String tournamentDescription;
	String venues;
	String gamePhases;
	String longName;
	String shortName;
	String categoryName;
	String graphicThemePrefix;
	int versionRequired;
	int sort;

	public int getVersionRequired() {
		return versionRequired;
	}

	public void setVersionRequired(int versionRequired) {
		this.versionRequired = versionRequired;
	}

	public int getCategory() {
		return category;
	}

	public int getTournamentID() {
		return tournamentID;
	}

	public String getName() {
		return name;
	}

	public Date getStartDate() {
		return startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public String getLogo() {
		return logo;
	}

	public int getType() {
		return type;
	}

	public String getTournamentDescription() {
		return tournamentDescription;
	}

	public String getVenues() {
		return venues;
	}

	/**
	 * List widgets that render this object show the tournament name, which is null if the JSON had
	 * none.
	 */
	@Override
	public String toString() {
		return name;
	};

	/**
	 * Matches on the numeric id only, so two instances with the same id match even if their other
	 * fields differ.
	 */
	public boolean isTournament(int tournamentId) {
		return (this.tournamentID == tournamentId);
	}

	public String getGamePhases() {
		return gamePhases;
	}

	public String getLongName() {
		return longName;
	}

	public String getShortName() {
		return shortName;
	}

	public int getIcerink() {
		return icerink;
	}

	/**
	 * Any nonzero value counts as an ice rink. For example, 2 gives true and 0 gives false.
	 */
	public boolean isIceRink() {
		return icerink != 0;
	}

	public int getSort() {
		return sort;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public String getGraphicThemePrefix() {
		return graphicThemePrefix;
	}
}

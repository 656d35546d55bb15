/*
 * Carries a tournament's title, category, phases, type, required version and optional theme prefix
 * as one string. toString joins the parts with "!", and parseToTournamentData splits them back
 * apart. Building an instance through the full constructor derives two flags: multi-phase, from
 * the ';'-separated phases, and a theme flag from the prefix. The setters do not recompute either
 * flag. For example, ("T","C","P1;P2",2,5,null) becomes "T!C!P1;P2!2!5", which parses back to five
 * parts and a null prefix.
 */
package com.dalvaza.sochi2014.bean;

public class TournamentData {
	private static final String TO_STRING_SEPARATOR = "!";
	private String tournamentTitle;
	private String categoryTitle;
	private String tournamnetPhases;
	private String graphicThemePrefix;
	/**
	 * -1 marks the value as unset. toString returns null while type or version is still -1.
	 */
	private int tournamentType = -1;
	private boolean isMultiPhase = false;
	/**
	 * No setter exists for this field. An instance built with the no-argument constructor
	 * therefore keeps -1, and its toString always returns null.
	 */
	private int versionRequired = -1;
	private boolean isSkodaGraphic = false;

	public TournamentData() {
		super();
	}

	public TournamentData(String tournamentTitle, String categoryTitle,
			String tournamnetPhases, int tournamnetType, int versionRequired, String graphicThemePrefix) {
		setupData(tournamentTitle, categoryTitle, tournamnetPhases,
				tournamnetType, versionRequired, graphicThemePrefix);
	}

	public boolean isMultiPhase() {
		return isMultiPhase;
	}

	public boolean isSkodaGraphic() {
		return isSkodaGraphic;
	}

	public void setSkodaGraphic(boolean isSkoda) {
		isSkodaGraphic = isSkoda;
	}

	@Override
	public String toString() {
		super.toString();
		String result = null;
		// Every field except the prefix must be set. Otherwise the result is null rather than a
		// partial string.
		if ((tournamentTitle != null) && (categoryTitle != null)
				&& (tournamnetPhases != null) && (tournamentType != -1)
				&& (versionRequired != -1)) {
			if (graphicThemePrefix != null) {
				result = tournamentTitle + TO_STRING_SEPARATOR + categoryTitle
						+ TO_STRING_SEPARATOR + tournamnetPhases
						+ TO_STRING_SEPARATOR + tournamentType
						+ TO_STRING_SEPARATOR + versionRequired + TO_STRING_SEPARATOR + graphicThemePrefix;
			} else {
				result = tournamentTitle + TO_STRING_SEPARATOR + categoryTitle
						+ TO_STRING_SEPARATOR + tournamnetPhases
						+ TO_STRING_SEPARATOR + tournamentType
						+ TO_STRING_SEPARATOR + versionRequired;
			}
		}
		return result;
	}

	/**
	 * Expects the layout written by toString. Any text field that contains "!" shifts the parts
	 * out of place. A string with other than six parts is read as five, so it needs at least five
	 * parts. Non-numeric type or version parts throw NumberFormatException.
	 */
	public static TournamentData parseToTournamentData(String data) {
		String[] strings;
		TournamentData tournamentData;
		if (data != null) {
			strings = data.split(TO_STRING_SEPARATOR);
			if (strings.length == 6) {
				tournamentData = new TournamentData(strings[0], strings[1],
						strings[2], Integer.parseInt(strings[3]),
						Integer.parseInt(strings[4]), strings[5]);
			} else {
				tournamentData = new TournamentData(strings[0], strings[1],
						strings[2], Integer.parseInt(strings[3]),
						Integer.parseInt(strings[4]), null);
			}
		} else {
			tournamentData = null;
		}
		return tournamentData;
	}

	private void setupData(String tournamentTitle, String categoryTitle,
			String tournamnetPhases, int tournamnetType, int versionRequired, String graphicThemePrefix) {
		this.tournamentTitle = tournamentTitle;
		this.categoryTitle = categoryTitle;
		this.tournamnetPhases = tournamnetPhases;
		this.tournamentType = tournamnetType;
		this.versionRequired = versionRequired;
		this.graphicThemePrefix = graphicThemePrefix;
		// Phases must be non-null. "A;B" splits into two parts and counts as multi-phase. "A" and
		// "A;" each give one part, because split drops trailing empty strings.
		String[] strings = tournamnetPhases.split(";");
		this.isMultiPhase = strings != null && strings.length > 1;
		// The flag is true only when the prefix equals this exact literal. A null prefix gives
		// false.
		this.isSkodaGraphic = "skoda".equals(graphicThemePrefix);
	}

	public String getTournamentTitle() {
		return tournamentTitle;
	}

	public void setTournamentTitle(String tournamentTitle) {
		this.tournamentTitle = tournamentTitle;
	}

	public String getCategoryTitle() {
		return categoryTitle;
	}

	public void setCategoryTitle(String categoryTitle) {
		this.categoryTitle = categoryTitle;
	}

	public String getTournamnetPhases() {
		return tournamnetPhases;
	}

	public void setTournamnetPhases(String tournamnetPhases) {
		this.tournamnetPhases = tournamnetPhases;
	}

	public int getTournamentType() {
		return tournamentType;
	}

	public void setTournamentType(int tournamentType) {
		this.tournamentType = tournamentType;
	}

	public int getVersionRequired() {
		return versionRequired;
	}

}

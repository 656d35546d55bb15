/*
 * Holds a "medals" item. Here params is a JSON array rather than one object, and each element
 * gives a rank for one NOC in a tournament.
 */
package com.dalvaza.sochi2014.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NewsMedalsItem extends NewsBaseClass {

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class ParamsClass {
		public String noc;
		public String rank;
		public String tournamentId;
	}

	ArrayList<ParamsClass> params;

	/**
	 * @return the params
	 */
	public ArrayList<ParamsClass> getParams() {
		return params;
	}
}

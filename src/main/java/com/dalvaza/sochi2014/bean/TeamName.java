package com.dalvaza.sochi2014.bean;

/**
 * No ignoreUnknown annotation, so any extra JSON key makes deserialization fail unless the mapper
 * is configured to allow it.
 */
public class TeamName {

	private String noc;

	private String name;

	/**
	 * @return the noc
	 */
	public String getNoc() {
		return noc;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

}

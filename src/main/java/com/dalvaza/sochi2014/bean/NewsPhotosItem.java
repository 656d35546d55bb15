/*
 * Holds an "fb" item; params carries an image reference and its description text.
 */
package com.dalvaza.sochi2014.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NewsPhotosItem extends NewsBaseClass {

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class Params {
		String description;
		String img;

		/**
		 * @return the image
		 */
		public String getImg() {
			return img;
		}

		/**
		 * @return the description
		 */
		public String getDescription() {
			return description;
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

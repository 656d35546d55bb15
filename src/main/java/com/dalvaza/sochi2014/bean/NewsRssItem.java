/*
 * A Jackson-mapped news item whose content sits in a nested params object. Unknown JSON properties
 * are ignored at both levels, so extra server fields don't fail the mapping of the item.
 */
package com.dalvaza.sochi2014.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NewsRssItem extends NewsBaseClass {

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class Params {
		String title;
		String description;
		String text;

		/**
		 * @return the title
		 */
		public String getTitle() {
			return title;
		}

		/**
		 * @return the description
		 */
		public String getDescription() {
			return description;
		}

		/**
		 * @return the text
		 */
		public String getText() {
			return text;
		}
	}

	Params params;

	/**
	 * @return the params
	 */
	public Params getParams() {
		return params;
	}
}

/*
 * Holds a "highlights" item; params carries one link and its title.
 */
package com.dalvaza.sochi2014.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NewsHighlightsItem extends NewsBaseClass {

	@JsonIgnoreProperties(ignoreUnknown = true)
	public class Params {
		String url;
		String title;

		/**
		 * @return the url
		 */
		public String getUrl() {
			return url;
		}

		/**
		 * @return the title
		 */
		public String getTitle() {
			return title;
		}
	}

	/**
	 * Null when the JSON item has no params object, so check it before reading url or title.
	 */
	public Params params;

	/**
	 * @return the params
	 */
	public Params getParams() {
		return params;
	}
}

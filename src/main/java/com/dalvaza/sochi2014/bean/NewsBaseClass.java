/*
 * Root type for news items read from JSON. Jackson reads each object's "type" property and uses
 * the name table below to choose which subclass to build. The name is consumed during that choice
 * and is not stored in the resulting object.
 */
package com.dalvaza.sochi2014.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonSubTypes.Type;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME,
	include = JsonTypeInfo.As.PROPERTY,
	property = "type")
@JsonSubTypes({
	// "ranking1" and "ranking2" both produce a NewsRankingItem, so the resulting object cannot
	// tell which of the two names it came from. A name missing from this list makes
	// deserialization fail under Jackson's default settings.
	@Type(value = NewsRssItem.class, name = "news"),
	@Type(value = NewsRankingItem.class, name = "ranking1"),
	@Type(value = NewsRankingItem.class, name = "ranking2"),
	@Type(value = NewsPhotosItem.class, name = "fb"),
	@Type(value = NewsHighlightsItem.class, name = "highlights"),
	@Type(value = NewsGuessesItem.class, name = "gameGuess"),
	@Type(value = NewsGameResultItem.class, name = "gameResult"),
	@Type(value = NewsMedalsItem.class, name = "medals") })
public abstract class NewsBaseClass {

}

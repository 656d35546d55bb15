package com.dalvaza.sochi2014.io;

/**
 * Columns and projection fields from the participants query
 */
public interface ParticipantsQuery {

  /**
   * Each index is the position of its column in PROJECTION and must change together with it. For
   * example, TEAM_NOC = 2 refers to "team_noc".
   */
  int _ID = 0;
  int TEAM_NAME = 1;
  int TEAM_NOC = 2;

  String[] PROJECTION = {
      "_id",
      "team_name",
      "team_noc"
  };
}

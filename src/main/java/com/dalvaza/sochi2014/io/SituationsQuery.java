/*
 * Cursor column indexes paired with PROJECTION: each int equals the position of its column name in
 * the array, so a cursor queried with this projection is read with these constants.
 */
package com.dalvaza.sochi2014.io;

/**
 * Columns and projection fields from the Situation query (includes game
 * number).
 */
public interface SituationsQuery {

  int _ID = 0;
  int SITUATION_ID = 1;
  int NOC = 2;
  int GAME_NUMBER = 3;
  int PLAYER_NAME = 4;
  int JERSEY = 5;
  int TYPE = 6;
  int ACTION_1 = 7;
  int ACTION_2 = 8;
  int ACTION_3 = 9;
  int TIME = 10;
  int TOURNAMENT_ID = 11;
  int PERIOD = 12;

  /**
   * Adding or reordering a name here shifts the positions, so the ints above must change with it.
   */
  String[] PROJECTION = {
      "_id",
      "situation_id",
      "situation_noc",
      "situation_game_number",
      "situation_player_name",
      "situation_jersey",
      "situation_type",
      "situation_action_1",
      "situation_action_2",
      "situation_action_3",
      "situation_time",
      "situation_tournament_id",
      "situation_period"
  };
}

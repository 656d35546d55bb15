/*
 * Turns a JSON array of situation entries into content provider operations: first a delete of the
 * stored situations of one game, then one insert per entry into the situations table. The game to
 * clear is taken only from the first entry's tournament id and game number. The operations are
 * returned in that order and are not applied here.
 */
package com.dalvaza.sochi2014.io;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.net.Uri;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dalvaza.sochi2014.bean.Situation;
import com.dalvaza.sochi2014.provider.IIHFContract;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * This is a helper class that acts as a middle class between the JSON and the SQL.
 * Its used only for update process (updating the SQLite tables).
 *
 */
public class SituationHandler extends JSONSQLHandler {

  public SituationHandler() {
    super("com.dalvaza.sochi2014.provider");
  }


  @Override
  public ArrayList<ContentProviderOperation> parse(String json, ContentResolver
      resolver) throws JsonParseException, JsonMappingException, IOException {

    ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

    final ObjectMapper objectMapper = new ObjectMapper();
    List<Situation> situationList = objectMapper.readValue(json, new TypeReference<ArrayList<Situation>>() {});

    // Clear the stored situations of the game the first item belongs to
    if(situationList != null && situationList.size() > 0) {
      Situation situationItem = situationList.get(0);
      // Both ids go through String.valueOf; for tournament 5 and game 12 the delete targets the
      // URI built from "5" and "12".
      Uri uri = IIHFContract.Situations.buildGameSituationsUri(String.valueOf(situationItem.getTournamentID()), String.valueOf(situationItem.getGameNumber()));
      operations.add(ContentProviderOperation.newDelete(uri).build());
    }


    // Every entry becomes an insert after the delete, in array order and with no filtering; an
    // empty or null array yields no operations at all, so existing rows stay.
    if (situationList != null) {
      for(Situation situation : situationList) {
        ContentProviderOperation.Builder builder = ContentProviderOperation.
            newInsert(IIHFContract.Situations.CONTENT_URI);

        // The column names match those listed in SituationsQuery.PROJECTION, so a rename must be
        // made in both places.
        builder.withValue("situation_id", situation.getUniqueID());
        builder.withValue("situation_noc", situation.getNoc());
        builder.withValue("situation_game_number", situation.getGameNumber());
        builder.withValue("situation_player_name", situation.getPlayerName());
        builder.withValue("situation_jersey", situation.getJerseyNumber());
        builder.withValue("situation_type", situation.getType());
        builder.withValue("situation_action_1", situation.getActionCode1());
        builder.withValue("situation_action_2", situation.getActionCode2());
        builder.withValue("situation_action_3", situation.getActionCode3());
        builder.withValue("situation_time", situation.getTime());
        builder.withValue("situation_tournament_id", situation.getTournamentID());
        builder.withValue("situation_period", situation.getPeriod());

        operations.add(builder.build());
      }
    }
    return operations;
  }

}

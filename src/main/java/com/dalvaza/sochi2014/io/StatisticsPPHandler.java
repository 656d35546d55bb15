/*
 * Maps a JSON array of StatisticPP entries to one content provider insert per entry into the
 * StatisticsPP table. Each insert copies rank, noc, tournament id and the games, goals, advantage
 * and efficiency values. No delete is queued, so the returned list holds only inserts in array
 * order, and an empty or null array yields an empty list.
 */
package com.dalvaza.sochi2014.io;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dalvaza.sochi2014.bean.StatisticPP;
import com.dalvaza.sochi2014.provider.IIHFContract;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * This is a helper class that acts as a middle class between the JSON and the SQL.
 * Its used only for update process (updating the SQLite tables).
 */

public class StatisticsPPHandler extends JSONSQLHandler {

  public StatisticsPPHandler() {
    super("com.dalvaza.sochi2014.provider");
  }

  @Override
  public ArrayList<ContentProviderOperation> parse(String json, ContentResolver
      resolver) throws JsonParseException, JsonMappingException, IOException {

    ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

    final ObjectMapper objectMapper = new ObjectMapper();
    // A JSON parse or mapping failure propagates before any operation is built; a literal JSON
    // null gives a null list, which the check below handles.
    List<StatisticPP> statisticsList = objectMapper.readValue(json, new TypeReference<ArrayList<StatisticPP>>() {});

    if (statisticsList != null) {
      for(StatisticPP statisticItem : statisticsList) {
        ContentProviderOperation.Builder builder = ContentProviderOperation.
            newInsert(IIHFContract.StatisticsPP.CONTENT_URI);

        builder.withValue("id", statisticItem.getUniqueID());
        builder.withValue("efficiency", statisticItem.getEfficiency());
        builder.withValue("games", statisticItem.getGames());
        builder.withValue("goals", statisticItem.getGoals());
        // advantage takes the place that disadvantage holds in StatisticsPKHandler; the other
        // seven columns are the same in both handlers.
        builder.withValue("advantage", statisticItem.getAdvantage());
        builder.withValue("noc", statisticItem.getNoc());
        builder.withValue("rank", statisticItem.getRank());
        builder.withValue("tournament_id", statisticItem.getTournamentID());

        operations.add(builder.build());
      }
    }
    return operations;
  }

}

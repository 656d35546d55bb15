/*
 * Maps a JSON array of StatisticPEN entries to one content provider insert per entry into the
 * StatisticsPEN table. Each insert copies noc, games, rank, tournament id and the two_min,
 * five_min, ten_min, gm, mp and total_min counts. No delete is queued, so the returned list holds
 * only inserts in array order, and an empty or null array yields an empty list.
 */
package com.dalvaza.sochi2014.io;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dalvaza.sochi2014.bean.StatisticPEN;
import com.dalvaza.sochi2014.provider.IIHFContract;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * This is a helper class that acts as a middle class between the JSON and the SQL.
 * Its used only for update process (updating the SQLite tables).
 *
 */

public class StatisticsPENHandler extends JSONSQLHandler {

  public StatisticsPENHandler() {
    super("com.dalvaza.sochi2014.provider");
  }

  @Override
  public ArrayList<ContentProviderOperation> parse(String json, ContentResolver
      resolver) throws JsonParseException, JsonMappingException, IOException {

    ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

    final ObjectMapper objectMapper = new ObjectMapper();
    // A JSON parse or mapping failure propagates before any operation is built; a literal JSON
    // null gives a null list, which the check below handles.
    List<StatisticPEN> statisticsList = objectMapper.readValue(json, new TypeReference<ArrayList<StatisticPEN>>() {});

    if (statisticsList != null) {
      for(StatisticPEN statisticItem : statisticsList) {
        ContentProviderOperation.Builder builder = ContentProviderOperation.
            newInsert(IIHFContract.StatisticsPEN.CONTENT_URI);

        builder.withValue("id", statisticItem.getUniqueID());
        builder.withValue("noc", statisticItem.getNoc());
        builder.withValue("games", statisticItem.getGames());
        builder.withValue("rank", statisticItem.getRank());
        builder.withValue("tournament_id", statisticItem.getTournamentID());
        // Each getter fills the column with the matching name: getTwoMin to two_min, getGm to gm,
        // getMp to mp and getTotalMin to total_min.
        builder.withValue("two_min", statisticItem.getTwoMin());
        builder.withValue("five_min", statisticItem.getFiveMin());
        builder.withValue("ten_min", statisticItem.getTenMin());
        builder.withValue("gm", statisticItem.getGm());
        builder.withValue("mp", statisticItem.getMp());
        builder.withValue("total_min", statisticItem.getTotalMin());

        operations.add(builder.build());
      }
    }
    return operations;
  }

}

/*
 * Converts a JSON array of statistic records into one insert each for the StatisticsSe table,
 * copying id, efficiency, games, goals, shots, NOC, rank and tournament id column by column. No
 * delete is added, so rows already in that table are not cleared by this batch.
 */
package com.dalvaza.sochi2014.io;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dalvaza.sochi2014.bean.StatisticSe;
import com.dalvaza.sochi2014.provider.IIHFContract;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class StatisticsSeHandler extends JSONSQLHandler {

    public StatisticsSeHandler() {
        super("com.dalvaza.sochi2014.provider");
    }

    @Override
    public ArrayList<ContentProviderOperation> parse(String json, ContentResolver resolver)
            throws JsonParseException, JsonMappingException, IOException {

        ArrayList<ContentProviderOperation> batch = new ArrayList<ContentProviderOperation>();

        ObjectMapper mapper = new ObjectMapper();
        List<StatisticSe> statisticsSeList = mapper.readValue(json,
                new TypeReference<ArrayList<StatisticSe>>() {
                });

        // A JSON null skips the loop and returns an empty list; an empty array gives the same
        // result because the loop runs zero times.
        if (statisticsSeList != null) {
            // Add statistics now
            for (StatisticSe statisticItem : statisticsSeList) {

                // Operations are appended in the array's order, one per record, so n records give
                // exactly n inserts.
                ContentProviderOperation.Builder builder = ContentProviderOperation
                        .newInsert(IIHFContract.StatisticsSe.CONTENT_URI);

                builder.withValue("id", statisticItem.getUniqueID());
                builder.withValue("efficiency", statisticItem.getEfficiency());
                builder.withValue("games", statisticItem.getGames());
                builder.withValue("goals", statisticItem.getGoals());
                builder.withValue("shots", statisticItem.getShots());
                builder.withValue("noc", statisticItem.getNoc());
                builder.withValue("rank", statisticItem.getRank());
                builder.withValue("tournament_id", statisticItem.getTournamentID());

                batch.add(builder.build());

            }
        }

        return batch;

    }
}

/*
 * Converts a JSON array of final ranking entries into provider operations that clear the final
 * rankings table and refill it with one row per entry. The delete is added before any insert, so
 * applying the batch in order replaces the whole table instead of adding to earlier rows. Each row
 * keeps the entry's unique id, position, tournament id and noc, which FinalRankingQuery later
 * reads back by index.
 */
package com.dalvaza.sochi2014.io;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dalvaza.sochi2014.bean.FinalRanking;
import com.dalvaza.sochi2014.provider.IIHFContract;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FinalRankingHandler extends JSONSQLHandler {

    public FinalRankingHandler(){
        super("com.dalvaza.sochi2014.provider");
    }


    @Override
    public ArrayList<ContentProviderOperation> parse(String body, ContentResolver resolver) throws JsonParseException,
            JsonMappingException, IOException {

        ArrayList<ContentProviderOperation> batch = new ArrayList<ContentProviderOperation>();

        ObjectMapper mapper = new ObjectMapper();
        List<FinalRanking> rankingList = mapper.readValue(body, new TypeReference<ArrayList<FinalRanking>>() {
        });

        //delete all old items
        batch.add(ContentProviderOperation
                .newDelete(IIHFContract.FinalRankings.CONTENT_URI)
                .build());

        // A null list, from a JSON null body, yields a batch that only deletes, so the table is
        // left empty. An empty array has the same effect.
        if(rankingList != null){
            for(FinalRanking finalRaning : rankingList){
                //insert new items
                ContentProviderOperation.Builder builder = ContentProviderOperation
                        .newInsert(IIHFContract.FinalRankings.CONTENT_URI);
                // Column names must match the projections; final_ranking_position and
                // final_ranking_noc are what FinalRankingQuery.POSITION and NOC read.
                builder.withValue("unique_id", finalRaning.getUniqueID());
                builder.withValue("final_ranking_position", finalRaning.getPosition());
                builder.withValue("final_ranking_tournament_id", finalRaning.getTournamentID());
                builder.withValue("final_ranking_noc", finalRaning.getNoc());
                batch.add(builder.build());
            }
        }

        return batch;
    }
}

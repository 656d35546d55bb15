/*
 * Converts a JSON array of per-period game results into insert operations for the game results
 * table, one per result, with no delete before them. Besides copying the score and statistic
 * fields, each row gets a period_order from getPeriodOrder. That gives the labels numbers in
 * playing order rather than their text order: as text, GWS sorts before OT, but as numbers OT is 3
 * and GWS is 4.
 */
package com.dalvaza.sochi2014.io;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dalvaza.sochi2014.bean.GameResult;
import com.dalvaza.sochi2014.provider.IIHFContract;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GameResultHandler extends JSONSQLHandler {

    public GameResultHandler(){
        super("com.dalvaza.sochi2014.provider");
    }


    @Override
    public ArrayList<ContentProviderOperation> parse(String body, ContentResolver resolver) throws JsonParseException,
            JsonMappingException, IOException {

        ArrayList<ContentProviderOperation> batch = new ArrayList<ContentProviderOperation>();

        ObjectMapper mapper = new ObjectMapper();
        List<GameResult> result = mapper.readValue(body, new TypeReference<ArrayList<GameResult>>() {
        });
        // A JSON null body or an empty array yields an empty batch.
        if(result != null){
            for(GameResult resultSingle : result){
                ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(IIHFContract.GameResults.CONTENT_URI);
                builder.withValue("game_result_id", resultSingle.getUniqueID());
                builder.withValue("game_number", resultSingle.getGameNumber());
                builder.withValue("period", resultSingle.getPeriod());
                builder.withValue("home_score", resultSingle.getHomeScore());
                builder.withValue("home_sog", resultSingle.getHomeSog());
                builder.withValue("home_tpp", resultSingle.getHomeTpp());
                builder.withValue("home_ppg", resultSingle.getHomePpg());
                builder.withValue("home_ssg", resultSingle.getHomeSsg());
                builder.withValue("home_shg", resultSingle.getHomeShg());
                builder.withValue("home_pim", resultSingle.getHomePim());
                builder.withValue("guest_score", resultSingle.getGuestScore());
                builder.withValue("guest_sog", resultSingle.getGuestSog());
                builder.withValue("guest_tpp", resultSingle.getGuestTpp());
                builder.withValue("guest_ppg", resultSingle.getGuestPpg());
                builder.withValue("guest_ssg", resultSingle.getGuestSsg());
                builder.withValue("guest_shg", resultSingle.getGuestShg());
                builder.withValue("guest_pim", resultSingle.getGuestPim());
                builder.withValue("tournament_id", resultSingle.getTournamentID());
                // The period is stored twice, as its label and as this derived order; an OT row
                // gets period_order 3.
                builder.withValue("period_order", getPeriodOrder(resultSingle.getPeriod()));

                batch.add(builder.build());
            }
        }

        return batch;
    }

    /**
     * Maps "1", "2" and "3" to 0, 1 and 2, "OT" to 3, "GWS" to 4 and "TOT" to 5. Calling equals on
     * the constant means a null period just falls through instead of throwing.
     */
    private int getPeriodOrder(String period) {
        // -1 is the result for any other label, including null or lowercase "ot", and it lies
        // below every known order, so such rows come first when ordered ascending.
        int order = -1;
        if ("1".equals(period)) {
            order = 0;
        } else if ("2".equals(period)) {
            order = 1;
        } else if ("3".equals(period)) {
            order = 2;
        } else if ("OT".equals(period)) {
            order = 3;
        } else if ("GWS".equals(period)) {
            order = 4;
        } else if ("TOT".equals(period)) {
            order = 5;
        }
        return order;
    }
}

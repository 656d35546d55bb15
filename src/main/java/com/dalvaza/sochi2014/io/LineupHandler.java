/*
 * Builds one provider insert into the lineups table for each lineup in a JSON array, copying the
 * tournament, game, line and position along with the home and guest player names and numbers. No
 * delete is added, so the batch holds inserts only, in array order. The columns written here are
 * exactly the ones GameLineupsQuery projects, apart from _ID.
 */
package com.dalvaza.sochi2014.io;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dalvaza.sochi2014.bean.Lineup;
import com.dalvaza.sochi2014.provider.IIHFContract;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LineupHandler extends JSONSQLHandler {

    public LineupHandler() {
        super("com.dalvaza.sochi2014.provider");
    }


    @Override
    public ArrayList<ContentProviderOperation> parse(String body, ContentResolver resolver) throws JsonParseException,
            JsonMappingException, IOException {

        ArrayList<ContentProviderOperation> batch = new ArrayList<ContentProviderOperation>();

        ObjectMapper mapper = new ObjectMapper();
        List<Lineup> lineups = mapper.readValue(body, new TypeReference<ArrayList<Lineup>>() {
        });
        // A JSON null body gives a null list and an empty batch, and so does an empty array.
        if (lineups != null) {
            // A null element, as in [null], throws NullPointerException at the first getter call,
            // so parse ends without returning a batch.
            for (Lineup lineup : lineups) {
                ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(IIHFContract.Lineups.CONTENT_URI);
                builder.withValue("lineup_tournament_id", lineup.getTournamentID());
                builder.withValue("lineup_game_number", lineup.getGameNumber());
                builder.withValue("lineup_line_number", lineup.getLineNumber());
                builder.withValue("lineup_line_position", lineup.getLinePosition());
                builder.withValue("lineup_home_player_name", lineup.getHomePlayerName());
                builder.withValue("lineup_home_player_number", lineup.getHomePlayerNumber());
                builder.withValue("lineup_guest_player_name", lineup.getGuestPlayerName());
                builder.withValue("lineup_guest_player_number", lineup.getGuestPlayerNumber());
                batch.add(builder.build());
            }
        }

        return batch;
    }
}

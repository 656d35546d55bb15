/*
 * Replaces the stored tournament list with the contents of a JSON array. parse always starts the
 * batch with a delete of the whole Tournaments table, then adds one insert per tournament,
 * converting start and end dates to seconds. Operations are only collected into the returned list,
 * delete first, and nothing is written here.
 */
package com.dalvaza.sochi2014.io;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dalvaza.sochi2014.bean.Tournament;
import com.dalvaza.sochi2014.provider.IIHFContract;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TournamentHandler extends JSONSQLHandler {

    public TournamentHandler() {
        super("com.dalvaza.sochi2014.provider");
    }

    @Override
    public ArrayList<ContentProviderOperation> parse(String json, ContentResolver resolver)
            throws JsonParseException, JsonMappingException, IOException {

        ArrayList<ContentProviderOperation> batch = new ArrayList<ContentProviderOperation>();
        ObjectMapper mapper = new ObjectMapper();
        List<Tournament> tournamentList = mapper.readValue(json,
                new TypeReference<ArrayList<Tournament>>() {});

        // Clear old data
        batch.add(ContentProviderOperation.newDelete(IIHFContract.Tournaments.CONTENT_URI).build());

        // The delete is added before this null check, so a JSON null or an empty array still
        // returns a one-operation batch that clears every tournament. StatisticsPointsHandler, by
        // contrast, skips its delete when the list is empty.
        if (tournamentList != null) {
            // n tournaments give n + 1 operations, with the delete always first.
            for (Tournament tournament : tournamentList) {
                ContentProviderOperation.Builder builder;
                //Add Tournament list items to the DB
                builder = ContentProviderOperation.newInsert(IIHFContract.Tournaments.CONTENT_URI);
                builder.withValue("tournament_id", tournament.getTournamentID());
                builder.withValue("tournament_name", tournament.getName());
                builder.withValue("tournament_short_name", tournament.getShortName());
                builder.withValue("tournament_long_name", tournament.getLongName());
                builder.withValue("tournament_desc",
                        tournament.getTournamentDescription());
                builder.withValue("tournament_category_id", tournament.getCategory());
                builder.withValue("tournament_category_name", tournament.getCategoryName());
                // Start and end dates must be set: each millisecond time is truncated to whole
                // seconds (1999 ms becomes 1), and TournamentListQuery reads them back as
                // START_DATE and END_DATE. A null date throws and ends the parse.
                builder.withValue("tournament_start",
                        TimeUnit.MILLISECONDS.toSeconds(tournament.getStartDate().getTime()));
                builder.withValue("tournament_end",
                        TimeUnit.MILLISECONDS.toSeconds(tournament.getEndDate().getTime()));
                builder.withValue("tournament_game_phases", tournament.getGamePhases());
                builder.withValue("tournament_icerink", tournament.getIcerink());
                builder.withValue("tournament_logo", tournament.getLogo());
                builder.withValue("tournament_sort", tournament.getSort());
                builder.withValue("tournament_type", tournament.getType());
                builder.withValue("tournament_venues", tournament.getVenues());
                builder.withValue("tournament_version_required", tournament.getVersionRequired());
                builder.withValue("tournament_graphic_theme",
                        tournament.getGraphicThemePrefix());
                batch.add(builder.build());
            }
        }
        return batch;
    }
}

/*
 * Parses a JSON array of team standings and returns one insert per standing into TeamStandings.
 * Each insert covers games played, won and lost, overtime wins and losses, goals for and against,
 * goal difference, points, rank, group, phase, NOC and tournament id. The batch holds only
 * inserts, with no delete before them, so standings already stored are not cleared by it.
 */
package com.dalvaza.sochi2014.io;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dalvaza.sochi2014.bean.TeamStanding;
import com.dalvaza.sochi2014.provider.IIHFContract;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TeamStandingHandler extends JSONSQLHandler {

    public TeamStandingHandler() {
        super("com.dalvaza.sochi2014.provider");
    }

    @Override
    public ArrayList<ContentProviderOperation> parse(String json, ContentResolver resolver)
            throws JsonParseException, JsonMappingException, IOException {

        ArrayList<ContentProviderOperation> batch = new ArrayList<ContentProviderOperation>();

        ObjectMapper mapper = new ObjectMapper();
        List<TeamStanding> teamStandingList = mapper.readValue(json,
                new TypeReference<ArrayList<TeamStanding>>() {
                });

        // A JSON null returns an empty batch; an empty array returns one too because the loop does
        // not run.
        if (teamStandingList == null) {
            return batch;
        }

        // Insert into database
        for (TeamStanding teamStanding : teamStandingList) {

            ContentProviderOperation.Builder builder = ContentProviderOperation
                    .newInsert(IIHFContract.TeamStandings.CONTENT_URI);

            builder.withValue("standings_games_lost", teamStanding.getGamesLost());
            builder.withValue("standings_games_played", teamStanding.getGamesPlayed());
            builder.withValue("standings_games_won", teamStanding.getGamesWon());
            // gdf is copied as parsed; it is not computed here from goals for and against.
            builder.withValue("standings_gdf", teamStanding.getGdf());
            builder.withValue("standings_goals_against", teamStanding.getGoalsAgainst());
            builder.withValue("standings_goals_for", teamStanding.getGoalsFor());
            builder.withValue("standings_group", teamStanding.getGroup());
            builder.withValue("standings_noc", teamStanding.getNoc());
            builder.withValue("standings_otl", teamStanding.getOtl());
            builder.withValue("standings_otw", teamStanding.getOtw());
            builder.withValue("standings_phase", teamStanding.getPhase());
            builder.withValue("standings_points", teamStanding.getPoints());
            // Rank, group and tournament id are stored, but TeamStandingsQuery does not read them
            // back.
            builder.withValue("standings_rank", teamStanding.getRank());
            builder.withValue("standings_tournament_id", teamStanding.getTournamentID());

            batch.add(builder.build());

        }

        return batch;
    }

}

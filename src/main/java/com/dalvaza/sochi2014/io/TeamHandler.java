/*
 * Reads a JSON array of team records and returns one insert per team into the Teams table,
 * carrying the NOC, tournament id, notification settings and both jersey values. Unlike the
 * tournament and points handlers, it adds no delete, so existing team rows are not removed by this
 * batch.
 */
package com.dalvaza.sochi2014.io;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dalvaza.sochi2014.bean.Team;
import com.dalvaza.sochi2014.provider.IIHFContract;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TeamHandler extends JSONSQLHandler {

    public TeamHandler() {
        super("com.dalvaza.sochi2014.provider");
    }

    @Override
    public ArrayList<ContentProviderOperation> parse(String json, ContentResolver resolver)
            throws JsonParseException, JsonMappingException, IOException {

        ArrayList<ContentProviderOperation> batch = new ArrayList<ContentProviderOperation>();

        ObjectMapper mapper = new ObjectMapper();
        List<Team> teamsList = mapper.readValue(json,
                new TypeReference<ArrayList<Team>>() {
                });

        // A JSON null yields an empty batch; an empty array yields one too, through a loop that
        // never runs.
        if (teamsList == null) {
            return batch;
        }

        for (Team team : teamsList) {

            ContentProviderOperation.Builder builder = ContentProviderOperation
                    .newInsert(IIHFContract.Teams.CONTENT_URI);

            builder.withValue("team_noc", team.getNoc());
            builder.withValue("team_tournament_id", team.getTournamentID());
            builder.withValue("team_notification", team.getNotification());
            // The goal, period, game and local flags each get their own column beside the general
            // notification value.
            builder.withValue("team_notification_is_goal", team.getNotifGoal());
            builder.withValue("team_notification_is_period", team.getNotifPeriod());
            builder.withValue("team_notification_is_game", team.getNotifGame());
            builder.withValue("team_notification_local", team.getNotifLocal());
            builder.withValue("team_home_jersey", team.getHomeJersey());
            // The away jersey goes into the column named team_guest_jersey.
            builder.withValue("team_guest_jersey", team.getAwayJersey());

            batch.add(builder.build());
        }

        return batch;
    }

}

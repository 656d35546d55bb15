/*
 * Maps a JSON array of team names to one insert per entry into TeamNames, storing only the NOC and
 * the name. No delete is added, so rows from an earlier batch are not cleared by this one.
 */
package com.dalvaza.sochi2014.io;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dalvaza.sochi2014.bean.TeamName;
import com.dalvaza.sochi2014.provider.IIHFContract;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TeamNameHandler extends JSONSQLHandler {

    public TeamNameHandler() {
        super("com.dalvaza.sochi2014.provider");
    }

    @Override
    public ArrayList<ContentProviderOperation> parse(String json, ContentResolver resolver)
            throws JsonParseException, JsonMappingException, IOException {
        ArrayList<ContentProviderOperation> batch = new ArrayList<ContentProviderOperation>();
        ObjectMapper mapper = new ObjectMapper();
        List<TeamName> teamNamesList = mapper.readValue(json,
                new TypeReference<ArrayList<TeamName>>() {
                });
        // A JSON null returns an empty batch, and an empty array does the same through a loop that
        // never runs.
        if (teamNamesList == null) {
            return batch;
        }

        for (TeamName teamName : teamNamesList) {
            // Entries are added in array order, and a NOC repeated in the input produces a
            // repeated insert operation.
            ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(IIHFContract.TeamNames.CONTENT_URI);
            builder.withValue("team_noc", teamName.getNoc());
            builder.withValue("team_name", teamName.getName());
            batch.add(builder.build());
        }

        return batch;
    }

}

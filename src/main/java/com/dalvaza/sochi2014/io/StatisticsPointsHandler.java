/*
 * Turns a JSON array of player statistic records into content provider operations for either the
 * points table or the goals table, chosen once by the type given to the constructor. parse picks
 * the target URI and value column from that type and decodes the array with Jackson. It then emits
 * one delete of the chosen table, followed by two inserts per record: a statistics row and a team
 * member row. getPositionGroup supplies the position code stored with each member row. The batch
 * is only built and returned here, not applied.
 */
package com.dalvaza.sochi2014.io;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.net.Uri;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dalvaza.sochi2014.bean.StatisticPoints;
import com.dalvaza.sochi2014.provider.IIHFContract;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class StatisticsPointsHandler extends JSONSQLHandler {

    /**
     * Values accepted for the constructor's type; any other value makes parse return an empty
     * batch without reading the JSON at all.
     */
    public static final int TYPE_POINTS = 0;
    public static final int TYPE_GOALS = 1;

    /**
     * Codes written to member_position_group by getPositionGroup; officials take 5, not 3.
     */
    public static final int POSIITON_GROUP_GOALKEEPERS = 0;
    public static final int POSIITON_GROUP_DEFENSE = 1;
    public static final int POSIITON_GROUP_FORWARD = 2;
    public static final int POSIITON_GROUP_OFFICIALS = 5;

    /**
     * Fixed at construction; decides both the target table and which part of each statistics
     * string is stored.
     */
    private int mType;

    public StatisticsPointsHandler(int type) {
        super("com.dalvaza.sochi2014.provider");
        mType = type;
    }

    @Override
    public ArrayList<ContentProviderOperation> parse(String json, ContentResolver resolver)
            throws JsonParseException, JsonMappingException, IOException {

        Uri uri = null;
        String valueType = null;
        switch (mType) {
            case TYPE_POINTS:
                uri = IIHFContract.StatisticsPoints.CONTENT_URI;
                valueType = "points";
                break;
            case TYPE_GOALS:
                uri = IIHFContract.StatisticsGoals.CONTENT_URI;
                valueType = "goals";
                break;
        }

        ArrayList<ContentProviderOperation> batch = new ArrayList<ContentProviderOperation>();
        // A null URI means the type matched neither case, so parse returns before decoding and
        // nothing is deleted or written.
        if (uri == null) {
            return batch;
        }

        ObjectMapper mapper = new ObjectMapper();
        List<StatisticPoints> statisticsList = mapper.readValue(json,
                new TypeReference<ArrayList<StatisticPoints>>() {
                });

        // A JSON null or an empty array returns an empty batch, so no delete is issued and the
        // table keeps its previous rows.
        if (statisticsList == null || statisticsList.isEmpty()) {
            return batch;
        }

        // Clear old data
        batch.add(ContentProviderOperation.newDelete(mType == TYPE_POINTS ? IIHFContract.StatisticsPoints.CONTENT_URI :
                IIHFContract.StatisticsGoals.CONTENT_URI).build());

        // Each record adds two inserts in a fixed order, the statistic row then the member row, so
        // the batch holds 1 + 2n operations; for example, 3 records give 7.
        for (StatisticPoints statisticItem : statisticsList) {
            ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(uri);

            builder.withValue("id", statisticItem.getUniqueID());
            builder.withValue("noc", statisticItem.getNoc());
            builder.withValue("games", statisticItem.getGamesPlayed());
            builder.withValue("tournament_id", statisticItem.getTournamentID());
            builder.withValue("memberId", statisticItem.getMemberID());
            builder.withValue("rank", statisticItem.getRank());
            if (valueType != null) {
                String stat = statisticItem.getStatistics();
                if (stat != null) {
                    // The string is split on semicolons, with points taking part 0 and goals part
                    // 1, so "12;5" stores 12 points or 5 goals. Fewer than two parts leave the
                    // column unset, and because split drops trailing empty parts, "12;" yields one
                    // part and also stores nothing.
                    String[] statsarray = stat.split(";");
                    if (statsarray != null && statsarray.length >= 2) {
                        builder.withValue(valueType, statsarray[mType == TYPE_POINTS ? 0 : 1]);
                    }
                }
            }

            batch.add(builder.build());

            //Add team Members as well
            builder = ContentProviderOperation.newInsert(IIHFContract.TeamMembers.CONTENT_URI);
            builder.withValue("member_id", statisticItem.getMemberID());
            // Birthday must be set, since its millisecond time is truncated to whole seconds (1500
            // ms becomes 1) and a null date throws from getTime, ending the whole parse.
            builder.withValue("member_birthday",
                    TimeUnit.MILLISECONDS.toSeconds(statisticItem.getBirthday().getTime()));
            builder.withValue("member_captain", statisticItem.getCaptain());
            builder.withValue("member_family_name", statisticItem.getFamilyName());
            builder.withValue("member_given_name", statisticItem.getGivenName());
            builder.withValue("member_height", statisticItem.getHeight());
            builder.withValue("member_home_club", statisticItem.getHomeClub());
            builder.withValue("member_home_club_country", statisticItem.getHomeClubCountry());
            builder.withValue("member_img", statisticItem.getImageUrl());
            builder.withValue("MEMBER_IMG_SMALL_URL", statisticItem.getSmallImageUrl());
            builder.withValue("member_jersey", statisticItem.getJerseyNumber());
            builder.withValue("member_nationality", statisticItem.getNationality());
            builder.withValue("member_noc", statisticItem.getNoc());
            builder.withValue("member_position", statisticItem.getPosition());
            builder.withValue("member_position_group", getPositionGroup(statisticItem.getPosition()));
            builder.withValue("member_scoreboard_name", statisticItem.getScoreboardName());
            builder.withValue("member_shoots", statisticItem.getShoots());
            builder.withValue("member_statistics", statisticItem.getStatistics());
            builder.withValue("member_statistics_order", statisticItem.getStatisticsOrder());
            builder.withValue("member_tournament_id", statisticItem.getTournamentID());
            builder.withValue("member_weight", statisticItem.getWeight());
            batch.add(builder.build());
        }

        return batch;
    }

    /**
     * Matches the position code exactly and case-sensitively: "F" gives 2, "D" gives 1 and "GK"
     * gives 0; any other code, including null, falls through to 5.
     */
    private int getPositionGroup(String position) {
        if ("F".equals(position)) {
            return POSIITON_GROUP_FORWARD;
        } else if ("D".equals(position)) {
            return POSIITON_GROUP_DEFENSE;
        } else if ("GK".equals(position)) {
            return POSIITON_GROUP_GOALKEEPERS;
        } else {
            return POSIITON_GROUP_OFFICIALS;
        }
    }
}

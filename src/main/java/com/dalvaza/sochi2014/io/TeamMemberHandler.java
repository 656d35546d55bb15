/*
 * Builds a batch that replaces team member rows from a JSON array of members. Each member becomes
 * one insert into TeamMembers with its position mapped to a group code. While looping, parse
 * records the first member's NOC and tournament id and tracks whether every member shares that
 * NOC. After the loop it puts a delete at the front of the batch, scoped to that team and
 * tournament when all NOCs match and covering the whole table otherwise. The columns written match
 * the member row that StatisticsPointsHandler produces.
 */
package com.dalvaza.sochi2014.io;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dalvaza.sochi2014.bean.TeamMember;
import com.dalvaza.sochi2014.provider.IIHFContract;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TeamMemberHandler extends JSONSQLHandler {

    /**
     * Same codes as in StatisticsPointsHandler; getPositionGroup writes them into
     * member_position_group.
     */
    public static final int POSIITON_GROUP_GOALKEEPERS = 0;
    public static final int POSIITON_GROUP_DEFENSE = 1;
    public static final int POSIITON_GROUP_FORWARD = 2;
    public static final int POSIITON_GROUP_OFFICIALS = 5;

    public TeamMemberHandler() {
        super("com.dalvaza.sochi2014.provider");
    }

    @Override
    public ArrayList<ContentProviderOperation> parse(String json, ContentResolver resolver)
            throws JsonParseException, JsonMappingException, IOException {

        final ArrayList<ContentProviderOperation> batch = new ArrayList<ContentProviderOperation>();

        ObjectMapper mapper = new ObjectMapper();
        List<TeamMember> teamMembersList = mapper.readValue(json,
                new TypeReference<ArrayList<TeamMember>>() {});

        // team (its NOC code) and tournamentId (as text) come from the first member.
        String team = null;
        String tournamentId = null;
        // Starts true and can only turn false; one member with a different NOC widens the delete
        // to the whole table.
        boolean isTeam = true;
        if (teamMembersList != null) {
            ContentProviderOperation.Builder builder;
            for (TeamMember teamMember : teamMembersList) {

                builder = ContentProviderOperation.newInsert(IIHFContract.TeamMembers.CONTENT_URI);
                if (team == null) {
                    team = teamMember.getNoc();
                    tournamentId = String.valueOf(teamMember.getTournamentID());
                }
                // Only the NOC is compared, so members from another tournament with the same NOC
                // still count as one team, and the scoped delete uses the first member's
                // tournament id.
                if (!team.equals(teamMember.getNoc())) {
                    isTeam = false;
                }

                builder.withValue("member_id", teamMember.getMemberID());
                // The millisecond birthday is truncated to whole seconds (for example, 2500 ms
                // becomes 2); a null date throws and aborts the whole batch.
                builder.withValue("member_birthday",
                        TimeUnit.MILLISECONDS.toSeconds(teamMember.getBirthday().getTime()));
                builder.withValue("member_captain", teamMember.getCaptain());
                builder.withValue("member_family_name", teamMember.getFamilyName());
                builder.withValue("member_given_name", teamMember.getGivenName());
                builder.withValue("member_height", teamMember.getHeight());
                builder.withValue("member_home_club", teamMember.getHomeClub());
                builder.withValue("member_home_club_country", teamMember.getHomeClubCountry());
                builder.withValue("member_img", teamMember.getImageUrl());
                builder.withValue("MEMBER_IMG_SMALL_URL", teamMember.getSmallImageUrl());
                builder.withValue("member_jersey", teamMember.getJerseyNumber());
                builder.withValue("member_nationality", teamMember.getNationality());
                builder.withValue("member_noc", teamMember.getNoc());
                builder.withValue("member_position", teamMember.getPosition());
                builder.withValue("member_position_group", getPositionGroup(teamMember.getPosition()));
                builder.withValue("member_scoreboard_name", teamMember.getScoreboardName());
                builder.withValue("member_shoots", teamMember.getShoots());
                builder.withValue("member_statistics", teamMember.getStatistics());
                builder.withValue("member_statistics_order", teamMember.getStatisticsOrder());
                builder.withValue("member_tournament_id", teamMember.getTournamentID());
                builder.withValue("member_weight", teamMember.getWeight());

                batch.add(builder.build());
            }
        }
        // team stays null only when the list was null or empty, and then no delete is added and
        // the batch is empty. Otherwise the delete goes in at index 0, ahead of every insert built
        // above, so 22 members give a batch of 23 with the delete first.
        if (team != null && tournamentId != null) {
            // Clear old data
            batch.add(0, ContentProviderOperation
                    .newDelete(isTeam ? IIHFContract.TeamMembers.buildTeamMemberForTeamUri(tournamentId, team)
                            : IIHFContract.TeamMembers.CONTENT_URI).build());
        }
        return batch;
    }

    /**
     * Case-sensitive match: "F" gives 2, "D" gives 1 and "GK" gives 0; everything else, including
     * null, gives 5.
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

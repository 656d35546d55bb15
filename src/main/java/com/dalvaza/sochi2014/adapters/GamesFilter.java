/*
 * Builds the entries of a games filter menu from one cursor row that holds comma-joined groups and
 * venues plus the home and guest team columns. The constructor splits each value, drops empty or
 * invalid pieces, and sorts and dedupes the rest through a TreeSet. getList turns these sets into
 * display labels and fills listValues in parallel. getType, getValue and getIndexByTypeAndValue
 * work by menu index and return defaults until getList has run.
 */
package com.dalvaza.sochi2014.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.util.Log;

import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.io.GamesFilterQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GamesFilter {

    private List<String> groups;
    private List<String> venues;
    private List<String> teams;

    /**
     * Type codes stored with each menu entry; FILTER_TYPE_ALL marks the leading entry, whose value
     * is empty.
     */
    public static final short FILTER_TYPE_ALL = 0;
    public static final short FILTER_TYPE_GROUPS = 1;
    public static final short FILTER_TYPE_VENUES = 2;
    public static final short FILTER_TYPE_TEAMS = 3;

    /**
     * One menu entry's filter value and type, kept at the same index as its label in list.
     */
    private class FilterValue {
        public String value;
        public int type;

        public FilterValue(String value, int type) {
            this.value = value;
            this.type = type;
        }
    }

    public int getType(int position) {
        // Returns FILTER_TYPE_ALL when getList has not run yet or the position is out of
        // range.
        return (listValues != null && listValues.size() > position) ? listValues.get(position).type : FILTER_TYPE_ALL;
    }

    public String getValue(int position) {
        String result = null;
        if (listValues != null && position < listValues.size()) {
            result = listValues.get(position).value;
        } else {
            // A missing value returns null, also when teams was never set (no-argument constructor).
            Log.d("FILTER", "missing list values----------" + (teams == null ? null : teams.size()));
        }
        return result;
    }

    /**
     * Returns the last index whose type and value both match, or 0 (the all-games entry) when
     * nothing matches or the value is null.
     */
    public int getIndexByTypeAndValue(int type, String value) {
        int result = 0;
        if (listValues != null && value != null) {
            for (int i = 0; i < listValues.size(); i++) {
                if (type == getType(i)) {
                    if (value.equals(listValues.get(i).value)) {
                        result = i;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Display labels and their filter values, rebuilt together by getList; index i in one list
     * matches index i in the other.
     */
    List<String> list;
    List<FilterValue> listValues;

    /**
     * Rejects empty names, "null" and "tbd" in any case, and any name containing a digit; the
     * constructor's string concatenation turns a null team column into "null".
     */
    private boolean isValidTeamName(String noc) {
        boolean result = true;
        String data = noc.toLowerCase();
        if (data != null && data.length() > 0 ) {
            if (data.equals("null") || data.equals("tbd")) result = false;
            Pattern p = Pattern.compile("\\d+");
            Matcher m = p.matcher(data);
            if (m.find()) result = false;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Reads the cursor's current row, so the cursor must already be positioned on it.
     */
    public GamesFilter(Cursor cursor) {
        groups = new ArrayList<String>();
        // The group column is a comma-joined list of groups. Empty pieces are dropped.
        String groupConcat = cursor.getString(GamesFilterQuery.GROUP);
        if (groupConcat != null && groupConcat.length() > 0) {
            String[] groupVals = groupConcat.split(",");
            if (groupVals != null && groupVals.length > 0) {
                TreeSet<String> groupsSet = new TreeSet<String>();
                for (int i = 0; i < groupVals.length; i++) {
                    String val = groupVals[i];
                    if (val != null && val.length() > 0)
                        groupsSet.add(val);
                }
                groups = new ArrayList<String>(groupsSet);
            }
        }

        venues = new ArrayList<String>();
        String venueConcat = cursor.getString(GamesFilterQuery.VENUE);
        if (venueConcat != null && venueConcat.length() > 0) {
            String[] venueVals = venueConcat.split(",");
            if (venueVals != null && venueVals.length > 0) {
                TreeSet<String> venuesSet = new TreeSet<String>();
                for (int i = 0; i < venueVals.length; i++) {
                    String val = venueVals[i];
                    if (val != null && val.length() > 0)
                        venuesSet.add(val);
                }
                venues = new ArrayList<String>(venuesSet);
            }
        }

        teams = new ArrayList<String>();

        String homeNoc = cursor.getString(GamesFilterQuery.HOME_TEAM);
        String guestNoc = cursor.getString(GamesFilterQuery.GUEST_TEAM);

        // Home and guest values are joined and split as one list, so a team in both is kept once;
        // "CAN,SWE" and "SWE,TBD" give CAN and SWE.
        String teamsConcat = homeNoc + "," + guestNoc;
        String[] teamsVals = teamsConcat.split(",");
        if (teamsVals != null && teamsVals.length > 0) {
            TreeSet<String> teamsSet = new TreeSet<String>();

            for (int i = 0; i < teamsVals.length; i++) {
                String val = teamsVals[i];

                if (isValidTeamName(val)) {
                    teamsSet.add(val);
                }
            }
            teams = new ArrayList<String>(teamsSet);

        }
    }


    /**
     * Index 0 is always the all-games entry. Groups and venues are listed only when there are at
     * least two, and teams when there is any. For groups A and B, one venue and team CAN, the
     * labels are all, group A, group B and CAN, so CAN has index 3.
     */
    public List<String> getList(Context context) {
        list = new ArrayList<String>();
        listValues = new ArrayList<FilterValue>();
        Resources res=context.getResources();

        list.add(res.getString(R.string.sort_games_all));
        listValues.add(new FilterValue("", FILTER_TYPE_ALL));

        if (groups != null && groups.size() > 1) {
            for (String group : groups) {
                if (group != null && group.length() > 0){
                    list.add(res.getString(R.string.sort_games_group)+" "+group);
                    listValues.add(new FilterValue(group, FILTER_TYPE_GROUPS));
                }
            }
        }
        if (venues != null && venues.size() > 1) {
            for (String venue : venues) {
                list.add(res.getString(R.string.venue) + " " + venue);
                listValues.add(new FilterValue(venue, FILTER_TYPE_VENUES));
            }
        }

        if (teams != null && teams.size() > 0) {
            for (String team : teams) {
                list.add(team);
                listValues.add(new FilterValue(team, FILTER_TYPE_TEAMS));
            }
        }

        return list;
    }

    /**
     * Leaves every set null, so getList then offers only the all-games entry.
     */
    public GamesFilter() {

    }

    public List<String> getGroups() {
        return groups;
    }

    public void setGroups(List<String> groups) {
        this.groups = groups;
    }

    public List<String> getVenues() {
        return venues;
    }

    public void setVenues(List<String> venues) {
        this.venues = venues;
    }

}

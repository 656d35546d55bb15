/*
 * Shows the detail screen for one team member, read from the content URI in the hosting activity's
 * intent. onAttach stores that URI and registers a content observer on it, onCreateView caches the
 * views, and onActivityCreated starts a CursorLoader on the same URI. onLoadFinished fills the
 * views from the first row. Any change notified under the URI forces a reload, which fills the
 * screen again, and onDetach removes the observer. Rows are shown with either a staff layout
 * without statistics or a player layout whose stat labels and value order change for goalkeepers.
 */
package com.dalvaza.sochi2014.fragments;

import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvaza.sochi2014.EGluHelper;
import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.io.TeamMemberQuery;
import com.dalvaza.sochi2014.utils.UIUtils;
import com.squareup.picasso.Picasso;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class TeamMemberFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * The same id starts the loader in onActivityCreated and looks it up again in the observer.
     */
    private static final int TEAM_MEMBER_LOADER = 33;

    private TextView nameView;
    private TextView positionView;
    private ImageView flag;
    private ImageView flagStaff;
    private TextView currentTeamView;
    private TextView heightView;
    private TextView weightView;
    private TextView shootsView;
    private TextView bornView;
    private TextView bornStaffView;
    private TextView nationalityView;
    private TextView nationalityStaffView;
    private TextView jerseyView;
    /**
     * Staff rows hide playerData and stats and show staffData; player rows leave all three as the
     * layout inflates them.
     */
    private View playerData;
    private View staffData;
    private View stats;
    /**
     * Set in onAttach from the activity's intent, and used both for the observer registration and
     * as the loader's query URI.
     */
    private Uri mTeamMemberUri;

    /**
     * Value views for the five statistics; showTeamMemberDetail fills them in a different field
     * order for goalkeepers.
     */
    private TextView points;
    private TextView goals;
    private TextView assists;
    private TextView sg;
    private TextView pim;

    /**
     * Label views above the values, relabeled only when the member is a goalkeeper.
     */
    private TextView firstStat;
    private TextView secondStat;
    private TextView thirdStat;
    private TextView fourthStat;
    private TextView fifthStat;

    /**
     * The Handler is bound to the looper of the thread that constructs the fragment, and onChange
     * is delivered through it.
     */
    private ContentObserver mObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(final boolean selfChange) {

            if (getActivity() == null) {
                // discard if not attached to anything.
                return;
            }
            // getLoader returns null until initLoader has run, so a change before
            // onActivityCreated is ignored; forceLoad runs the query again even when the loader
            // already holds data.
            final Loader<Cursor> loader = getLoaderManager().getLoader(TEAM_MEMBER_LOADER);
            if (loader != null) {
                loader.forceLoad();
            }
        }
    };
    private static final String LOGTAG = "TEAMS";

    /**
     * Null loader arguments are enough because onCreateLoader takes the URI from mTeamMemberUri,
     * which onAttach has already set.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Initialize the loader for the team member details
        getLoaderManager().initLoader(TEAM_MEMBER_LOADER, null, this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);


        // The intent must carry a data URI; without one, the toString call below throws
        // NullPointerException.
        mTeamMemberUri = activity.getIntent().getData();
        Log.d(LOGTAG, "TeamMemberFragment   uri:" + mTeamMemberUri.toString());
        // With notifyForDescendants set to true, changes on URIs below this one also trigger a
        // reload.
        activity.getContentResolver().registerContentObserver(mTeamMemberUri, true, mObserver);
    }

    @Override
    public void onDetach() {
        // Unregisters on the same resolver that registered in onAttach, before super.onDetach
        // runs.
        final Context c = getActivity();
        c.getContentResolver().unregisterContentObserver(mObserver);
        super.onDetach();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // There is no selection, argument or sort order: the URI alone selects the member, and
        // onLoadFinished reads only the first row.
        return new CursorLoader(getActivity(),
                mTeamMemberUri,
                TeamMemberQuery.PROJECTION,
                null,
                null,
                null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        // A result that arrives while detached, or that has no rows, is ignored, so the views keep
        // what they last showed.
        if (getActivity() != null) {
            if ( (data != null) && data.moveToFirst()) {
                showTeamMemberDetail(data);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    private void showTeamMemberDetail(final Cursor cursor) {

        nameView.setText(cursor.getString(TeamMemberQuery.GIVEN_NAME) + " "
                + cursor.getString(TeamMemberQuery.FAMILY_NAME));

        // The photo view is looked up on every call instead of being cached; Picasso shows the
        // placeholder both while loading and on error.
        final ImageView photo = (ImageView) getView().findViewById(R.id.image);
        Picasso.with(getActivity())
                .load(cursor.getString(TeamMemberQuery.IMG_URL))
                .placeholder(R.drawable.player_placeholder)
                .error(R.drawable.player_placeholder)
                .into(photo);

        final String pos = cursor.getString(TeamMemberQuery.POSITION);
        // position group 5 marks a staff member
        final int positionGroup = cursor.getInt(TeamMemberQuery.POSITION_GROUP);

        if (positionGroup != 5) {
            boolean isGoalkeeper = false;
            // A position other than F, D or GK leaves positionView and the stat labels as the
            // layout defines them.
            if ("F".equals(pos)) {
                positionView.setText(R.string.forward_full);

            } else if ("D".equals(pos)) {
                positionView.setText(R.string.defense_full);
            } else if ("GK".equals(pos)) {
                isGoalkeeper = true;
                positionView.setText(R.string.goalkeeper_full);

                firstStat.setText(R.string.svs);
                secondStat.setText(R.string.gaa);
                thirdStat.setText(R.string.so);
                fourthStat.setText(R.string.mip);
                fifthStat.setText(R.string.mip1);
                ((TextView) getView().findViewById(R.id.shootsDetail)).setText(R.string.catches);
            }

            // The column holds five semicolon-separated values; for a skater, "12;5;7;30;4" puts
            // 12 in points, 5 in goals, 7 in assists, 30 in sg and 4 in pim.
            final String stat = cursor.getString(TeamMemberQuery.STATISTICS);
            final String[] statsarray = stat.split(";");

            // Any other number of fields leaves every stat value view as it was.
            if (statsarray != null && statsarray.length == 5) {
                // For a goalkeeper, fields 0 to 4 go to goals, assists, sg, pim and points; with
                // "a;b;c;d;e", points shows e and sg shows c.
                if (isGoalkeeper) {
                    goals.setText(statsarray[0]);
                    assists.setText(statsarray[1]);
                    points.setText(statsarray[4]);
                    sg.setText(statsarray[2]);
                    pim.setText(statsarray[3]);
                } else {
                    points.setText(statsarray[0]);
                    goals.setText(statsarray[1]);
                    assists.setText(statsarray[2]);
                    sg.setText(statsarray[3]);
                    pim.setText(statsarray[4]);
                }
            }

            // The int column is prefixed with a hash, so 17 is shown as "#17".
            jerseyView.setText("#" + String.valueOf(cursor.getInt(TeamMemberQuery.JERSEY)));
        } else {
            stats.setVisibility(View.GONE);
            // The position code is looked up as a string resource name in the app package;
            // getIdentifier returns 0 when no such resource exists, and then the raw code is shown
            // instead.
            final int id = getResources().getIdentifier(pos, "string", "com.dalvaza.sochi2014");
            if (id != 0) {
                positionView.setText(id);
            } else {
                positionView.setText(pos);
            }
            playerData.setVisibility(View.GONE);
            staffData.setVisibility(View.VISIBLE);
            ((TextView) getView().findViewById(R.id.jerseyNumber)).setText("");
        }

        final String noc = cursor.getString(TeamMemberQuery.NOC);
        // The flag goes into the image view of whichever layout is visible: the staff one for
        // group 5, the player one otherwise.
        UIUtils.setFlag(getActivity(), positionGroup == 5 ? flagStaff : flag, noc);
        String homeClubCountry = cursor.getString(TeamMemberQuery.HOME_CLUB_COUNTRY);
        // A null or empty value adds nothing to the team text below.
        if (homeClubCountry != null && !TextUtils.isEmpty(homeClubCountry)) {
            homeClubCountry = " (" + homeClubCountry + ")";
        } else {
            homeClubCountry = "";
        }
        // A club "X" with country "Y" is shown as "X (Y)", and without a country simply as "X".
        currentTeamView.setText(cursor.getString(TeamMemberQuery.HOME_CLUB) + homeClubCountry);
        heightView.setText(cursor.getString(TeamMemberQuery.HEIGHT));
        weightView.setText(cursor.getString(TeamMemberQuery.WEIGHT));
        // The handedness text is found by a resource name built from "hand" followed by the shoots
        // column value.
        shootsView.setText(EGluHelper.getStringByName(getActivity(),
                "hand" + cursor.getString(TeamMemberQuery.SHOOTS),
                true));

        // The birthday column holds the birth date in epoch seconds, read as an int and converted
        // to milliseconds for Date.
        final long birthdayLong = TimeUnit.SECONDS.toMillis(cursor.getInt(TeamMemberQuery.BIRTHDAY));
        // The date is formatted with the device's short date format taken from the application
        // context, and it goes to the player or staff view just like the flag.
        final Date birthDay = new Date(birthdayLong);
        (positionGroup != 5 ? bornView : bornStaffView).setText(DateFormat.getDateFormat(getActivity().getApplicationContext()).format(birthDay));
        (positionGroup != 5 ? nationalityView : nationalityStaffView).setText(cursor.getString(TeamMemberQuery.NATIONALITY));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each view reference is cached here for showTeamMemberDetail; load results only arrive
        // after onActivityCreated, which runs after onCreateView.
        View rootView = inflater.inflate(R.layout.member, container, false);
        nameView = (TextView) rootView.findViewById(R.id.name);
        positionView = (TextView) rootView.findViewById(R.id.position);
        flag = (ImageView) rootView.findViewById(R.id.teamFlag);
        flagStaff = (ImageView) rootView.findViewById(R.id.teamFlagStaff);
        currentTeamView = (TextView) rootView.findViewById(R.id.currentTeam);
        heightView = (TextView) rootView.findViewById(R.id.height);
        weightView = (TextView) rootView.findViewById(R.id.weight);
        shootsView = (TextView) rootView.findViewById(R.id.shoots);
        bornView = (TextView) rootView.findViewById(R.id.born);
        bornStaffView = (TextView) rootView.findViewById(R.id.bornStaff);
        nationalityView = (TextView) rootView.findViewById(R.id.nationality);
        nationalityStaffView = (TextView) rootView.findViewById(R.id.nationalityStaff);
        jerseyView = (TextView) rootView.findViewById(R.id.jerseyNumber);
        playerData = rootView.findViewById(R.id.playerData);
        staffData = rootView.findViewById(R.id.staffData);
        stats = rootView.findViewById(R.id.playerStats);

        // Label views whose ids use "Stats" from the second one on, while the first uses "Stat".
        firstStat = (TextView) rootView.findViewById(R.id.firstStat);
        secondStat = (TextView) rootView.findViewById(R.id.secondStats);
        thirdStat = (TextView) rootView.findViewById(R.id.thirdStats);
        fourthStat = (TextView) rootView.findViewById(R.id.fourthStats);
        fifthStat = (TextView) rootView.findViewById(R.id.fifthStats);

        // Value views for the five statistics, filled in player or goalkeeper order.
        points = (TextView) rootView.findViewById(R.id.points);
        goals = (TextView) rootView.findViewById(R.id.goals);
        assists = (TextView) rootView.findViewById(R.id.assists);
        sg = (TextView) rootView.findViewById(R.id.sg);
        pim = (TextView) rootView.findViewById(R.id.pim);
        return rootView;
    }

}

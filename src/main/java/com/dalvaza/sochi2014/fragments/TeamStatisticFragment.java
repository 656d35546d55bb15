/*
 * Shows one statistic card for a team: flag, NOC code, two counts with labels, an optional third
 * value, games played and an efficiency bar. A type constant passed in the arguments picks the
 * content URI, the projection, the labels and the column mapping. onCreate reads the arguments and
 * builds the URI. onCreateView binds the views, and onActivityCreated sets the labels and starts
 * the loader. onLoadFinished writes the first row of the cursor through setData.
 */
package com.dalvaza.sochi2014.fragments;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.provider.IIHFContract;
import com.dalvaza.sochi2014.utils.UIUtils;
import com.dalvaza.sochi2014.widget.StatisticsProgressBar;

/**
 * A {@link Fragment} to show one statistic of a national team.
 */
public class TeamStatisticFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * NO_TYPE means no statistic. The other four values select matching cases in all four switches
     * below, so a new type needs a case in each.
     */
    private static final int NO_TYPE = -1;
    private static final int SE_TYPE = 0;
    private static final int PP_TYPE = 1;
    private static final int PK_TYPE = 2;
    private static final int GK_TYPE = 3;

    private static final int STATISTICS_LOADER = 200;

    private static final String TYPE = "type";
    private static final String ID = "id";

    private ImageView mFlag;
    private View mFlagLayout;
    private TextView mNocTextView;
    private TextView mFirstValueTextView;
    private TextView mSecondValueTextView;
    private TextView mThirdValueTextView;
    private TextView mFourthValueTextView;

    private StatisticsProgressBar mProgress;
    private TextView mFirstDescTextVIew;
    private TextView mSecondDescTextVIew;

    /**
     * mUri stays null when the type is NO_TYPE or unrecognised, or when no id was given.
     */
    private Uri mUri;
    private int mType;
    private String mID;

    /**
     * Creates new Instance of TeamStatisticFragment.
     * @param type to be displayed
     * @param id of the item
     * @return a new instance of TeamStatisticFragment.
     */
    public static TeamStatisticFragment newInstance(int type, String id) {
        TeamStatisticFragment fragment = new TeamStatisticFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, type);
        bundle.putString(ID, id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle arguments = getArguments();
        // Bundle.getInt returns 0 for a missing key, so an absent type reads as SE_TYPE. With null
        // arguments mID stays null and no URI is built.
        if(arguments != null){
            mID = arguments.getString(ID);
            mType = arguments.getInt(TYPE);
        }
        if(mType != NO_TYPE && mID != null) {
            mUri = createUriFromType(mType, mID);
        }
    }

    private static Uri createUriFromType(int type, String id){
        Uri uri = null;
        // An unrecognised type falls to default and returns null.
        switch (type) {
            case SE_TYPE:
                uri = IIHFContract.StatisticsSe.buildStatisticsSeUri(id);
                break;
            case PP_TYPE:
                uri = IIHFContract.StatisticsPP.buildStatisticsPPUri(id);
                break;
            case PK_TYPE:
                uri = IIHFContract.StatisticsPK.buildStatisticsPKUri(id);
                break;
            case GK_TYPE:
                uri = IIHFContract.StatisticsGK.buildStatisticsGKUri(id);
                break;
            default:
                break;
        }
        return uri;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This relies on the description views bound in onCreateView, which runs before
        // onActivityCreated.
        if (mType != NO_TYPE) {
            setDescTexts(mType);
        }
        // The bundle is null because onCreateLoader reads mUri and mType from fields.
        getLoaderManager().initLoader(STATISTICS_LOADER,null,this);
    }

    private void setDescTexts(int type){
        switch (type) {
            case SE_TYPE:
                mFirstDescTextVIew.setText(R.string.statistics_goals);
                mSecondDescTextVIew.setText(R.string.statistics_shots);
                break;
            case PP_TYPE:
                mFirstDescTextVIew.setText(R.string.statistics_goals);
                mSecondDescTextVIew.setText(R.string.statistics_advantage);
                break;
            case PK_TYPE:
                mFirstDescTextVIew.setText(R.string.statistics_goals);
                mSecondDescTextVIew.setText(R.string.statistics_disadvantage);
                break;
            case GK_TYPE:
                mFirstDescTextVIew.setText(R.string.statistics_saves);
                mSecondDescTextVIew.setText(R.string.statistics_shots);
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.team_statistic_layout,container,false);
        mFlagLayout = v.findViewById(R.id.flagLayout);
        mFlag = (ImageView)v.findViewById(R.id.flag);
        mNocTextView = (TextView)v.findViewById(R.id.nocTextView);
        mFirstValueTextView = (TextView)v.findViewById(R.id.firstValueTextView);
        mSecondValueTextView = (TextView)v.findViewById(R.id.secondValueTextView);
        mThirdValueTextView = (TextView)v.findViewById(R.id.thirdTextView);
        mFourthValueTextView = (TextView)v.findViewById(R.id.fourthTextView);

        mProgress = (StatisticsProgressBar)v.findViewById(R.id.progressBar);

        mFirstDescTextVIew = (TextView)v.findViewById(R.id.firstValueDescText);
        mSecondDescTextVIew = (TextView)v.findViewById(R.id.secondValueDescText);

        return v;
    }

    /**
     * An unrecognised type returns a null projection, which asks the provider for all columns.
     */
    private String[] getProjectionFromType(int type){
        String[] projection = null;
        switch (type) {
            case SE_TYPE:
                projection = StatisticsSeQuery.PROJECTION;
                break;
            case PP_TYPE:
                projection = StatisticsPPQuery.PROJECTION;
                break;
            case PK_TYPE:
                projection = StatisticsPKQuery.PROJECTION;
                break;
            case GK_TYPE:
                projection = StatisticsGKQuery.PROJECTION;
                break;
            default:
                break;
        }
        return projection;
    }

    /**
     * Reads the current cursor row according to mType. Any value left null skips its view update,
     * so that view keeps its layout contents. The third value is only produced for goalkeepers.
     * Efficiency stays 0.0 for an unknown type.
     */
    private void setData(Cursor cursor){
        String noc = null;
        String firstValue = null;
        String secondValue = null;
        String thirdValue = null;
        String fourthValue = null;
        double efficiency = 0.0;
        switch (mType) {
            case SE_TYPE:
                noc = cursor.getString(StatisticsSeQuery.NOC);
                firstValue = String.valueOf(cursor.getInt(StatisticsSeQuery.GOALS));
                secondValue = String.valueOf(cursor.getInt(StatisticsSeQuery.SHOTS));
                fourthValue = String.valueOf(cursor.getInt(StatisticsSeQuery.GAMES));
                efficiency = cursor.getDouble(StatisticsSeQuery.EFFICIENCY);
                break;
            case PP_TYPE:
                noc = cursor.getString(StatisticsPPQuery.NOC);
                firstValue = String.valueOf(cursor.getInt(StatisticsPPQuery.GOALS));
                secondValue = String.valueOf(cursor.getInt(StatisticsPPQuery.ADVANTAGE));
                fourthValue = String.valueOf(cursor.getInt(StatisticsPPQuery.GAMES));
                efficiency = cursor.getDouble(StatisticsPPQuery.EFFICIENCY);
                break;
            case PK_TYPE:
                noc = cursor.getString(StatisticsPKQuery.NOC);
                firstValue = String.valueOf(cursor.getInt(StatisticsPKQuery.GOALS));
                secondValue = String.valueOf(cursor.getInt(StatisticsPKQuery.DISADVANTAGE));
                fourthValue = String.valueOf(cursor.getInt(StatisticsPKQuery.GAMES));
                efficiency = cursor.getDouble(StatisticsPKQuery.EFFICIENCY);
                break;
            case GK_TYPE:
                noc = cursor.getString(StatisticsGKQuery.NOC);
                firstValue = String.valueOf(cursor.getInt(StatisticsGKQuery.SAVES));
                secondValue = String.valueOf(cursor.getInt(StatisticsGKQuery.SOG));
                // For goalkeepers the first value is saves and the second is shots on goal. Goals
                // conceded go into the statistics_goals_get format as the third value.
                thirdValue = getString(R.string.statistics_goals_get, String.valueOf(cursor.getInt(StatisticsGKQuery.GOALS)));
                fourthValue = String.valueOf(cursor.getInt(StatisticsGKQuery.GAMES));
                efficiency = cursor.getDouble(StatisticsGKQuery.EFFICIENCY);
                break;
            default:
                break;
        }
        // The flag is made visible only once a NOC code has been read.
        if (noc != null) {
            UIUtils.setFlag(getActivity(), mFlag, noc);
            mFlag.setVisibility(View.VISIBLE);
            mNocTextView.setText(noc);
        }
        if (firstValue != null) {
            mFirstValueTextView.setText(firstValue);
        }
        if (secondValue != null) {
            mSecondValueTextView.setText(secondValue);
        }
        if (thirdValue != null) {
            mThirdValueTextView.setVisibility(View.VISIBLE);
            mThirdValueTextView.setText(thirdValue);
        }

        // Every known type sets a games count, which is formatted through statistics_games_played.
        if (fourthValue != null) {
            mFourthValueTextView.setVisibility(View.VISIBLE);
            mFourthValueTextView.setText(getString(R.string.statistics_games_played, fourthValue));
        }

        // The double efficiency is narrowed to float for the bar, and invalidate forces a redraw
        // with the new value.
        mProgress.setProgress((float)efficiency);
        mProgress.invalidate();
    }


    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // The projection follows mType, so the column indexes used in setData line up with this
        // query's column order.
        return new CursorLoader(getActivity(),mUri,getProjectionFromType(mType),null,null,null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        // Only the first row is used, and an empty cursor leaves the card unchanged.
        if (cursor != null && cursor.moveToFirst()) {
            setData(cursor);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        
    }

    /**
     * Each index constant must equal its column's position in PROJECTION; for example, GAMES = 3
     * reads "games".
     */
    private interface StatisticsSeQuery {
        final String[] PROJECTION = {
                "noc", "goals", "shots",
                "games", "efficiency",
        };

        int NOC = 0;
        int GOALS = 1;
        int SHOTS = 2;
        int GAMES = 3;
        int EFFICIENCY = 4;
    }

    private interface StatisticsPPQuery {
        final String[] PROJECTION = {
                "noc", "goals", "advantage",
                "games", "efficiency",
        };

        int NOC = 0;
        int GOALS = 1;
        int ADVANTAGE = 2;
        int GAMES = 3;
        int EFFICIENCY = 4;
    }

    private interface StatisticsPKQuery {
        final String[] PROJECTION = {
                "noc", "goals", "disadvantage",
                "games", "efficiency",
        };

        int NOC = 0;
        int GOALS = 1;
        int DISADVANTAGE = 2;
        int GAMES = 3;
        int EFFICIENCY = 4;
    }

    /**
     * The goalkeeper query has a sixth column, and SAVES = 5 points at "saves" at the end, even
     * though setData uses it as the first value.
     */
    private interface StatisticsGKQuery {
        final String[] PROJECTION = {
                "noc", "goals", "sog",
                "games", "efficiency", "saves",
        };

        int NOC = 0;
        int GOALS = 1;
        int SOG = 2;
        int GAMES = 3;
        int EFFICIENCY = 4;
        int SAVES = 5;
    }
}

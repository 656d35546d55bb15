/*
 * Loads one team's home and away jersey image URLs through a CursorLoader and shows them with
 * Picasso. newInstance puts the team code into the arguments, and onCreateView inflates the layout
 * and binds mHome and mAway. onActivityCreated then starts the loader, and onLoadFinished passes
 * the first row to showJersey, which hides or shows the whole view and loads both images. The
 * views must be bound before loading finishes, because showJersey loads the images into mHome and
 * mAway.
 */
package com.dalvaza.sochi2014.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.InjectView;
import butterknife.Views;

import com.dalvaza.sochi2014.IIHFApplication;
import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.provider.IIHFContract;
import com.dalvaza.sochi2014.utils.LogUtils;
import com.squareup.picasso.Picasso;

public class TeamJerseysFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
    public static final String TAG = LogUtils.makeLogTag(TeamJerseysFragment.class);

    /**
     * Identifies this fragment's only loader in its LoaderManager.
     */
    private static final int LOADER = 6476;

    @InjectView(R.id.home_jersey)
    ImageView mHome;
    @InjectView(R.id.away_jersey)
    ImageView mAway;

    public static Fragment newInstance(String noc) {
        TeamJerseysFragment f = new TeamJerseysFragment();

        Bundle arg = new Bundle(1);
        // onCreateLoader reads the team code back under this key.
        arg.putString(TeamDetailFragment.ARG_TEAM, noc);
        f.setArguments(arg);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_team_jerseys, container, false);
        // Views are looked up under the jerseys view, not the root, so both jersey ids must lie
        // inside it or injection throws.
        Views.inject(this, Views.findById(root, R.id.jerseys));
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The fragment arguments double as loader arguments, which is how onCreateLoader gets the
        // team code; initLoader reuses an existing loader with this id.
        getLoaderManager().initLoader(LOADER, getArguments(), this);
    }

    /**
     * Shows the home and away jersey images
     * 
     * @param home
     *            - the url to the home image
     * @param guest
     *            - the url to the guest/away image
     */
    private void showJersey(String home, String guest) {
        // Both URLs must be non-null and non-empty; for example, a home URL with an empty guest
        // URL hides the whole fragment view and loads neither image.
        boolean show = (home != null && guest != null && home.length() != 0 && guest.length() != 0);
        getView().setVisibility(show ? View.VISIBLE : View.GONE);

        if (show) {
            // The same drawable serves as the placeholder while loading and as the image on
            // failure.
            Picasso.with(getActivity()).load(home).placeholder(R.drawable.dress_placeholder)
                    .error(R.drawable.dress_placeholder).into(mHome);
            Picasso.with(getActivity()).load(guest).placeholder(R.drawable.dress_placeholder)
                    .error(R.drawable.dress_placeholder).into(mAway);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        int tId = ((IIHFApplication)getActivity().getApplication()).getTournamentID();
        String noc = args.getString(TeamDetailFragment.ARG_TEAM);
        return new CursorLoader(getActivity(), IIHFContract.Teams.buildTournamentTeamUri(
                String.valueOf(tId), noc), TeamQuery.PROJECTION, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Only the first row is read; an empty or null cursor leaves the view as it was.
        if (data != null && data.moveToFirst()) {
            showJersey(data.getString(TeamQuery.HOME_JERSEY), data.getString(TeamQuery.AWAY_JERSEY));
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Ignore
    }

    /**
     * @see IIHFContract.Teams
     */
    interface TeamQuery {
        /**
         * The column order must match the HOME_JERSEY and AWAY_JERSEY indexes below.
         */
        String[] PROJECTION = {
                "team_home_jersey", "team_guest_jersey",
        };

        int HOME_JERSEY = 0;
        int AWAY_JERSEY = 1;
    }
}

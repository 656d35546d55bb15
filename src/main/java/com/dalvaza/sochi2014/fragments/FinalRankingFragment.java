/*
 * Shows one tournament's final ranking, loaded from the content provider and ordered by
 * final_ranking_position. onCreate reads the tournament id and asks ServiceHelper to fetch the
 * rankings, but only on first creation. The loader starts in onActivityCreated, which runs after
 * onCreate, so the id is already set when onCreateLoader builds the URI. Tapping a row sends an
 * ACTION_VIEW intent for that team's members, using the row's NOC value.
 */
package com.dalvaza.sochi2014.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.adapters.FinalRankingCursorAdapter;
import com.dalvaza.sochi2014.io.FinalRankingQueryExt;
import com.dalvaza.sochi2014.provider.IIHFContract;
import com.dalvaza.sochi2014.service.ServiceHelper;
import com.dalvaza.sochi2014.utils.LogUtils;
import com.dalvaza.sochi2014.utils.UIUtils;

public class FinalRankingFragment extends ListFragment implements
		LoaderManager.LoaderCallbacks<Cursor> {

	/**
	 * Fixed loader id within this fragment's LoaderManager.
	 */
	private static final int FINAL_RANKINGS_LOADER = 96;

	public static final String TAG = LogUtils.makeLogTag(FinalRankingFragment.class);

	public static final String PARAM_TOURNAMENT_ID = "tournament_id";

	private Uri mFinalRankingsUri;

	private FinalRankingCursorAdapter mAdapter;

	/**
	 * Stays 0 when the arguments are missing.
	 */
	private int mTournamenId;

	public static FinalRankingFragment newInstance(int tournamenId) {
		FinalRankingFragment f = new FinalRankingFragment();

		// Supply the tournament id as an argument.
		Bundle args = new Bundle(1);
		args.putInt(PARAM_TOURNAMENT_ID, tournamenId);
		f.setArguments(args);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			mTournamenId = args.getInt(PARAM_TOURNAMENT_ID);
			// Skipping the fetch when state is restored avoids a second fetch on recreation, such
			// as after rotation. The loader still reads whatever the provider holds.
			if (savedInstanceState == null) {
				ServiceHelper.getInstance(getActivity()).fetchFinalRankings(
						mTournamenId);
			}

			// The adapter is only created when arguments exist.
			mAdapter = new FinalRankingCursorAdapter(getActivity());
		} else {
			Log.d(TAG, "Error: missing arguments....");
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// mTournamenId was set in onCreate, and onCreateLoader needs it.
		getLoaderManager().initLoader(FINAL_RANKINGS_LOADER, null, this);

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		UIUtils.styleListFragment(getListView(), getActivity());
		UIUtils.styleListPadding(getListView(), getActivity());
		setEmptyText(getResources().getString(R.string.noDataError)
				.toUpperCase());
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// A cursor adapter's getItem returns its cursor moved to the clicked row.
		Cursor cursor = (Cursor) mAdapter.getItem(position);
		// The ranking's NOC supplies the team identifier for the team members uri.
		startActivity(new Intent(
				Intent.ACTION_VIEW,
				IIHFContract.TeamMembers.buildTeamMemberForTeamUri(
						String.valueOf(mTournamenId), cursor.getString(FinalRankingQueryExt.NOC))));
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// The tournament id becomes a path part of the rankings URI, so no selection is needed.
		Uri uri = IIHFContract.FinalRankings.buildFinalRankingsTournamentUri(String
				.valueOf(mTournamenId));
		return new CursorLoader(getActivity(), uri,
				FinalRankingQueryExt.PROJECTION, null, null,
				"final_ranking_position ASC");
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		if (cursor != null) {
			// The adapter is attached only after the first non-null cursor arrives. Until then the
			// ListFragment shows its progress state instead of the list.
			mAdapter.swapCursor(cursor);
			setListAdapter(mAdapter);
		} else {
			Log.d(TAG, "FinalRanking  empty  cursor....");
		}

	}

	/**
	 * Nothing is cleared on reset. The adapter keeps its last cursor.
	 */
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	}

}

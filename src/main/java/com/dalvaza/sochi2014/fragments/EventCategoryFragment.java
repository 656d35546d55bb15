/*
 * Lists the tournaments of one category, read from the content provider through a CursorLoader and
 * ordered by tournament_sort. The category id comes from the arguments Bundle built by
 * newInstance. onActivityCreated sets mUri before it starts the loader, because onCreateLoader
 * reads that field. Tapping a row turns the cursor row into an EventItem and opens it in a detail
 * dialog.
 */
package com.dalvaza.sochi2014.fragments;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.widget.AdapterView;

import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.adapters.EventCategoryCursorAdapter;
import com.dalvaza.sochi2014.bean.EventItem;
import com.dalvaza.sochi2014.io.TournamentListQuery;
import com.dalvaza.sochi2014.provider.IIHFContract;
import com.dalvaza.sochi2014.utils.EventsHelper;
import com.dalvaza.sochi2014.utils.LogUtils;

import java.util.Locale;

public class EventCategoryFragment extends ListFragment implements
		LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener {

	public static final String TAG = LogUtils.makeLogTag(EventCategoryFragment.class);

	public static final String PARAM_CATEGORY_ID = "category_id";
	/**
	 * Base loader id. The real id is this base plus the category id, so category 3 uses loader 84.
	 */
	private static final int EVENTS_CATEGORY_LOADER = 81;
	/**
	 * Set in onActivityCreated before initLoader. onCreateLoader builds its CursorLoader from it,
	 * so that order must hold.
	 */
	private Uri mUri;

	public static EventCategoryFragment newInstance(int categoryId) {
		EventCategoryFragment f = new EventCategoryFragment();

		// Supply the category id as an argument.
		Bundle args = new Bundle();
		args.putInt(PARAM_CATEGORY_ID, categoryId);
		f.setArguments(args);

		return f;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Bundle args = getArguments();
		// Without arguments, no adapter is set and no loader starts. The list then stays empty.
		if (args != null) {
			// getInt returns 0 when the key is missing.
			int categoryId = args.getInt(PARAM_CATEGORY_ID);

			EventCategoryCursorAdapter adapter = new EventCategoryCursorAdapter(
					getActivity());
			setListAdapter(adapter);

			mUri = IIHFContract.Tournaments.buildTournamentCategoryUri(String
					.valueOf(categoryId));

			// One loader per category, so several category pages can coexist
			getLoaderManager()
					.initLoader(EVENTS_CATEGORY_LOADER + categoryId, null,
							this);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Rows open their detail through onItemClick below.
		getListView().setOnItemClickListener(this);
		getListView().setBackgroundResource(R.color.whiteColor);
		getListView().setVerticalScrollBarEnabled(false);
		getListView().setCacheColorHint(
				getResources().getColor(android.R.color.transparent));
		getListView().setSelector(android.R.color.transparent);
		getListView().setDivider(null);
		getListView().setDividerHeight(0);
		getListView().setClipToPadding(false);

		// Locale.ENGLISH keeps the upper-casing independent of the device locale, which matters
		// for letters such as the Turkish dotted i.
		setEmptyText(getResources().getString(R.string.noDataError)
				.toUpperCase(Locale.ENGLISH));
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// mUri already selects the category, so no selection arguments are passed here.
		return new CursorLoader(getActivity(), mUri,
				TournamentListQuery.PROJECTION, null, null,
				"tournament_sort ASC");
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// Loads can finish after the fragment has detached. In that case the result is ignored.
		if (getActivity() != null) {
			// An empty result drops the current cursor, which the loader closes.
			if (cursor != null && cursor.moveToFirst()) {
				((CursorAdapter) getListAdapter()).swapCursor(cursor);
			} else {
				// Nothing to show, display the no data text
				((CursorAdapter) getListAdapter()).swapCursor(null);
			}
		}
	}

	/**
	 * Drops the adapter's reference to the cursor the loader is about to close.
	 */
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		((CursorAdapter) getListAdapter()).swapCursor(null);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Relies on the list position equalling the cursor row index.
		Cursor c = ((CursorAdapter) getListAdapter()).getCursor();
		c.moveToPosition(position);
		EventItem event = EventsHelper.createEventItem(c);
		DialogFragment fragment = EventDetailFragment.newInstance(event);
		// The dialog is shown under EventsDialogFragment's tag, not this fragment's own tag.
		fragment.show(getFragmentManager(), EventsDialogFragment.TAG);
	}
}

/*
 * Shows a frameless, translucent dialog that pages through the tournaments currently being played.
 * Each pager page is one event detail, and a final page lets the user browse every event by
 * category. onCreateView injects mPager and mIndicator before the loader starts in
 * onActivityCreated, and onLoadFinished needs both. Each load copies every cursor row into an
 * EventItem list and installs a fresh PagerAdapter. The nested EventsAllFragment keeps its
 * category pager and its title strip in step, mapping page p to category p+1.
 */
package com.dalvaza.sochi2014.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;
import butterknife.Views;

import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.adapters.EventCategoriesPagerAdapter;
import com.dalvaza.sochi2014.bean.EventItem;
import com.dalvaza.sochi2014.io.TournamentListQuery;
import com.dalvaza.sochi2014.provider.IIHFContract;
import com.dalvaza.sochi2014.utils.EventsHelper;
import com.dalvaza.sochi2014.utils.LogUtils;
import com.dalvaza.sochi2014.widget.CirclePageIndicator;

import java.util.ArrayList;

public class EventsDialogFragment extends DialogFragment implements
		LoaderManager.LoaderCallbacks<Cursor> {
	/**
	 * Fixed loader id. Only one loader runs in this fragment's LoaderManager.
	 */
	private static final int LOADER = 123123;
	public static final String TAG = LogUtils
			.makeLogTag(EventsDialogFragment.class);

	@InjectView(R.id.pager)
	ViewPager mPager;

	@InjectView(R.id.indicator)
	CirclePageIndicator mIndicator;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_FRAME,
				android.R.style.Theme_Translucent_NoTitleBar);
		// Runs in onCreate, so it precedes the loader started in onActivityCreated and the
		// EventItems built from its rows.
		EventsHelper.createEventsDateFormat(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_dialog_events, container,
				false);
		// Fills mPager and mIndicator, and throws if the layout lacks either view.
		Views.inject(this, v);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getLoaderManager().initLoader(LOADER, null, this);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Passing no selection and no sort order returns every row of the playing-tournaments URI,
		// in the provider's order.
		return new CursorLoader(getActivity().getApplicationContext(),
				IIHFContract.Tournaments.buildTournamentPlayingUri(),
				TournamentListQuery.PROJECTION, null, null, null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// A null cursor leaves any earlier pages in place.
		if (getActivity() != null && cursor != null) {
			// The list is sized to the row count. An empty cursor gives an empty list.
			ArrayList<EventItem> events = new ArrayList<EventItem>(
					cursor.getCount());
			if (cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					EventItem event = EventsHelper.createEventItem(cursor);
					events.add(event);
					cursor.moveToNext();
				}
			}
			// Pages are nested fragments, so they use the child fragment manager. The adapter is
			// rebuilt on every load.
			mPager.setAdapter(new PagerAdapter(getChildFragmentManager(), events));
			mIndicator.setViewPager(mPager);
		}
	}

	/**
	 * The fragment holds no reference to the cursor after onLoadFinished copies its rows into
	 * EventItems, so a reset needs no cleanup here.
	 */
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {

	}

	/**
	 * Serves one detail page per event, then one extra page. With 3 events, positions 0 to 2 are
	 * details and position 3 is the all-events page. With none, only that extra page exists.
	 */
	static class PagerAdapter extends FragmentPagerAdapter {
		private ArrayList<EventItem> mEvents;

		public PagerAdapter(FragmentManager fm, ArrayList<EventItem> events) {
			super(fm);
			this.mEvents = events;
		}

		@Override
		public Fragment getItem(int position) {
			return (position == mEvents.size()) ? new EventsAllFragment()
					: EventDetailFragment.newInstance(mEvents.get(position));
		}

		@Override
		public int getCount() {
			// The last page is the "all events" page
			return mEvents.size() + 1;
		}
	}

	/**
	 * Hosts a pager of event categories, a title strip and a tabs fragment. Pager positions start
	 * at 0, while category ids start at 1, so page 1 corresponds to category 2.
	 */
	public static class EventsAllFragment extends Fragment implements
			EventsHelper.CategoryClickedListener {

		@InjectView(R.id.pager)
		ViewPager mPager;

		@InjectView(R.id.pager_title_strip)
		View mTitleStrip;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.event_selector_layout,
					container, false);
			Views.inject(this, view);
			EventCategoriesPagerAdapter adapter = new EventCategoriesPagerAdapter(
					getChildFragmentManager(), getActivity());
			mPager.setAdapter(adapter);
			mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					super.onPageSelected(position);
					// The strip is keyed by category id, hence position + 1.
					EventsHelper.setupPagerStripByCategory(mTitleStrip,
							position + 1, EventsAllFragment.this.getActivity());
				}
			});
			// Matches the strip to page 0, which is category 1, before any page change fires.
			EventsHelper.setupPagerStripByCategory(mTitleStrip, 1,
					getActivity());
			Fragment fragment = new CategoriesTabsFragment();
			// Places the category tabs in tabs_frame under the tag "tag". replace drops any
			// fragment already in that frame.
			getChildFragmentManager().beginTransaction()
					.replace(R.id.tabs_frame, fragment, "tag").commit();
			return view;
		}

		@Override
		public void onCategoryClicked(int categoryId) {
			// Converts the 1-based category id to a page. Category 2 selects page 1.
			mPager.setCurrentItem(categoryId - 1);
			EventsHelper.setupPagerStripByCategory(mTitleStrip, categoryId,
					getActivity());
		}
	}
}

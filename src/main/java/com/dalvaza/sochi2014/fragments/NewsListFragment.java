/*
 * Shows the current tournament's news as a list whose rows use several layouts. A CursorLoader
 * reads the tournament's rows, newest first, and hands them to CustomCursorAdapter. The adapter
 * maps each row's stored type to a view type, inflates the matching layout in newView and fills it
 * through a holder cached in bindView. Data is fetched through ServiceHelper once on a fresh start
 * and again from the refresh menu item; while a fetch runs, the service listener swaps the refresh
 * item for a progress view. Taps are routed by type to an ACTION_VIEW intent, the game detail
 * screen or the parent fragment's onNewsSelectedListener.
 */
package com.dalvaza.sochi2014.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.CursorAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvaza.sochi2014.IIHFApplication;
import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.activities.GameActivity;
import com.dalvaza.sochi2014.provider.IIHFContract;
import com.dalvaza.sochi2014.service.ServiceHelper;
import com.dalvaza.sochi2014.utils.LogUtils;
import com.dalvaza.sochi2014.utils.UIUtils;
import com.dalvaza.sochi2014.widget.ResizableImageView;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Both the list UI and the callback target for the LOADER id. The parent fragment must implement
 * onNewsSelectedListener, which is checked in onAttach.
 */
public class NewsListFragment extends ListFragment
		implements LoaderManager.LoaderCallbacks<Cursor> {

	public static final String TAG = LogUtils.makeLogTag(NewsListFragment.class);

	/**
	 * Projection of DB columns
	 */
	public interface CustomQuery {
		/**
		 * Columns read by the loader. Each index constant below is the position of its column in
		 * this array, so inserting or reordering a column means renumbering every constant after
		 * it. For example, TIME_LONG is 16 because News_TIME_LONG is the seventeenth entry.
		 */
		String[] PROJECTION = {
				"_id",
				"News_ID",
				"News_TYPE",
				"News_TITLE",
				"News_DESCRIPRION",
				"News_HOME_SCORE",
				"News_GUEST_SCORE",
				"News_HOME_TEAM_SHORT",
				"News_GUEST_TEAM_SHORT",
				"News_HOME_BP_FAMILY_NAME",
				"News_HOME_BP_REAL_NAME",
				"News_GUEST_BP_FAMILY_NAME",
				"News_GUEST_BP_REAL_NAME",
				"News_GAME_NUMBER",
				"News_HOME_BP_PHOTO",
				"News_GUEST_BP_PHOTO",
				"News_TIME_LONG",
				"News_PHOTO_URL",
				"News_TOURNAMENT_ID",
				"News_home_ranking_group",
				"News_guest_ranking_group",
				"News_MEDALS_NOC_1",
				"News_MEDALS_NOC_2",
				"News_MEDALS_NOC_3" };

		/**
		 * _ID and ID are different columns: _ID is the "_id" row key that CursorAdapter requires,
		 * and ID is the News_ID value handed to the listener when a photo or RSS row is tapped.
		 */
		int _ID = 0;
		int ID = 1;
		int NEWS_TYPE = 2;
		int TITLE = 3;
		int DESCRIPRION = 4;
		int HOME_SCORE = 5;
		int GUEST_SCORE = 6;
		int HOME_TEAM_SHORT = 7;
		int GUEST_TEAM_SHORT = 8;
		int HOME_BP_FAMILY_NAME = 9;
		int HOME_BP_REAL_NAME = 10;
		int GUEST_BP_FAMILY_NAME = 11;
		int GUEST_BP_REAL_NAME = 12;
		int GAME_NUMBER = 13;
		int HOME_BP_PHOTO = 14;
		int GUEST_BP_PHOTO = 15;
		/**
		 * The column holds seconds, not milliseconds; getFormatedDate and getFormatedTime convert
		 * it before building a Date.
		 */
		int TIME_LONG = 16;
		int PHOTO_URL = 17;
		int TOURNAMENT_ID = 18;
		int HOME_RANKING_GROUP = 19;
		int GUEST_RANKING_GROUP = 20;
		int MEDALS_NOC_1 = 21;
		int MEDALS_NOC_2 = 22;
		int MEDALS_NOC_3 = 23;
	}

	/**
	 * Layout types, used directly as list view types. They are not the raw stored values:
	 * getItemType translates the stored News_TYPE into one of these.
	 */
	private interface TypeOfNews {
		int UNKNOWN = 0;
		int HIGHLIGHTS = 1;
		int PHOTOS = 2;
		int RANKING_2 = 4;
		int RANKING_1 = 3;
		int GUESSES = 5;
		int RSS = 6;
		int GAME_RESULT = 7;
		int MEDALS = 8;
		/**
		 * One more than the largest type, so every value getItemType can return (0 to 8) is a
		 * valid view type below getViewTypeCount.
		 */
		int TYPES_COUNT = 9;
	}

	/**
	 * Tag under which the no-connection dialog is added to the fragment manager.
	 */
	protected static final String NO_CONN_DIALOG = "dialog";
	/**
	 * Loader id
	 */
	protected static final int LOADER = 1201;
	/**
	 * Date format
	 */
	private DateFormat mDateFormat;
	/**
	 * Time format
	 */
	private DateFormat mTimeFormat;
	/**
	 * Uri of the tournament's news
	 */
	private Uri mUri;
	/**
	 * menu
	 */
	private Menu mOptionsMenu;
	/**
	 * progress bar
	 */
	private View mRefreshIndeterminateProgressView;
	/**
	 * whether data should be refreshed on resume
	 */
	private boolean mShouldTriggerRefresh;
	/**
	 * custom cursor adapter
	 */
	private CustomCursorAdapter mAdapter;
	/**
	 * instance
	 * onNewsSelectedListener
	 */
	private onNewsSelectedListener mListener;

	/**
	 * Listener for service events
	 */
	private ServiceHelper.ServiceHelperListener mServiceListener = new ServiceHelper.ServiceHelperListener() {
		// Each callback checks getActivity() because the service can report after the fragment is
		// detached. Finishing and failing both restore the plain refresh icon.
		@Override
		public void onServiceFinished() {
			if (getActivity() != null)
				setRefreshActionItemState(false);
		}

		@Override
		public void onServiceError(String text) {
			if (getActivity() != null)
				setRefreshActionItemState(false);
		}

		// If the menu isn't built yet, setRefreshActionItemState does nothing, and
		// onCreateOptionsMenu picks up the running sync instead.
		@Override
		public void onServiceStarted() {
			if (getActivity() != null)
				setRefreshActionItemState(true);
		}

		@Override
		public void onNoConnection() {
			if (getActivity() != null) {
				// A new dialog is created for each report and shown through this fragment's
				// manager; the refresh item state is left as it is.
				NoConnectionDialogFragment dialog = new NoConnectionDialogFragment();

				dialog.show(getFragmentManager(), NO_CONN_DIALOG);
			}
		}
	};

	/**
	 * Takes no arguments; the tournament comes from IIHFApplication when the fragment attaches.
	 */
	public static Fragment newInstance() {
		return new NewsListFragment();
	}

	/**
	 * Set update menu button
	 *
	 * @param refreshing
	 */
	private void setRefreshActionItemState(boolean refreshing) {
		// The refresh state is shown through a custom action view.
		if (mOptionsMenu == null || getActivity() == null) {
			// Before the menu exists there is no item to change; onCreateOptionsMenu checks the
			// sync state itself.
			return;
		}

		// Nothing changes if the inflated menu has no refresh item.
		final MenuItem refreshItem = mOptionsMenu.findItem(R.id.refresh);
		if (refreshItem != null) {
			if (refreshing) {
				// The progress view is inflated once and reused on every later refresh.
				if (mRefreshIndeterminateProgressView == null) {
					LayoutInflater inflater = LayoutInflater
							.from(getActivity());
					mRefreshIndeterminateProgressView = inflater.inflate(
							R.layout.actionbar_indeterminate_progress, null);
				}

				MenuItemCompat.setActionView(refreshItem,
						mRefreshIndeterminateProgressView);
			} else {
				// A null action view puts back the item's ordinary icon.
				MenuItemCompat.setActionView(refreshItem, null);
			}
		}
	}

	/**
	 * Trigger refresh of data.
	 */
	private void triggerRefresh() {
		// The helper instance comes from the application context. The fetch is keyed by the
		// current tournament ID as a string, and its progress reaches mServiceListener only while
		// it is registered between onResume and onPause.
		final ServiceHelper serviceHelper = ServiceHelper
				.getInstance(getActivity().getApplicationContext());
		serviceHelper.fetchNews(String.valueOf(IIHFApplication.getInstance()
				.getTournamentID()));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both formats follow the device's locale and 12/24-hour setting, and the adapter uses
		// them for every row header.
		mDateFormat = android.text.format.DateFormat.getDateFormat(getActivity());
		mTimeFormat = android.text.format.DateFormat.getTimeFormat(getActivity());
		// A fetch happens only on a fresh creation. When the fragment is restored from saved
		// state, for example after rotation, the loader shows what is already stored without a new
		// fetch.
		if (savedInstanceState == null) {
			mShouldTriggerRefresh = true;
		} else {
			mShouldTriggerRefresh = false;
		}

		// Without this, onCreateOptionsMenu is never called for this fragment.
		setHasOptionsMenu(true);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// mUri is fixed at attach time from the current tournament ID, and onCreateLoader reads
		// it, so the list shows whichever tournament was current when the fragment attached.
		mUri = IIHFContract.News.buildTournamentUri(Integer
				.toString(IIHFApplication.getInstance().getTournamentID()));

		try {
			// The listener is the parent fragment, not the activity. A parent of the wrong type
			// fails here with IllegalStateException.
			mListener = (onNewsSelectedListener) getParentFragment();
		} catch (ClassCastException e) {
			throw new IllegalStateException(
					"Parent must implement OnNewsSelectedListener");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		final ServiceHelper serviceHelper = ServiceHelper
				.getInstance(getActivity());
		// Listener registration is paired with onPause so service callbacks only arrive while the
		// fragment is resumed.
		serviceHelper.registerListener(mServiceListener, ServiceHelper.NEWS);

		// Registering the listener first means the started and finished callbacks of this fetch
		// reach it. The flag is cleared so later resumes don't fetch again.
		if (mShouldTriggerRefresh) {
			triggerRefresh();
			mShouldTriggerRefresh = false;
		}
	}

	@Override
	public void onPause() {
		final ServiceHelper serviceHelper = ServiceHelper
				.getInstance(getActivity());
		// Unregistered before super.onPause, mirroring the registration in onResume.
		serviceHelper.unregisterListener(mServiceListener, ServiceHelper.NEWS);
		super.onPause();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.news_action_menu, menu);
		// Kept so that service callbacks can find the refresh item later.
		mOptionsMenu = menu;
		final ServiceHelper serviceHelper = ServiceHelper
				.getInstance(getActivity());
		// A fetch may already be running from before the menu existed, so the progress view is
		// restored here.
		if (serviceHelper.getSync(ServiceHelper.NEWS)) {
			setRefreshActionItemState(true);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retValue = false;
		switch (item.getItemId()) {
		// Manual refresh. Returning true tells the framework the item was handled.
		case R.id.refresh:
			triggerRefresh();
			retValue = true;
			break;
		default:
			retValue = super.onOptionsItemSelected(item);
			break;
		}

		return retValue;

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		UIUtils.styleListFragment(getListView(), getActivity());
		// The adapter starts without a cursor; the loader supplies one through swapCursor.
		mAdapter = new CustomCursorAdapter(getActivity());
		// The loader callbacks use mAdapter, so the adapter is created before initLoader. If a
		// loader with this id already exists, its last result can be delivered again straight
		// away.
		getLoaderManager().initLoader(LOADER, null, this);
		int paddingPixels = (int) getResources().getDimension(
				R.dimen.padding_8);
		// On wide layouts the right padding is 0; the other three sides keep padding_8.
		boolean isWide = getActivity().getResources().getBoolean(R.bool.is_wide);
		getListView().setVerticalScrollBarEnabled(false);
		getListView().setSelector(android.R.color.transparent);
		getListView().setDivider(
				getResources().getDrawable(android.R.color.transparent));
		// With a transparent divider, this height in pixels works as a 4 px gap between rows.
		getListView().setDividerHeight(4);
		getListView().setPadding(paddingPixels, paddingPixels, 
				isWide ? 0 : paddingPixels, paddingPixels);
		// Lets rows scroll through the padding instead of being clipped at its edge.
		getListView().setClipToPadding(false);
		setEmptyText(getString(R.string.noDataError));
		setListAdapter(mAdapter);
		// Shows the loading state until onLoadFinished calls setListShown(true).
		setListShown(false);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Reads every column in PROJECTION for the tournament URI with no selection, ordered by
		// News_TIME_LONG newest first.
		return new CursorLoader(getActivity(), mUri,
				NewsListFragment.CustomQuery.PROJECTION, null, null,
				"News_TIME_LONG DESC");
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// Only the LOADER id is handled; any other id is ignored.
		switch (loader.getId()) {
		case LOADER:
			// An empty result drops the previous cursor, which the loader closes, so the list shows
			// its empty text once setListShown(true) runs.
			if (data != null && data.moveToFirst()) {
				// The adapter moves the cursor itself when binding, so the moveToFirst above only
				// serves as the emptiness test.
				mAdapter.swapCursor(data);

			} else {
				mAdapter.swapCursor(null);
			}

			// Runs in both branches, so the loading state ends whenever a result arrives.
			setListShown(true);
			break;
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// The loader is about to close its cursor, so the adapter lets go of it. The null check
		// covers a reset before the view was ever created.
		if (mAdapter != null) {
			mAdapter.swapCursor(null);
		}
	}

	@Override
	public void onListItemClick(ListView list, View view, int position, long id) {
		// The count check keeps a stale position from moving past the end of the cursor.
		if ((mAdapter != null) && (mAdapter.getCount() > position)) {
			Cursor cursor = mAdapter.getCursor();
			cursor.moveToPosition(position);
			// Uses the same type mapping as the adapter. RANKING_1, RANKING_2, MEDALS and UNKNOWN
			// rows have no case here, so tapping them does nothing.
			int type = mAdapter.getItemType(cursor
					.getInt(NewsListFragment.CustomQuery.NEWS_TYPE));
			Intent intent;
			switch (type) {
			case TypeOfNews.HIGHLIGHTS:
				// PHOTO_URL is opened as it is stored, while the list row shows a thumbnail
				// derived from the same value.
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(cursor
						.getString(NewsListFragment.CustomQuery.PHOTO_URL)));
				startActivity(intent);
				break;
			case TypeOfNews.PHOTOS:
				// Photo and RSS taps pass the News_ID column, not the row _id, to the parent
				// fragment.
				mListener.onImageSelected(cursor
						.getString(NewsListFragment.CustomQuery.ID));
				break;
			case TypeOfNews.GUESSES:
			case TypeOfNews.GAME_RESULT:
				String gameNumber = cursor
						.getString(NewsListFragment.CustomQuery.GAME_NUMBER);
				// Guess and game-result rows open the game detail URI built from the row's
				// tournament ID and game number, with ARG_BACK set to true for GameActivity.
				intent = new Intent(Intent.ACTION_VIEW,
						IIHFContract.Games.buildGameDetailUri(
								cursor.getString(NewsListFragment.CustomQuery.TOURNAMENT_ID),
								gameNumber));
				intent.putExtra(GameActivity.ARG_BACK, true);
				startActivity(intent);
				break;
			case TypeOfNews.RSS:
				mListener.onRssSelected(cursor
						.getString(NewsListFragment.CustomQuery.ID));
				break;
			}

		}
	}

	/**
	 * Binds rows of the news cursor to one of several layouts. A row's view type comes from its
	 * stored News_TYPE through getItemType. newView inflates the layout for that type, and
	 * bindView fills it through a ViewHolder kept in the view's tag.
	 */
	public class CustomCursorAdapter extends CursorAdapter {
		private Context mContext;

		public CustomCursorAdapter(Context context) {

			// No initial cursor and no auto-requery; the loader delivers each cursor through
			// swapCursor.
			super(context, null, false);
			mContext = context;
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			// The cursor is already positioned on the row being bound.
			int type = getItemType(cursor
					.getInt(NewsListFragment.CustomQuery.NEWS_TYPE));
			// ListView recycles a view only into a row of the same view type, so a holder built
			// for this view matches the type of every later row it shows.
			ViewHolder holder = (ViewHolder) view.getTag();
			if (holder == null) {
				// For UNKNOWN this returns null, so the tag stays empty and setValues only logs.
				holder = setupHolder(type, view);
				view.setTag(holder);
			}
			setValues(holder, type, cursor);

		}

		/**
		 * Casts holder to the class setupHolder built for the same type, so type must be the one
		 * the holder was made for or the cast fails.
		 */
		private void setValues(Object holder, int type, Cursor cursor) {
			switch (type) {
			case TypeOfNews.UNKNOWN:
				Log.e("setValues into layout", "UNKNOWN LAYOUT TYPE");
				break;
			case TypeOfNews.HIGHLIGHTS:

				ViewHolderHighlights holderHighlights = (ViewHolderHighlights) holder;
				// The date and time headers are both derived from the same TIME_LONG value, in
				// seconds.
				holderHighlights.headerDateTV.setText(getFormatedDate(cursor
						.getLong(NewsListFragment.CustomQuery.TIME_LONG)));
				holderHighlights.headerTimeTV.setText(getFormatedTime(cursor
						.getLong(NewsListFragment.CustomQuery.TIME_LONG)));
				holderHighlights.titleTV
						.setText(cursor
								.getString(NewsListFragment.CustomQuery.TITLE));
				// The image is loaded from the thumbnail address that UIUtils derives from
				// PHOTO_URL, not from PHOTO_URL itself.
				String link = UIUtils.getYoutubeThumb(cursor
						.getString(NewsListFragment.CustomQuery.PHOTO_URL));
				// Picasso shows the placeholder while loading and on failure, and replaces any
				// earlier request for the same ImageView, so a recycled row doesn't end up with
				// the previous row's image.
				Picasso.with(mContext).load(link)
						.placeholder(R.drawable.bg_youtube_placeholder)
						.error(R.drawable.bg_youtube_placeholder)
						.into(holderHighlights.youtubeIV);
				break;
			case TypeOfNews.PHOTOS:
				ViewHolderPhotos holderPhotos = (ViewHolderPhotos) holder;
				holderPhotos.contentTV
						.setText(cursor
								.getString(NewsListFragment.CustomQuery.DESCRIPRION));
				holderPhotos.headerDateTV.setText(getFormatedDate(cursor
						.getLong(NewsListFragment.CustomQuery.TIME_LONG)));
				holderPhotos.headerTimeTV.setText(getFormatedTime(cursor
						.getLong(NewsListFragment.CustomQuery.TIME_LONG)));
				Picasso.with(mContext)
						.load(cursor.getString(NewsListFragment.CustomQuery.PHOTO_URL))
						.placeholder(R.drawable.bg_fb_placeholder)
						.error(R.drawable.bg_fb_placeholder)
						.into(holderPhotos.imageIV);
				break;
			case TypeOfNews.RANKING_1:
			case TypeOfNews.RANKING_2: {
				ViewHolderRanking holderRanking = (ViewHolderRanking) holder;
				holderRanking.headerDateTV.setText(getFormatedDate(cursor
						.getLong(NewsListFragment.CustomQuery.TIME_LONG)));
				holderRanking.headerTimeTV.setText(getFormatedTime(cursor
						.getLong(NewsListFragment.CustomQuery.TIME_LONG)));
				// Ranking rows take the two team codes from the home and guest team columns, and
				// their points from the home and guest score columns.
				String noc1 = cursor.getString(NewsListFragment.CustomQuery.HOME_TEAM_SHORT);
				String noc2 = cursor.getString(NewsListFragment.CustomQuery.GUEST_TEAM_SHORT);
				// Flags are set only when the team code is present, and cleared otherwise so a
				// recycled view drops the previous row's flag. The text views below still get the
				// value, even when it is null.
				if (noc1 != null) {
					UIUtils.setFlag(mContext,
							holderRanking.flag1IV, noc1);
				} else {
					holderRanking.flag1IV.setImageDrawable(null);
				}
				if (noc2 != null) {
					UIUtils.setFlag(mContext,
							holderRanking.flag2IV, noc2);
				} else {
					holderRanking.flag2IV.setImageDrawable(null);
				}
				holderRanking.noc1TV.setText(noc1);
				holderRanking.noc2TV.setText(noc2);
				holderRanking.rank1TV
						.setText(RankPosition.FIRST);
				// Group leaders are both ranked first
				holderRanking.rank2TV
						.setText(type == TypeOfNews.RANKING_2 ? RankPosition.FIRST
								: RankPosition.SECOND);
				// The points text is the score string followed by the localized points suffix,
				// e.g. "12" plus that suffix.
				holderRanking.points1TV
						.setText(cursor
								.getString(NewsListFragment.CustomQuery.HOME_SCORE)
								+ getResources().getString(
										R.string.news_layout_rankings_points));
				holderRanking.points2TV
						.setText(cursor
								.getString(NewsListFragment.CustomQuery.GUEST_SCORE)
								+ getResources().getString(
										R.string.news_layout_rankings_points));

				// The group labels stay hidden unless the row is RANKING_2. In that case each
				// label shows the localized group word, a space and that team's ranking-group
				// column.
				holderRanking.group1TV.setVisibility(View.GONE);
				holderRanking.group2TV.setVisibility(View.GONE);
				if (type == TypeOfNews.RANKING_2) {
					holderRanking.group1TV.setVisibility(View.VISIBLE);
					holderRanking.group2TV.setVisibility(View.VISIBLE);
					holderRanking.group1TV.setText(getResources().getString(
							R.string.news_layout_rankings_group)
							+ " "
							+ cursor.getString(NewsListFragment.CustomQuery.HOME_RANKING_GROUP));
					holderRanking.group2TV.setText(getResources().getString(
							R.string.news_layout_rankings_group)
							+ " "
							+ cursor.getString(NewsListFragment.CustomQuery.GUEST_RANKING_GROUP));

				}
				break;
			}
			case TypeOfNews.RSS:
				ViewHolderRss holderRss = (ViewHolderRss) holder;
				String description = cursor.getString(NewsListFragment.CustomQuery.DESCRIPRION);
				// Without a description the text is cleared, so a recycled view does not keep the
				// text of the previous row.
				if (description != null && !cursor.isNull(NewsListFragment.CustomQuery.DESCRIPRION)) {
					holderRss.contentTV
							.setText(description);
				} else {
					holderRss.contentTV.setText(null);
				}
				// The RSS title goes to the left header.
				holderRss.headerLeftTV.setText(cursor.getString(NewsListFragment.CustomQuery.TITLE));
				holderRss.headerDateTV.setText(getFormatedDate(cursor
						.getLong(NewsListFragment.CustomQuery.TIME_LONG)));
				holderRss.headerTimeTV.setText(getFormatedTime(cursor
						.getLong(NewsListFragment.CustomQuery.TIME_LONG)));

				break;
			case TypeOfNews.GAME_RESULT:
				ViewHolderGameResult holderGameResult = (ViewHolderGameResult) holder;
				// Game-result rows show both scores, both team codes and one player per side, with
				// a photo, family name and real name for each.
				holderGameResult.countryScoreValueLeftTV
						.setText(cursor
								.getString(NewsListFragment.CustomQuery.HOME_SCORE));
				holderGameResult.countryScoreValueRightTV
						.setText(cursor
								.getString(NewsListFragment.CustomQuery.GUEST_SCORE));
				holderGameResult.shortCutCountryLeftTV
						.setText(cursor
								.getString(NewsListFragment.CustomQuery.HOME_TEAM_SHORT));
				holderGameResult.shortCutCountryRightTV
						.setText(cursor
								.getString(NewsListFragment.CustomQuery.GUEST_TEAM_SHORT));
				holderGameResult.headerDateTV.setText(getFormatedDate(cursor
						.getLong(NewsListFragment.CustomQuery.TIME_LONG)));
				holderGameResult.headerTimeTV.setText(getFormatedTime(cursor
						.getLong(NewsListFragment.CustomQuery.TIME_LONG)));
				// Player photos use the avatar drawable as both placeholder and error image.
				Picasso.with(mContext)
						.load(cursor.getString(NewsListFragment.CustomQuery.HOME_BP_PHOTO))
						.placeholder(R.drawable.bg_top_player_avatar)
						.error(R.drawable.bg_top_player_avatar)
						.into(holderGameResult.playerLeftIV);
				Picasso.with(mContext)
						.load(cursor.getString(NewsListFragment.CustomQuery.GUEST_BP_PHOTO))
						.placeholder(R.drawable.bg_top_player_avatar)
						.error(R.drawable.bg_top_player_avatar)
						.into(holderGameResult.playerRightIV);
				holderGameResult.playerNameLeftTV
						.setText(cursor
								.getString(NewsListFragment.CustomQuery.HOME_BP_FAMILY_NAME));
				holderGameResult.playerNameRightTV
						.setText(cursor
								.getString(NewsListFragment.CustomQuery.GUEST_BP_FAMILY_NAME));
				holderGameResult.playerSurnameLeftTV
						.setText(cursor
								.getString(NewsListFragment.CustomQuery.HOME_BP_REAL_NAME));
				holderGameResult.playerSurnameRightTV
						.setText(cursor
								.getString(NewsListFragment.CustomQuery.GUEST_BP_REAL_NAME));
				break;
			case TypeOfNews.GUESSES:
				ViewHolderGuesses holderGueses = (ViewHolderGuesses) holder;
				holderGueses.headerDateTV.setText(getFormatedDate(cursor
						.getLong(NewsListFragment.CustomQuery.TIME_LONG)));
				holderGueses.headerTimeTV.setText(getFormatedTime(cursor
						.getLong(NewsListFragment.CustomQuery.TIME_LONG)));
				// The guess values are read from the home and guest score columns.
				holderGueses.guessesValueLeftTV
						.setText(cursor
								.getString(NewsListFragment.CustomQuery.HOME_SCORE));
				holderGueses.guessesValueRightTV
						.setText(cursor
								.getString(NewsListFragment.CustomQuery.GUEST_SCORE));
				holderGueses.shortCutCountryLeftTV
						.setText(cursor
								.getString(NewsListFragment.CustomQuery.HOME_TEAM_SHORT));
				holderGueses.shortCutCountryRightTV
						.setText(cursor
								.getString(NewsListFragment.CustomQuery.GUEST_TEAM_SHORT));
				break;
			case TypeOfNews.MEDALS: {
				ViewHolderMedals holderMedals = (ViewHolderMedals) holder;
				holderMedals.headerDateTV.setText(getFormatedDate(cursor
						.getLong(NewsListFragment.CustomQuery.TIME_LONG)));
				holderMedals.headerTimeTV.setText(getFormatedTime(cursor
						.getLong(NewsListFragment.CustomQuery.TIME_LONG)));
				// Medal rows read the three MEDALS_NOC columns, and setFlag is called for each of
				// them without a null check.
				String noc1 = cursor.getString(NewsListFragment.CustomQuery.MEDALS_NOC_1);
				String noc2 = cursor.getString(NewsListFragment.CustomQuery.MEDALS_NOC_2);
				String noc3 = cursor.getString(NewsListFragment.CustomQuery.MEDALS_NOC_3);
				UIUtils.setFlag(mContext,
						holderMedals.flag1IV, noc1);
				UIUtils.setFlag(mContext,
						holderMedals.flag2IV, noc2);
				UIUtils.setFlag(mContext,
						holderMedals.flag3IV, noc3);
				holderMedals.noc1TV.setText(noc1);
				holderMedals.noc2TV.setText(noc2);
				holderMedals.noc3TV.setText(noc3);
				// The cup images are fixed per column: place1 in the first, place2 in the second
				// and place3 in the third.
				holderMedals.winnewCup1IV.setImageResource(R.drawable.place1);
				holderMedals.winnewCup2IV.setImageResource(R.drawable.place2);
				holderMedals.winnewCup3IV.setImageResource(R.drawable.place3);
				break;
			}
			}
		}

		/**
		 * Method to return formated date
		 *
		 * @param dateLong
		 * @return
		 */
		private CharSequence getFormatedDate(long dateLong) {
			// TIME_LONG is in seconds: for example, 90 becomes 90,000 ms before the Date is built,
			// and UIUtils then formats it with mDateFormat.
			return UIUtils.formatToTodayOrYesterday(new Date(TimeUnit.SECONDS
					.toMillis(dateLong)), mDateFormat);
		}

		/**
		 * Method to return formated time
		 *
		 * @param dateLong
		 * @return
		 */
		private CharSequence getFormatedTime(long dateLong) {
			// Same seconds-to-milliseconds conversion, formatted with the locale's time format.
			return mTimeFormat.format(new Date(TimeUnit.SECONDS
					.toMillis(dateLong)));
		}

		/**
		 * Looks up the child views once per inflated view. The ranking and medal layouts repeat
		 * the same child ids (rankTV, countryFlagIV, countryTV and others) in each column, so each
		 * lookup is scoped to its column's RelativeLayout to get the right one.
		 */
		private ViewHolder setupHolder(int type, View view) {
			ViewHolder holder = null;
			switch (type) {
			// UNKNOWN views are bare View objects with no children, so there is nothing to hold
			// and null is returned.
			case TypeOfNews.UNKNOWN:

				break;
			case TypeOfNews.HIGHLIGHTS:
				ViewHolderHighlights holderHighlights = new ViewHolderHighlights();
				// Highlight rows show their title in the view with id headerLeftTV.
				holderHighlights.titleTV = (TextView) view
						.findViewById(R.id.headerLeftTV);
				holderHighlights.headerDateTV = (TextView) view
						.findViewById(R.id.headerDateTV);
				holderHighlights.headerTimeTV = (TextView) view
						.findViewById(R.id.headerTimeTV);
				holderHighlights.youtubeIV = (ImageView) view
						.findViewById(R.id.youTubeIV);
				holder = holderHighlights;

				break;
			case TypeOfNews.PHOTOS:
				ViewHolderPhotos holderPhotos = new ViewHolderPhotos();
				holderPhotos.contentTV = (TextView) view
						.findViewById(R.id.contentTV);
				holderPhotos.headerDateTV = (TextView) view
						.findViewById(R.id.headerDateTV);
				holderPhotos.headerTimeTV = (TextView) view
						.findViewById(R.id.headerTimeTV);
				holderPhotos.imageIV = (ImageView) view
						.findViewById(R.id.imageIV);
				holder = holderPhotos;

				break;
			case TypeOfNews.RANKING_1:
			case TypeOfNews.RANKING_2:
				ViewHolderRanking holderRanking = new ViewHolderRanking();
				holderRanking.headerDateTV = (TextView) view
						.findViewById(R.id.headerDateTV);
				holderRanking.headerTimeTV = (TextView) view
						.findViewById(R.id.headerTimeTV);
				holderRanking.column1RL = (RelativeLayout) view
						.findViewById(R.id.column1RL);
				holderRanking.column2RL = (RelativeLayout) view
						.findViewById(R.id.column2RL);
				holderRanking.rank1TV = (TextView) holderRanking.column1RL
						.findViewById(R.id.rankTV);
				holderRanking.rank2TV = (TextView) holderRanking.column2RL
						.findViewById(R.id.rankTV);
				holderRanking.flag1IV = (ImageView) holderRanking.column1RL
						.findViewById(R.id.countryFlagIV);
				holderRanking.flag2IV = (ImageView) holderRanking.column2RL
						.findViewById(R.id.countryFlagIV);
				holderRanking.noc1TV = (TextView) holderRanking.column1RL
						.findViewById(R.id.countryTV);
				holderRanking.noc2TV = (TextView) holderRanking.column2RL
						.findViewById(R.id.countryTV);
				holderRanking.points1TV = (TextView) holderRanking.column1RL
						.findViewById(R.id.countryPointsTV);
				holderRanking.points2TV = (TextView) holderRanking.column2RL
						.findViewById(R.id.countryPointsTV);
				holderRanking.group1TV = (TextView) holderRanking.column1RL
						.findViewById(R.id.countryGroupTV);
				holderRanking.group2TV = (TextView) holderRanking.column2RL
						.findViewById(R.id.countryGroupTV);
				holder = holderRanking;
				break;
			case TypeOfNews.RSS:
				ViewHolderRss holderRss = new ViewHolderRss();
				holderRss.contentTV = (TextView) view
						.findViewById(R.id.contentTV);
				holderRss.headerLeftTV = (TextView) view
						.findViewById(R.id.headerLeftTV);
				holderRss.headerDateTV = (TextView) view
						.findViewById(R.id.headerDateTV);
				holderRss.headerTimeTV = (TextView) view
						.findViewById(R.id.headerTimeTV);

				holder = holderRss;

				break;
			case TypeOfNews.GAME_RESULT:
				ViewHolderGameResult holderGameResult = new ViewHolderGameResult();
				holderGameResult.countryScoreValueLeftTV = (TextView) view
						.findViewById(R.id.countryScoreValueLeftTV);
				holderGameResult.countryScoreValueRightTV = (TextView) view
						.findViewById(R.id.countryScoreValueRightTV);
				holderGameResult.shortCutCountryLeftTV = (TextView) view
						.findViewById(R.id.shortCutCountryLeftTV);
				holderGameResult.shortCutCountryRightTV = (TextView) view
						.findViewById(R.id.shortCutCountryRightTV);
				holderGameResult.headerDateTV = (TextView) view
						.findViewById(R.id.headerDateTV);
				holderGameResult.headerTimeTV = (TextView) view
						.findViewById(R.id.headerTimeTV);
				holderGameResult.playerLeftIV = (ImageView) view
						.findViewById(R.id.playerLeftIV);
				holderGameResult.playerNameLeftTV = (TextView) view
						.findViewById(R.id.playerNameLeftTV);
				holderGameResult.playerNameRightTV = (TextView) view
						.findViewById(R.id.playerNameRightTV);
				// The right player image is found as a ResizableImageView but stored in a field of
				// type ImageView.
				holderGameResult.playerRightIV = (ResizableImageView) view
						.findViewById(R.id.playerRightIV);
				holderGameResult.playerSurnameLeftTV = (TextView) view
						.findViewById(R.id.playerSurnameLeftTV);
				holderGameResult.playerSurnameRightTV = (TextView) view
						.findViewById(R.id.playerSurnameRightTV);
				holder = holderGameResult;
				break;
			case TypeOfNews.GUESSES:
				ViewHolderGuesses holderGuesses = new ViewHolderGuesses();
				holderGuesses.guessesValueLeftTV = (TextView) view
						.findViewById(R.id.guessesValueLeftTV);
				holderGuesses.guessesValueRightTV = (TextView) view
						.findViewById(R.id.guessesValueRightTV);
				holderGuesses.headerDateTV = (TextView) view
						.findViewById(R.id.headerDateTV);
				holderGuesses.headerTimeTV = (TextView) view
						.findViewById(R.id.headerTimeTV);
				holderGuesses.shortCutCountryLeftTV = (TextView) view
						.findViewById(R.id.shortCutCountryLeftTV);
				holderGuesses.shortCutCountryRightTV = (TextView) view
						.findViewById(R.id.shortCutCountryRightTV);
				holder = holderGuesses;

				break;
			case TypeOfNews.MEDALS:
				ViewHolderMedals holderMedals = new ViewHolderMedals();
				holderMedals.headerDateTV = (TextView) view
						.findViewById(R.id.headerDateTV);
				holderMedals.headerTimeTV = (TextView) view
						.findViewById(R.id.headerTimeTV);
				holderMedals.column1RL = (RelativeLayout) view
						.findViewById(R.id.column1RL);
				holderMedals.column2RL = (RelativeLayout) view
						.findViewById(R.id.column2RL);
				holderMedals.column3RL = (RelativeLayout) view
						.findViewById(R.id.column3RL);
				holderMedals.flag1IV = (ImageView) holderMedals.column1RL
						.findViewById(R.id.countryFlagIV);
				holderMedals.flag2IV = (ImageView) holderMedals.column2RL
						.findViewById(R.id.countryFlagIV);
				holderMedals.flag3IV = (ImageView) holderMedals.column3RL
						.findViewById(R.id.countryFlagIV);
				holderMedals.noc1TV = (TextView) holderMedals.column1RL
						.findViewById(R.id.countryTV);
				holderMedals.noc2TV = (TextView) holderMedals.column2RL
						.findViewById(R.id.countryTV);
				holderMedals.noc3TV = (TextView) holderMedals.column3RL
						.findViewById(R.id.countryTV);
				holderMedals.winnewCup1IV = (ImageView) holderMedals.column1RL
						.findViewById(R.id.winnewCupIV);
				holderMedals.winnewCup2IV = (ImageView) holderMedals.column2RL
						.findViewById(R.id.winnewCupIV);
				holderMedals.winnewCup3IV = (ImageView) holderMedals.column3RL
						.findViewById(R.id.winnewCupIV);
				holder = holderMedals;

				break;
			}
			return holder;
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			View view = null;
			// Logs the view type of every newly created view at error level.
			Log.e("VIEW type",
					Integer.toString(getItemViewType(cursor.getPosition())));
			// The view type decides which layout is inflated. For UNKNOWN an empty view is returned,
			// so an unrecognised stored type shows nothing and binds nothing.
			switch (getItemViewType(cursor.getPosition())) {
			case TypeOfNews.UNKNOWN:
				Log.e("newView()", "UNKNOWN LAYOUT TYPE");
				view = new View(context);
				break;
			case TypeOfNews.HIGHLIGHTS:
				view = LayoutInflater.from(context).inflate(
						R.layout.list_item_news_highlights, parent, false);

				break;
			case TypeOfNews.PHOTOS:
				view = LayoutInflater.from(context).inflate(
						R.layout.list_item_news_photos, parent, false);

				break;
			// Both ranking types inflate one layout but remain separate view types, so views are
			// never recycled between them.
			case TypeOfNews.RANKING_1:
			case TypeOfNews.RANKING_2:
				view = LayoutInflater.from(context).inflate(
						R.layout.list_item_news_ranking, parent, false);

				break;
			case TypeOfNews.RSS:
				view = LayoutInflater.from(context).inflate(
						R.layout.list_item_news_rss, parent, false);

				break;
			case TypeOfNews.GAME_RESULT:
				view = LayoutInflater.from(context).inflate(
						R.layout.list_item_news_game_result, parent, false);

				break;
			case TypeOfNews.GUESSES:
				view = LayoutInflater.from(context).inflate(
						R.layout.list_item_news_guesses, parent, false);

				break;
			case TypeOfNews.MEDALS:
				view = LayoutInflater.from(context).inflate(
						R.layout.list_item_news_medals, parent, false);

				break;
			}

			return view;
		}

		/**
		 * Maps the news type stored in the database to the layout type.
		 */
		private int getItemType(int cursorType) {
			// Any stored value outside 1 to 8 keeps the default 0, UNKNOWN. Stored 6 and 7 come
			// out swapped: 6 gives GAME_RESULT (7) and 7 gives RSS (6); the others keep their
			// number.
			int type = 0;
			switch (cursorType) {
			case 1:
				type = TypeOfNews.HIGHLIGHTS;
				break;
			case 2:
				type = TypeOfNews.PHOTOS;
				break;
			case 3:
				type = TypeOfNews.RANKING_1;
				break;
			case 7:
				type = TypeOfNews.RSS;
				break;
			case 4:
				type = TypeOfNews.RANKING_2;
				break;
			case 5:
				type = TypeOfNews.GUESSES;
				break;
			case 6:
				type = TypeOfNews.GAME_RESULT;
				break;
			case 8:
				type = TypeOfNews.MEDALS;
				break;
			}
			return type;
		}

		@Override
		public int getItemViewType(int position) {
			// CursorAdapter.getItem moves the adapter's own cursor to position and returns it, so
			// this call also repositions that cursor.
			return getItemType(((Cursor) getItem(position)).getInt(NewsListFragment.CustomQuery.NEWS_TYPE));

		}

		@Override
		public int getViewTypeCount() {
			// Must be greater than every value getItemViewType returns, because ListView keeps one
			// recycling pool per view type.
			return TypeOfNews.TYPES_COUNT;
		}
	}

	/**
	 * View references for a game-result row: scores, team codes, header date and time, and for
	 * each side a player photo, family name and real name.
	 */
	public static class ViewHolderGameResult extends ViewHolder {
		public TextView countryScoreValueLeftTV;
		public TextView countryScoreValueRightTV;
		public TextView shortCutCountryLeftTV;
		public TextView shortCutCountryRightTV;
		public TextView headerDateTV;
		public TextView headerTimeTV;
		public ImageView playerLeftIV;
		public TextView playerNameLeftTV;
		public TextView playerNameRightTV;
		public ImageView playerRightIV;
		public TextView playerSurnameLeftTV;
		public TextView playerSurnameRightTV;

	}

	/**
	 * Empty base type, so setupHolder can return any layout's holder and bindView can keep it in
	 * the view tag.
	 */
	public static class ViewHolder {
	}

	public static class ViewHolderHighlights extends ViewHolder {
		public TextView titleTV;
		public TextView headerDateTV;
		public TextView headerTimeTV;
		public ImageView youtubeIV;
	}

	public static class ViewHolderPhotos extends ViewHolder {
		public TextView contentTV;
		public TextView headerDateTV;
		public TextView headerTimeTV;
		public ImageView imageIV;
	}

	/**
	 * One set of views per team: column1 shows the home side and column2 the guest side.
	 */
	public static class ViewHolderRanking extends ViewHolder {
		public TextView headerDateTV;
		public TextView headerTimeTV;
		public RelativeLayout column1RL;
		public RelativeLayout column2RL;
		public TextView rank1TV;
		public TextView rank2TV;
		public ImageView flag1IV;
		public ImageView flag2IV;
		public TextView noc1TV;
		public TextView noc2TV;
		public TextView points1TV;
		public TextView points2TV;
		public TextView group1TV;
		public TextView group2TV;
	}

	public static class ViewHolderRss extends ViewHolder {
		public TextView contentTV;
		public TextView headerDateTV;
		public TextView headerTimeTV;
		public TextView headerLeftTV;
	}

	public static class ViewHolderGuesses extends ViewHolder {
		public TextView headerDateTV;
		public TextView headerTimeTV;
		public TextView guessesValueLeftTV;
		public TextView guessesValueRightTV;
		public TextView shortCutCountryLeftTV;
		public TextView shortCutCountryRightTV;
	}

	/**
	 * Three columns, one per medal place, each with a cup image, a flag and a country code.
	 */
	public static class ViewHolderMedals extends ViewHolder {
		public TextView headerDateTV;
		public TextView headerTimeTV;

		public RelativeLayout column1RL;
		public ImageView winnewCup1IV;
		public ImageView flag1IV;
		public TextView noc1TV;

		public RelativeLayout column2RL;
		public ImageView winnewCup2IV;
		public ImageView flag2IV;
		public TextView noc2TV;

		public RelativeLayout column3RL;
		public ImageView winnewCup3IV;
		public ImageView flag3IV;
		public TextView noc3TV;
	}

	/**
	 * Implemented by the parent fragment. It receives the News_ID of a tapped photo or RSS row.
	 */
	interface onNewsSelectedListener {
		public void onImageSelected(String id);

		public void onRssSelected(String id);
	}

	/**
	 * Rank labels shown as text in ranking rows.
	 */
	interface RankPosition {
		String FIRST = "1";
		String SECOND = "2";
	}

	
}

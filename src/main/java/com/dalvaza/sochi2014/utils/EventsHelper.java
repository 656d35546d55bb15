/*
 * Builds EventItem objects from tournament-list cursor rows, switches the active tournament, and
 * styles the five category tabs and the pager strip. createEventsDateFormat must be called before
 * createEventItem, because the shared static format is null until then. activateTournament stores
 * the tournament id in the application, requests standings, members, teams and games through
 * ServiceHelper, and opens HomeActivity in a cleared new task. Category ids 1 to 5 map to view ids
 * tab_1 to tab_5 and to their short titles and colors; a tab click notifies a listener and leaves
 * only that tab selected.
 */
package com.dalvaza.sochi2014.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import com.dalvaza.sochi2014.IIHFApplication;
import com.dalvaza.sochi2014.IIHFConstants;
import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.activities.ActivityStartListener;
import com.dalvaza.sochi2014.activities.HomeActivity;
import com.dalvaza.sochi2014.bean.EventItem;
import com.dalvaza.sochi2014.io.TournamentListQuery;
import com.dalvaza.sochi2014.service.ServiceHelper;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;

/**
 * Клас для роботи зі списком івентів
 * 
 */
public class EventsHelper {

	/**
	 * Shared by every createEventItem call. It is null until createEventsDateFormat runs and is
	 * replaced on each call with the long date format of the given context.
	 */
	private static DateFormat eventsDateFormat = null;

	public static void createEventsDateFormat(Context context) {
		eventsDateFormat = android.text.format.DateFormat
				.getLongDateFormat(context);
	}

	// The cursor holds the TournamentListQuery columns.
	public static EventItem createEventItem(Cursor cursor) {

		// The tournament id is read as text and parsed to int, so a non-numeric value throws
		// NumberFormatException. The last argument is true only when the event type equals
		// TOURNAMENT_TYPE_WM_TOP_DIVISION.
		EventItem event = new EventItem(
				Integer.valueOf(cursor.getString(TournamentListQuery.TOURNAMENT_ID)),
				cursor.getInt(TournamentListQuery.CATEGORY_ID),
				cursor.getString(TournamentListQuery.LONG_NAME),
				cursor.getInt(TournamentListQuery.EVENT_TYPE) == IIHFConstants.TOURNAMENT_TYPE_WM_TOP_DIVISION ? true : false);
		event.venuesString = cursor.getString(TournamentListQuery.VENUES);
		event.versionRequired = cursor.getInt(TournamentListQuery.VERSION_REQUIRED);

		int timestamp = cursor.getInt(TournamentListQuery.START_DATE);
		event.dateValue = timestamp;
		long timeMills = TimeUnit.SECONDS.toMillis(timestamp);
		Date startDate = new Date(timeMills);
		Calendar startCalendar = new GregorianCalendar();
		startCalendar.setTime(startDate);

		// The start is moved to 00:00:00 and the end to 23:59:59, so an event counts as current at
		// any time from its first day through its last. For example, a start at 15:00 with now at
		// 09:00 on the same day is already current. Milliseconds are not cleared.
		startCalendar.set(Calendar.HOUR_OF_DAY, 0);
		startCalendar.set(Calendar.MINUTE, 0);
		startCalendar.set(Calendar.SECOND, 0);

		timestamp = cursor.getInt(TournamentListQuery.END_DATE);
		timeMills = TimeUnit.SECONDS.toMillis(timestamp);
		Date endDate = new Date(timeMills);
		Calendar finishCalendar = new GregorianCalendar();
		finishCalendar.setTime(endDate);
		finishCalendar.set(Calendar.HOUR_OF_DAY, 23);
		finishCalendar.set(Calendar.MINUTE, 59);
		finishCalendar.set(Calendar.SECOND, 59);

		Date dateNow = new Date();

		// Both comparisons are strict, so isCurrent and isUpcoming are never both true, and a
		// finished event has both false.
		if (dateNow.after(startCalendar.getTime())
				&& dateNow.before(finishCalendar.getTime())) {
			event.isCurrent = true;
		} else {
			event.isCurrent = false;
		}

		if (dateNow.before(startCalendar.getTime())) {
			event.isUpcoming = true;
		} else {
			event.isUpcoming = false;
		}

		// The displayed range formats the original start and end Dates, not the adjusted
		// calendars.
		String date_begin = eventsDateFormat.format(startDate);
		String date_end = eventsDateFormat.format(endDate);

		event.datesString = date_begin + " - " + date_end;
		return event;
	}

	/**
	 * Dummy interface for communication bettwen activity instance in Main
	 * activity GUI and event item in it
	 * 
	 */
	public interface EventClickedListener {
		public void onEventClicked(EventItem event);
	}

	/**
	 * Устанавливаем выбранный ивент
	 * 
	 * @param tournamentId
	 * @param context
	 */
	public static void activateTournament(final Context context,
			int tournamentId, ActivityStartListener activityStartListener) {

		// The cast requires the application context to be an IIHFApplication.
		IIHFApplication app = (IIHFApplication) context
				.getApplicationContext();
		app.setTournamentID(tournamentId);
		app.readTournamentData();
		
		// All four fetches use the tournament id stored just above and are requested before
		// HomeActivity is started.
		ServiceHelper.getInstance(context).fetchTeamStandingList(tournamentId);
		ServiceHelper.getInstance(context).fetchTeamMemberList(tournamentId);
		ServiceHelper.getInstance(context).fetchTeamsList(tournamentId);
		ServiceHelper.getInstance(context).fetchGamesList(tournamentId);
		
		
		// CLEAR_TASK together with NEW_TASK clears the existing task, so HomeActivity becomes its
		// only activity.
		Intent intent = new Intent(context, HomeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		
		// A supplied listener starts the activity itself; otherwise the given context does, and
		// NEW_TASK allows that from a non-activity context.
		if (activityStartListener != null) {
			activityStartListener.startActivityWithIntent(intent);
		} else {
			context.startActivity(intent);
		}
	}

	/**
	 * Listener for clicks on category tabs
	 */
	static public interface CategoryClickedListener {
		public void onCategoryClicked(int category);
	}
	
	/**
	 * The loop bound matches the five tabs that styleCategoryTabs sets up; adding a tab means
	 * changing both. Ids are looked up by name in the package "com.dalvaza.sochi2014".
	 */
	private static void unselectAllTabs(View view) {
		for (int i = 1; i <= 5; i++) {
			view.findViewById(
					view.getResources().getIdentifier("tab_" + i, "id",
							"com.dalvaza.sochi2014")).setSelected(false);
		}
	}
	
	/**
	 * Clears every tab, then selects tab_<category>, so category must be between 1 and 5.
	 */
	public static void selectTab(View view, int category) {
		unselectAllTabs(view);
		view.findViewById(
				view.getResources().getIdentifier("tab_" + category, "id",
						"com.dalvaza.sochi2014")).setSelected(true);
	}

	private static void setupTab(final View view, View tab, final int categoryId,
			final CategoryClickedListener listener) {
		TextView textView = (TextView) tab.findViewById(R.id.tabTitle);
		textView.setText(getCategoryShortTitle(categoryId));
		// On a click the listener is notified first, then all tabs are cleared and the clicked one
		// is selected.
		tab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onCategoryClicked(categoryId);
				
				unselectAllTabs(view);
				v.setSelected(true);
			}
		});
	}

	/**
	 * Colorify category tabs
	 * 
	 * @param view
	 * @param context
	 */
	public static void styleCategoryTabs(View view, Context context,
			final CategoryClickedListener categoryListener) {
		// 1. Style WM
		View categoryTab = view.findViewById(R.id.tab_1);
		((TextView) categoryTab.findViewById(R.id.tabTitle))
				.setBackgroundResource(R.color.holo_blue);
		// The number passed here is the category id this tab reports on click, and it must match
		// the tab index that selectTab uses.
		setupTab(view, categoryTab, 1,categoryListener);

		// 2. Style WM20
		categoryTab = view.findViewById(R.id.tab_2);
		((TextView) categoryTab.findViewById(R.id.tabTitle))
				.setBackgroundResource(R.color.holo_orange);
		setupTab(view, categoryTab, 2,categoryListener);

		// 3. Style WM18
		categoryTab = view.findViewById(R.id.tab_3);
		((TextView) categoryTab.findViewById(R.id.tabTitle))
				.setBackgroundResource(R.color.holo_green);
		setupTab(view, categoryTab, 3,categoryListener);

		// 4. Style WW
		categoryTab = view.findViewById(R.id.tab_4);
		((TextView) categoryTab.findViewById(R.id.tabTitle))
				.setBackgroundResource(R.color.holo_red);
		setupTab(view, categoryTab, 4,categoryListener);

		// 5. Style WW18
		categoryTab = view.findViewById(R.id.tab_5);
		((TextView) categoryTab.findViewById(R.id.tabTitle))
				.setBackgroundResource(R.color.holo_purple);
		setupTab(view, categoryTab, 5,categoryListener);
	}

	/**
	 * An id outside 1 to 5 gives an empty title.
	 */
	public static CharSequence getCategoryShortTitle(int categoryId) {
		String categoryShortTitle = "";
		switch (categoryId) {
		case 1:
			categoryShortTitle = "WM";
			break;
		case 2:
			categoryShortTitle = "WM20";
			break;
		case 3:
			categoryShortTitle = "WM18";
			break;
		case 4:
			categoryShortTitle = "WW";
			break;
		case 5:
			categoryShortTitle = "WW18";
			break;
		}
		return categoryShortTitle;
	}

	/**
	 * Setting pager strip background by category Id
	 * 
	 * @param view
	 * @param categoryId
	 * @param context
	 */
	public static void setupPagerStripByCategory(View view, int categoryId,
			Context context) {
		final Resources resources = context.getResources();
		// An id outside 1 to 5 leaves the background unchanged.
		switch (categoryId) {
		case 1:
			view.setBackgroundColor(resources.getColor(R.color.holo_blue));
			break;
		case 2:
			view.setBackgroundColor(resources.getColor(R.color.holo_orange));
			break;
		case 3:
			view.setBackgroundColor(resources.getColor(R.color.holo_green));
			break;
		case 4:
			view.setBackgroundColor(resources.getColor(R.color.holo_red));
			break;
		case 5:
			view.setBackgroundColor(resources.getColor(R.color.holo_purple));
			break;
		}
	}
}

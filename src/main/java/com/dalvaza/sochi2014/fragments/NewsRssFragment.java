/*
 * Shows one RSS news item, with its title, date and plain-text body, read from a content URI
 * stored in the arguments. newInstance puts the URI in the arguments, onCreateView inflates and
 * binds the views, and onActivityCreated starts a loader whose bundle is those arguments.
 * onLoadFinished passes the first row to setupLayoutData, which fills the views and reveals the
 * content view. The views must be bound before a result arrives, and this lifecycle order ensures
 * that.
 */
package com.dalvaza.sochi2014.fragments;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.utils.LogUtils;
import com.dalvaza.sochi2014.utils.UIUtils;

import java.text.DateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class NewsRssFragment extends Fragment
        implements LoaderManager.LoaderCallbacks<Cursor> {
    public static final String TAG = LogUtils.makeLogTag(NewsRssFragment.class);

    public static final int LOADER = 1001;
    public static final String ARG_URI = "arg_uri";

    public interface CustomQuery {

        /**
         * Rows are read by position, so this order must match the constants: TITLE 1, TIME_LONG 2,
         * TEXT 3.
         */
        String[] PROJECTION = {
                "_id",
                "News_TITLE",
                "News_TIME_LONG",
                "News_TEXT",
        };

        int _ID = 0;
        int TITLE = 1;
        int TIME_LONG = 2;
        int TEXT = 3;
    }
    @InjectView(R.id.titleTV) TextView mTitle;
    @InjectView(R.id.dateTV) TextView mDate;
    @InjectView(R.id.descriptionTV) TextView mDesc;
    @InjectView(R.id.content_view) View mContent;


    public static Fragment newInstance(Uri data) {
        Fragment f = new NewsRssFragment();
        Bundle args = new Bundle(1);
        args.putParcelable(ARG_URI, data);
        f.setArguments(args);
        return f;
    }

    public NewsRssFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_rss, container, false);
        Views.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The arguments bundle becomes the data parameter of onCreateLoader, which pulls ARG_URI
        // out of it.
        getLoaderManager().initLoader(LOADER, getArguments(), this);

    }

    /**
     * Expects the cursor already on a row, as onLoadFinished ensures with moveToFirst.
     */
    private void setupLayoutData(Cursor cursor) {
        mContent.setVisibility(View.VISIBLE);
        DateFormat df = android.text.format.DateFormat.getDateFormat(getActivity());
        mTitle.setText(cursor.getString(CustomQuery.TITLE));
        // TIME_LONG is stored in seconds. For example, 1392000000 becomes 1392000000000 ms before
        // it goes to UIUtils.formatToTodayOrYesterday along with the device's date format from the
        // line above.
        mDate.setText(UIUtils.formatToTodayOrYesterday(new Date(TimeUnit.SECONDS.toMillis(cursor.getLong(CustomQuery.TIME_LONG))), df));
        // The stored text is HTML. fromHtml parses it and toString drops the styling, so only
        // plain text is shown.
        mDesc.setText(Html.fromHtml(cursor.getString(CustomQuery.TEXT)).toString());
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle data) {
        return new CursorLoader(getActivity(),
                (Uri) data.getParcelable(ARG_URI),
                CustomQuery.PROJECTION,
                null,
                null,
                null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Stops after the fragment has lost its activity, since the date format needs
        // getActivity().
        if (getActivity() == null) {
            return;
        }
        switch (loader.getId()) {
            case LOADER:
                // A null or empty cursor leaves the content view untouched. Only the first row is
                // shown.
                if (data != null && data.moveToFirst()) {
                    setupLayoutData(data);
                }

                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

}

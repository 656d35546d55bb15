/*
 * Shows one news item's description and photo, read from a content URI passed in as an argument.
 * newInstance stores the URI, onCreateView inflates the layout and binds the views, and
 * onActivityCreated starts a CursorLoader with the arguments bundle so onCreateLoader can read the
 * URI back. When the load finishes, the first row fills the description, Picasso loads the photo
 * URL into the image view, and the content view is made visible.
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

import butterknife.InjectView;
import butterknife.Views;

import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.utils.LogUtils;
import com.squareup.picasso.Picasso;

public class NewsImageFragment extends Fragment
        implements LoaderManager.LoaderCallbacks<Cursor> {
    public static final String TAG = LogUtils.makeLogTag(NewsImageFragment.class);
    public static final int LOADER = 1001;
    public static final String ARG_URI = "arg_uri";

    public interface NewsImageQuery {

        /**
         * Rows are read by position, so this column order must match the index constants below:
         * DESC is 1 and IMAGE_URL is 2.
         */
        String[] PROJECTION = {
                "_id",
                "News_DESCRIPRION",
                "News_PHOTO_URL",
        };

        int _ID = 0;
        int DESC = 1;
        int IMAGE_URL = 2;
    }

    @InjectView(R.id.description) TextView mDesc;
    @InjectView(R.id.image) ImageView mImage;
    @InjectView(R.id.content_view) View mContent;


    /**
     * The URI travels in the arguments bundle, which onActivityCreated hands to the loader.
     */
    public static Fragment newInstance(Uri data) {
        Fragment f = new NewsImageFragment();
        Bundle args = new Bundle(1);
        args.putParcelable(ARG_URI, data);
        f.setArguments(args);
        return f;
    }

    public NewsImageFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_image, container, false);
        Views.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are already bound by onCreateView at this point, so a quick load result can fill
        // them.
        getLoaderManager().initLoader(LOADER, getArguments(), this);
    }


    /**
     * Expects the cursor to be positioned on a row already. The same placeholder shows while the
     * image loads and when loading fails.
     */
    private void setupLayoutData(Cursor cursor) {
        mContent.setVisibility(View.VISIBLE);
        mDesc.setText(cursor.getString(NewsImageFragment.NewsImageQuery.DESC));
        Picasso.with(getActivity())
                .load(cursor.getString(NewsImageFragment.NewsImageQuery.IMAGE_URL))
                .placeholder(R.drawable.bg_fb_placeholder)
                .error(R.drawable.bg_fb_placeholder)
                .into(mImage);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle data) {
        // Asks only for the projection columns, with no selection and no sort order.
        return new CursorLoader(getActivity(),
                (Uri) data.getParcelable(ARG_URI),
                NewsImageFragment.NewsImageQuery.PROJECTION,
                null,
                null,
                null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Skips binding once the fragment has lost its activity, because Picasso here needs
        // getActivity().
        if (getActivity() == null) {
            return;
        }
        switch (loader.getId()) {
            case NewsImageFragment.LOADER:
                // A null or empty cursor leaves the content view in its layout state. Only the
                // first row is ever shown.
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

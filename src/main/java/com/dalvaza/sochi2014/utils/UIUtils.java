package com.dalvaza.sochi2014.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Views;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.MappingJsonFactory;
import com.dalvaza.sochi2014.IIHFApplication;
import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.bean.TournamentData;

import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

public class UIUtils {

    public static final String ROBOTO_BLACK = "Roboto-Black.ttf";
    public static final String ROBOTO_BLACK_ITALIC = "Roboto-BlackItalic.ttf";
    public static final String ROBOTO_BOLD = "Roboto-Bold.ttf";
    public static final String ROBOTO_BOLD_ITALIC = "Roboto-BoldItalic.ttf";
    public static final String ROBOTO_CONDENSED = "Roboto-Condensed.ttf";
    public static final String ROBOTO_CONDENSED_BOLD = "Roboto-BoldCondensed.ttf";
    public static final String ROBOTO_CONDENSED_BOLD_ITALIC = "Roboto-BoldCondensedItalic.ttf";
    public static final String ROBOTO_CONDENSED_ITALIC = "Roboto-CondensedItalic.ttf";
    public static final String ROBOTO_ITALIC = "Roboto-Italic.ttf";
    public static final String ROBOTO_LIGHT = "Roboto-Light.ttf";
    public static final String ROBOTO_LIGHT_ITALIC = "Roboto-LightItalic.ttf";
    public static final String ROBOTO_MEDIUM = "Roboto-Medium.ttf";
    public static final String ROBOTO_MEDIUM_ITALIC = "Roboto-MediumItalic.ttf";
    public static final String ROBOTO_REGULAR = "Roboto-Regular.ttf";
    public static final String ROBOTO_THIN = "Roboto-Thin.ttf";
    public static final String ROBOTO_THIN_ITALIC = "Roboto-ThinItalic.ttf";
    public static final String SKODA_REGULAR = "SkodaPro-Regular.ttf";
    public static final String SKODA_BOLD = "SkodaPro-Bold.ttf";
    public static final String SKODA_LIGHT = "SkodaPro-Light.ttf";

    /**
     * Styles default android list fragment
     *
     * @param listView ListView that represents android list fragment
     */
    public static void styleListFragment(ListView listView, Context context) {
        // set list view color hint based on api level
        if (!hasHoneycomb()) {
            // Before Honeycomb a zero cache color hint disables the cached background during
            // scrolling, which otherwise shows through as a solid color.
            listView.setCacheColorHint(0);
        }
        // remove hint color and divider lines
        listView.setSelector(android.R.color.transparent);
        listView.setDivider(null);
        listView.setDividerHeight(0);
    }

    public static void styleListPadding(AdapterView list, Context context) {

        // add padding around
        int padding = (int) context.getResources().getDimension(R.dimen.padding_8);
        list.setPadding(padding, padding, padding, padding);
        // Disabling clip to padding lets rows scroll into the padded area, so the padding shows
        // only at the list ends.
        list.setClipToPadding(false);

    }

    public static void styleViewPadding(View view, Context context) {

        // add padding around
        int padding = (int) context.getResources().getDimension(R.dimen.padding_8);
        view.setPadding(padding, padding, padding, padding);

    }

    /**
     * Formats date to Today, Yesterday or Tomorrow
     *
     * @param dateTime   Date to be formated
     * @param dateFormat Formating rules if date is not today, yesterday or tomorrow
     */
    public static String formatToTodayOrYesterday(Date dateTime, DateFormat dateFormat) {
        // Only calendar year and day of year are compared, so time of day is ignored and all dates
        // use the default time zone. Adding days to the calendar handles year boundaries: on 1
        // January, yesterday is day 365 or 366 of the previous year.
        Calendar c = Calendar.getInstance();
        c.setTime(dateTime);
        Calendar today = Calendar.getInstance();
        Calendar yesterday = Calendar.getInstance();
        Calendar tomorrow = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        tomorrow.add(Calendar.DATE, 1);

        // Today is checked first, and only one label is returned per date.
        if (c.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && c.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
            return "Today"; // today
        } else if (c.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR)
                && c.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR)) {
            return "Yesterday"; // yesterday
        } else if (c.get(Calendar.YEAR) == tomorrow.get(Calendar.YEAR)
                && c.get(Calendar.DAY_OF_YEAR) == tomorrow.get(Calendar.DAY_OF_YEAR)) {
            return "Tomorrow"; // tomorrow
        } else {
            return dateFormat.format(dateTime);
        }

    }

    public static void setFlag(Context ctx, ImageView flag, String teamName) {

        // Looks up a drawable named "team_flag_" plus the lowercased team name, so "SVK" maps to
        // team_flag_svk. getIdentifier returns 0 when no such resource exists. A null teamName
        // throws NullPointerException.
        int drawableId = ctx.getResources().getIdentifier("team_flag_" + teamName.toLowerCase(), "drawable", "com.dalvaza.sochi2014");
        if (drawableId != 0) {
            flag.setImageResource(drawableId);
        } else {
            // Unknown teams fall back to the placeholder flag.
            flag.setImageResource(R.drawable.team_flag_tbd);
        }
    }

    public static Drawable getFlagDrawable(Context ctx, String teamName) {
        int drawableId = ctx.getResources().getIdentifier("team_flag_" + teamName.toLowerCase(), "drawable", "com.dalvaza.sochi2014");
        // As in setFlag, an unknown team falls back to the placeholder flag.
        if (drawableId == 0) {
            drawableId = R.drawable.team_flag_tbd;
        }

        return ctx.getResources().getDrawable(drawableId);
    }

    /**
     * Check if the current Android version is Froyo or better
     *
     * @return <code>true</code> if android version is Froyo or better, <code>false</code> otherwise
     */
    public static boolean hasFroyo() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO; // 8
    }

    /**
     * Check if the current Android version is Gingerbread or better
     *
     * @return <code>true</code> if android version is Gingerbread or better, <code>false</code> otherwise
     */
    public static boolean hasGingerbread() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD; // 9
    }

    /**
     * Check if the current Android version is Honeycomb or better
     *
     * @return <code>true</code> if android version is Honeycomb or better, <code>false</code> otherwise
     */
    public static boolean hasHoneycomb() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB; // 11
    }

    /**
     * Check if the current Android version is HoneycombMR1 or better
     *
     * @return <code>true</code> if android version is HoneycombMR1 or better, <code>false</code> otherwise
     */
    public static boolean hasHoneycombMR1() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR1; // 12
    }

    /**
     * Check if the current Android version is ICS or better
     *
     * @return <code>true</code> if android version is ICS or better, <code>false</code> otherwise
     */
    public static boolean hasICS() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH; // 14
    }

    /**
     * Check if the current Android version is JellyBean or better
     *
     * @return <code>true</code> if android version is JellyBean or better, <code>false</code> otherwise
     */
    public static boolean hasJellyBean() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN; // 16
    }

    /**
     * Check if the current running device is of tablet type
     *
     * @return <code>true</code> if device is a tablet, <code>false</code> otherwise
     */
    public static boolean isTablet(Context context) {
        // The masked size is an ordered constant, so large and xlarge both count as tablet.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Check if the current Android version is Honeycomb or better and the current running device is of tablet type
     *
     * @return <code>true</code> if android version is Honeycomb or better and the current running device is of tablet type, <code>false</code> otherwise
     */
    public static boolean isHoneycombTablet(Context context) {
        return hasHoneycomb() && isTablet(context);
    }

    public static void styleStandingsListFragment(View view, ListView listView, Context context) {

        Resources resources = context.getResources();
        // set list background color
        view.setBackgroundColor(resources.getColor(R.color.playoffBackground));

        // The cache color hint matches the background so scrolling keeps the same color.
        listView.setCacheColorHint(resources.getColor(R.color.playoffBackground));
        listView.setDivider(null);
        listView.setDividerHeight(0);
    }

    public static void styleGamesListFragment(ListView listView, Context context) {
        Resources resources = context.getResources();
        // set list background color
        listView.setBackgroundColor(resources.getColor(R.color.backgroundColor));
        // The cache color hint matches the background so scrolling keeps the same color.
        listView.setCacheColorHint(resources.getColor(R.color.backgroundColor));
        listView.setDivider(null);
        listView.setDividerHeight(0);
    }

    /**
     * Must run before the activity inflates its views for the theme to apply. With no tournament
     * data or no skoda graphic, the manifest theme stays.
     */
    public static void setThemeByTournament(final Activity activity) {

        TournamentData settings = IIHFApplication.getInstance().getTournamentData();
        if (settings != null) {
            if (settings.isSkodaGraphic()) {
                activity.setTheme(R.style.skoda_AppTheme);
            }
        }

    }

    /**
     * Same rule as setThemeByTournament, but selects the settings theme.
     */
    public static void setSettingsThemeByTournament(final Activity activity) {

        TournamentData settings = IIHFApplication.getInstance().getTournamentData();
        if (settings != null) {
            if (settings.isSkodaGraphic()) {
                activity.setTheme(R.style.skoda_SettingsTheme);
            }
        }
    }

    /**
     * Indexes 0 to 15 select a Roboto variant; any other index falls through to Roboto-Regular.
     * Index 13 also gives Regular. The returned path is relative to the assets folder.
     */
    public static String getFontName(int index) {

        String fontName = ROBOTO_REGULAR;

        switch (index) {
            case 0:
                fontName = ROBOTO_BLACK;
                break;
            case 1:
                fontName = ROBOTO_BLACK_ITALIC;
                break;
            case 2:
                fontName = ROBOTO_BOLD;
                break;
            case 3:
                fontName = ROBOTO_CONDENSED_BOLD;
                break;
            case 4:
                fontName = ROBOTO_CONDENSED_BOLD_ITALIC;
                break;
            case 5:
                fontName = ROBOTO_BOLD_ITALIC;
                break;
            case 6:
                fontName = ROBOTO_CONDENSED;
                break;
            case 7:
                fontName = ROBOTO_CONDENSED_ITALIC;
                break;
            case 8:
                fontName = ROBOTO_ITALIC;
                break;
            case 9:
                fontName = ROBOTO_LIGHT;
                break;
            case 10:
                fontName = ROBOTO_LIGHT_ITALIC;
                break;
            case 11:
                fontName = ROBOTO_MEDIUM;
                break;
            case 12:
                fontName = ROBOTO_MEDIUM_ITALIC;
                break;
            case 13:
                fontName = ROBOTO_REGULAR;
                break;
            case 14:
                fontName = ROBOTO_THIN;
                break;
            case 15:
                fontName = ROBOTO_THIN_ITALIC;
                break;
        }

        return "fonts/" + fontName;
    }

    /* no italic options for skoda font */
    public static String getSkodaFontName(int index) {

        String fontName;

        // Only indexes 0 to 2 are valid; callers must handle the null return.
        switch (index) {
            case 0:
                fontName = SKODA_REGULAR;
                break;
            case 1:
                fontName = SKODA_BOLD;
                break;
            case 2:
                fontName = SKODA_LIGHT;
                break;
            default:
                // return no font so standard android will be used
                return null;
        }

        return "fonts/" + fontName;
    }

    public static void setListViewRow(Context context, View view, boolean firstPosition, boolean lastPosition) {
        // The four branches cover every combination of the two flags, so exactly one background is
        // always set.
        if (firstPosition && lastPosition) {
            // row is only one in list
        	 view.setBackgroundResource(R.drawable.list_view_row_background_full);
        } else if (!firstPosition && !lastPosition) {
            // row is in between
        	view.setBackgroundResource(R.drawable.list_view_row_background_midle);
        } else if (!firstPosition && lastPosition) {
            // row is on bottom
        	view.setBackgroundResource(R.drawable.list_view_row_background_bottom);
        } else if (firstPosition && !lastPosition) {
            // row is on top
        	view.setBackgroundResource(R.drawable.list_view_row_background_top);
        }
    }

    /**
     * Returns either thumbnail with SD, HQ, MQ or default size
     */
    public static String getVideosFromJSON(InputStream jsonIn) throws JsonParseException, IOException {

        String thumbSD = null;
        String thumbHQ = null;
        String thumbMQ = null;
        String thumbDefault = null;
        JsonFactory jf = new MappingJsonFactory();
        // Reads one top-level object field by field; returns at the first "entry" whose
        // "media$group" holds "media$thumbnail", so later entries are never examined. Returns null
        // when the stream does not start with an object or no such entry is found.
        JsonParser jp = jf.createJsonParser(jsonIn);
        JsonToken current = jp.nextToken();
        if (current == JsonToken.START_OBJECT) {

            // process current object
            while ((current = jp.nextToken()) != null) {

                String fieldName = jp.getCurrentName();
                // move from field name to field value
                current = jp.nextToken();
                if ("entry".equals(fieldName)) {

                    // Hitting end of stream here ends the scan and the method returns null.
                    if ((current = jp.nextToken()) == null) {
                        break;
                    }

                    JsonNode thumbNode = jp.readValueAsTree();

                    // get returns null when the key is absent, so the null check below covers
                    // entries without a media group.
                    thumbNode = thumbNode.get("media$group");
                    if (thumbNode != null && thumbNode.has("media$thumbnail")) {

                        thumbNode = thumbNode.get("media$thumbnail");

                        if (thumbNode != null && thumbNode.isArray()) {

                            Iterator<JsonNode> thumbIterator = thumbNode.elements();
                            // Each size name keeps the url of the last matching element, so
                            // duplicates overwrite earlier ones; elements without "yt$name" or
                            // "url" are ignored.
                            while (thumbIterator.hasNext()) {

                                JsonNode thumb = thumbIterator.next();
                                // check for SD thumb
                                if (thumb.has("yt$name") && "sddefault".equals(thumb.get("yt$name").asText())) {
                                    if (thumb.has("url")) {
                                        thumbSD = thumb.get("url").asText();
                                    }
                                } else if (thumb.has("yt$name") && "hqdefault".equals(thumb.get("yt$name").asText())) {
                                    if (thumb.has("url")) {
                                        thumbHQ = thumb.get("url").asText();
                                    }
                                } else if (thumb.has("yt$name") && "mqdefault".equals(thumb.get("yt$name").asText())) {
                                    if (thumb.has("url")) {
                                        thumbMQ = thumb.get("url").asText();
                                    }
                                } else if (thumb.has("yt$name") && "default".equals(thumb.get("yt$name").asText())) {
                                    if (thumb.has("url")) {
                                        thumbDefault = thumb.get("url").asText();
                                    }
                                }
                            }
                        }

                        // Preference order is sddefault, hqdefault, mqdefault, then default; the
                        // result can still be null if the array held none of these names, and that
                        // null is returned instead of scanning further entries.
                        if (thumbSD != null) {
                            return thumbSD;
                        } else if (thumbHQ != null) {
                            return thumbHQ;
                        } else if (thumbMQ != null) {
                            return thumbMQ;
                        } else {
                            return thumbDefault;
                        }

                    }

                } else {
                    // arrays and objects of other fields are passed over whole
                    jp.skipChildren();
                }

            }
        }

        return null;

    }

    public static boolean isWide(Context context) {
        return context.getResources().getBoolean(R.bool.is_wide);
    }

    public static boolean isLarge(Context context) {
        return context.getResources().getBoolean(R.bool.is_large);
    }

    public static boolean hasDrawer(Context context) {
        return context.getResources().getBoolean(R.bool.has_drawer);
    }

    public static boolean hasColumns(Context context) {
        // get number of gride columns by size
        return context.getResources().getInteger(R.integer.games_grid_col_num) > 1;
    }

    public static String getYoutubeThumb(String url) {

        // "http://img.youtube.com/vi/676JwoOyW4s/0.jpg";
        // http://i1.ytimg.com/vi/agJek-ubM8I/default.jpg (120
        // http://i1.ytimg.com/vi/agJek-ubM8I/mqdefault.jpg (320
        // http://i1.ytimg.com/vi/agJek-ubM8I/hqdefault.jpg (480
        // http://i1.ytimg.com/vi/agJek-ubM8I/sddefault.jpg (640
        String ytThumb = "http://img.youtube.com/vi";
        ytThumb += url.substring(url.lastIndexOf('/')) + "/0.jpg";

        return ytThumb;
    }
    
    public static View addSectionHeader(Context ctx, LinearLayout container,String leftNoc,String rightNoc, String sectionTitle) {
    	// Inflated with attachToRoot false so the layout params come from the container; the view
    	// is added afterwards only when a container is given, and a null container still returns
    	// the detached view.
    	View section_view =LayoutInflater.from(ctx).inflate(R.layout.section_header, container, false);
		TextView header = Views.findById(section_view, R.id.header);
		ImageView flag_left = Views.findById(section_view, R.id.flag_left);
		ImageView flag_right = Views.findById(section_view, R.id.flag_right);
		header.setText(sectionTitle);
		// The NOCs are passed to setFlag, so an unknown or placeholder code shows the tbd flag.
		setFlag(ctx,flag_left,leftNoc);
		setFlag(ctx,flag_right,rightNoc);
        if(container != null)
        	container.addView(section_view);
        
        return section_view;
    }
}

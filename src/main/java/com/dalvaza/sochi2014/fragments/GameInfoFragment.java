/*
 * Shows one game's summary screen. onAttach reads the game URI argument and the tournament id from
 * it, and onCreateView finds and labels every row. onActivityCreated then starts the game-detail
 * loader. When the game row arrives, showBasicInfo fills location, phase, check-ins, the guess
 * slider and the highlights thumbnail. For preliminary or relegation games it also builds two
 * standings URIs and starts two more loaders. onLoadFinished routes each standings row into either
 * the home or the guest column by loader id. A guess picked on the slider is sent through
 * ServiceHelper together with the stored tournament id.
 */
package com.dalvaza.sochi2014.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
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
import butterknife.Optional;
import butterknife.Views;

import com.dalvaza.sochi2014.IIHFConstants;
import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.adapters.GamePagerAdapter;
import com.dalvaza.sochi2014.bean.Game;
import com.dalvaza.sochi2014.io.TeamStandingsQuery;
import com.dalvaza.sochi2014.provider.IIHFContract;
import com.dalvaza.sochi2014.service.ServiceHelper;
import com.dalvaza.sochi2014.utils.LogUtils;
import com.dalvaza.sochi2014.utils.UIUtils;
import com.dalvaza.sochi2014.widget.GuessSliderView;
import com.dalvaza.sochi2014.widget.ResizableImageView;
import com.squareup.picasso.Picasso;

/**
 * Displays general summary of the game.
 */
public class GameInfoFragment extends Fragment implements
        LoaderManager.LoaderCallbacks<Cursor>,
        GamePagerAdapter.DataRefreshInterface {

    public static final String TAG = LogUtils.makeLogTag(GameInfoFragment.class);
    /**
     * Game URI argument.
     */
    public static final String ARG_GAME = "com.dalvaza.sochi2014.extra.GAME";

    /**
     * Value and key views of the location, phase and check-in rows; only textPhaseKey of the three
     * keys is written per game, because showBasicInfo chooses its label from the phase and group.
     */
    private TextView textLoc, textPhase, textPhaseKey, textCheckins;

    // Loader IDs
    private static final int GAME_DETAIL_LOADER = 5;
    /**
     * Loader ids act as dispatch keys in both onCreateLoader and onLoadFinished; any id other than
     * the detail and first standings id is handled as the second standings loader.
     */
    private static final int GAME_TEAM_STANDINGS1_LOADER = 6;
    private static final int GAME_TEAM_STANDINGS2_LOADER = 7;

    // Team standings
    private TextView textGP1, textGW1, textOTW1, textOTL1;
    /**
     * Fields ending in 1 hold the home team's standings column and fields ending in 2 hold the
     * guest team's; each set is filled by the loader with the matching id.
     */
    private TextView textGL1, textGD1,textGFGA1, textGPTS1;
    private TextView textGP2, textGW2, textOTW2, textOTL2;
    private TextView textGL2, textGD2,textGFGA2, textGPTS2;

    /**
     * Made visible, together with headerStatistics, as soon as either standings loader delivers a
     * row.
     */
    private View placeInfo;
    private View bestPlayersView;
    private View homePlayerView, guestPlayerView;
    /**
     * Created disabled in onCreateView; showBasicInfo enables it only after the game row shows a
     * guess is still allowed.
     */
    private GuessSliderView guessSlider;
    /**
     * Per-side progress indicators: hidden on every game load and shown on the side the user
     * picked while that guess is sent.
     */
    private View progressLeft, progressRight;
    private View jerseysHome, jerseysAway;
    private ImageView homeJerseyHome, awayJerseyHome;
    private ImageView homeJerseyGuess, awayJerseyGuess;
    private ImageView mHighlightsImage;
    /**
     * Filled by Views.inject through the generated injector; being optional, it stays null when
     * the inflated layout has no highlights_frame.
     */
    @InjectView(R.id.highlights_frame)
    @Optional View mHighlightsFrame;
    private View headerStatistics, headerBestPlayer, headerHighlights;
    private View headerJerseyHome, headerJerseyAway;

    /**
     * The standings URIs stay null until the game row is loaded with the preliminary or
     * relegation phase. onCreateLoader relies on them being set before those loaders are created.
     */
    private Uri mGameUri, mTeamStandingsUri1, mTeamStandingsUri2;
    /**
     * Parsed from the game URI in onAttach and used both for sending guesses and for building the
     * standings URIs.
     */
    private int mTournamentId;

    /**
     * Public no-argument constructor lets the framework recreate the fragment; all input travels
     * in the arguments bundle instead.
     */
    public GameInfoFragment() {
    }

    /**
     * Creates new fragment displaying the game with given URI.
     *
     * @param gameUri
     * @return new GameInfoFragment
     */
    static public GameInfoFragment newInstance(Uri gameUri) {
        // Arguments set here survive fragment recreation, so onAttach can always read the game URI
        // back from them.
        GameInfoFragment f = new GameInfoFragment();

        // Supply data input as an argument.
        Bundle args = new Bundle();
        args.putParcelable(ARG_GAME, gameUri);
        f.setArguments(args);

        return (f);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Started here, after onCreateView, so the views showBasicInfo writes already exist;
        // initLoader reuses an existing loader with this id instead of creating a new one.
        getLoaderManager().initLoader(GAME_DETAIL_LOADER, null, this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Requires the fragment to be built through newInstance; without arguments getArguments()
        // returns null and this line throws.
        mGameUri = getArguments().getParcelable(ARG_GAME);
        // The tournament id segment of the game URI must parse as an integer, otherwise
        // Integer.valueOf throws NumberFormatException during attach.
        mTournamentId = Integer.valueOf(IIHFContract.Games.getTournamentId(mGameUri));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.game_detail_info, container, false);
        // Injection runs first so mHighlightsFrame is set before any later code touches it.
        Views.inject(this, view);

        Resources res = getActivity().getResources();

        // Each info row reuses the ids infoVal, infoKey and infoIcon, so lookups are made inside
        // the row view to reach the right child.
        View locationInfo = view.findViewById(R.id.gameInfoLocation);
        textLoc = (TextView) locationInfo.findViewById(R.id.infoVal);
        // Info key
        TextView keyLoc = (TextView) locationInfo.findViewById(R.id.infoKey);
        keyLoc.setText(res.getText(R.string.infoLocation));
        // Info icon
        ImageView iconLoc = (ImageView) locationInfo.findViewById(R.id.infoIcon);
        iconLoc.setImageResource(R.drawable.game_info_location);

        View phaseInfo = view.findViewById(R.id.gameInfoPhase);
        textPhase = (TextView) phaseInfo.findViewById(R.id.infoVal);
        // The phase key has no fixed label here; showBasicInfo sets it per game.
        textPhaseKey = (TextView) phaseInfo.findViewById(R.id.infoKey);
        // Info icon
        ImageView iconPhase = (ImageView) phaseInfo.findViewById(R.id.infoIcon);
        iconPhase.setImageResource(R.drawable.game_info_game);


        // The check-ins row follows the same row pattern; its value is written as a number in
        // showBasicInfo.
        View checkinsInfo = view.findViewById(R.id.gameInfoCheckins);
        textCheckins = (TextView) checkinsInfo.findViewById(R.id.infoVal);
        TextView keyCheck = (TextView) checkinsInfo.findViewById(R.id.infoKey);
        keyCheck.setText(res.getText(R.string.infoCheckins).toString());
        // Info icon
        ImageView iconCheck = (ImageView) checkinsInfo.findViewById(R.id.infoIcon);
        iconCheck.setImageResource(R.drawable.game_info_check);

        // Prepare game statistics section

        // Section header
        headerStatistics = view.findViewById(R.id.header2);
        // Section headers share the textHeader id, so each is looked up inside its own header
        // view.
        TextView textStatistics = (TextView) headerStatistics.findViewById(R.id.textHeader);
        textStatistics.setText(res.getText(R.string.teamStandings));

        // Row 1
        View info1 = view.findViewById(R.id.info1);
        // Home team
        textGP1 = (TextView) info1.findViewById(R.id.textLeft);
        // Guest team
        textGP2 = (TextView) info1.findViewById(R.id.textRight);
        // Info key
        TextView keyGP = (TextView) info1.findViewById(R.id.textCenter);
        keyGP.setText(res.getText(R.string.infoGamesPlayed));

        // Row 2
        View info2 = view.findViewById(R.id.info2);
        // Every statistics row follows one pattern: textLeft holds the home value (fields ending
        // in 1), textRight the guest value (ending in 2) and textCenter the fixed label.
        textGW1 = (TextView) info2.findViewById(R.id.textLeft);
        textGW2 = (TextView) info2.findViewById(R.id.textRight);
        // Info key
        TextView keyGW = (TextView) info2.findViewById(R.id.textCenter);
        keyGW.setText(res.getText(R.string.infoGamesWon));

        // Row 3
        View info3 = view.findViewById(R.id.info3);
        textOTW1 = (TextView) info3.findViewById(R.id.textLeft);
        textOTW2 = (TextView) info3.findViewById(R.id.textRight);
        // Info key
        TextView keyOTW = (TextView) info3.findViewById(R.id.textCenter);
        keyOTW.setText(res.getText(R.string.infoOTW));

        // Row 4
        View info4 = view.findViewById(R.id.info4);
        textOTL1 = (TextView) info4.findViewById(R.id.textLeft);
        textOTL2 = (TextView) info4.findViewById(R.id.textRight);
        // Info key
        TextView keyOTL = (TextView) info4.findViewById(R.id.textCenter);
        keyOTL.setText(res.getText(R.string.infoOTL));

        // Row 5
        View info5 = view.findViewById(R.id.info5);
        textGL1 = (TextView) info5.findViewById(R.id.textLeft);
        textGL2 = (TextView) info5.findViewById(R.id.textRight);
        // Info key
        TextView keyGL = (TextView) info5.findViewById(R.id.textCenter);
        keyGL.setText(res.getText(R.string.infoGamesLost));

        // Row 6
        View info6 = view.findViewById(R.id.info6);
        textGD1 = (TextView) info6.findViewById(R.id.textLeft);
        textGD2 = (TextView) info6.findViewById(R.id.textRight);
        // Info key
        TextView keyGD = (TextView) info6.findViewById(R.id.textCenter);
        keyGD.setText(res.getText(R.string.infoGD));

        // Row 7
        View info7 = view.findViewById(R.id.info7);
        textGFGA1 = (TextView) info7.findViewById(R.id.textLeft);
        textGFGA2 = (TextView) info7.findViewById(R.id.textRight);
        // Info key
        TextView keyGda = (TextView) info7.findViewById(R.id.textCenter);
        keyGda.setText(res.getText(R.string.infoGFGA));

        // Row 8
        View info8 = view.findViewById(R.id.info8);
        textGPTS1 = (TextView) info8.findViewById(R.id.textLeft);
        textGPTS2 = (TextView) info8.findViewById(R.id.textRight);
        // Info key
        TextView keyPTS = (TextView) info8.findViewById(R.id.textCenter);
        keyPTS.setText(res.getText(R.string.infoPoints));

        // ------------------------------------------------------------------------------

        // Final row has two colored frames
        placeInfo = view.findViewById(R.id.placeInfo);

        // ------------------------------------------------------------------------------

        // Prepare best players section

        // Session header
        headerBestPlayer = view.findViewById(R.id.headerBestPlayer);
        // Same header pattern as the statistics section, with the label set from a resource id.
        TextView textBestPlayer = (TextView) headerBestPlayer.findViewById(R.id.textHeader);
        textBestPlayer.setText(R.string.bestPlayers);

        // Best players
        bestPlayersView = view.findViewById(R.id.bestPlayers);
        // Home player
        homePlayerView = bestPlayersView.findViewById(R.id.homePlayer);
        // Guest player
        guestPlayerView = bestPlayersView.findViewById(R.id.guestPlayer);

        // ------------------------------------------------------------------------------

        // Guess view
        guessSlider = (GuessSliderView) view.findViewById(R.id.guessSliderView);
        // Stays disabled until a game row has been read, so no guess can be made before the game
        // number is known.
        guessSlider.setEnabled(false);
        // Both progress views are hidden again on each game load in showBasicInfo.
        progressLeft = view.findViewById(R.id.progressBarLeft);
        progressRight = view.findViewById(R.id.progressBarRight);

        // ------------------------------------------------------------------------------

        // Prepare jersey selection section

        // Session header
        headerJerseyHome = view.findViewById(R.id.headerJerseyHome);
        TextView textJerseys = (TextView) headerJerseyHome.findViewById(R.id.textHeader);
        textJerseys.setText(R.string.homeJesreysHeader);
        // View for home team jerseys
        jerseysHome = view.findViewById(R.id.jerseysHome);
        // Home team jersey description
        View jerseyHomeHomeDescription = jerseysHome.findViewById(R.id.homeHeader);
        // Both jersey sections hide their per-jersey home/away captions; only the section headers
        // label them.
        jerseyHomeHomeDescription.setVisibility(View.GONE);
        // Away team jersey description
        View jerseyHomeAwayDescription = jerseysHome.findViewById(R.id.awayHeader);
        jerseyHomeAwayDescription.setVisibility(View.GONE);
        // Home team jersey
        homeJerseyHome = (ImageView) jerseysHome.findViewById(R.id.home_jersey);
        // Away team jersey
        homeJerseyGuess = (ImageView) jerseysHome.findViewById(R.id.away_jersey);

        // Session header
        headerJerseyAway = view.findViewById(R.id.headerJerseyAway);
        textJerseys = (TextView) headerJerseyAway.findViewById(R.id.textHeader);
        textJerseys.setText(R.string.awayJesreysHeader);
        // View for away team jerseys
        jerseysAway = view.findViewById(R.id.jerseysAway);
        // Home team jersey description
        jerseyHomeHomeDescription = jerseysAway.findViewById(R.id.homeHeader);
        // The away jersey section reuses the same child ids, so the description views are looked
        // up again inside jerseysAway.
        jerseyHomeHomeDescription.setVisibility(View.GONE);
        // Away team jersey description
        jerseyHomeAwayDescription = jerseysAway.findViewById(R.id.awayHeader);
        jerseyHomeAwayDescription.setVisibility(View.GONE);
        // Home team jersey
        awayJerseyHome = (ImageView) jerseysAway.findViewById(R.id.home_jersey);
        // Away team jersey
        awayJerseyGuess = (ImageView) jerseysAway.findViewById(R.id.away_jersey);

        // ------------------------------------------------------------------------------

        // Prepare highlights section

        // Session header
        headerHighlights = view.findViewById(R.id.Highlightsheader);
        // The highlights header and image are made visible only in showBasicInfo, and only when
        // the game has a highlight URL.
        TextView textHighlights = (TextView) headerHighlights.findViewById(R.id.textHeader);
        textHighlights.setText(R.string.highlights_header);

        // Highlights
        mHighlightsImage = (ImageView) view.findViewById(R.id.highlightsButton);

        // Every view reference above is found here, so none of them can be used before
        // onCreateView has run.
        return view;
    }

    /**
     * Sends the guess for one game in the current tournament through the ServiceHelper singleton;
     * no result is handled here.
     */
    private void sendGuess(int gameNumber, int bid) {
        ServiceHelper.getInstance(getActivity()).
                sendGuess(mTournamentId, gameNumber, bid);
    }

    /**
     * Turns a phase code into a display label by looking up the string resource named "infoPhase_"
     * plus the code, and falls back to the raw code. For example, "PR" resolves through
     * infoPhase_PR if that resource exists; otherwise "PR" itself is returned.
     */
    public static String getPhaseString(Resources res, String phase) {

        String phaseStr;

        // "P5-6" cannot be part of a resource name, so it is checked manually
        if ("P5-6".equals(phase)) {
            phaseStr = res.getString(R.string.infoPhase_P5_6);
        } else {
            // getIdentifier searches the hard-coded package, so this lookup only finds strings
            // packaged under that name.
            int resId = res.getIdentifier("infoPhase_" + phase, "string",
                    "com.dalvaza.sochi2014");
            // getIdentifier returns 0 when no such resource exists, which selects the raw-code
            // fallback.
            if (resId != 0) {
                phaseStr = res.getString(resId);
            } else {
                phaseStr = phase;
            }
        }

        return phaseStr;
    }

    /**
     * Expects the cursor to be positioned on the game row already; onLoadFinished does this with
     * moveToFirst before calling.
     */
    private void showBasicInfo(Cursor cursor) {
        textLoc.setText(cursor.getString(GameQuery.VENUE_NAME));

        // group and phase are read as strings and have length() called on them, so these columns
        // must be non-null for this method to run.
        String group = cursor.getString(GameQuery.GROUP);
        String phase = cursor.getString(GameQuery.PHASE);

        // Show group for regular phase or game for playoffs
        if (group.length() != 0) {
            textPhase.setText(group);
            textPhaseKey.setText(getActivity().getResources().getString(R.string.infoGroup));
        } else if (phase.length() != 0){
            textPhase.setText(phase);
            textPhaseKey.setText(getActivity().getResources().getString(R.string.infoGame));
        }

        // Lastly, show phase when necessary information is available
        Resources res = getResources();
        // Every branch below sets both textPhase and textPhaseKey. The three listed codes get the
        // final key. PR with a real group (neither empty nor "0") formats the phase label together
        // with the group through infoPhaseGroup, such as the PR label with group "A". All other
        // cases, including PR with group "0", show only the phase label.
        if ("GMG".equals(phase) || "BMG".equals(phase) || "P5-6".equals(phase)) {
            textPhase.setText(getPhaseString(res, phase));
            textPhaseKey.setText(res.getText(R.string.infoPhaseKey_Final));
        } else if ("PR".equals(phase) && !"".equals(group) && !"0".equals(group)) {
            textPhase.setText(res.getString(R.string.infoPhaseGroup,
                    getPhaseString(res, phase), group));
            textPhaseKey.setText(res.getText(R.string.infoPhaseKey_Phase));
        } else {
            textPhase.setText(getPhaseString(res, phase));
            textPhaseKey.setText(res.getText(R.string.infoPhaseKey_Phase));
        }


        // The check-in count is read as an int and shown as its decimal string.
        textCheckins.setText(String.valueOf(cursor.getInt(GameQuery.GAME_CHECK_IN)));


        final int homeGuess = cursor.getInt(GameQuery.HOME_GUESS);
        final int guestGuess = cursor.getInt(GameQuery.GUEST_GUESS);
        final int userGuess = cursor.getInt(GameQuery.USER_GUESS);
        // Guess availability is stored as an integer flag; any non-zero value counts as available.
        final boolean guessAvailable = (cursor.getInt(GameQuery.GUESS_AVAILABLE) != 0);
        final int progressPerc = cursor.getInt(GameQuery.PROGRESS);
        final int gameNumber = cursor.getInt(GameQuery.NUMBER);

        // Reset on every load so an indicator from a guess sent before a reload does not stay
        // visible.
        progressLeft.setVisibility(View.GONE);
        progressRight.setVisibility(View.GONE);

        // Shows the home and guest guess counts first, then marks the user's own guess on the
        // slider.
        guessSlider.setGuesses(homeGuess, guestGuess);
        guessSlider.setUserGuess(userGuess);

        // The listener is replaced on each load and captures this row's game number, which is what
        // the guess is sent for.
        guessSlider.setOnGuessListener(new GuessSliderView.OnGuessListener() {
            @Override
            public void onGuess(int side) {
                // The left slider side is the home team and the right side is the guest team. Any
                // other side, such as the middle position, sends nothing.
                int guess = -1;

                // Only the two side constants map to a guess; the matching progress view is shown
                // before the request goes out.
                switch (side) {
                    case GuessSliderView.GUESSED_LEFT:
                        guess = Game.HOME_GUESS;
                        progressLeft.setVisibility(View.VISIBLE);
                        break;
                    case GuessSliderView.GUESSED_RIGHT:
                        guess = Game.GUEST_GUESS;
                        progressRight.setVisibility(View.VISIBLE);
                        break;
                }

                // -1 is the sentinel for an unmapped side, so nothing is sent in that case.
                if (guess != -1) {
                    sendGuess(gameNumber, guess);
                }
            }
        });

        // Allow a guess only while guessing is available and the game is not finished
        // Also, if user has already done a guess, never let her do another one
        guessSlider.setEnabled((userGuess == Game.NO_GUESS) && guessAvailable && (progressPerc != 100));

        // Try to get info about the best players
        String bestPlayer1 = cursor.getString(GameQuery.MEMBER_1_FIRST_NAME);
        // The first names also act as the displayed first-name text passed into showPlayer below.
        String bestPlayer2 = cursor.getString(GameQuery.MEMBER_2_FIRST_NAME);

        // Best players section is disabled
        final boolean showBestPlayers = false;

        // Header and player block visibility both follow the single showBestPlayers flag.
        headerBestPlayer.setVisibility(showBestPlayers ? View.VISIBLE : View.GONE);
        bestPlayersView.setVisibility(showBestPlayers ? View.VISIBLE : View.GONE);

        if (showBestPlayers) {

            // Display player one
            ResizableImageView playerOneImg =
                    (ResizableImageView) homePlayerView.findViewById(R.id.image);
            TextView playerOneFirst = (TextView) homePlayerView.findViewById(R.id.player_first);
            TextView playerOneName = (TextView) homePlayerView.findViewById(R.id.player_last);

            // Fills the home player's image and names from the T1 member columns.
            showPlayer(playerOneImg, playerOneFirst, playerOneName,
                    cursor.getString(GameQuery.MEMBER_1_IMG),
                    bestPlayer1, cursor.getString(GameQuery.MEMBER_1_LAST_NAME));

            // Show team member details when clicked
            final String homePLayerId = cursor.getString(GameQuery.MEMBER_1_ID);
            // The member id is captured as a final copy so the click opens the same player even
            // after the cursor moves or closes.
            homePlayerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showTeamMember(homePLayerId);
                }
            });


            // Display player two
            ResizableImageView playerTwoImg =
                    (ResizableImageView) guestPlayerView.findViewById(R.id.image);
            TextView playerTwoFirst = (TextView) guestPlayerView.findViewById(R.id.player_first);
            TextView playerTwoName = (TextView) guestPlayerView.findViewById(R.id.player_last);

            showPlayer(playerTwoImg, playerTwoFirst, playerTwoName,
                    cursor.getString(GameQuery.MEMBER_2_IMG),
                    bestPlayer2, cursor.getString(GameQuery.MEMBER_2_LAST_NAME));

            // Show team member details when clicked
            final String guestPLayerId = cursor.getString(GameQuery.MEMBER_2_ID);
            guestPlayerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showTeamMember(guestPLayerId);
                }
            });

        } else {
            // Hide view on large devices
            if (UIUtils.isLarge(getActivity())) {
                // On large devices the inner player views are hidden as well as their container
                // and header.
                headerBestPlayer.setVisibility(View.GONE);
                bestPlayersView.setVisibility(View.GONE);
                homePlayerView.setVisibility(View.GONE);
                guestPlayerView.setVisibility(View.GONE);
            }
        }

        // When the URL is null or empty, no click listener is set and the highlights views keep
        // their layout visibility.
        String highlights = cursor.getString(GameQuery.HIGHLIGHT_URL);

        // If we have highlights, show them
        if (highlights != null && highlights.length() > 0) {
            // A final copy is needed for the anonymous click listener to capture the URL.
            final String highlightsUrl = highlights;
            mHighlightsImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the highlight URL with ACTION_VIEW, leaving it to whatever activity on
                    // the device handles that URI.
                    Intent viewWebIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(highlightsUrl));
                    startActivity(viewWebIntent);
                }
            });

            // Fetch youtube thumbnail image
            Picasso.with(getActivity())
                    .load(UIUtils.getYoutubeThumb(highlights))
                    .placeholder(R.drawable.bg_youtube_placeholder)
                    .error(R.drawable.bg_youtube_placeholder)
                    .into(mHighlightsImage);

            // Show highlights header
            headerHighlights.setVisibility(View.VISIBLE);

            // Show highlights image
            mHighlightsImage.setVisibility(View.VISIBLE);

            // Show frame for large tablets
            if (UIUtils.isLarge(getActivity())) {
                // Relies on the large-device layout containing highlights_frame; in other layouts
                // the optional field can be null.
                mHighlightsFrame.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds the team member content URI from the id and asks the system to view it.
     */
    private void showTeamMember(String teamMemberId) {
        Uri playerUri = IIHFContract.TeamMembers.buildTeamMemberUri(teamMemberId);
        startActivity(new Intent(Intent.ACTION_VIEW, playerUri));
    }

    /**
     * Sets both name fields at once and loads the photo asynchronously with Picasso. The player
     * placeholder is shown while the photo loads and again if the load fails.
     */
    private void showPlayer(ResizableImageView image, TextView firstName, TextView lastName,
                            String imgUrl, String firstText, String lastText) {

        // First name
        firstName.setText(firstText);
        // The last-name text comes straight from the cursor; a null value simply leaves the view
        // empty.
        lastName.setText(lastText);

        // Fetch photo
        Picasso.with(getActivity())
                .load(imgUrl)
                .placeholder(R.drawable.player_placeholder)
                .error(R.drawable.player_placeholder)
                .into(image);

    }

    /**
     * Goals for and goals against are shown in that order through gf_ga_separator.
     */
    private static void showStandingsInfo(Context context, Cursor cursor,
                                          TextView textGP, TextView textGW,
                                          TextView textOTW, TextView textOTL,
                                          TextView textGL, TextView textGD,
                                          TextView textGFGA, TextView textPTS) {
        // Reads every standings column as a string, so numbers appear exactly as stored; the
        // caller must have positioned the cursor already.
        textGP.setText(cursor.getString(TeamStandingsQuery.GAMES_PLAYED));
        textGW.setText(cursor.getString(TeamStandingsQuery.GAMES_WON));
        textOTW.setText(cursor.getString(TeamStandingsQuery.OTW));
        textOTL.setText(cursor.getString(TeamStandingsQuery.OTL));
        textGL.setText(cursor.getString(TeamStandingsQuery.GAMES_LOST));
        textGD.setText(cursor.getString(TeamStandingsQuery.GDF));
        // The format resource receives goals for as its first argument and goals against as its
        // second.
        textGFGA.setText(context.getResources().getString(R.string.gf_ga_separator,
                cursor.getString(TeamStandingsQuery.GOALS_FOR),
                cursor.getString(TeamStandingsQuery.GOALS_AGAINST)));
        textPTS.setText(cursor.getString(TeamStandingsQuery.POINTS));
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Uses the application context so the loader does not hold on to the activity.
        if (id == GAME_DETAIL_LOADER) {
            return new CursorLoader(getActivity().getApplicationContext(),
                    mGameUri,
                    GameQuery.PROJECTION, null, null,
                    null);
        } else if (id == GAME_TEAM_STANDINGS1_LOADER) {
            // mTeamStandingsUri1 must already be set when this branch runs; onLoadFinished assigns
            // it right before calling initLoader.
            return new CursorLoader(getActivity().getApplicationContext(),
                    mTeamStandingsUri1,
                    TeamStandingsQuery.PROJECTION, null, null,
                    null);
        } else {
            // Every other id, in practice GAME_TEAM_STANDINGS2_LOADER, builds the guest standings
            // query from mTeamStandingsUri2.
            return new CursorLoader(getActivity().getApplicationContext(),
                    mTeamStandingsUri2,
                    TeamStandingsQuery.PROJECTION, null, null,
                    null);
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Returns without touching views when the fragment is detached, the cursor is null or the
        // result is empty. moveToFirst also positions the cursor for every reader below.
        if (getActivity() == null || cursor == null || !cursor.moveToFirst()) {
            return;
        }

        // The detail loader shows the game and may start the standings loaders; any other id is a
        // standings result.
        if (loader.getId() == GAME_DETAIL_LOADER) { // Standard game info
            showBasicInfo(cursor);
            // Load team standings
            int phase = cursor.getInt(GameQuery.TOURNAMENT_PHASE);
            // The home and guest team codes become the last segment of the two standings URIs.
            String team1 = cursor.getString(GameQuery.HOME_TEAM);
            String team2 = cursor.getString(GameQuery.GUEST_TEAM);

            // Load team standings only for the preliminary and relegation phases
            if ((phase == IIHFConstants.PRELIMINARY_PHASE) || (phase == IIHFConstants.RELEGATION_PHASE)) {
                // Prepare URI for home team standings
                mTeamStandingsUri1 = IIHFContract.TeamStandings.buildTournamentPhaseTeamUri(
                        String.valueOf(mTournamentId), String.valueOf(phase), team1);
                // Prepare URI for guest team standings
                mTeamStandingsUri2 = IIHFContract.TeamStandings.buildTournamentPhaseTeamUri(
                        String.valueOf(mTournamentId), String.valueOf(phase), team2);
                // Load team standings from DB
                getLoaderManager().initLoader(GAME_TEAM_STANDINGS1_LOADER, null, this);
                // initLoader calls onCreateLoader at once only when no loader with that id exists.
                // A reload of the game row therefore reuses existing standings loaders and does
                // not pick up the newly built URIs.
                getLoaderManager().initLoader(GAME_TEAM_STANDINGS2_LOADER, null, this);
            }
        } else { // Team standings are available

            // These are shared by both columns, so the first standings row to arrive reveals them.
            placeInfo.setVisibility(View.VISIBLE);
            headerStatistics.setVisibility(View.VISIBLE);

            // Id 6 fills the home column; any other standings id fills the guest column.
            if (loader.getId() == GAME_TEAM_STANDINGS1_LOADER) {
                showStandingsInfo(getActivity(), cursor,
                        textGP1, textGW1, textOTW1, textOTL1, textGL1, textGD1, textGFGA1, textGPTS1);
            } else {
                showStandingsInfo(getActivity(), cursor,
                        textGP2, textGW2, textOTW2, textOTL2, textGL2, textGD2, textGFGA2, textGPTS2);
            }
        }
    }

    /**
     * No cursor is stored in a field, so there is nothing to release; the views keep their last
     * values.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * Refresh requests from the pager adapter have no effect in this fragment.
     */
    @Override
    public void refreshData() {
        // do nothing
    }

    /**
     * Game detail columns
     */
    interface GameQuery {
        /**
         * Column order here defines the cursor indexes below. For example, "game_phase" is the
         * sixth entry, so PHASE is 5. The T1, T2, TM1 and TM2 prefixes must match table aliases in
         * the provider's query.
         */
        String[] PROJECTION = {
                "_id",
                "game_home_team",
                "game_guest_team",
                "game_user_guess",
                "game_group",
                "game_phase",
                "game_venue_name",
                "game_home_guess",
                "game_guest_guess",
                "game_guess_available",

                "game_tournament_phase",
                "game_number",

                "game_checkin",
                "game_progress",
                "T1.member_given_name",
                "T1.member_family_name",
                "T1.member_img",
                "T1.member_id",
                "T2.member_given_name",
                "T2.member_family_name",
                "T2.member_img",
                "T2.member_id",

                "TM1.team_home_jersey",
                "TM1.team_guest_jersey",
                "TM2.team_home_jersey",
                "TM2.team_guest_jersey",

                "game_highlight_url"
        };

        /**
         * Each constant is the zero-based position of its column in PROJECTION, so inserting or
         * removing a column shifts every later index.
         */
        int _ID = 0;
        int HOME_TEAM = 1;
        int GUEST_TEAM = 2;
        int USER_GUESS = 3;
        int GROUP = 4;
        int PHASE = 5;
        int VENUE_NAME = 6;
        int HOME_GUESS = 7;
        int GUEST_GUESS = 8;
        int GUESS_AVAILABLE = 9;

        // Tournament phase
        int TOURNAMENT_PHASE = 10;
        /**
         * TOURNAMENT_PHASE is read as an int and compared with IIHFConstants. PHASE is a string
         * code used only for labels.
         */
        int NUMBER = 11;

        int GAME_CHECK_IN = 12;
        int PROGRESS = 13;
        int MEMBER_1_FIRST_NAME = 14;
        int MEMBER_1_LAST_NAME = 15;
        int MEMBER_1_IMG =16;
        int MEMBER_1_ID = 17;
        int MEMBER_2_FIRST_NAME = 18;
        int MEMBER_2_LAST_NAME = 19;
        int MEMBER_2_IMG = 20;
        int MEMBER_2_ID = 21;

        // Home team jerseys
        int JERSEY_HOME_HOME = 22;
        int JERSEY_HOME_AWAY = 23;
        // Away team jerseys
        int JERSEY_GUESS_HOME = 24;
        int JERSEY_GUESS_AWAY = 25;

        /**
         * The last index, 26, matches the 27th and final PROJECTION entry.
         */
        int HIGHLIGHT_URL = 26;
    }

}

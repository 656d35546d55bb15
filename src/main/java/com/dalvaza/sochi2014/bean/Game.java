/*
 * Holds one game as read from JSON: teams, time, venue, progress, scores, and the user's guess,
 * check-in and notification settings. Many flags arrive as ints, and the is-prefixed methods turn
 * them into booleans. The start time is stored in seconds and converted to milliseconds by its
 * getters.
 */
package com.dalvaza.sochi2014.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Game implements Serializable {
    public static final int NO_GUESS = 0;
    public static final int HOME_GUESS = 1;
    public static final int GUEST_GUESS = 2;
    private static final long serialVersionUID = 1643104731380381742L;
    String uniqueID;
    int tournamentID;
    /**
     * Seconds since the epoch; getDateTime and getTimeInMillis multiply by 1000, so 1392400000
     * becomes 1392400000000 ms, and the long keeps the product from overflowing.
     */
    long dateTime;
    String homeTeam, guestTeam, group, gamePhase;
    int gameNumber;
    String venue, venueName, progressCode;
    int progressPerc;
    /**
     * hot, guessAvailable, userCheckIn and liveCommentaryAvailable serve as flags where any
     * nonzero value means true; their int getters still return the raw value.
     */
    int guessAvailable, liveCommentaryAvailable, homeTeamScore, guestTeamScore, userGuess, checkInsCount, userCheckIn, game, period,
            hot, homeTeamGuess, guestTeamGuess, tournamentPhase, local;
    // notifications
    int notifLocal, notifPeriod, notifGoal, notifGame, notification, notificationsCount, goal;
    String homeBestPlayer;
    String guestBestPlayer;
    String highlightsURL;
    int playoff;


    public String getUniqueID() {
        return uniqueID;
    }

    public int getTournamentPhase() {
        return tournamentPhase;
    }

    /**
     * Any nonzero value counts as hot, so 2 or -1 gives true as well as 1.
     */
    public boolean isHot() {
        return hot != 0;
    }

    public int getTournamentID() {
        return tournamentID;
    }

    public int getHot() {
        return hot;
    }

    @JsonProperty("liveCommentaryAvailable")
    public int getLiveCommentaryAvailable() {
        return liveCommentaryAvailable;
    }

    /**
     * Ignored by Jackson so it is not mapped as a second liveCommentaryAvailable property; the
     * int getter above names the property, so the flag itself is still read.
     */
    @JsonIgnore
    public boolean isLiveCommentaryAvailable() {
        return liveCommentaryAvailable != 0;
    }

    public int getGuestTeamGuess() {
        return guestTeamGuess;
    }

    public int getHomeTeamGuess() {
        return homeTeamGuess;
    }

    /**
     * Builds a new Date on each call, so a caller can change it without affecting the stored time.
     */
    public Date getDateTime() {
        return new Date(dateTime * 1000);
    }

    public String getGroup() {
        return group;
    }

    public int getGameNumber() {
        return gameNumber;
    }

    public String getHomeTeam() {
        return homeTeam;
    }

    public String getGuestTeam() {
        return guestTeam;
    }

    public int getHomeTeamScore() {
        return homeTeamScore;
    }

    public int getGuestTeamScore() {
        return guestTeamScore;
    }

    public int getNotificationsCount() {
        return notificationsCount;
    }

    public String getVenue() {
        return venue;
    }

    public String getVenueName() {
        return venueName;
    }

    public int getProgressPerc() {
        return progressPerc;
    }

    public String getProgressCode() {
        return progressCode;
    }

    public int getUserGuess() {
        return userGuess;
    }

    public int getCheckInsCount() {
        return checkInsCount;
    }

    public int getUserCheckIn() {
        return userCheckIn;
    }

    public boolean isUserCheckIn() {
        return userCheckIn != 0;
    }


    public int getGuessAvailable() {
        return guessAvailable;
    }

    public boolean isGuessAvailable() {
        return guessAvailable != 0;
    }

    public String getGamePhase() {
        return gamePhase;
    }

    /**
     * Gives the same milliseconds as getDateTime().getTime() without creating a Date.
     */
    public long getTimeInMillis() {
        return dateTime * 1000;
    }

    // notifications
    public boolean isNotification() {
        return notification > 0;
    }

    public int getNotification() {
        return notification;
    }

    public int getNotifGame() {
        return notifGame;
    }

    public int getNotifGoal() {
        return notifGoal;
    }

    public int getNotifPeriod() {
        return notifPeriod;
    }

    public int getNotifLocal() {
        return notifLocal;
    }

    public String getHomeBestPlayer() {
        return homeBestPlayer;
    }

    public String getGuestBestPlayer() {
        return guestBestPlayer;
    }

    public int getPlayoff() {
        return playoff;
    }

    public String getHighlightsURL() {
        return highlightsURL;
    }
}

/*
 * Collects the names and values the HTTP layer shares with the backend: response header names,
 * body parameter keys, request type names and fixed statistics values. RemoteExecutor sends every
 * request as a URL-encoded POST form that always carries the os, requestName and lastUpdate keys,
 * plus whatever the caller puts in its params map using the keys below.
 */
package com.dalvaza.sochi2014.http;

/**
 * Constants for HTTP requests and responces
 *
 */
public final class ReqConstants {

    /**
     * Private so the class only serves as a holder of static constants.
     */
    private ReqConstants() {
    }

    // HTTP requests and response params and headers:
    public static final String LANG = "lang";
    public static final String LOCAL = "local";
    /**
     * Read from a 200 response; RemoteExecutor drops the value's first character and stores the
     * rest as the new last update, e.g. a header value of x1700 yields 1700, while a remainder of
     * 0 stores nothing.
     */
    public static final String LAST_UPDATE = "X-IIHF-LastUpdate";
    public static final String DATA_ACTUAL = "X-IIHF-DataActual";

    /**
     * Any other response code makes RemoteExecutor throw HandlerException with the code and
     * message.
     */
    public static final int STATUS_OK = 200;

    public static final String USER_AGENT = "User-Agent";
    /**
     * Sent as a request header holding the installed versionCode, and left out when the package
     * lookup fails.
     */
    public static final String VERSION = "appVersion";
    public static final String OS = "os";
    public static final String ANDROID = "android";
    public static final String REQ_TYPE = "requestName";
    /**
     * Carries the stored last update, or 0 when none is known.
     */
    public static final String TIME_STAMP = "lastUpdate";

    //// Request types /////
    public static final String ACTUAL_APP_REQUEST = "actualAppVersion";
    public static final String TOURNAMENTS_REQUEST = "tournamentList";
    public static final String CALENDAR_REQUEST = "calendar";
    public static final String GAMES_REQUEST = "games";
    public static final String TEAMS_REQUEST = "teamList";
    public static final String BID_REQUEST = "bid";
    public static final String GAME_RESULTS_REQUEST = "gameResults";
    public static final String TEAM_STANDINGS_REQUEST = "teamStandings";
    public static final String FINAL_RANKING_REQUEST = "finalRanking";
    public static final String PLAYOFF_REQUEST = "playOff";
    public static final String NEWS_REQUEST = "whatsNew";
    public static final String SITUATIONS_REQUEST = "gameSituations";
    public static final String LINEUPS_REQUEST = "gameLineup";
    public static final String CHECK_IN_REQUEST = "checkIn";
    public static final String STATISTICS_REQUEST = "statistics";
    public static final String NOTIFICATION_REQUEST = "notification";
    public static final String TEAM_MEMBERS_REQUEST = "teamMembers";

    public static final String DEVICE_REG_REQUEST = "deviceReg";
    public static final String NOTIFICATION_REG_REQUEST = "notificationRegister";
    public static final String NOTIFICATION_GAME_REG_REQUEST = "notificationGameRegister";
    public static final String NOTIFICATION_TEAM_REG_REQUEST = "notificationTeamRegister";

    public static final String NOTIFICATION_REG_DEVICE_REQUEST = "notificationRegisterDevice";
    public static final String NOTIFICATION_UNREG_DEVICE_REQUEST = "notificationUnregisterDevice";

    // Request params
    public static final String DATE_FROM = "dateFrom";
    public static final String DATE_TO = "dateTo";
    public static final String BID = "bid";
    public static final String PERIOD = "period";
    public static final String GAME = "game";
    public static final String MEMBER_ID = "memberId";
    public static final String NEWS_TIMESTAMP = "timestamp";
    public static final String NEWS_POSITION = "position";
    public static final String NOC = "noc";
    public static final String STATISTICS_TYPE = "type";
    public static final String DEVICE_ID = "deviceId";
    public static final String REGISTER_ID = "registerId";
    public static final String OFFSET = "offset";
    public static final String NEWS_ID = "newsId";
    public static final String TODAY_DATE = "date";
    public static final String TOURNAMENT_ID = "tournamentId";
    public static final String GAME_NUMBER = "gameNumber";
    public static final String GOAL = "goal";

    // Parameters values
    public static final String STATISTICS_SE_TYPE = "se";
    public static final String STATISTICS_GK_TYPE = "gk";
    public static final String STATISTICS_PP_TYPE = "pp";
    public static final String STATISTICS_PK_TYPE = "pk";
    public static final String STATISTICS_PEN_TYPE = "pen";
    public static final String STATISTICS_POINTS_TYPE = "points";
    public static final String STATISTICS_GOALS_TYPE = "goals";
}

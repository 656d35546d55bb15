/*
 * Maps a JSON array of games onto one provider insert per game, copying each bean field into its
 * game_ column. Unlike the calendar and ranking handlers, it adds no delete, so the batch holds
 * inserts only, one for each non-null game, in array order. The columns written here are the ones
 * the game projections read back, such as GameListQuery and CalendarGameListQuery.
 */
package com.dalvaza.sochi2014.io;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dalvaza.sochi2014.bean.Game;
import com.dalvaza.sochi2014.provider.IIHFContract;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class GameHandler extends JSONSQLHandler {

    public GameHandler() {
        super("com.dalvaza.sochi2014.provider");
    }


    @Override
    public ArrayList<ContentProviderOperation> parse(String body, ContentResolver resolver) throws JsonParseException,
            JsonMappingException, IOException {

        ArrayList<ContentProviderOperation> batch = new ArrayList<ContentProviderOperation>();

        ObjectMapper mapper = new ObjectMapper();
        List<Game> games = mapper.readValue(body, new TypeReference<ArrayList<Game>>() {
        });
        // A JSON null body gives a null list and an empty batch, and so does an empty array.
        if (games != null) {
            for (Game game : games) {
               // Null array elements, as in [null, {...}], are skipped instead of inserted, so
               // they add nothing to the batch.
               if (game == null) continue;
                ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(IIHFContract.Games.CONTENT_URI);
                builder.withValue("game_tournament_id", game.getTournamentID());
                builder.withValue("game_tournament_phase", game.getTournamentPhase());
                builder.withValue("game_hot", game.getHot());
                builder.withValue("game_live_commentary", game.getLiveCommentaryAvailable());
                builder.withValue("game_guest_guess", game.getGuestTeamGuess());
                builder.withValue("game_home_guess", game.getHomeTeamGuess());
                // The game time is stored as whole epoch seconds, dropping milliseconds:
                // 1391893200999 ms becomes 1391893200. Projections read it back at their DATE
                // index, for example GameListQuery.DATE, which is 14.
                long dateSeconds = TimeUnit.MILLISECONDS.toSeconds(game.getDateTime().getTime());
                builder.withValue("game_date", dateSeconds);
                builder.withValue("game_group", game.getGroup());
                builder.withValue("game_number", game.getGameNumber());
                builder.withValue("game_home_team", game.getHomeTeam());
                builder.withValue("game_guest_team", game.getGuestTeam());
                builder.withValue("game_home_score", game.getHomeTeamScore());
                builder.withValue("game_guest_score", game.getGuestTeamScore());
                builder.withValue("game_notif_count", game.getNotificationsCount());
                builder.withValue("game_venue", game.getVenue());
                builder.withValue("game_venue_name", game.getVenueName());
                builder.withValue("game_progress", game.getProgressPerc());
                builder.withValue("game_progress_code", game.getProgressCode());
                builder.withValue("game_user_guess", game.getUserGuess());
                builder.withValue("game_checkin", game.getCheckInsCount());
                builder.withValue("game_user_checkin", game.getUserCheckIn());
                builder.withValue("game_guess_available", game.getGuessAvailable());
                builder.withValue("game_phase", game.getGamePhase());
                // game_notification is the column that GameListQuery.NOTIFICATION (20) and
                // CalendarGameListQuery.GAME_NOTIFICATION (12) point at, so renaming it here
                // breaks both projections.
                builder.withValue("game_notification", game.getNotification());
                builder.withValue("game_notification_is_goal", game.getNotifGoal());
                builder.withValue("game_notification_is_period", game.getNotifPeriod());
                builder.withValue("game_notification_is_game", game.getNotifGame());
                builder.withValue("game_notification_local", game.getNotifLocal());
                builder.withValue("game_home_best_player", game.getHomeBestPlayer());
                builder.withValue("game_guest_best_player", game.getGuestBestPlayer());
                builder.withValue("game_playoff", game.getPlayoff());
                builder.withValue("game_highlight_url", game.getHighlightsURL());

                batch.add(builder.build());
            }
        }

        return batch;
    }
}

/*
 * Turns a JSON array of news entries into a batch of content provider operations that replace the
 * stored news. parse reads the array with Jackson and queues one delete of every news row first.
 * For each entry it maps the type string to a numeric code through getType and puts the shared
 * columns on an insert builder. setData then adds the columns specific to that type and reports
 * whether the payload was usable, and only then is the insert queued. Entries that are null, have
 * no data, have an unknown type or fail setData produce no row.
 */
package com.dalvaza.sochi2014.io;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dalvaza.sochi2014.bean.News;
import com.dalvaza.sochi2014.bean.NewsBaseClass;
import com.dalvaza.sochi2014.bean.NewsGameResultItem;
import com.dalvaza.sochi2014.bean.NewsGuessesItem;
import com.dalvaza.sochi2014.bean.NewsHighlightsItem;
import com.dalvaza.sochi2014.bean.NewsMedalsItem;
import com.dalvaza.sochi2014.bean.NewsPhotosItem;
import com.dalvaza.sochi2014.bean.NewsRankingItem;
import com.dalvaza.sochi2014.bean.NewsRssItem;
import com.dalvaza.sochi2014.provider.IIHFContract;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * This is a helper class that acts as a middle class between the JSON and the SQL.
 * Its used only for update process (updating the SQLite tables).
 * As news has a complicated structure, this should be overridden here too!
 *
 */
public class NewsHandler extends JSONSQLHandler {

  public NewsHandler() {
    super("com.dalvaza.sochi2014.provider");
  }


  /**
   * Returns the operations without applying them; the list holds the delete first, then one insert
   * per accepted entry in feed order.
   */
  @Override
  public ArrayList<ContentProviderOperation> parse(String json, ContentResolver
      resolver) throws JsonParseException, JsonMappingException, IOException {

    ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

    final ObjectMapper objectMapper = new ObjectMapper();
    // Reads the whole string as a JSON array of News objects; a parse or mapping failure is thrown
    // to the caller before any operation exists, and a literal JSON null yields a null list.
    List<News> newsList = objectMapper.readValue(json, new TypeReference<ArrayList<News>>() {});

    // Queued first and unconditionally, so the inserts that follow land in an emptied table; an
    // empty or null array still clears every stored news row.
    operations.add(ContentProviderOperation.newDelete(IIHFContract.News.CONTENT_URI).build());

    if (newsList != null) {
      for(News newsItem : newsList) {
        // Null entries and entries without a data payload are dropped, since setData has nothing
        // to read from.
        if (newsItem == null || newsItem.getData() == null) {
          continue;
        }
        ContentProviderOperation.Builder builder = ContentProviderOperation
            .newInsert(IIHFContract.News.CONTENT_URI);

        // The builder is created before the type check, so an unknown type simply abandons it.
        int type = getType(newsItem.getType());

        // 0 marks an unknown news type
        if (type == News.TypeOfNewsInt.UNKNOWN) {
          continue;
        }

        // Columns common to every news type; the numeric type code, not the feed string, is what
        // gets stored.
        builder.withValue("News_ID", newsItem.getId());
        builder.withValue("News_TIME_LONG", newsItem.getTime());
        builder.withValue("News_TOURNAMENT_ID", newsItem.getTournamentID());
        builder.withValue("News_TYPE", type);

        // The insert is queued only when setData returns true, so a payload whose params are
        // missing leaves no row at all.
        if (setData(builder, type, newsItem.getData(), operations, newsItem.getId())) {
          operations.add(builder.build());
        }
      }
    }

    return operations;
  }

  /**
   * Fills builder with the columns of one news type after checking that data has the matching
   * payload class and non-null params. Returns true when the row should be inserted, and false
   * when the type has no case here or the payload does not fit it.
   */
  private boolean setData(ContentProviderOperation.Builder builder, int type, NewsBaseClass data,
        ArrayList<ContentProviderOperation> operations, String newsID) {
    switch (type) {
      case News.TypeOfNewsInt.HIGHLIGHTS:
        // The instanceof check guards the cast: a HIGHLIGHTS code paired with a different payload
        // class falls to the break and is rejected.
        if(data != null && data instanceof NewsHighlightsItem) {
          NewsHighlightsItem item = (NewsHighlightsItem) data;
          NewsHighlightsItem.Params params = item.getParams();
          if (params != null) {
            builder.withValue("News_PHOTO_URL", params.getUrl());
            builder.withValue("News_TITLE", params.getTitle());
            return true;
          }
        }
        break;
      case News.TypeOfNewsInt.PHOTOS:
        if(data != null && data instanceof NewsPhotosItem) {
          NewsPhotosItem item = (NewsPhotosItem) data;
          NewsPhotosItem.Params params = item.getParams();
          if (params != null) {
            // Photo entries reuse the photo URL column of highlights, reading it from getImg
            // rather than getUrl.
            builder.withValue("News_DESCRIPRION", params.getDescription());
            builder.withValue("News_PHOTO_URL", params.getImg());
            return true;
          }
        }
        break;
      case News.TypeOfNewsInt.RANKING_1: // rank 1 goes to the home columns, rank 2 to the guest columns
        if(data != null && data instanceof NewsRankingItem) {
          NewsRankingItem item = (NewsRankingItem) data;
          ArrayList<NewsRankingItem.ParamsClass> params = item.getParams();
          if (params != null) {
            // Entries are matched by rank string, not by position, and a later entry with the same
            // rank overwrites the same three columns. For example, ranks "2" then "1" put the
            // second entry in the home columns and the first in the guest columns.
            for(NewsRankingItem.ParamsClass paramsItem : params) {
              if(paramsItem == null
                  || (!FIRST_RANK.equals(paramsItem.getRank())
                  && !SECOND_RANK.equals(paramsItem.getRank()))) {
                continue;
              }
              boolean isFirst = FIRST_RANK.equals(paramsItem.getRank());
              builder.withValue(isFirst ? "News_HOME_TEAM_SHORT" :
                  "News_GUEST_TEAM_SHORT", paramsItem.getNoc());
              builder.withValue(isFirst ? "News_HOME_SCORE" :
                  "News_GUEST_SCORE", paramsItem.getPoints());
              builder.withValue(isFirst ? "News_home_ranking_group" :
                  "News_guest_ranking_group", paramsItem.getGroup());
            }
            // Returns true even when the list is empty or holds no rank "1" or "2" entry, so the
            // row is stored with only the common columns.
            return true;
          }
        }
        break;
      case News.TypeOfNewsInt.RANKING_2: // the first rank-1 entry fills the home columns, later ones the guest columns
        if(data != null && data instanceof NewsRankingItem) {
          NewsRankingItem item = (NewsRankingItem) data;
          ArrayList<NewsRankingItem.ParamsClass> params = item.getParams();
          if (params != null) {
            // isFirst counts position among rank "1" entries only. With ranks "1" A, "2" B, "1" C
            // the home columns get A and the guest columns get C; a further rank "1" entry D would
            // replace C in the guest columns.
            boolean isFirst = true;
            for(NewsRankingItem.ParamsClass paramsItem : params) {
              if(paramsItem == null
                  || !FIRST_RANK.equals(paramsItem.getRank())) {
                continue;
              }
              builder.withValue(isFirst ? "News_HOME_TEAM_SHORT" :
                  "News_GUEST_TEAM_SHORT", paramsItem.getNoc());
              builder.withValue(isFirst ? "News_HOME_SCORE" :
                  "News_GUEST_SCORE", paramsItem.getPoints());
              builder.withValue(isFirst ? "News_home_ranking_group" :
                  "News_guest_ranking_group", paramsItem.getGroup());
              isFirst = false;
            }
            return true;
          }
        }
        break;
      case News.TypeOfNewsInt.GUESSES:
        if(data != null && data instanceof NewsGuessesItem) {
          NewsGuessesItem item = (NewsGuessesItem) data;
          NewsGuessesItem.Params params = item.getParams();
          if (params != null) {
            // A guess reuses the score columns to hold the guessed home and guest scores.
            builder.withValue("News_GAME_NUMBER", params.getGameNumber());
            builder.withValue("News_HOME_TEAM_SHORT", params.getHomeTeam());
            builder.withValue("News_GUEST_TEAM_SHORT", params.getGuestTeam());
            builder.withValue("News_HOME_SCORE", params.getHomeGuess());
            builder.withValue("News_GUEST_SCORE", params.getGuestGuess());
            return true;
          }
        }
      case News.TypeOfNewsInt.MEDALS:
        if(data != null && data instanceof NewsMedalsItem) {
          NewsMedalsItem item = (NewsMedalsItem) data;
          ArrayList<NewsMedalsItem.ParamsClass> params = item.getParams();
          // Exactly three entries are required; any other count rejects the row even if the ranks
          // inside are valid.
          if (params != null && params.size() == 3) {
            for(NewsMedalsItem.ParamsClass paramsItem : params) {
              // Missing entries and ranks that do not start with a digit are skipped. Numeric ranks
              // other than 1, 2 or 3 fall through the switch and set nothing.
              if (paramsItem == null || paramsItem.rank == null || paramsItem.rank.length() == 0
                  || !Character.isDigit(paramsItem.rank.charAt(0))) {
                continue;
              }
              switch (Integer.parseInt(paramsItem.rank)) {
                case NewsMedalsRankInt.FIRST:
                  builder.withValue("News_MEDALS_NOC_1", paramsItem.noc);
                  break;
                case NewsMedalsRankInt.SECOND:
                  builder.withValue("News_MEDALS_NOC_2", paramsItem.noc);
                  break;
                case NewsMedalsRankInt.THIRD:
                  builder.withValue("News_MEDALS_NOC_3", paramsItem.noc);
                  break;
              }
            }
            // Returns true even if no entry had a usable rank, leaving all three medal columns
            // unset.
            return true;
          }
        }
        break;
      case News.TypeOfNewsInt.GAME_RESULT:
        if(data != null && data instanceof NewsGameResultItem) {
          NewsGameResultItem item = (NewsGameResultItem) data;
          NewsGameResultItem.Params params = item.getParams();
          if (params != null) {
            // Copies both sides' score, team code and the id, names and photo named by BP, plus
            // the game number; each given name goes into a REAL_NAME column.
            builder.withValue("News_GUEST_BP_FAMILY_NAME",
                params.getGuestBPFamilyName());
            builder.withValue("News_GUEST_BP_REAL_NAME",
                params.getGuestBPGivenName());
            builder.withValue("News_GUEST_BP_ID",
                params.getGuestBPId());
            builder.withValue("News_GUEST_BP_PHOTO",
                params.getGuestBPPhoto());
            builder.withValue("News_GUEST_SCORE",
                params.getGuestScore());
            builder.withValue("News_GUEST_TEAM_SHORT",
                params.getGuestTeam());
            builder.withValue("News_HOME_BP_FAMILY_NAME",
                params.getHomeBPFamilyName());
            builder.withValue("News_HOME_BP_REAL_NAME",
                params.getHomeBPGivenName());
            builder.withValue("News_HOME_BP_ID",
                params.getHomeBPId());
            builder.withValue("News_HOME_BP_PHOTO",
                params.getHomeBPPhoto());
            builder.withValue("News_HOME_SCORE",
                params.getHomeScore());
            builder.withValue("News_HOME_TEAM_SHORT",
                params.getHomeTeam());
            builder.withValue("News_GAME_NUMBER",
                params.getGameNumber());
            return true;
          }
        }
        break;
      case News.TypeOfNewsInt.RSS:
        if(data != null && data instanceof NewsRssItem) {
          NewsRssItem item = (NewsRssItem) data;
          NewsRssItem.Params params = item.getParams();
          if (params != null) {
            builder.withValue("News_DESCRIPRION", params.getDescription());
            builder.withValue("News_TEXT", params.getText());
            builder.withValue("News_TITLE", params.getTitle());
            return true;
          }
        }
        break;
    }
    // Reached by every case that breaks out and by any type code that has no case in the switch.
    return false;
  }

  /**
   * Maps the type string from the feed to the stored news type code, 0 if unknown.
   */
  private int getType(String type) {
    // Calls constant.equals(type), so a null type from the feed matches nothing and falls through
    // to UNKNOWN.
    if (TypeOfNewsString.GAME_RESULT.equals(type)) {
      return News.TypeOfNewsInt.GAME_RESULT;
    } else if (TypeOfNewsString.RSS.equals(type)) {
      return News.TypeOfNewsInt.RSS;
    } else if (TypeOfNewsString.HIGHLIGHTS.equals(type)) {
      return News.TypeOfNewsInt.HIGHLIGHTS;
    } else if (TypeOfNewsString.PHOTOS.equals(type)) {
      return News.TypeOfNewsInt.PHOTOS;
    } else if (TypeOfNewsString.RANKING.equals(type)) {
      // "ranking1" maps to RANKING_1, which setData matches by rank string; "ranking2" maps to
      // RANKING_2, which keeps only rank "1" entries.
      return News.TypeOfNewsInt.RANKING_1;
    } else if (TypeOfNewsString.RANKING_2.equals(type)) {
      return News.TypeOfNewsInt.RANKING_2;
    } else if (TypeOfNewsString.GUESSES.equals(type)) {
      return News.TypeOfNewsInt.GUESSES;
    } else if (TypeOfNewsString.MEDALS.equals(type)) {
      return News.TypeOfNewsInt.MEDALS;
    }
    return News.TypeOfNewsInt.UNKNOWN;
  }

  /**
   * Type strings exactly as they appear in the feed; matching is case sensitive, so any other
   * spelling makes getType return UNKNOWN.
   */
  private interface TypeOfNewsString {

    String GAME_RESULT = "gameResult";
    String RSS = "news";
    String HIGHLIGHTS = "highlights";
    String PHOTOS = "fb";
    String RANKING = "ranking1";
    String RANKING_2 = "ranking2";
    String GUESSES = "gameGuess";
    String MEDALS = "medals";
  }

  /**
   * Medal ranks after the rank string is parsed to an int, used as the switch labels in setData.
   */
  private interface NewsMedalsRankInt {
    int FIRST = 1;
    int SECOND = 2;
    int THIRD = 3;
  }

  /**
   * Compared with equals against the rank strings of ranking params, so "01" or " 1" match
   * neither.
   */
  private static final String FIRST_RANK = "1";
  private static final String SECOND_RANK = "2";
}

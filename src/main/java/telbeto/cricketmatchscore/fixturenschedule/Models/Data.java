/*
 * Holds loaded lists and a scorecard in static fields for as long as the process lives, so any
 * code in the app sees the same values; each is null until set, and the tests reset the results
 * list to null before each case.
 */
package telbeto.cricketmatchscore.fixturenschedule.Models;

import java.util.List;

// In-memory cache of what the screens loaded.
public class Data {

    private static List<HistoryItem> historyItems;
    private static List<HistoryItem> scheduleMatch;
    private static ScoreCard scoreCard;

    public static List<HistoryItem> getHistoryItems() {
        return historyItems;
    }

    public static void setHistoryItems(List<HistoryItem> historyItems) {
        Data.historyItems = historyItems;
    }

    public static List<HistoryItem> getScheduleMatch() {
        return scheduleMatch;
    }

    public static ScoreCard getScoreCard() {
        return scoreCard;
    }

    public static void setScoreCard(ScoreCard scoreCard) {
        Data.scoreCard = scoreCard;
    }
}

package telbeto.cricketmatchscore.fixturenschedule.Models;

// One match of assets/worldcupschedule.json: a header, two teams and a venue, as in the server's list.
public class WSchedule extends HistoryItem {
}

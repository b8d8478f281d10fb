/*
 * Gson fills these fields by name from the server's JSON, so each field name must match its key,
 * such as match_id or start_time; Gson ignores keys that have no field here. Teams and the venue
 * share Name, since each is an object with a single name key.
 */
package telbeto.cricketmatchscore.fixturenschedule.Models;

// One match of the server's list.
public class HistoryItem {

    private String match_id, datapath;
    private Header header;
    private Name team1, team2, venue;

    public String getMatch_id() {
        return match_id;
    }

    public String getDatapath() {
        return datapath;
    }

    public Header getHeader() {
        return header;
    }

    public Name getTeam1() {
        return team1;
    }

    public Name getTeam2() {
        return team2;
    }

    public Name getVenue() {
        return venue;
    }

    public static class Header {
        private String status, start_time;

        public String getStatus() {
            return status;
        }

        // epoch milliseconds
        public String getStart_time() {
            // Kept as text; ScheduleAdapter and the World Cup test parse it with Long.parseLong,
            // which throws on a missing or non-numeric value.
            return start_time;
        }
    }

    // a team or a venue
    public static class Name {
        private String name;

        public String getName() {
            return name;
        }
    }
}

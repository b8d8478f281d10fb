/*
 * A scorecard's players as Gson reads them; ScorcardFragment.getPlayerName looks a player up by id
 * in the copy held by Data. The JSON key f_name maps to fName through @SerializedName.
 */
package telbeto.cricketmatchscore.fixturenschedule.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ScoreCard {

    private List<Player> players;

    public List<Player> getPlayers() {
        return players;
    }

    public static class Player {
        private String id;
        @SerializedName("f_name")
        private String fName;

        public String getId() {
            return id;
        }

        public String getFName() {
            return fName;
        }
    }
}

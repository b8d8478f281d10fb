package telbeto.cricketmatchscore.fixturenschedule.Models;

// The server's addresses, null until MainActivity fills them from the settings (strings.xml).
public class API {

    /**
     * These statics live only as long as the process, and each getter returns null until
     * MainActivity.onCreate sets it.
     */
    private static String currentMatch, highLights, scorecard, script;

    public static String getCurrentMatch() {
        return currentMatch;
    }

    public static void setCurrentMatch(String currentMatch) {
        API.currentMatch = currentMatch;
    }

    public static String getHighLights() {
        return highLights;
    }

    public static void setHighLights(String highLights) {
        API.highLights = highLights;
    }

    public static String getScorecard() {
        return scorecard;
    }

    public static void setScorecard(String scorecard) {
        API.scorecard = scorecard;
    }

    // the text put before the scorecard's HTML
    public static String getScript() {
        return script;
    }

    public static void setScript(String script) {
        API.script = script;
    }
}

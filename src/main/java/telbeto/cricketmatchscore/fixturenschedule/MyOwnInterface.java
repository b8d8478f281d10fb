package telbeto.cricketmatchscore.fixturenschedule;

// The activity hosting a fragment calls this on back; false lets it go back.
public interface MyOwnInterface {
    /**
     * True means the fragment handled back itself, so the activity stays.
     */
    boolean OnBackPressed();
}

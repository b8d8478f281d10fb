/*
 * Puts a new ScorcardFragment over the whole content area and lets it handle back first: only when
 * its OnBackPressed returns false does the activity run the default back, which finishes it.
 */
package telbeto.cricketmatchscore.fixturenschedule;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import telbeto.cricketmatchscore.fixturenschedule.Fragments.ScorcardFragment;

// Shows one match's scorecard; the intent carries matchId, datapath and flag.
public class ScorecardActivity extends FragmentActivity {

    ScorcardFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = new ScorcardFragment();
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }

    @Override
    public void onBackPressed() {
        if (!fragment.OnBackPressed()) {
            super.onBackPressed();
        }
    }
}

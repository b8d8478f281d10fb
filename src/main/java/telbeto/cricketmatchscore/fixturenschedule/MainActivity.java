/*
 * Shows one of three list screens in R.id.container, chosen by three buttons; each click builds a
 * new fragment and replaces the one shown. Before any screen is shown, onCreate copies the server
 * addresses and the script from string resources into API's static fields, where other code reads
 * them.
 */
package telbeto.cricketmatchscore.fixturenschedule;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import telbeto.cricketmatchscore.fixturenschedule.Fragments.ResultFragment;
import telbeto.cricketmatchscore.fixturenschedule.Fragments.Schedule1Fragment;
import telbeto.cricketmatchscore.fixturenschedule.Fragments.ScheduleFragment;
import telbeto.cricketmatchscore.fixturenschedule.Models.API;

public class MainActivity extends FragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        API.setCurrentMatch(getString(R.string.current_match));
        API.setHighLights(getString(R.string.highlights));
        API.setScorecard(getString(R.string.scorecard));
        API.setScript(getString(R.string.script));
        findViewById(R.id.btn_results).setOnClickListener(this);
        findViewById(R.id.btn_schedule).setOnClickListener(this);
        findViewById(R.id.btn_worldcup).setOnClickListener(this);
        // A recreated activity gets its shown fragment back from the fragment manager, so results
        // are forced only on a fresh start.
        if (savedInstanceState == null) {
            show(new ResultFragment());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_schedule) {
            show(new ScheduleFragment());
        } else if (v.getId() == R.id.btn_worldcup) {
            show(new Schedule1Fragment());
        } else {
            show(new ResultFragment());
        }
    }

    void show(Fragment fragment) {
        // Nothing goes on the back stack, so back leaves the activity instead of returning to the
        // previous list.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}

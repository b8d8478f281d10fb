/*
 * Runs the app with no match-data server listening, so requests to the configured address fail. It
 * checks what still works: startup fills API and opens on results, a failed load shows the
 * no-result view and a toast, a held results list is shown as is, the World Cup screen lists only
 * future matches of the bundled asset, and player names come from the held scorecard.
 */
package telbeto.cricketmatchscore.fixturenschedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static telbeto.cricketmatchscore.fixturenschedule.MainActivityTest.rows;
import static telbeto.cricketmatchscore.fixturenschedule.MainActivityTest.show;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import telbeto.cricketmatchscore.fixturenschedule.Fragments.ResultFragment;
import telbeto.cricketmatchscore.fixturenschedule.Fragments.ScorcardFragment;
import telbeto.cricketmatchscore.fixturenschedule.Models.API;
import telbeto.cricketmatchscore.fixturenschedule.Models.Data;
import telbeto.cricketmatchscore.fixturenschedule.Models.HistoryItem;
import telbeto.cricketmatchscore.fixturenschedule.Models.ScoreCard;
import telbeto.cricketmatchscore.fixturenschedule.Models.WSchedule;

// What works with no match-data server running.
@RunWith(RobolectricTestRunner.class)
public class WithoutServerTest {

    @Before
    public void clearCache() {
        // Data is static; a list left by another test would replace the request this class expects
        // to fail.
        Data.setHistoryItems(null);
    }

    @Test
    public void startFillsApiAndOpensOnResults() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(activity.getString(R.string.current_match), API.getCurrentMatch());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_worldcup).getVisibility());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ResultFragment);
    }

    @Test
    public void failedRequestShowsNoResult() throws Exception {
        // show returns once the spinner is gone, here after the request has failed.
        MainActivity activity = show(R.id.btn_results);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_noresult).getVisibility());
        assertEquals("Something went wrong.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void laterVisitShowsTheHeldResults() throws Exception {
        // One match with an empty header and only team names; the null status leaves the second
        // line empty.
        Data.setHistoryItems(new Gson().fromJson("[{\"header\":{},\"team1\":{\"name\":\"A\"},\"team2\":{\"name\":\"B\"}}]",
                new TypeToken<List<HistoryItem>>() {}.getType()));
        assertEquals(List.of("A vs B"), rows(show(R.id.btn_results)));
        // No toast means no failing request was made: the held list was used.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void worldCupListsTheMatchesToCome() throws Exception {
        List<WSchedule> all = new Gson().fromJson(Files.readString(Path.of("src/main/assets/worldcupschedule.json")),
                new TypeToken<List<WSchedule>>() {}.getType());
        List<String> toCome = new ArrayList<>();
        for (WSchedule match : all) {
            // Only matches starting after now are expected, so the outcome depends on the clock at
            // test time.
            if (Long.parseLong(match.getHeader().getStart_time()) > System.currentTimeMillis()) {
                toCome.add(match.getTeam1().getName() + " vs " + match.getTeam2().getName());
            }
        }
        assertEquals(toCome, rows(show(R.id.btn_worldcup)));
        // The asset must hold at least one match already past, or the filtering would go untested.
        assertTrue(toCome.size() < all.size());
    }

    @Test
    public void playerNameByIdFromTheHeldScoreCard() {
        Data.setScoreCard(new Gson().fromJson("{\"players\":[{\"id\":\"7\",\"f_name\":\"Mahendra Singh Dhoni\"},"
                + "{\"id\":\"18\",\"f_name\":\"Virat Kohli\"}]}", ScoreCard.class));
        // Looked up by id in the scorecard held by Data; an id with no player gives null.
        assertEquals("Virat Kohli", ScorcardFragment.getPlayerName("18"));
        assertNull(ScorcardFragment.getPlayerName("99"));
    }
}

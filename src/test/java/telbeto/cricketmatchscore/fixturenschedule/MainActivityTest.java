/*
 * Runs the app under Robolectric against stubs/MatchServer.java, started as a separate Java
 * process once for the class and stopped after it. Expected rows come from reading
 * stubs/matches.txt directly, the same file the server serves, so the two stay in step. Because
 * Volley delivers its answers on the main looper, every check pumps that looper through waitFor
 * before looking at views. Paths are relative, so the tests must run from the project root.
 */
package telbeto.cricketmatchscore.fixturenschedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.shadows.ShadowInstrumentation.getInstrumentation;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import telbeto.cricketmatchscore.fixturenschedule.Models.API;
import telbeto.cricketmatchscore.fixturenschedule.Models.Data;

// The screens that load from the match-data server, with stubs/MatchServer.java running.
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * One server process shared by every test of the class.
     */
    static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The java launcher runs a single source file directly, with no separate compile step.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/MatchServer.java")
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        // read blocks until the server prints its first byte, which it does only after
        // server.start(), so no request goes out before it listens.
        server.getInputStream().read(); // its first line says it listens
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.destroy();
        // Waits until the process has ended, so its port is released before this returns.
        server.waitFor();
    }

    @Before
    public void clearCache() {
        // Data's list is static and outlives each test; a list held from an earlier case would be
        // shown instead of a fresh request.
        Data.setHistoryItems(null);
    }

    // Volley answers on the main looper: idle it until the condition holds.
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds with 50 ms sleeps, about ten seconds, before failing.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(50);
        }
        fail("timed out");
    }

    // the teams of each row of the shown list
    static List<String> rows(Activity activity) {
        // The RecyclerView used here binds every item as a child, so the child count is the item
        // count.
        ViewGroup list = activity.findViewById(R.id.recyclerView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(android.R.id.text1)).getText().toString());
        }
        return rows;
    }

    // the teams of the server's matches in that state, in the file's order
    static List<String> matches(String mchState) throws Exception {
        List<String> teams = new ArrayList<>();
        for (String line : Files.readAllLines(Path.of("stubs/matches.txt"))) {
            // Fields are split on '|': M lines hold a match, with the state in field 3 and the
            // teams in fields 7 and 8, as MatchServer reads them; other lines are skipped.
            String[] f = line.split("\\|");
            if (f[0].equals("M") && f[3].equals(mchState)) teams.add(f[7] + " vs " + f[8]);
        }
        return teams;
    }

    // MainActivity showing the screen of that button, loaded
    static MainActivity show(int button) throws Exception {
        // setupActivity runs the activity up to resumed, which already shows results; the click
        // then replaces that screen.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(button).performClick();
        // The spinner going away marks the load as done, whether it succeeded or failed.
        waitFor(() -> activity.findViewById(R.id.progress_circular).getVisibility() == View.GONE);
        return activity;
    }

    @Test
    public void resultsListTheCompleteMatches() throws Exception {
        // Equality also checks order: the screen must keep the server's order and drop matches of
        // other states.
        assertEquals(matches("complete"), rows(show(R.id.btn_results)));
    }

    @Test
    public void scheduleListsTheUpcomingMatches() throws Exception {
        assertEquals(matches("preview"), rows(show(R.id.btn_schedule)));
    }

    // the scorecard that the first row of the button's list opens
    static ScorecardActivity openFirstRow(int button, String flag) throws Exception {
        MainActivity activity = show(button);
        ((ViewGroup) activity.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        // Robolectric records the started intent instead of starting it, so the test builds the
        // scorecard from it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Results must pass "0" and the schedule "1", the values of ResultAdapter's and
        // ScheduleAdapter's getFlag.
        assertEquals(flag, intent.getStringExtra("flag"));
        ScorecardActivity scorecard = Robolectric.buildActivity(ScorecardActivity.class, intent).setup().get();
        // Done once the WebView has been given data.
        waitFor(() -> shown(scorecard) != null);
        return scorecard;
    }

    static String shown(ScorecardActivity activity) {
        WebView webView = activity.findViewById(R.id.webView);
        // The shadow keeps the last loadDataWithBaseURL call; null means no page was loaded yet.
        return shadowOf(webView).getLastLoadDataWithBaseURL() == null ? null : shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void resultRowOpensItsScorecard() throws Exception {
        ScorecardActivity scorecard = openFirstRow(R.id.btn_results, "0");
        // The first complete match of matches.txt.
        assertEquals("30101", scorecard.getIntent().getStringExtra("matchId"));
        assertEquals("/series/3010/30101/", scorecard.getIntent().getStringExtra("datapath"));
        String html = shown(scorecard);
        // The page is API's script followed directly by the server's HTML, whose h2 names the
        // teams.
        assertTrue(html.startsWith(API.getScript() + "<h2>India vs Australia</h2>"));
        // The server sends each batsman as an a element whose href is under /profiles/; the shown
        // page must carry that path as the name of a span instead.
        assertTrue(html.contains("<span name=\"/profiles/David-Warner\" >David Warner</span> 71"));
        // Neither a link nor the entity the server puts in each innings heading may remain.
        assertFalse(html.contains("<a ") || html.contains("&#9658;"));
    }

    static long volleyThreads() {
        // Counts Volley's network dispatcher threads; the same count before and after the polls
        // shows the refreshes started no new dispatchers.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void upcomingScorecardRefreshesUntilBack() throws Exception {
        ScorecardActivity scorecard = openFirstRow(R.id.btn_schedule, "1");
        WebView webView = scorecard.findViewById(R.id.webView);
        long threads = volleyThreads();
        // Pausing and resuming makes the scorecard load on resume; the loop then sees that load
        // and one timed refresh.
        getInstrumentation().callActivityOnPause(scorecard);
        getInstrumentation().callActivityOnResume(scorecard);
        for (int poll = 0; poll < 2; poll++) { // the resume's load, then the refresh
            // Overwriting the page with "old" lets the wait tell a new load from the last one.
            webView.loadDataWithBaseURL(null, "old", "text/html", "UTF-8", null);
            // Poll 0 advances the looper clock by 0 s, poll 1 by 5 s, so the second round waits
            // for a refresh posted up to five seconds ahead.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5 * poll));
            waitFor(() -> shown(scorecard).contains("Pakistan vs South Africa"));
        }
        assertEquals(threads, volleyThreads());

        API.setScorecard("http://127.0.0.1:1/"); // a refresh that fails keeps the app
        // Five more seconds let the next refresh fire against the changed address.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // A failed refresh shows a toast but, unlike an unknown match, starts no restart.
        assertNull(shadowOf(scorecard).getNextStartedActivity());

        scorecard.onBackPressed();
        webView.loadDataWithBaseURL(null, "old", "text/html", "UTF-8", null);
        // Twice the five seconds used above pass with no refresh expected; the sleep then lets any
        // request already sent come back before the last idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // The page still reading "old" shows no refresh ran after back.
        assertEquals("old", shown(scorecard));
    }

    @Test
    public void unknownMatchRestartsTheApp() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Match id "0" is not in matches.txt, so the server answers 404; no datapath is passed.
        Intent intent = new Intent(activity, ScorecardActivity.class).putExtra("matchId", "0").putExtra("flag", "0");
        ScorecardActivity scorecard = Robolectric.buildActivity(ScorecardActivity.class, intent).setup().get();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Something went wrong.", ShadowToast.getTextOfLatestToast());
        Intent restart = shadowOf(scorecard).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // The restart must clear the task, as Utils.restartApp does.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}

/*
 * Shows a match scorecard as HTML in a WebView and can poll it for updates. onCreateView reads the
 * match id and flag from the host activity's intent; a flag of "1" creates a runnable that calls
 * CallAPI and reposts itself. onResume fetches once and starts that loop. onPause, onDestroy and
 * OnBackPressed remove pending callbacks, so polling stops when the screen leaves view. CallAPI
 * posts matchId to API.getScorecard(), turns the returned links into spans, prefixes
 * API.getScript() and loads the result.
 */
package telbeto.cricketmatchscore.fixturenschedule.Fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import telbeto.cricketmatchscore.fixturenschedule.Models.API;
import telbeto.cricketmatchscore.fixturenschedule.Models.Data;
import telbeto.cricketmatchscore.fixturenschedule.Models.ScoreCard;
import telbeto.cricketmatchscore.fixturenschedule.MyOwnInterface;
import telbeto.cricketmatchscore.fixturenschedule.R;
import telbeto.cricketmatchscore.fixturenschedule.utils.Utils;

public class ScorcardFragment extends Fragment implements MyOwnInterface {

    String datapath,flag,matchId;
    TextView tv_datanotfound;
    WebView webView;
    ProgressBar progressBar;
    public RequestQueue requestQueue;
    /**
     * Used only for the refresh loop. removeCallbacksAndMessages(null) drops every pending post.
     */
    Handler handler = new Handler();
    /**
     * Stays null unless flag is "1", so for other matches onResume does a single fetch and
     * schedules nothing.
     */
    Runnable refresh;

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        // Stops the queue's dispatchers along with the polling.
        if (requestQueue!=null) requestQueue.stop();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean OnBackPressed() {
        // Cancels pending refreshes as soon as back is pressed, before the fragment reaches
        // onPause.
        handler.removeCallbacksAndMessages(null);
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_scorecard, container, false);
        datapath=getActivity().getIntent().getStringExtra("datapath");
        flag=getActivity().getIntent().getStringExtra("flag");
        matchId=getActivity().getIntent().getStringExtra("matchId");
        tv_datanotfound=rootView.findViewById(R.id.tv_datanotfound);
        webView=rootView.findViewById(R.id.webView);
        progressBar=rootView.findViewById(R.id.progress_circular);

        rootView.setFocusableInTouchMode(false);

        // refresh the scorecard every 5 seconds
        if (flag.equals("1")){
            refresh = new Runnable() {
                @Override
                public void run() {
                    CallAPI();
                    // Reposting from inside run keeps the loop going every 5000 ms until callbacks
                    // are removed. onResume schedules the first run.
                    handler.postDelayed(this,5000);
                }
            };
        }

        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // JavaScript is enabled so the script prefixed from API.getScript() can run inside the
        // page.
        webView.getSettings().setJavaScriptEnabled(true);
        return rootView;
    }

    public void CallAPI(){
        if(Utils.isOnline(getActivity())){
            if (API.getHighLights()!=null) {
                if (requestQueue==null) requestQueue = Volley.newRequestQueue(getActivity());
                // A POST whose form body carries matchId, supplied by the getParams override
                // below.
                StringRequest stringRequest = new StringRequest(Request.Method.POST, API.getScorecard(),
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // Hiding the spinner here also records that a scorecard loaded,
                                // which the error listener checks later.
                                progressBar.setVisibility(View.GONE);
                                webView.clearFormData();
                                webView.clearView();
                                // turn links into plain spans so the scorecard is display-only
                                String html=response.replaceAll("</a>","</span>");
                                html=html.replaceAll("<a ","<span ");
                                html=html.replaceAll("&#9658;","");
                                // replaceAll takes regular expressions, and these patterns have no
                                // metacharacters, so each matches literally. Every occurrence of
                                // href is renamed, including any in visible text.
                                html=html.replaceAll("href","name");
                                html=html.replaceAll("class=\"cb-text-link\"","");
                                webView.loadDataWithBaseURL(null, API.getScript()+html, "text/html; charset=utf-8", "UTF-8", null);
                                webView.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                    }
                                });
                                // Returning true consumes long presses, so the WebView's default
                                // long-press handling does not run.
                                webView.setOnLongClickListener(new View.OnLongClickListener() {
                                    public boolean onLongClick(View v) {
                                        return true;
                                    }
                                });
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // The spinner is visible only until the first successful load. A
                                // failure before any scorecard appears restarts the app; a failure
                                // during later polling only shows a toast.
                                boolean loaded = progressBar.getVisibility()==View.GONE;
                                progressBar.setVisibility(View.GONE);
                                Toast.makeText(getActivity(), "Something went wrong.", Toast.LENGTH_SHORT).show();
                                if (!loaded) Utils.restartApp(getActivity());
                            }
                        }
                ) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<>();
                        params.put("matchId", matchId);
                        return params;
                    }
                };
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(3000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                requestQueue.add(stringRequest);
            }else {
                Utils.restartApp(getActivity());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        CallAPI();
        // The immediate CallAPI shows data at once, and the refresh runnable first fires 5000 ms
        // later.
        if (refresh!=null) handler.postDelayed(refresh,5000);
    }

    /**
     * Scans the players in Data.getScoreCard() linearly and keeps the last match. With ids "a",
     * "b", "a" and an id of "a", it returns the third player's first name. It returns null when no
     * id matches.
     */
    public static String getPlayerName(String id){
        String name=null;
        for (int i=0;i<Data.getScoreCard().getPlayers().size();i++){
            if (id.equals(Data.getScoreCard().getPlayers().get(i).getId())){
                name=Data.getScoreCard().getPlayers().get(i).getFName();
            }
        }
        return name;
    }
}

/*
 * Shows the list of completed matches. onCreateView only inflates the layout and binds the views.
 * onResume then either binds the list cached in Data or calls CallAPI. CallAPI sends a GET to
 * API.getCurrentMatch() and keeps only entries whose header mchState is "complete". It stores them
 * with Data.setHistoryItems, so later resumes can skip the network, and then binds them to a
 * ResultAdapter or shows the no-result text. The progress bar stays up until a list is bound or a
 * response or error arrives.
 */
package telbeto.cricketmatchscore.fixturenschedule.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import telbeto.cricketmatchscore.fixturenschedule.Adapters.ResultAdapter;
import telbeto.cricketmatchscore.fixturenschedule.Models.API;
import telbeto.cricketmatchscore.fixturenschedule.Models.Data;
import telbeto.cricketmatchscore.fixturenschedule.Models.HistoryItem;
import telbeto.cricketmatchscore.fixturenschedule.R;
import telbeto.cricketmatchscore.fixturenschedule.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultFragment extends Fragment {

    ResultAdapter historyAdapter;
    RequestQueue requestQueue;
    RecyclerView recyclerView;
    /**
     * Created empty in each onCreateView and never cleared, so each successful CallAPI on the same
     * view appends to it. It is also the list passed to Data.setHistoryItems.
     */
    List<HistoryItem> historyItems;
    ProgressBar progressBar;
    TextView tv_noresult;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootview= inflater.inflate(R.layout.fragment_result,container,false);
        historyItems=new ArrayList<>();
        tv_noresult= rootview.findViewById(R.id.tv_noresult);
        recyclerView= rootview.findViewById(R.id.recyclerView);
        progressBar= rootview.findViewById(R.id.progress_circular);
        return rootview;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null cache and an empty cache both lead to a fetch. Only a non-empty cached list is
        // bound directly. For example, after one fetch that found 3 completed matches, returning
        // to this screen rebinds those 3 without a request.
        if (Data.getHistoryItems()!=null){
            if (Data.getHistoryItems().size()==0){
                CallAPI();
            }else {
                progressBar.setVisibility(View.GONE);
                historyAdapter = new ResultAdapter(getActivity(), Data.getHistoryItems());
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                recyclerView.setAdapter(historyAdapter);
            }
        }else {
            CallAPI();
        }
    }

    public void CallAPI(){
        // When offline nothing happens: there is no request and no message, and the progress bar
        // stays visible.
        if(Utils.isOnline(getActivity())){
            if (API.getCurrentMatch()!=null) {
                // The queue is created on the first call and reused by later calls.
                if (requestQueue==null) requestQueue = Volley.newRequestQueue(getActivity());

                StringRequest stringRequest = new StringRequest(Request.Method.GET, API.getCurrentMatch(),
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    // The spinner is hidden before parsing, so it disappears even
                                    // when parsing throws.
                                    progressBar.setVisibility(View.GONE);
                                    JSONObject jsonObject = new JSONObject(response);
                                    // Any status other than 1 skips parsing, including a missing
                                    // field, which optInt reads as 0. The list is left as it was,
                                    // and the size check below then decides what to show.
                                    if (jsonObject.optInt("status") == 1) {
                                        JSONArray dataArray = jsonObject.optJSONArray("data");
                                        Gson gson = new Gson();

                                        Type type = new TypeToken<HistoryItem>() {
                                        }.getType();
                                        for (int i = 0; i < dataArray.length(); i++) {
                                            JSONObject this_object = dataArray.getJSONObject(i);
                                            // getJSONObject throws JSONException when an entry has
                                            // no header object, which ends the loop. Items already
                                            // added remain in historyItems, but
                                            // Data.setHistoryItems is not reached.
                                            String mchState=this_object.getJSONObject("header").optString("mchState");
                                            // Entries in any other state are skipped here.
                                            // ScheduleFragment takes the "preview" entries from
                                            // the same endpoint.
                                            if(mchState.equals("complete")){
                                                HistoryItem historyItem = gson.fromJson(this_object.toString(), type);
                                                historyItems.add(historyItem);
                                            }
                                        }
                                        Data.setHistoryItems(historyItems);
                                    }
                                } catch (JSONException e) {
                                    Toast.makeText(getActivity(), "json parsing error.", Toast.LENGTH_SHORT).show();
                                    e.printStackTrace();
                                }
                                // Runs whether parsing finished or threw, so items added before an
                                // exception are still shown.
                                if (historyItems.size() > 0) {
                                    historyAdapter = new ResultAdapter(getActivity(), historyItems);
                                    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                                    recyclerView.setAdapter(historyAdapter);
                                } else {
                                    tv_noresult.setVisibility(View.VISIBLE);
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                progressBar.setVisibility(View.GONE);
                                tv_noresult.setVisibility(View.VISIBLE);
                                Toast.makeText(getActivity(), "Something went wrong.", Toast.LENGTH_SHORT).show();
                            }
                        }
                );
                // Sets a 3000 ms initial timeout, with Volley's default retry count and backoff
                // multiplier.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(3000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                requestQueue.add(stringRequest);
            }else {
                Utils.restartApp(getActivity());
            }
        }
    }
}

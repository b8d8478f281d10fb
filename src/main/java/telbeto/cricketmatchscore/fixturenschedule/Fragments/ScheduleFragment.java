/*
 * Shows matches in the "preview" state, fetched from the same API.getCurrentMatch() endpoint as
 * the results list. onResume binds Data.getScheduleMatch() when it holds items, and otherwise
 * calls CallAPI. CallAPI parses the response, collects preview entries into previewList and binds
 * them to a ScheduleAdapter. Nothing in this class stores the fetched list in Data, so whenever
 * the cache is null or empty, each resume fetches again.
 */
package telbeto.cricketmatchscore.fixturenschedule.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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

import telbeto.cricketmatchscore.fixturenschedule.Adapters.ScheduleAdapter;
import telbeto.cricketmatchscore.fixturenschedule.Models.API;
import telbeto.cricketmatchscore.fixturenschedule.Models.Data;
import telbeto.cricketmatchscore.fixturenschedule.Models.HistoryItem;
import telbeto.cricketmatchscore.fixturenschedule.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleFragment extends Fragment {

    RecyclerView recyclerView;
    /**
     * Cleared at the start of each status-1 parse, so repeated fetches replace its contents rather
     * than append to them.
     */
    List<HistoryItem> previewList;
    RequestQueue requestQueue;
    ProgressBar progressBar;
    /**
     * The no-match view is hidden on the cached path. The fetch path never changes its visibility.
     */
    LinearLayout nomatch;
    ScheduleAdapter upcomAdapter;

    @Override
    public void onResume() {
        super.onResume();
        if (Data.getScheduleMatch()!=null){
            if (Data.getScheduleMatch().size()==0){
                CallAPI();
            }else {
                progressBar.setVisibility(View.GONE);
                // The cached path sets both visibilities explicitly, so the list shows and the
                // no-match view stays hidden.
                nomatch.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                upcomAdapter = new ScheduleAdapter(getActivity(), Data.getScheduleMatch());
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                recyclerView.setAdapter(upcomAdapter);
            }
        }else {
            CallAPI();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootview= inflater.inflate(R.layout.fragment_result,container,false);
        previewList=new ArrayList<>();
        recyclerView= rootview.findViewById(R.id.recyclerView);
        progressBar= rootview.findViewById(R.id.progress_circular);
        nomatch= rootview.findViewById(R.id.nomatch);
        return rootview;
    }

    public void CallAPI(){
        // Unlike the results screen, there is no connectivity or URL check here. The queue is
        // created on the first call and reused after that.
        if (requestQueue==null) requestQueue = Volley.newRequestQueue(getActivity());
        StringRequest stringRequest = new StringRequest(Request.Method.GET, API.getCurrentMatch(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Hiding the spinner first means it goes away even if parsing throws.
                            progressBar.setVisibility(View.GONE);
                            JSONObject jsonObject = new JSONObject(response);
                            // A status other than 1 leaves previewList as it was, possibly empty,
                            // before it is bound below.
                            if(jsonObject.optInt("status")==1){
                                JSONArray dataArray= jsonObject.optJSONArray("data");
                                Gson gson = new Gson();
                                Type type = new TypeToken<HistoryItem>() {}.getType();
                                previewList.clear();
                                for(int i=0;i<dataArray.length();i++){
                                    JSONObject this_object= dataArray.getJSONObject(i);
                                    // An entry without a header object throws JSONException and
                                    // ends the loop. Entries added before it remain.
                                    String mchState=this_object.getJSONObject("header").optString("mchState");
                                    if(mchState.equals("preview")){
                                        HistoryItem historyItem = gson.fromJson(this_object.toString(), type);
                                        previewList.add(historyItem);
                                    }

                                }
                            }
                        } catch (JSONException e) {
                            Toast.makeText(getActivity(),"json parsing error.",Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                        // Runs after a parse error or a non-1 status too. An empty previewList
                        // binds an empty adapter, and the no-match view is left unchanged.
                        upcomAdapter = new ScheduleAdapter(getActivity(), previewList);
                        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                        recyclerView.setAdapter(upcomAdapter);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(getActivity(),"Something went wrong.",Toast.LENGTH_SHORT).show();
                    }
                }
        );
        // Sets a 3000 ms initial timeout, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(3000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }
}

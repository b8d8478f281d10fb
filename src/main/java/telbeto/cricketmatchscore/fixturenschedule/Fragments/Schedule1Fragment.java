/*
 * Lists upcoming matches from a bundled asset file rather than from the network. onCreateView
 * reads worldcupschedule.json, deserialises it with Gson into a list of WSchedule, and keeps
 * entries whose header start time is later than the current moment. It then binds them to a
 * Schedule1Adapter, all synchronously before the view is returned.
 */
package telbeto.cricketmatchscore.fixturenschedule.Fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import telbeto.cricketmatchscore.fixturenschedule.Adapters.Schedule1Adapter;
import telbeto.cricketmatchscore.fixturenschedule.Models.WSchedule;
import telbeto.cricketmatchscore.fixturenschedule.R;

public class Schedule1Fragment extends Fragment {

    RecyclerView recyclerView;
    Schedule1Adapter schedule1Adapter;
    List<WSchedule> schedules,upcomingSchedules,schedules1;
    String jsonfile="worldcupschedule.json";
    ProgressBar progressBar;
    /**
     * Any posted callbacks are removed in onDestroy.
     */
    final Handler handler = new Handler();

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reuses the results layout, which supplies the recyclerView and progress_circular ids.
        View rootview= inflater.inflate(R.layout.fragment_result,container,false);
        schedules=new ArrayList<>();
        upcomingSchedules=new ArrayList<>();
        recyclerView= rootview.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        progressBar= rootview.findViewById(R.id.progress_circular);

        String json = getAssetsJSON(jsonfile);
        Gson gson = new Gson();
        Type type = new TypeToken<List<WSchedule>>() {}.getType();
        // Captured once, so every match is compared against the same instant.
        Date currentdate = new Date();
        schedules1 = gson.fromJson(json,type);
        schedules.addAll(schedules1);
        // keep only matches that start in the future
        for (int i=0;i<schedules.size();i++){
            WSchedule schedule=schedules.get(i);
            Date date=gettime(schedule.getHeader().getStart_time());
            // The difference is start minus now. For example, a start of 1,000,000 ms against a
            // now of 900,000 gives 100,000, so the match is kept. An equal or earlier start gives
            // zero or less, and the match is dropped.
            long diff=Timediff(date.getTime(),currentdate.getTime());
            if(diff>0)
                upcomingSchedules.add(schedule);
        }
        schedule1Adapter = new Schedule1Adapter(getActivity(), upcomingSchedules);
        recyclerView.setAdapter(schedule1Adapter);
        // Loading is synchronous, so the spinner is hidden as soon as the adapter is set.
        progressBar.setVisibility(View.GONE);
        return rootview;
    }

    /**
     * Start times are strings of epoch milliseconds. A non-numeric string throws
     * NumberFormatException.
     */
    public Date gettime(String date){
        return new Date(Long.parseLong(date));
    }
    public String getAssetsJSON(String fileName) {
        String json = null;
        try {
            InputStream is = getActivity().getAssets().open(fileName);
            // The buffer is sized from available() and filled by a single read, then decoded as
            // UTF-8. The method returns null when the asset cannot be opened or read.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Returns a positive value when dateend is later than datestart.
     */
    public long Timediff(long dateend,long datestart){
        return dateend-datestart;
    }
}

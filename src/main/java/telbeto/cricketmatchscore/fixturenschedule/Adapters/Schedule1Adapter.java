package telbeto.cricketmatchscore.fixturenschedule.Adapters;

import android.content.Context;

import java.util.List;

import telbeto.cricketmatchscore.fixturenschedule.Models.WSchedule;

// Rows of the World Cup schedule: as upcoming matches, but the asset has no scorecard to open.
public class Schedule1Adapter extends ScheduleAdapter {

    /**
     * Takes the World Cup list, which the wildcard in ResultAdapter accepts.
     */
    public Schedule1Adapter(Context context, List<WSchedule> items) {
        super(context, items);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Must follow the super call, which sets the listener this removes.
        holder.itemView.setOnClickListener(null);
    }
}

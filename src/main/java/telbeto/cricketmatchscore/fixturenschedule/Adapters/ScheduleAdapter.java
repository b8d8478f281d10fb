package telbeto.cricketmatchscore.fixturenschedule.Adapters;

import android.content.Context;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

import telbeto.cricketmatchscore.fixturenschedule.Models.HistoryItem;

// A row an upcoming match: the two teams, its start and venue; its scorecard keeps refreshing.
public class ScheduleAdapter extends ResultAdapter {

    public ScheduleAdapter(Context context, List<? extends HistoryItem> items) {
        super(context, items);
    }

    @Override
    String getDetail(HistoryItem item) {
        // Long.parseLong throws NumberFormatException on a null or non-numeric start_time. For
        // example, "1000" is one second after the epoch.
        Date start = new Date(Long.parseLong(item.getHeader().getStart_time()));
        // Uses the device's locale and time zone. The venue must be non-null.
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(start) + ", " + item.getVenue().getName();
    }

    @Override
    String getFlag() {
        return "1";
    }
}

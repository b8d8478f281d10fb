/*
 * Binds each HistoryItem to a row of the platform's two-line list layout: the first line shows
 * "team1 vs team2", the second whatever getDetail returns, here the header's status. A click on a
 * row starts ScorecardActivity with the item's match_id and datapath and the flag from getFlag.
 * ScheduleAdapter overrides only getDetail and getFlag, and onBindViewHolder calls both afresh for
 * each row.
 */
package telbeto.cricketmatchscore.fixturenschedule.Adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import telbeto.cricketmatchscore.fixturenschedule.Models.HistoryItem;
import telbeto.cricketmatchscore.fixturenschedule.ScorecardActivity;

// A row a match: the two teams and its result; a click opens its scorecard.
public class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.ViewHolder> {

    Context context;
    List<? extends HistoryItem> items;

    public ResultAdapter(Context context, List<? extends HistoryItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the list adds the returned row view itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final HistoryItem item = items.get(position);
        // A null team1 or team2 throws here, so every listed item needs both.
        holder.teams.setText(item.getTeam1().getName() + " vs " + item.getTeam2().getName());
        holder.detail.setText(getDetail(item));
        // A listener is set on every bind and replaces any earlier one on the same row view, so a
        // click opens the item last bound to that row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ScorecardActivity.class);
                intent.putExtra("matchId", item.getMatch_id());
                intent.putExtra("datapath", item.getDatapath());
                intent.putExtra("flag", getFlag());
                context.startActivity(intent);
            }
        });
    }

    String getDetail(HistoryItem item) {
        return item.getHeader().getStatus();
    }

    // "1" keeps the scorecard refreshing
    String getFlag() {
        return "0";
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * text1 and text2 are the two TextViews of simple_list_item_2.
         */
        TextView teams, detail;

        public ViewHolder(View itemView) {
            super(itemView);
            teams = itemView.findViewById(android.R.id.text1);
            detail = itemView.findViewById(android.R.id.text2);
        }
    }
}

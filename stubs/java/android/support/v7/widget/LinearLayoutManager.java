package android.support.v7.widget;

import android.content.Context;

/** Stand-in for the support library's LinearLayoutManager; the RecyclerView stand-in is always vertical. */
public class LinearLayoutManager {

    /**
     * Does nothing in this stub; the real one lays out rows, vertically by default.
     */
    public LinearLayoutManager(Context context) {
    }
}

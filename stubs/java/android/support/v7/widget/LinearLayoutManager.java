package android.support.v7.widget;

import android.content.Context;

/** Stand-in for the support library's LinearLayoutManager: RecyclerView (also a stand-in) always lays out vertically. */
public class LinearLayoutManager {

    public LinearLayoutManager(Context context) {
    }
}

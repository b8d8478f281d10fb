/*
 * Two helpers for screens: a network check and a restart of the app at MainActivity.
 */
package telbeto.cricketmatchscore.fixturenschedule.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import telbeto.cricketmatchscore.fixturenschedule.MainActivity;

public class Utils {

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return info != null && info.isConnected();
    }

    // starts MainActivity afresh, which loads the settings again
    public static void restartApp(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK lets a non-activity context start it; together with CLEAR_TASK every activity
        // of the task is finished first, so MainActivity is left alone in it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}

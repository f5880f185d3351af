package app.lormedex.Utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered in the manifest for connectivity changes. It tells the screen held in mcontext, when
 * that screen is a ConnectionChange; LivePlayerActivity sets it on resume and clears it on pause.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    public static Context mcontext;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (mcontext instanceof ConnectionChange) {
            ((ConnectionChange) mcontext).OnNetworkChange();
        }
    }
}

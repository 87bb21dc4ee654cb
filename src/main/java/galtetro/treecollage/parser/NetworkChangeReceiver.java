package galtetro.treecollage.parser;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import galtetro.treecollage.activities.CollageEditingActivity;
import galtetro.treecollage.activities.ShareActivity;

/**
 * Registered by the editor and the share screen while they are resumed; a connectivity change
 * makes the share screen update its ad view and the editor refresh its ads.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    private final Activity activity;

    public NetworkChangeReceiver(Activity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        if (activity instanceof ShareActivity) {
            ((ShareActivity) activity).updateAdView();
        } else if (activity instanceof CollageEditingActivity) {
            ((CollageEditingActivity) activity).refreshEditor();
        }
    }
}

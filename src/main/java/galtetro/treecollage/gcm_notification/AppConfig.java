package galtetro.treecollage.gcm_notification;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * App-wide settings: the privacy-policy page (shipped in assets), the share text, and the
 * network check.
 */
public class AppConfig {
    public static String privacyPolicyUrl = "file:///android_asset/privacy_policy.html";
    public static String shareMessage = "Made with Tree Collage.";
    public static String creatorName = "Tree Collage";

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}

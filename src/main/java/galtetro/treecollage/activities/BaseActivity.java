package galtetro.treecollage.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;

import adnetwork.Ads;
import galtetro.treecollage.gcm_notification.AppConfig;

/**
 * The ad part shared by the editor and the share screen: a banner put into a container, an
 * interstitial shown after a save, and both loaded again when the network comes back.
 */
public class BaseActivity extends AppCompatActivity {
    private Ads.Banner banner;
    private Ads.Interstitial interstitial;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interstitial = new Ads.Interstitial(this);
        refreshState();
    }

    public void showBannerAd(Activity activity, LinearLayout container) {
        banner = new Ads.Banner(activity);
        container.removeAllViews();
        container.addView(banner);
        banner.load();
    }

    public void onCollageSaved() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
        refreshState();
    }

    /** Loads the banner again, if one is shown, once the network is there. */
    public void refreshViews() {
        if (banner != null && AppConfig.isNetworkAvailable(this)) {
            banner.load();
        }
    }

    /** Loads the next interstitial once the network is there. */
    public void refreshState() {
        if (!interstitial.isLoaded() && AppConfig.isNetworkAvailable(this)) {
            interstitial.load();
        }
    }
}

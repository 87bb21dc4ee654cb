// Stand-in for the ad network's banner and interstitial: not an ad client. The banner is a plain
// placeholder that shows, the interstitial a plain dialog; nothing is fetched.
package adnetwork;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class Ads {
    public static class Banner extends TextView {
        public Banner(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setHeight((int) (50 * context.getResources().getDisplayMetrics().density));
            setBackgroundColor(Color.rgb(255, 193, 7));
            setTextColor(Color.BLACK);
        }

        public void load() {
            setText("Ad");
        }
    }

    public static class Interstitial {
        private final Context context;
        private boolean loaded;

        public Interstitial(Context context) {
            this.context = context;
        }

        public void load() {
            loaded = true;
        }

        public boolean isLoaded() {
            return loaded;
        }

        public void show() {
            loaded = false;
            Dialog dialog = new Dialog(context);
            TextView view = new TextView(context);
            view.setText("Ad");
            view.setGravity(Gravity.CENTER);
            view.setMinHeight(300);
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
    }
}

// Stand-in for the support library's activity compat (shrunk name a_2): permission requests and
// the rationale check, handed on to the framework.
package android.support.v4.b;

import android.app.Activity;

public class a_2 {
    public static void a(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    public static boolean a(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}

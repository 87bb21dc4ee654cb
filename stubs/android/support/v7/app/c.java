// Stand-in for the support library's compat activity base (shrunk name c): a plain Activity.
package android.support.v7.app;

import android.app.Activity;

public class c extends Activity {
}

// Stand-in for the support library's context compat (shrunk name a_2): the permission check,
// handed on to the framework.
package android.support.v4.c;

import android.content.Context;
import android.os.Process;

public class a_2 {
    public static int a(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}

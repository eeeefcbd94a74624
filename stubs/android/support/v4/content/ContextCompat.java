// Stand-in for the Android support library's android.support.v4.content.ContextCompat
// (served only as an AAR that Maven cannot put on a class path). Only checkSelfPermission.
package android.support.v4.content;

import android.content.Context;
import android.os.Process;

public class ContextCompat {

    /**
     * The framework's permission check for this process (works on every API level, unlike
     * Context.checkSelfPermission which needs API 23).
     */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}

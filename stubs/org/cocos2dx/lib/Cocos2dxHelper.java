// Stand-in for the cocos2d-x engine's org.cocos2dx.lib.Cocos2dxHelper (engine helpers for the activity).
// Only init(Activity) and getObbDirZip(), the path of the game's resource zip in the OBB folder.
package org.cocos2dx.lib;

import android.app.Activity;

import java.io.File;

public class Cocos2dxHelper {

    private static final String RESOURCE_ZIP = "dh_all.zip";

    private static Activity sActivity = null;

    public static void init(Activity activity) {
        sActivity = activity;
    }

    /**
     * Path of dh_all.zip inside the activity's OBB folder (the file need not exist).
     */
    public static String getObbDirZip() {
        return new File(sActivity.getObbDir(), RESOURCE_ZIP).getAbsolutePath();
    }
}

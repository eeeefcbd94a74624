/*
 * The download folder path under the external storage root, fixed when the class first loads.
 */
package com.tallerel.sdk.common.util;

import android.os.Environment;

public class PathConfig {
    public static String downloadDir = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/TalleRel/download/";
}

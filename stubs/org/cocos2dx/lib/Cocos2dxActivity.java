// Stand-in for the cocos2d-x engine's org.cocos2dx.lib.Cocos2dxActivity (the game's native GL activity).
// Only what the game shell calls: onCreate sets up the helper and the GL view, and getContext().
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {

    private static Cocos2dxActivity sContext = null;

    protected Cocos2dxGLSurfaceView mGLSurfaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        Cocos2dxHelper.init(this);
        // No renderer is set: there is no native engine behind this view.
        mGLSurfaceView = new Cocos2dxGLSurfaceView(this);
        setContentView(mGLSurfaceView);
    }

    /**
     * The last created game activity.
     */
    public static Context getContext() {
        return sContext;
    }
}

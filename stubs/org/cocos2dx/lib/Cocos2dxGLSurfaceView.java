// Stand-in for the cocos2d-x engine's org.cocos2dx.lib.Cocos2dxGLSurfaceView (the GL view the engine draws into).
// Only the constructor is called; no renderer is attached.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }
}

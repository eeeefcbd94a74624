package com.tallerel.framework.base;

import android.app.Activity;
import android.os.Bundle;

public abstract class BaseActivity extends Activity {

    /**
     * @return the layout to show, or 0 when the subclass builds its own content
     */
    protected abstract int getLayoutResId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutResId = getLayoutResId();
        if (layoutResId != 0) {
            setContentView(layoutResId);
        }
    }
}

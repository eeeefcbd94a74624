/*
 * Puts a small fixed label over an activity's content by adding it straight to the window's decor
 * view. Each getInstance call wraps the given activity in a new instance, and nothing is shared
 * between instances.
 */
package com.lorvetor.sdk.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The SDK's floating view over an activity.
 */
public class ViewManager {
    private static final String FLOAT_VIEW_TAG = "xw_float_view";
    private final Activity activity;

    private ViewManager(Activity activity) {
        this.activity = activity;
    }

    public static ViewManager getInstance(Activity activity) {
        return new ViewManager(activity);
    }

    /**
     * Adds a small floating label at the top-left of the activity, once.
     */
    public void showFloatView() {
        FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
        // The tag lookup makes repeated calls on the same activity add only one label.
        if (decor.findViewWithTag(FLOAT_VIEW_TAG) != null) {
            return;
        }
        TextView view = new TextView(activity);
        view.setTag(FLOAT_VIEW_TAG);
        view.setText("XW");
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.rgb(0x33, 0x99, 0xFF));
        // Converts 40 dp to pixels: e.g. a density of 2.0 gives an 80-pixel square, and the cast
        // drops any fraction.
        int size = (int) (40 * activity.getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.LEFT);
        decor.addView(view, params);
    }
}

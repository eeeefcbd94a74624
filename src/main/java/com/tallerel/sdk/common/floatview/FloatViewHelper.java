/*
 * Adds a 48dp square "TR" label to the activity's decor view, pinned to the left edge and centred
 * vertically, and removes it again. show creates and attaches the label and dismiss detaches it.
 * isShowing finds the label by its tag, so it sees a label added by any helper for that activity.
 */
package com.tallerel.sdk.common.floatview;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small floating label over the activity's content.
 */
public class FloatViewHelper {

    /**
     * The tag marks the label so the static isShowing can find it without a helper instance.
     */
    private static final String TAG = "tallerel_float_view";

    private final Activity mActivity;
    private TextView mFloatView;

    public FloatViewHelper(Activity activity) {
        this.mActivity = activity;
    }

    public static boolean isShowing(Activity activity) {
        return activity.getWindow().getDecorView().findViewWithTag(TAG) != null;
    }

    public void show() {
        float density = mActivity.getResources().getDisplayMetrics().density;
        // Converts 48 density-independent pixels to pixels; at density 2.0 the label is 96 by 96
        // pixels.
        int size = (int) (48 * density);
        mFloatView = new TextView(mActivity);
        mFloatView.setTag(TAG);
        mFloatView.setText("TR");
        mFloatView.setTextColor(Color.WHITE);
        mFloatView.setGravity(Gravity.CENTER);
        mFloatView.setBackgroundColor(Color.parseColor("#CC3F51B5"));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
        lp.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        ((FrameLayout) mActivity.getWindow().getDecorView()).addView(mFloatView, lp);
    }

    public void dismiss() {
        // The label is null before show and after dismiss, so a second dismiss does nothing.
        if (mFloatView != null) {
            ViewGroup parent = (ViewGroup) mFloatView.getParent();
            if (parent != null) {
                parent.removeView(mFloatView);
            }
            mFloatView = null;
        }
    }
}

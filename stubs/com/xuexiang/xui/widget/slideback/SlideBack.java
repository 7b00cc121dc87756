// Stand-in for XUI's SlideBack: the edge-swipe-to-go-back set-up; a swipe from the left edge calls the callback.
package com.xuexiang.xui.widget.slideback;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

public class SlideBack {

    public interface SlideBackCallBack {
        void onSlideBack();
    }

    private final Activity mActivity;
    private boolean mHaveScroll;
    private SlideBackCallBack mCallBack;

    private SlideBack(Activity activity) {
        mActivity = activity;
    }

    /** with(activity) */
    public static SlideBack with(Activity activity) {
        return new SlideBack(activity);
    }

    /** haveScroll(flag) */
    public SlideBack haveScroll(boolean haveScroll) {
        mHaveScroll = haveScroll;
        return this;
    }

    /** callBack(callBack) */
    public SlideBack callBack(SlideBackCallBack callBack) {
        mCallBack = callBack;
        return this;
    }

    /** register(): a swipe that starts at the left edge and ends a third of the screen further right goes back. */
    public SlideBack register() {
        // This stub only sets a touch listener on the decor view and draws no back arrow, unlike
        // XUI's SlideBack. The haveScroll flag is stored but never read.
        View decor = mActivity.getWindow().getDecorView();
        float edge = 24 * decor.getResources().getDisplayMetrics().density;
        float[] downX = {-1};
        decor.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downX[0] = event.getX() <= edge ? event.getX() : -1;
            } else if (event.getAction() == MotionEvent.ACTION_UP && downX[0] >= 0) {
                if (event.getX() - downX[0] > v.getWidth() / 3f && mCallBack != null) {
                    mCallBack.onSlideBack();
                }
                downX[0] = -1;
                return true;
            }
            // the touch is kept only when it started at the edge and nothing inside took it
            return downX[0] >= 0;
        });
        return this;
    }
}

/* Replacement (stubs/) for the outside photo library's org.aurona.instatextview.textview.AndroidBug5497Workaround:
 * keeps an activity's content above the soft keyboard in full-screen windows, where the window is
 * not resized for it. On each layout the content's child is fitted to the visible part of the window. */
package org.aurona.instatextview.textview;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;

public class AndroidBug5497Workaround {

    public static void assistActivity(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT);
        final View child = content != null ? content.getChildAt(0) : null;
        if (child == null) {
            return;
        }
        child.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewGroup.LayoutParams lp = child.getLayoutParams();
                if (lp == null) {
                    return;
                }
                Rect visible = new Rect();
                child.getWindowVisibleDisplayFrame(visible);
                int rootHeight = child.getRootView().getHeight();
                int[] location = new int[2];
                child.getLocationOnScreen(location);
                // More than a quarter of the window hidden at the bottom means the keyboard is up.
                boolean keyboard = rootHeight - visible.bottom > rootHeight / 4;
                int height = keyboard ? visible.bottom - location[1] : ViewGroup.LayoutParams.MATCH_PARENT;
                if (lp.height != height) {
                    lp.height = height;
                    child.requestLayout();
                }
            }
        });
    }
}

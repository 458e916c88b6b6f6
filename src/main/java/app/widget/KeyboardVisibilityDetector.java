/*
 * Infers when the soft keyboard appears or disappears from changes in the window's visible height.
 * A global-layout listener on the decor view compares each visible-frame height with the last
 * recorded one, and the first layout only records a baseline.
 */
package app.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardVisibilityDetector {
    public View decorView;
    /**
     * A value of 0 means no baseline yet; the first layout records one here.
     */
    public int lastWindowHeight;

    public interface KeyboardVisibilityListener {
        void onKeyboardVisibilityChanged(boolean isVisible);
    }

    public KeyboardVisibilityDetector(Activity activity, final KeyboardVisibilityListener listener) {
        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                int newWindowHeight = r.height();
                if (lastWindowHeight == 0) {  // First time initialization
                    lastWindowHeight = newWindowHeight;
                    return;
                }
                if (lastWindowHeight == newWindowHeight) return;
                // Keyboard visibility changed
                if (lastWindowHeight - newWindowHeight > 200) {  // Adjust the threshold as per your requirement
                    listener.onKeyboardVisibilityChanged(true);
                    lastWindowHeight = newWindowHeight;
                } else if(newWindowHeight - lastWindowHeight > 200) {
                    listener.onKeyboardVisibilityChanged(false);
                    lastWindowHeight = newWindowHeight;
                }
            }
        });
    }
}

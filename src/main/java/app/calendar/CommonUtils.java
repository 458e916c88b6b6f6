/*
 * Static helpers that read the current wall-clock time and apply a tint color filter to a
 * drawable, with a separate branch for the filter API available on each platform level.
 */
package app.calendar;

import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;

import java.util.Calendar;
import java.util.Date;

public abstract class CommonUtils {
    synchronized public static long getCurrentTimeMillis(){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        return calendar.getTimeInMillis();
    }

    static public void setTintColor(Drawable mutate, int color) {
        // From API 29 a BlendModeColorFilter is used. Older versions fall back to the PorterDuff
        // overload. Both use SRC_IN, which keeps the drawable's alpha and replaces its color. The
        // filter goes onto the drawable passed in, so it should already be mutated if its state is
        // shared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            BlendModeColorFilter filter = new BlendModeColorFilter(color, BlendMode.SRC_IN);
            mutate.setColorFilter(filter);
        } else {
            mutate.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }
}

/*
 * Adds nothing to TimerBinder, so focus sessions share its countdown, music and end-of-time ring
 * bound to the given service.
 */
package binders;

import android.app.Service;

/**
 * Binder of ForegroundService2 for focus mode; the focus session counts down the same way as the
 * floating timer.
 */
public class FocusBinder extends TimerBinder {
    public FocusBinder(Service service) {
        super(service);
    }
}

/*
 * Checks under Robolectric that the manifest's application class starts as MyApp, stores itself in
 * both static context fields, loads the preferences and opens the database, while global init
 * stays undone until the usage agreement. The second test sets the app theme, resolves
 * colorPrimary through it, and checks that the two numeric resource ids the code uses still name
 * the same colour and animation entries.
 */
package com.selnoza.supermemory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.TypedValue;
import android.view.animation.AnimationUtils;

import androidx.test.core.app.ApplicationProvider;

import com.selnoza.supermemory.java.common.MyApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.database.migration.AppDbManager;
import config.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void applicationStartsFromTheManifestAndOpensTheDatabase() {
        Context context = ApplicationProvider.getApplicationContext();
        assertTrue(context instanceof MyApp);
        assertSame(context, MyApp.appContext);
        assertSame(context, MyApp.AppContext);
        assertNotNull(AppConfig.prefs);
        assertNotNull(AppDbManager.getDb());
        // services wait for the usage agreement
        assertEquals(false, AppConfig.isGlobalInitDone());
    }

    @Test
    public void pinnedIdsResolveThroughTheAppTheme() {
        Context context = ApplicationProvider.getApplicationContext();
        context.setTheme(R.style.AppTheme);
        TypedValue value = new TypedValue();
        // colorPrimary comes from the app theme, a library attr in the app's one attr type
        assertTrue(context.getTheme().resolveAttribute(R.attr.colorPrimary, value, true));
        // numeric ids the code uses: a colour and the activity transition anim
        assertEquals("com.selnoza.supermemory:color/color_palettes_color_39", context.getResources().getResourceName(2131099925));
        // getColor throws Resources.NotFoundException when the id has no colour, so this call is
        // itself the check.
        context.getColor(2131099925);
        // loadAnimation throws on an id it cannot load as an animation, so the assertNotNull is
        // reached only for a loadable one.
        assertNotNull(AnimationUtils.loadAnimation(context, 2130772026));
        assertEquals("com.selnoza.supermemory:anim/transition_enter", context.getResources().getResourceName(2130772026));
    }
}

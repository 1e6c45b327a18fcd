package android.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextUtils;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Process;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ContextUtilsTest {
    private Application application;

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        // The context is static and shared, and one test clears it, so it is set again before each
        // test.
        ContextUtils.setContext(application);
    }

    @Test
    public void handsOnTheApplicationAndItsServices() {
        assertEquals(application.getPackageName(), ContextUtils.getPackageName());
        assertEquals(application.getFilesDir(), ContextUtils.getFilesDir());
        assertEquals(application.getExternalCacheDir().getPath(), ContextUtils.getExternalCachePath());
        // Temporary files go under a "tmp" folder of the external cache path.
        assertTrue(ContextUtils.getTmpPath().startsWith(ContextUtils.getExternalCachePath() + "/tmp/"));
        // "OK" is the framework's English string under Robolectric's default locale.
        assertEquals("OK", ContextUtils.getString(android.R.string.ok));
        assertEquals("OK", ContextUtils.getText(android.R.string.ok).toString());
        assertSame(application.getAssets(), ContextUtils.getAssets());
        assertEquals(application.getPackageName(), ContextUtils.getApplicationInfo().packageName);
        assertEquals(ContextUtils.getPackageInfo().lastUpdateTime, ContextUtils.getUpdateTime());
        assertSame(application.getSystemService(Context.CLIPBOARD_SERVICE),
            ContextUtils.getSystemService(ClipboardManager.class));
        assertSame(application.getSystemService(Context.ALARM_SERVICE),
            ContextUtils.getSystemService(Context.ALARM_SERVICE));
        assertSame(application.getContentResolver(), ContextUtils.getContentResolver());
        assertSame(PreferenceManager.getDefaultSharedPreferences(application),
            ContextUtils.getSharedPreferences(null));
        assertSame(application.getSharedPreferences("named", Context.MODE_PRIVATE),
            ContextUtils.getSharedPreferences("named"));
        assertTrue(ContextUtils.getDeviceProtectedContext().isDeviceProtectedStorage());
        assertEquals(Process.myUid(), ContextUtils.getMyUid());
        assertEquals(0, ContextUtils.getUserId());
        assertFalse(ContextUtils.isSeparation());
        // This only checks that the call completes without throwing.
        ContextUtils.disableHooks();
    }

    @Test
    public void findsTheApplicationWhenNoneWasSet() throws Exception {
        // This reaches the private field by name, so renaming mContext breaks the test. Clearing
        // it forces getContext to find the running Application.
        Field field = ContextUtils.class.getDeclaredField("mContext");
        field.setAccessible(true);
        field.set(null, null);
        assertSame(application, ContextUtils.getContext());
    }

    @Test
    public void setContextKeepsTheApplicationContext() {
        // setContext stores and returns the application context, not the wrapper passed in.
        assertSame(application, ContextUtils.setContext(new ContextWrapper(application)));
        assertSame(application, ContextUtils.getContext());
    }

    @Test
    public void pirateGetsNoContext() {
        // While the flag is set, getContext returns null. The finally block restores the flag so
        // later tests still get a context.
        ContextUtils.setPirate(true);
        try {
            assertNull(ContextUtils.getContext());
        } finally {
            ContextUtils.setPirate(false);
        }
        assertSame(application, ContextUtils.getContext());
    }

    @Test
    public void setsComponentEnabledState() {
        ComponentName component = new ComponentName(application, Activity.class);
        // true and false map to the explicit ENABLED and DISABLED states, never to DEFAULT.
        ContextUtils.setComponentEnabledSetting(Activity.class, false);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            application.getPackageManager().getComponentEnabledSetting(component));
        ContextUtils.setComponentEnabledSetting(Activity.class, true);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            application.getPackageManager().getComponentEnabledSetting(component));
    }
}

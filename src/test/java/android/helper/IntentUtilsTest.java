/*
 * Robolectric tests that check how IntentUtils builds explicit, view and custom intents and reads
 * back their package, class, URI, path, type and shell form. setUp points ContextUtils at the
 * Robolectric application before every test, so getPackageName and getPackageManager answer for
 * that application. The createIntent tests pass empty data, flag and category inputs through the
 * shared constants, then check which settings appear on the result and which inputs make it throw.
 */
package android.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContextUtils;
import android.content.Intent;
import android.content.IntentUtils;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IntentUtilsTest {
    /**
     * Empty data URI and empty MIME type, as createIntent takes them; the last test asserts that
     * passing this leaves getData null.
     */
    private static final Pair<String, String> NO_DATA = new Pair<>("", "");
    private static final List<Integer> NO_FLAGS = Collections.emptyList();
    private static final List<String> NO_CATEGORIES = Collections.emptyList();

    @Before
    public void setUp() {
        // Runs before each test, so every ContextUtils call below resolves against the Robolectric
        // application.
        ContextUtils.setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void buildsAndReadsIntents() {
        String packageName = ContextUtils.getPackageName();
        // Building from a class alone is expected to target this application's own package, as the
        // next two asserts check.
        Intent intent = IntentUtils.getIntent(Activity.class);
        assertEquals(packageName, IntentUtils.getPackageName(intent));
        assertEquals(Activity.class.getName(), IntentUtils.getClassName(intent));
        assertEquals(new ComponentName(packageName, Activity.class.getName()),
            IntentUtils.getComponentName(Activity.class));
        // The short form "a.b/.C" expands the leading dot with the package, giving class "a.b.C".
        assertEquals(IntentUtils.getComponentName("a.b", "a.b.C"), IntentUtils.unflattenFromString("a.b/.C"));

        Intent view = IntentUtils.getUrlIntent("https://example.com/a/b");
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://example.com/a/b"), IntentUtils.getUri(view));
        assertEquals("/a/b", IntentUtils.getPath(view));
        // The shell form is an `am start` command with the intent in URI form, where the https
        // scheme moves into the fragment.
        assertTrue(IntentUtils.toShell(view).startsWith("am start 'intent://example.com/a/b#Intent;scheme=https;"));
        // A null intent still yields a command string, one that ends with exit status 127.
        assertTrue(IntentUtils.toShell(null).endsWith("exit 127"));
    }

    @Test
    public void explicitPackageAndSentStreamComeFirst() {
        // The explicit package "x.y" is expected to win over the component's package "a.b".
        Intent intent = new Intent().setClassName("a.b", "a.b.C").setPackage("x.y");
        assertEquals("x.y", IntentUtils.getPackageName(intent));
        assertNull(IntentUtils.getPackageName((Intent) null));

        Uri stream = Uri.parse("content://a/file");
        Intent send = new Intent(Intent.ACTION_SEND).setDataAndType(Uri.parse("content://a/data"), "image/png")
            .putExtra(Intent.EXTRA_STREAM, stream);
        assertEquals(stream, IntentUtils.getUri(send));
        assertEquals("image/png", IntentUtils.getType(send));
    }

    @Test
    public void createIntentSetsWhatIsGiven() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("k", "v");
        // The pair gives the data URI first and the MIME type second, the flags are ORed together,
        // and the empty category is expected to be dropped.
        Intent intent = IntentUtils.createIntent(Intent.ACTION_VIEW, "x.y", new Pair<>("https://e.com", "text/html"),
            Arrays.asList(Intent.FLAG_ACTIVITY_NEW_TASK, Intent.FLAG_ACTIVITY_CLEAR_TOP),
            Arrays.asList(Intent.CATEGORY_BROWSABLE, ""), extras);
        assertEquals(Uri.parse("https://e.com"), intent.getData());
        assertEquals("text/html", intent.getType());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags());
        assertEquals(Collections.singleton(Intent.CATEGORY_BROWSABLE), intent.getCategories());
        assertEquals("x.y", intent.getPackage());
        // Giving a package but no class name leaves the intent without a component.
        assertNull(intent.getComponent());
        assertEquals("v", intent.getStringExtra("k"));
    }

    @Test
    public void createIntentChecksWhatItNeeds() throws Exception {
        // With an empty action and an empty package there is nothing to resolve, and
        // ActivityNotFoundException is expected.
        assertThrows(ActivityNotFoundException.class,
            () -> IntentUtils.createIntent("", "", NO_DATA, NO_FLAGS, NO_CATEGORIES, new Bundle()));
        // The overload with a class name throws for a package and class the package manager does
        // not know; only some Exception is asserted.
        assertThrows(Exception.class,
            () -> IntentUtils.createIntent("", "no.such", "no.such.Main", NO_DATA, NO_FLAGS, NO_CATEGORIES, new Bundle()));

        ActivityInfo info = new ActivityInfo();
        info.packageName = ContextUtils.getPackageName();
        info.name = "android.helper.Main";
        // Registers the activity with Robolectric's shadow package manager, so the explicit
        // overload can resolve it.
        shadowOf(ContextUtils.getPackageManager()).addOrUpdateActivity(info);
        Intent intent = IntentUtils.createIntent("", info.packageName, info.name, NO_DATA, NO_FLAGS, NO_CATEGORIES, new Bundle());
        assertEquals(new ComponentName(info.packageName, info.name), intent.getComponent());
        assertNull(intent.getData());
    }
}

/*
 * Robolectric tests that check how SharedPreferencesUtils stores and reads preference values:
 * whole maps, ContentValues, string sets, Base64 text and Java-serialized objects. They also check
 * how a preferences instance is chosen from a null name, a Class or any other object. The
 * application is kept in a field so tests can compare against preferences opened straight from it.
 * Each test writes to its own preference name, except the Base64 test, which uses the default
 * preferences.
 */
package android.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextUtils;
import android.content.SharedPreferences;
import android.content.SharedPreferencesUtils;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesUtilsTest {
    private Application application;

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        ContextUtils.setContext(application);
    }

    @Test
    public void storesAMapReadsAndRemovesIt() {
        // Holds one value of each supported type, plus a double and a null, which are not expected
        // to be stored.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("i", 1);
        map.put("l", 2L);
        map.put("f", 1.5f);
        map.put("b", true);
        map.put("s", "text");
        map.put("set", new HashSet<>(Arrays.asList("a", "b")));
        map.put("d", 2.5d);
        map.put("n", null);
        // Still returns true even though the "d" and "n" entries are skipped.
        assertTrue(SharedPreferencesUtils.putMap("store", map));

        SharedPreferences preferences = SharedPreferencesUtils.getSharedPreferences("store");
        // Drops the two skipped keys from the expected map, leaving six entries: i, l, f, b, s and
        // set.
        map.keySet().removeAll(Arrays.asList("d", "n"));
        assertEquals(map, SharedPreferencesUtils.getMaps(preferences));
        assertEquals(map.keySet(), SharedPreferencesUtils.getKeySet(preferences));
        assertEquals(6, SharedPreferencesUtils.getSize("store"));
        // "d" was never stored, so the default "none" comes back.
        assertEquals("none", SharedPreferencesUtils.getObject(preferences, "d", "none"));
        // After the commit the backing file exists, and its parent is the directory that
        // getPreferencesDir reports.
        assertTrue(SharedPreferencesUtils.getSharedPreferencesDir("store").isFile());
        assertEquals(SharedPreferencesUtils.getPreferencesDir(),
            SharedPreferencesUtils.getSharedPreferencesDir("store").getParentFile());

        // Removes several keys in one call.
        assertTrue(SharedPreferencesUtils.remove(preferences, "i", "l"));
        assertFalse(SharedPreferencesUtils.isContainsKey(preferences, "i"));
        assertTrue(SharedPreferencesUtils.isContainsKey(preferences, "s"));
        // Cleared by name, yet the earlier instance reads as empty, so both refer to the same
        // stored preferences.
        assertTrue(SharedPreferencesUtils.clear("store"));
        assertTrue(SharedPreferencesUtils.isEmpty(preferences));
    }

    @Test
    public void opensByNullNameClassAndObject() {
        // A null name opens the default preferences, and assertSame requires the very same
        // instance.
        assertSame(PreferenceManager.getDefaultSharedPreferences(application),
            SharedPreferencesUtils.getSharedPreferences(null));
        // A Class is expected to open preferences named by its fully qualified name in
        // MODE_PRIVATE.
        assertSame(application.getSharedPreferences(String.class.getName(), Context.MODE_PRIVATE),
            SharedPreferencesUtils.getSharedPreferences(String.class));
        // Any other object is expected to open preferences named by its toString, so the
        // StringBuilder maps to "other".
        assertSame(application.getSharedPreferences("other", Context.MODE_PRIVATE),
            SharedPreferencesUtils.getSharedPreferences(new StringBuilder("other")));
    }

    @Test
    public void putContentValuesSkipsUnsupportedTypes() {
        ContentValues values = new ContentValues();
        values.put("i", 3);
        // The double has no matching preference type, so only "i" is expected to survive.
        values.put("d", 1.5d);
        SharedPreferences preferences = SharedPreferencesUtils.getSharedPreferences("values");
        assertTrue(SharedPreferencesUtils.putContentValues(preferences, values));
        assertEquals(Collections.singletonMap("i", 3), SharedPreferencesUtils.getMaps(preferences));
    }

    @Test
    public void updatesAndRemovesStringSets() {
        SharedPreferences preferences = SharedPreferencesUtils.getSharedPreferences("sets");
        assertTrue(SharedPreferencesUtils.putStringSet(preferences, "k", Arrays.asList("a")));
        // Merges into the existing set, so {a} plus {b, c} gives {a, b, c}.
        assertTrue(SharedPreferencesUtils.updateStringSet(preferences, "k", Arrays.asList("b", "c")));
        assertEquals(new HashSet<>(Arrays.asList("a", "b", "c")), SharedPreferencesUtils.getStringSet(preferences, "k"));
        // Removing "a" and "c" leaves only "b", read back here as a one-element list.
        assertTrue(SharedPreferencesUtils.removeStringSet(preferences, "k", "a", "c"));
        assertEquals(Collections.singletonList("b"), SharedPreferencesUtils.getStringList(preferences, "k"));
        assertTrue(SharedPreferencesUtils.isSetContainsKey(preferences, "k", "b"));
        // Called with no values to add, the update reports false.
        assertFalse(SharedPreferencesUtils.updateStringSet(preferences, "k"));
    }

    @Test
    public void storesBase64Text() {
        // Without a preferences argument, the value goes to the default preferences under key
        // "secret".
        assertTrue(SharedPreferencesUtils.putStringToBase64("secret", "hello world"));
        // The raw stored string must differ from the input, so it is held in encoded form.
        assertFalse("hello world".equals(
            PreferenceManager.getDefaultSharedPreferences(application).getString("secret", null)));
        assertEquals("hello world", SharedPreferencesUtils.getBase64ToString("secret"));
    }

    @Test
    public void storesSerializedObjects() throws Exception {
        SharedPreferences preferences = SharedPreferencesUtils.getSharedPreferences("objects");
        // An ArrayList is Serializable, so it can be stored and read back as an equal list.
        assertTrue(SharedPreferencesUtils.putClass(preferences, "list", new java.util.ArrayList<>(Arrays.asList(1, 2))));
        assertEquals(Arrays.asList(1, 2), SharedPreferencesUtils.getClass(preferences, "list"));
        // A missing key returns the supplied default instead of a deserialized value.
        assertEquals("def", SharedPreferencesUtils.getClass(preferences, "missing", "def"));

        Map<String, Integer> map = new HashMap<>();
        map.put("a", 1);
        assertTrue(SharedPreferencesUtils.updateMap(preferences, "map", map));
        assertEquals(map, SharedPreferencesUtils.getHashMap(preferences, "map"));
        // A missing key gives an empty map, not null, so isEmpty can be called directly.
        assertTrue(SharedPreferencesUtils.getHashMap(preferences, "missing").isEmpty());

        SharedPreferences many = SharedPreferencesUtils.getSharedPreferences("many");
        Map<String, Serializable> values = new LinkedHashMap<>();
        values.put("x", "one");
        values.put("y", 2);
        // Stores each map value under its own key.
        assertTrue(SharedPreferencesUtils.putClass(many, values));
        // Compared as sets, since the order of getListClass is not asserted.
        assertEquals(new HashSet<Object>(Arrays.asList("one", 2)),
            new HashSet<>(SharedPreferencesUtils.getListClass(many)));

        // Written directly as plain text, so this entry cannot be deserialized.
        many.edit().putString("plain", "not serialized").commit();
        // getListClass fails on the non-serialized entry, while getListClassNonNull skips it and
        // keeps the two valid values.
        assertThrows(Exception.class, () -> SharedPreferencesUtils.getListClass(many));
        assertEquals(2, SharedPreferencesUtils.getListClassNonNull(many).size());
    }
}

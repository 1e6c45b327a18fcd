package android.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentResolverUtils;
import android.content.ContentValues;
import android.content.ContextUtils;
import android.database.Cursor;
import android.net.Uri;
import android.os.EndResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ContentResolverUtilsTest {
    private static final Uri URI = Uri.parse("content://android.helper.test/rows");
    private static final Uri FAILING = Uri.parse("content://android.helper.test/fail");

    /** Records what is inserted; inserts into FAILING throw. */
    public static class RecordingProvider extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself. setUp clears it so
         * tests do not see each other's rows.
         */
        static final List<ContentValues> inserted = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Simulates a provider whose insert throws.
            if (FAILING.equals(uri)) {
                throw new IllegalStateException("refused");
            }
            inserted.add(values);
            return uri;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only insert is used by these tests.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        ContextUtils.setContext(RuntimeEnvironment.getApplication());
        RecordingProvider.inserted.clear();
        // The authority must match the host of URI and FAILING.
        Robolectric.setupContentProvider(RecordingProvider.class, "android.helper.test");
    }

    @Test
    public void insertsAMapAndAColumn() {
        Map<String, Serializable> map = new LinkedHashMap<>();
        map.put("name", "Ann");
        map.put("age", 30);
        assertTrue(ContentResolverUtils.putValue(URI, map).isSuccessful());
        assertTrue(ContentResolverUtils.putValue(URI, "score", 1.5d).isSuccessful());
        assertEquals(2, RecordingProvider.inserted.size());
        assertEquals("Ann", RecordingProvider.inserted.get(0).getAsString("name"));
        assertEquals(Integer.valueOf(30), RecordingProvider.inserted.get(0).getAsInteger("age"));
        assertEquals(Double.valueOf(1.5d), RecordingProvider.inserted.get(1).getAsDouble("score"));
    }

    @Test
    public void putValueKeepsEachSupportedType() {
        ContentValues values = new ContentValues();
        for (Serializable value : new Serializable[] {"text", 5L, 6, 1.5f, 2.5d, true}) {
            assertTrue(ContentResolverUtils.putValue(values, "k", value).isSuccessful());
            // Each value keeps its boxed type, for example 6 stays an Integer, so equals passes.
            assertEquals(value, values.get("k"));
        }
        assertTrue(ContentResolverUtils.putValue(values, "n", null).isSuccessful());
        // Null is stored as a present key with a null value, not skipped.
        assertTrue(values.containsKey("n"));
        assertNull(values.get("n"));
    }

    @Test
    public void unsupportedTypeIsRefusedAndNothingInserted() {
        EndResult result = ContentResolverUtils.putValue(new ContentValues(), "x", (short) 1);
        // A short is unsupported, and the refusal carries result code 128.
        assertEquals(128, result.getResult());
        assertFalse(result.isSuccessful());

        assertFalse(ContentResolverUtils.putValue(URI, "x", (short) 1).isSuccessful());
        Map<String, Short> map = new LinkedHashMap<>();
        map.put("x", (short) 1);
        assertFalse(ContentResolverUtils.putValue(URI, map).isSuccessful());
        // Values are checked before inserting, so a refused value leaves the provider untouched.
        assertTrue(RecordingProvider.inserted.isEmpty());
    }

    @Test
    public void providerThatThrowsGivesAFailedResult() {
        ContentValues values = new ContentValues();
        values.put("a", 1);
        // The provider's exception becomes a failed result instead of propagating.
        assertFalse(ContentResolverUtils.putValue(FAILING, values).isSuccessful());
    }
}

package android.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManagerUtils;
import android.content.ContextUtils;
import android.content.Intent;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClipboardManagerUtilsTest {
    private Application application;

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        // The clipboard helpers get their context from here, so this must run before every test.
        ContextUtils.setContext(application);
    }

    @Test
    public void copiesTextLabelledWithTheAppName() {
        assertTrue(ClipboardManagerUtils.setPrimaryClip("hello"));
        assertEquals("hello", ClipboardManagerUtils.getText().toString());
        assertTrue(ClipboardManagerUtils.hasPrimaryClip());
        assertEquals(1, ClipboardManagerUtils.getItemCount());
        // Plain text set without a label is labelled with the application's name.
        assertEquals(application.getApplicationInfo().loadLabel(application.getPackageManager()),
            ClipboardManagerUtils.getPrimaryClipDescription().getLabel());

        ClipboardManagerUtils.clearPrimaryClip();
        assertFalse(ClipboardManagerUtils.hasPrimaryClip());
        assertEquals(0, ClipboardManagerUtils.getItemCount());
        // With no clip present, getText returns the supplied default.
        assertEquals("none", ClipboardManagerUtils.getText("none"));
    }

    @Test
    public void copiesEachKindOfObject() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com"));
        assertTrue(ClipboardManagerUtils.setPrimaryClip(intent));
        assertEquals(intent.getData(), ClipboardManagerUtils.getIntent().getData());

        Uri uri = Uri.parse("https://example.com/page");
        assertTrue(ClipboardManagerUtils.setPrimaryClip(uri));
        assertEquals(uri, ClipboardManagerUtils.getUri());

        assertTrue(ClipboardManagerUtils.setPrimaryClip(ClipData.newHtmlText("l", "bold", "<b>bold</b>")));
        assertEquals("<b>bold</b>", ClipboardManagerUtils.getHtmlText());
        assertEquals("l", ClipboardManagerUtils.getPrimaryClipDescription().getLabel());

        // Objects that are not text, an Intent or a Uri are stored as their string form.
        assertTrue(ClipboardManagerUtils.setPrimaryClip(42));
        assertEquals("42", ClipboardManagerUtils.getText().toString());

        // Null is refused with false rather than clearing the clipboard.
        assertFalse(ClipboardManagerUtils.setPrimaryClip(null));
    }

    @Test
    public void readsTextAndClipDataOfAnIntent() {
        Intent intent = new Intent().putExtra(Intent.EXTRA_TEXT, "shared");
        ClipData clipData = ClipData.newPlainText("l", "clip");
        intent.setClipData(clipData);
        // When the intent has both, the text comes from EXTRA_TEXT, not from its ClipData.
        assertEquals("shared", ClipboardManagerUtils.getText(intent));
        assertEquals("none", ClipboardManagerUtils.getText(new Intent(), "none"));
        // The intent's own ClipData instance is returned, not a copy.
        assertSame(clipData, ClipboardManagerUtils.getClipData(intent));
        assertEquals("clip", ClipboardManagerUtils.getText(clipData, "none"));
        // A null intent gives null instead of throwing.
        assertNull(ClipboardManagerUtils.getClipData((Intent) null));
    }
}

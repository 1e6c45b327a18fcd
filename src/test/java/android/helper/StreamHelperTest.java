/*
 * Robolectric tests that check how StreamHelper moves content between byte arrays, files, input
 * streams, strings, bitmaps and content URIs, and that null or unusable input raises IOException.
 * Native graphics mode makes Bitmap.compress and decoding produce real PNG data. A TemporaryFolder
 * holds the written files for each test. The last test checks that the varargs close helper closes
 * every non-null item even when one of them throws.
 */
package android.helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextUtils;
import android.graphics.Bitmap;
import android.io.StreamHelper;
import android.net.Uri;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StreamHelperTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        ContextUtils.setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void movesContentBetweenStreamsBytesAndFiles() throws Exception {
        // Builds a 1000-byte payload of 'x' by replacing the NUL characters of an empty char
        // array.
        byte[] text = new String(new char[1000]).replace('\0', 'x').getBytes();
        File file = StreamHelper.toFile(text, new File(folder.getRoot(), "a.txt").getPath());
        assertEquals(new String(text), StreamHelper.toString(StreamHelper.getInputStream(file.getPath())));

        // The "new" subdirectory does not exist yet, so toFile is expected to create it.
        File copy = StreamHelper.toFile(StreamHelper.getInputStream(text), new File(folder.getRoot(), "new/b.txt").getPath());
        assertArrayEquals(text, StreamHelper.getByte(StreamHelper.getInputStream(copy.getPath())));

        // Width 3 and height 2 differ, so the asserts below would catch swapped dimensions after
        // decoding.
        Bitmap bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        Bitmap read = StreamHelper.toBitmap(new ByteArrayInputStream(png.toByteArray()));
        assertEquals(3, read.getWidth());
        assertEquals(2, read.getHeight());

        // BufferedInputStream.available throws once the stream is closed, which lets the final
        // assert prove toBitmap(uri) closed the stream it opened.
        InputStream pngStream = new BufferedInputStream(new ByteArrayInputStream(png.toByteArray()));
        Uri uri = Uri.parse("content://images/a.png");
        // Makes the shadow content resolver return this stream when the URI is opened.
        shadowOf(ContextUtils.getContentResolver()).registerInputStream(uri, pngStream);
        assertEquals(3, StreamHelper.toBitmap(uri).getWidth());
        assertThrows(IOException.class, pngStream::available);
    }

    @Test
    public void aCopyMadeWhileAnotherReadsKeepsItsBytes() throws Exception {
        // Each read runs a complete nested copy of other bytes, and the outer result must still be
        // exactly "outer".
        InputStream outer = new FilterInputStream(StreamHelper.getInputStream("outer".getBytes())) {
            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                int read = super.read(b, off, len);
                StreamHelper.getByte(StreamHelper.getInputStream("INNER".getBytes()));
                return read;
            }
        };
        assertEquals("outer", StreamHelper.toString(outer));
    }

    @Test
    public void refusesMissingInput() throws Exception {
        assertThrows(IOException.class, () -> StreamHelper.getByte(null));
        assertThrows(IOException.class, () -> StreamHelper.toFile((InputStream) null, "x"));
        assertThrows(IOException.class, () -> StreamHelper.toFile(new byte[1], null));
        assertThrows(IOException.class, () -> StreamHelper.getInputStream((String) null));
        // A directory path cannot be opened as a file stream.
        assertThrows(IOException.class, () -> StreamHelper.getInputStream(folder.getRoot().getPath()));
        assertThrows(IOException.class, () -> StreamHelper.getInputStream((Uri) null));
        // Two arbitrary bytes are not a decodable image, and an IOException is expected rather
        // than a null bitmap.
        assertThrows(IOException.class, () -> StreamHelper.toBitmap(new ByteArrayInputStream(new byte[] {1, 2})));
    }

    @Test
    public void closesEachDespiteAFailure() {
        AtomicInteger closed = new AtomicInteger();
        // Counts the close and then throws, to check that one failure does not stop later closes.
        Closeable failing = () -> {
            closed.incrementAndGet();
            throw new IOException("close failed");
        };
        Closeable counting = closed::incrementAndGet;
        // The null entry is skipped and the count reaches 2, so the item after the failing one was
        // still closed.
        StreamHelper.close(failing, null, counting);
        assertEquals(2, closed.get());
        // A null array is accepted without throwing.
        StreamHelper.close((Closeable[]) null);
    }
}

package android.helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.EncryptUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EncryptUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void encodesAndDecodesText() {
        assertEquals("a+b%26c%3D%E4%B8%AD", EncryptUtils.setURLEncoder("a b&c=中", StandardCharsets.UTF_8));
        assertEquals("a b&c=中", EncryptUtils.getURLEncoder("a+b%26c%3D%E4%B8%AD", StandardCharsets.UTF_8));

        String base64 = EncryptUtils.setBase64("hello");
        assertEquals("aGVsbG8=", base64.trim());
        assertEquals("hello", EncryptUtils.getBase64(base64));
        String utf16 = EncryptUtils.setBase64("中文", StandardCharsets.UTF_16);
        assertEquals("中文", EncryptUtils.getBase64(utf16, StandardCharsets.UTF_16));
    }

    @Test
    public void serializesObjectsToHexText() throws Exception {
        ArrayList<String> list = new ArrayList<>(Arrays.asList("a", "b"));
        String hex = EncryptUtils.getEncryptionValue(list);
        assertEquals(list, EncryptUtils.getDecryptValue(hex));
        assertEquals("def", EncryptUtils.getDecryptValue("not hex", "def"));
    }

    @Test
    public void bitmapGoesToBase64AndBack() {
        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        bitmap.setPixel(1, 2, Color.RED);
        Bitmap back = EncryptUtils.getBitmapFromString(EncryptUtils.getStringFromBitmap(bitmap));
        assertEquals(4, back.getWidth());
        assertEquals(3, back.getHeight());
        assertEquals(Color.RED, back.getPixel(1, 2));
        assertEquals(0, back.getPixel(0, 0));
    }

    @Test
    public void encryptsAndDecryptsAFile() throws Exception {
        byte[] content = "line one\nline two\u00ff".getBytes(StandardCharsets.UTF_8);
        File plain = folder.newFile("plain.bin");
        Files.write(plain.toPath(), content);
        File encrypted = new File(folder.getRoot(), "out/encrypted.txt");
        File decrypted = new File(folder.getRoot(), "decrypted.bin");
        EncryptUtils.getEncryptionFile(plain, encrypted);
        assertNotEquals(new String(content, StandardCharsets.UTF_8),
            new String(Files.readAllBytes(encrypted.toPath()), StandardCharsets.UTF_8));
        EncryptUtils.getDecryptFile(encrypted, decrypted);
        assertArrayEquals(content, Files.readAllBytes(decrypted.toPath()));
    }
}

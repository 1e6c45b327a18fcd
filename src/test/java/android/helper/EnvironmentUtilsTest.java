package android.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.os.EnvironmentUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EnvironmentUtilsTest {

    @Test
    public void listsOnlyExistingAppFoldersInOrder() {
        File root = Environment.getRootDirectory();
        File vendorApp = new File(root, "vendor/app");
        File privApp = new File(root, "priv-app");
        assertTrue(vendorApp.isDirectory() || vendorApp.mkdirs());
        assertTrue(privApp.isDirectory() || privApp.mkdirs());
        assertEquals(Arrays.asList(privApp, vendorApp), EnvironmentUtils.getAppRootDirs());
    }
}

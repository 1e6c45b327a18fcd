/*
 * Lists the app directories under the system root that exist on this device. It builds a fixed set
 * of candidate paths, including the system_ext, product and vendor subtrees, then filters them by
 * existence.
 */
package android.os;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 环境工具类
 */
public final class EnvironmentUtils {

    /**
     * 获取App根目录
     *
     * @return 返回App可能存在的文件夹
     */
    public static List<File> getAppRootDirs() {
        List<File> rootDirs = new ArrayList<>();
        List<File> appRootDirs = new ArrayList<>();

        // Environment.getRootDirectory() is the system partition root, so every candidate is
        // resolved under it.
        File rootDirectory = Environment.getRootDirectory();
        rootDirs.add(new File(rootDirectory, "app"));
        rootDirs.add(new File(rootDirectory, "priv-app"));
        // system_ext、product、vendor 下的app目录
        rootDirs.add(new File(rootDirectory, "system_ext/app"));
        rootDirs.add(new File(rootDirectory, "system_ext/priv-app"));
        rootDirs.add(new File(rootDirectory, "product/app"));
        rootDirs.add(new File(rootDirectory, "product/priv-app"));
        rootDirs.add(new File(rootDirectory, "product/overlay"));
        rootDirs.add(new File(rootDirectory, "vendor/app"));
        rootDirs.add(new File(rootDirectory, "vendor/overlay"));
        // Missing directories are dropped while candidate order is kept; if none exist the result
        // is an empty list.
        for (File rootDir : rootDirs) {
            if (!rootDir.exists()) {
                continue;
            }
            appRootDirs.add(rootDir);
        }
        return appRootDirs;
    }

}

/*
 * Provides the application Context to the rest of the library and wraps common Context,
 * PackageManager and storage queries around it. getContext() lazily obtains the Application by
 * reflection on the framework's ActivityThread unless setContext() has already stored one. Every
 * other helper calls getContext() on each use. A static flag set through setPirate makes
 * getContext() return null. disableHooks() stands apart and sets a static field of the Xposed
 * bridge when that class can be loaded.
 */
package android.content;

import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.StringRes;

import java.io.File;

@SuppressWarnings("unused")
public final class ContextUtils {

    @Nullable
    private static Context mContext;

    /**
     * When true, getContext() returns null whether or not a context is cached.
     */
    private static boolean CONTEXT_PIRATE = false;

    @NonNull
    public static Context getContext() {
        // The class lock serialises concurrent first calls, so the reflective lookup runs in one
        // thread at a time.
        synchronized (ContextUtils.class) {
            if (CONTEXT_PIRATE)
                return null;
            // If the reflection fails, the error is logged, the field stays null and the next call
            // tries again.
            if (mContext == null) {
                try {
                    @SuppressLint("PrivateApi") final Class<?> activityThreadClass =
                        java.lang.Class.forName("android.app.ActivityThread");
                    final java.lang.reflect.Method currentActivityThreadMethod =
                        activityThreadClass.getMethod("currentActivityThread");

                    // currentActivityThread is static, so the receiver passed to invoke is
                    // ignored.
                    Object object = currentActivityThreadMethod.invoke(activityThreadClass);
                    java.lang.reflect.Method getApplication =
                        object.getClass().getMethod("getApplication");
                    mContext = (Context)getApplication.invoke(object);
                } catch (final Exception e) {
                    Log.e("ContextError", e.getMessage());
                }
            }
        }
        return mContext;
    }

    public static Context setContext(Context context) {
        // Stores the application context rather than the passed one, so an Activity given here is
        // not the object kept.
        mContext = context.getApplicationContext();
        return mContext;
    }

    @NonNull
    public static Context getDeviceProtectedContext() {
        Context context = getContext();
        // Device-protected storage contexts exist from API 24 (N); on older releases the ordinary
        // context is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            return context.createDeviceProtectedStorageContext();
        return context;
    }

    public static void disableHooks() {
        try {
            // Loaded through the system class loader. If the class or field is absent, the
            // Throwable is printed and nothing changes.
            @SuppressLint("PrivateApi") final Class<?> xposedbridgeClass =
                ClassLoader.getSystemClassLoader().loadClass("de.robv.android.xposed.XposedBridge");
            java.lang.reflect.Field disableHooks =
                xposedbridgeClass.getDeclaredField("disableHooks");
            disableHooks.setAccessible(true);
            disableHooks.set(null, true);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void setPirate(boolean isPirate) {
        CONTEXT_PIRATE = isPirate;
    }

    @NonNull
    public static SharedPreferences getSharedPreferences(final String name) {
        Context context = getContext();
        // A null name selects the default preferences file; any other name opens that file in
        // private mode.
        return name == null ? PreferenceManager.getDefaultSharedPreferences(context)
            : context.getSharedPreferences(name,
            Context.MODE_PRIVATE);
    }

    public static android.content.ContentResolver getContentResolver() {
        Context context = getContext();
        return context.getContentResolver();
    }

    @NonNull
    public static PackageManager getPackageManager() {
        Context context = getContext();
        return context.getPackageManager();
    }

    public static int getMyUid() {
        return Process.myUid();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @NonNull
    public static <T> T getSystemService(@NonNull final Class<T> serviceClass) {
        final Context context = ContextUtils.getContext();
        // getSystemServiceName(Class) needs API 23, hence the annotation; the lookup then goes
        // through the String overload.
        final String name = context.getSystemServiceName(serviceClass);
        return getSystemService(name);
    }

    @NonNull
    public static <T> T getSystemService(@NonNull final String name) {
        final Context context = ContextUtils.getContext();
        // A null name returns null. The cast is unchecked, so a wrong T only fails where the
        // caller uses the result.
        return name != null ? (T)context.getSystemService(name) : null;
    }

    public static long getUserId() {
        try {
            android.os.UserHandle uh = Process.myUserHandle();
            // Returns the hash code of the process's UserHandle, or 0 if that lookup throws;
            // isSeparation() is true for any non-zero value.
            return uh.hashCode();
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean isSeparation() {
        return getUserId() != 0;
    }

    public static String getTmpPath() {
        // Names a path under the external cache after the current time in milliseconds; neither
        // the tmp folder nor the file is created here.
        return new File(getExternalCacheDir(), "tmp/" + System.currentTimeMillis()).getAbsolutePath();
    }

    @Nullable
    public static File getFilesDir() {
        Context context = ContextUtils.getContext();
        return context.getFilesDir();
    }


    public static File getExternalCacheDir() {
        Context context = ContextUtils.getContext();
        File extDir = context.getExternalCacheDir();
        // getExternalCacheDir() can return null when external storage is unavailable. The fallback
        // builds the Android/data/<package>/cache path under external storage without creating it.
        if (extDir == null) {
            extDir = new File(Environment.getExternalStorageDirectory(),
                "Android/data/" + context.getPackageName() + "/cache");
        }
        return extDir;
    }

    @NonNull
    public static String getExternalCachePath() {
        File tmpDir = getExternalCacheDir();
        return tmpDir.getPath();
    }

    @NonNull
    public static String getPackageName() {
        Context context = getContext();
        return context.getPackageName();
    }

    @NonNull
    public static CharSequence getText(@StringRes int resId) {
        Context context = getContext();
        return context.getText(resId);
    }

    @NonNull
    public static AssetManager getAssets() {
        Context context = getContext();
        return context.getAssets();
    }

    @NonNull
    public static String getString(@StringRes int resId) {
        Context context = getContext();
        return context.getString(resId);
    }

    @Nullable
    public static ApplicationInfo getApplicationInfo() {
        Context context = getContext();
        return context.getApplicationInfo();
    }

    @Nullable
    public static PackageInfo getPackageInfo() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);
        } catch (Exception e) {
            return null;
        }
    }

    @SuppressWarnings("ConstantConditions")
    public static long getUpdateTime() {
        PackageInfo info = getPackageInfo();
        // If package info cannot be read, falls back to the last-modified time of the installed
        // APK file.
        if (info == null) {
            Context context = getContext();
            return new File(context.getPackageResourcePath()).lastModified();
        }
        return info.lastUpdateTime;
    }

    public static void setComponentEnabledSetting(@NonNull Class<?> clazz, boolean isEnable) {
        // DONT_KILL_APP keeps the app process running after the component state changes.
        final int newState = isEnable ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
            : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        ComponentName componentName = new ComponentName(getContext(), clazz);
        getPackageManager().setComponentEnabledSetting(componentName,
            newState, PackageManager.DONT_KILL_APP);
    }

}

/*
 * Builds and inspects Intents and ComponentNames for this app and for other packages. Most getters
 * wrap their lookup in try/catch, so a null argument yields null rather than an exception. The
 * app's own package name is read once at class load from ContextUtils and used for class-based
 * Intents and components. createIntent assembles a package-scoped or explicit Intent from strings,
 * flags, categories and extras, checking an explicit target activity with the PackageManager
 * first.
 */
package android.content;

import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DataUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

@SuppressWarnings("unused")
public final class IntentUtils {
    private static final String packageName = ContextUtils.getPackageName();

    /**
     * Pairs this app's package with the class name, so the Intent addresses a component under this
     * app's package.
     */
    @NonNull
    public static Intent getIntent(Class<?> clazz) {
        return new Intent().setClassName(packageName, clazz.getName());
    }

    @NonNull
    public static Intent getUrlIntent(String url) {
        return new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
    }

    @Nullable
    public static String getPackageName(ComponentName componentName) {
        try {
            return componentName.getPackageName();
        } catch (Exception e) {
            return null;
        }
    }

    @Nullable
    public static ComponentName getComponentName(String packageName, String className) {
        try {
            return new ComponentName(packageName, className);
        } catch (Exception e) {
            return null;
        }
    }

    @NonNull
    public static ComponentName getComponentName(Class<?> clazz) {
        return new ComponentName(packageName, clazz.getName());
    }

    @Nullable
    public static ComponentName getComponentName(Intent intent) {
        try {
            return (intent == null) ? null : intent.getComponent();
        } catch (Exception e) {
            return null;
        }
    }

    @Nullable
    public static String getPackageName(Intent intent) {
        try {
            // A package set directly on the Intent wins; otherwise the component's package is
            // used. A null intent ends in the catch and gives null.
            if (intent.getPackage() != null)
                return intent.getPackage();

            return getPackageName(getComponentName(intent));
        } catch (Exception e) {
            return null;
        }
    }

    @Nullable
    public static String getClassName(ComponentName componentName) {
        try {
            return componentName.getClassName();
        } catch (Exception e) {
            return null;
        }
    }

    @Nullable
    public static String getClassName(Intent intent) {
        try {
            return getClassName(getComponentName(intent));
        } catch (Exception e) {
            return null;
        }
    }

    @Nullable
    public static Uri getUri(Intent intent) {
        try {
            // For ACTION_SEND the shared content is in EXTRA_STREAM rather than the data URI;
            // every other action reads getData().
            if (DataUtils.equals(intent.getAction(), Intent.ACTION_SEND))
                //noinspection ConstantConditions
                return intent.getParcelableExtra(Intent.EXTRA_STREAM);
            return intent.getData();
        } catch (Exception e) {
            return null;
        }
    }

    @Nullable
    public static String getType(Intent intent) {
        try {
            return intent.getType();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getPath(Intent intent) {
        try {
            //noinspection ConstantConditions
            return intent.getData().getPath();
        } catch (Exception e) {
            return null;
        }
    }

    @Nullable
    public static ComponentName unflattenFromString(String flattened) {
        try {
            return ComponentName.unflattenFromString(flattened);
        } catch (Exception e) {
            return null;
        }
    }

    public static String toShell(Intent intent) {
        try {
            // Yields a one-line am start command with the intent: URI form in single quotes. On
            // failure it instead returns a script that writes the error to stderr and exits with
            // 127.
            return "am start '" + intent.toUri(Intent.URI_INTENT_SCHEME) + "'";
        } catch (Exception e) {
            return "echo " + e + " 1>&2 \nexit 127";
        }
    }

    public static Intent createIntent(@NonNull String action, @NonNull String packageName, @NonNull Pair<String, String> dataAndTypePair,
                                      @NonNull List<Integer> flags, @NonNull List<String> categoryList, Bundle extras) throws Exception {
        // Passes a null class name, so the result is at most package-scoped, never an explicit
        // component.
        return createIntent(action,packageName, null, dataAndTypePair, flags, categoryList, extras);
    }

    public static Intent createIntent(@NonNull String action, @NonNull String packageName, String className, @NonNull Pair<String, String> dataAndTypePair,
                                      @NonNull List<Integer> flags, @NonNull List<String> categoryList, Bundle extras) throws Exception {
        // Rejects the request when DataUtils.isEmptyAreAll reports on the five strings and both
        // the category list and extras are empty. extras.isEmpty() runs only when the earlier
        // checks hold.
        if (DataUtils.isEmptyAreAll(action, packageName, className, dataAndTypePair.first, dataAndTypePair.second) && categoryList.isEmpty() && extras.isEmpty()) {
            throw new ActivityNotFoundException("唤醒的重要信息为空！");
        }
        Intent intent = new Intent(action);
        // Empty data or type strings become null, so setDataAndType leaves those parts unset
        // instead of storing an empty URI or type.
        intent.setDataAndType(TextUtils.isEmpty(dataAndTypePair.first) ? null : Uri.parse(dataAndTypePair.first), TextUtils.isEmpty(dataAndTypePair.second) ? null : dataAndTypePair.second);
        for (Integer flag : flags) {
            intent.addFlags(flag);
        }
        // With both package and class given, the Intent becomes explicit only after the activity
        // is found. getActivityInfo throws NameNotFoundException for an unknown component, which
        // propagates to the caller.
        if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(className)) {
            ComponentName componentName = IntentUtils.getComponentName(packageName, className);
            if (ContextUtils.getPackageManager().getActivityInfo(componentName, PackageManager.GET_META_DATA) == null) {
                throw new ActivityNotFoundException("请检查应用包名/类名是否存在/正确？！");
            }
            intent.setComponent(componentName);
        } else if (!TextUtils.isEmpty(packageName)) {
            intent.setPackage(packageName);
        }
        // Empty category strings are skipped rather than added.
        for (String category : categoryList) {
                if (TextUtils.isEmpty(category)) continue;
                intent.addCategory(category);
        }
        intent.putExtras(extras);
        return intent;
    }
}

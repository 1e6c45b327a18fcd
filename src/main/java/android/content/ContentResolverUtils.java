/*
 * Builds ContentValues from single typed values or from maps and inserts them through the
 * ContentResolver taken from ContextUtils at class load. Outcomes are reported as an EndResult
 * instead of thrown. The typed putValue converts one value, and the Uri overloads chain it with
 * putValue(Uri, ContentValues), which performs the insert.
 */
package android.content;

import android.net.Uri;
import android.os.EndResult;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.Map;

public class ContentResolverUtils {

    private static final ContentResolver contentResolver = ContextUtils.getContentResolver();

    /**
     * A null value is stored as NULL. Only String, Long, Integer, Float, Double and Boolean are
     * accepted. Any other Serializable, such as Short or byte[], returns an EndResult built with
     * 128 and leaves the values untouched.
     */
    public static <T extends Serializable> EndResult putValue(@NonNull ContentValues value, final String name,final T t) {
        if (t == null) {
            value.putNull(name);
        } else if (t instanceof String) {
            value.put(name, (String) t);
        } else if (t instanceof Long) {
            value.put(name, (Long) t);
        } else if (t instanceof Integer) {
            value.put(name, (Integer) t);
        } else if (t instanceof Float) {
            value.put(name, (Float) t);
        } else if (t instanceof  Double){
            value.put(name, (Double) t);
        }else if (t instanceof Boolean){
            value.put(name, (Boolean) t);
        }else {
            return new EndResult(128,null,"unSupported type！");
        }
        return new EndResult(null);
    }

    public static <T extends Serializable> EndResult putValue(Uri uri, final String name,
        final T t) {
        final ContentValues value = new ContentValues();
        EndResult result = ContentResolverUtils.putValue(value, name, t);
        if (result.isSuccessful())
            result = putValue(uri, value);
        return result;
    }
    
    /**
     * Any exception from insert is caught and wrapped in the returned EndResult, so callers must
     * check it rather than rely on a throw.
     */
    public static EndResult putValue(final Uri uri, final ContentValues values) {
        try {
            contentResolver.insert(uri, values);
            return new EndResult(null);
        } catch (Exception e) {
            return new EndResult(e);
        }
    }

    public static <T extends Serializable> EndResult putValue(final Uri uri, @NonNull Map<String, T> value) {
        final ContentValues contentValues = new ContentValues();
        EndResult result = null;
        // Stops at the first entry with an unsupported type, so no row is inserted. An empty map
        // still inserts an empty ContentValues.
        for (Map.Entry<String, T> entry : value.entrySet()) {
            result =
                    ContentResolverUtils.putValue(contentValues, entry.getKey(), entry.getValue());
            if (!result.isSuccessful()) {
                return result;
            }
        }
        return ContentResolverUtils.putValue(uri, contentValues);
    }
}

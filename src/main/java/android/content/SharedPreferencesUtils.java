package android.content;

import android.os.Build;
import android.preference.PreferenceManager;
import android.util.DataUtils;
import android.util.EncryptUtils;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * SharedPreferences 存取类型
 */
public final class SharedPreferencesUtils {
    /**
     * 获得SharedPreferences
     *
     * @param prefName preferencesName
     * @return sp
     */
    public static SharedPreferences getSharedPreferences(Object prefName) {
        Context mContext = ContextUtils.getContext();
        SharedPreferences sharedPreferences;
        if (prefName == null) {
            // A null name selects the app-wide default preferences file rather than failing.
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        } else if (prefName instanceof String) {
            // A String name and any other non-Class object both resolve through toString(), so a
            // name passed as a String and as a CharSequence open the same file.
            sharedPreferences = mContext.getSharedPreferences(prefName.toString(), Context.MODE_PRIVATE);
        } else if (prefName instanceof Class<?>) {
            Class<?> clazz = (Class<?>) prefName;
            // The fully qualified class name becomes the file name, so renaming or moving the
            // class switches to a different, empty preferences file.
            sharedPreferences = mContext.getSharedPreferences(clazz.getName(), Context.MODE_PRIVATE);
        } else {
            sharedPreferences = mContext.getSharedPreferences(prefName.toString(), Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    /**
     * 得到所有的key
     *
     * @param preferences 数值
     * @return 所有key的List
     */
    public static List<String> getKeyList(SharedPreferences preferences) {
        return new ArrayList<>(getKeySet(preferences));
    }

    /**
     * 得到所有的key
     *
     * @param preferences 数值
     * @return 所有key的Set
     */
    public static Set<String> getKeySet(SharedPreferences preferences) {
        Map<String, ?> map = preferences.getAll();
        // The returned set is a view over the snapshot map returned by getAll(); later writes to
        // the preferences do not show up in it.
        return map.keySet();
    }

    /**
     * 获取SP集合的数量
     *
     * @param prefName preferencesName
     * @return sp数量
     */
    public static int getSize(String prefName) {
        SharedPreferences sp = ContextUtils.getSharedPreferences(prefName);
        return getSize(sp);
    }

    /**
     * 获取SP集合的数量
     *
     * @param preferences 设置
     * @return sp数量
     */
    public static int getSize(SharedPreferences preferences) {
        if (preferences == null) {
            return 0;
        }
        return preferences.getAll().size();
    }

    /**
     * 是否包含Key
     *
     * @param preferences 设置
     * @param key         key
     * @return true 包含
     */
    public static boolean isContainsKey(SharedPreferences preferences, String key) {
        return preferences.contains(key);
    }

    /**
     * <p>判断SharedPreferences是否为空</p>
     *
     * @param sharedPreferences 设置
     * @return true 为空
     */
    public static boolean isEmpty(SharedPreferences sharedPreferences) {
        if (sharedPreferences == null) {
            // A null argument yields false here, unlike getSize, where null counts as zero
            // entries.
            return false;
        }
        return sharedPreferences.getAll().isEmpty();
    }

    /**
     * 判断 key的 StringSet 是否存在某个value
     *
     * @param preferences 设置
     * @param key         key
     * @param value       值
     * @return true 包含
     */
    public static boolean isSetContainsKey(SharedPreferences preferences, String key, String value) {
        Set<String> stringSet = preferences.getStringSet(key, Collections.<String>emptySet());
        return stringSet.contains(value);
    }

    /**
     * 将值经过Base64 编码存储
     *
     * @param key   key
     * @param value 值
     */
    public static boolean putStringToBase64(String key, String value) {
        String base64 = EncryptUtils.setBase64(value);
        // Always writes to the default preferences file; getBase64ToString reads from the same
        // file.
        return getSharedPreferences(null).edit().putString(key, base64).commit();
    }

    /**
     * 将值经过Base64 解码出
     *
     * @param key key
     */
    public static String getBase64ToString(String key) {
        // A missing key is decoded as the empty string; what the decoder returns for it depends on
        // EncryptUtils.
        String base64 = getSharedPreferences(null).getString(key, "");
        return EncryptUtils.getBase64(base64);
    }


    /**
     * 使用ContentValues 存入 sp
     *
     * @param preferences   设置
     * @param contentValues 数据
     * @return true 成功
     */
    public static boolean putContentValues(SharedPreferences preferences, ContentValues contentValues) {
        if (preferences == null || contentValues == null) {
            return false;
        }
        Map<String, Object> spMap = new LinkedHashMap<>();
        for (String key : contentValues.keySet()) {
            // Insertion order is kept so that putMap applies entries in the order ContentValues
            // iterates them.
            spMap.put(key, contentValues.get(key));
        }
        return putMap(preferences, spMap);
    }

    /**
     * 使用map 存入 sp
     *
     * @param prefName SharedPreferencesFile
     * @param spMap    数据 Map
     * @return true 成功
     */
    public static boolean putMap(String prefName, Map<String, ?> spMap) {
        return putMap(getSharedPreferences(prefName), spMap);
    }

    /**
     * 使用map 存入 sp
     *
     * @param preferences SharedPreferences 对象
     * @param spMap       数据 Map
     * @return true 成功
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static boolean putMap(SharedPreferences preferences, Map<String, ?> spMap) {
        if (preferences == null || spMap == null) {
            return false;
        }
        SharedPreferences.Editor edit = preferences.edit();
        for (Map.Entry<String, ?> entry : spMap.entrySet()) {
            Object value = entry.getValue();
            // Values of any other type, including null and Double, are silently skipped; they
            // neither overwrite nor remove an existing key.
            if (value instanceof Integer) {
                edit.putInt(entry.getKey(), (Integer) value);
            } else if (value instanceof Long) {
                edit.putLong(entry.getKey(), (Long) value);
            } else if (value instanceof Float) {
                edit.putFloat(entry.getKey(), (Float) value);
            } else if (value instanceof Boolean) {
                edit.putBoolean(entry.getKey(), (Boolean) value);
            } else if (value instanceof String) {
                edit.putString(entry.getKey(), (String) value);
            } else if (value instanceof Set) {
                // The cast is unchecked: a Set holding non-String elements is stored as is and
                // fails only when it is read back.
                edit.putStringSet(entry.getKey(), (Set<String>) value);
            }
        }
        // One commit for all entries, so either every accepted entry is written together or the
        // call returns false.
        return edit.commit();
    }

    /**
     * 获得key对应的 string set 并转为List
     *
     * @param sp  sp
     * @param key key
     * @return 字符串列表，不存在时为空列表
     */
    public static List<String> getStringList(SharedPreferences sp, String key) {
        List<String> stringList = new ArrayList<>();
        if (sp != null && key != null) {
            // A null default distinguishes an absent key from a stored empty set; both give an
            // empty list.
            Set<String> defValues = sp.getStringSet(key, null);
            if (defValues != null) {
                stringList.addAll(defValues);
            }
        }
        return stringList;
    }

    /**
     * 根据key 获得数据 不存在返回空
     *
     * @param key key
     * @return 存在返回值 否则为空
     */
    @Nullable
    public static <T> T getObject(SharedPreferences preferences, String key) {
        return getObject(preferences, key, null);
    }

    /**
     * 根据key 获得数据 不存在返回空
     *
     * @param preferences 配置文件
     * @param key         key
     * @param defValue    默认值
     * @param <T>         返回类型
     * @return 存在返回值 否则空
     */
    public static <T> T getObject(SharedPreferences preferences, String key, T defValue) {
        Map<String, ?> map = getMaps(preferences);
        return DataUtils.getObject(map, key, defValue);
    }

    /**
     * 获得对应的Key的value的Set
     *
     * @param preferences 配置文件
     * @param key         key
     * @return 字符集
     */
    public static Set<String> getStringSet(SharedPreferences preferences, String key) {
        if (preferences == null || key == null) {
            return Collections.emptySet();
        }
        return preferences.getStringSet(key, Collections.<String>emptySet());
    }

    /**
     * 根据key删除数据
     *
     * @param preferences 设置
     * @param keys        key
     * @return true 成功
     */
    public static boolean remove(SharedPreferences preferences, String... keys) {
        // Unlike most methods here, a null preferences object is not checked and throws.
        SharedPreferences.Editor editor = preferences.edit();
        for (String key : keys) {
            editor.remove(key);
        }
        return editor.commit();
    }

    /**
     * 清除所有数据
     *
     * @param preferences 配置文件
     * @return true 成功
     */
    public static boolean clear(SharedPreferences preferences) {
        if (preferences == null) {
            return false;
        }
        return preferences.edit().clear().commit();
    }

    /**
     * 清除所有数据
     *
     * @param prefName 配置文件xml名称
     * @return true 成功
     */
    public static boolean clear(String prefName) {
        if (prefName == null) {
            return false;
        }
        return clear(getSharedPreferences(prefName));
    }

    /**
     * 得到SP文件夹全名 {应用数据目录/shared_prefs}
     *
     * @return 文件夹对象
     */
    public static File getPreferencesDir() {
        Context mContext = ContextUtils.getContext();
        File mPreferencesDir;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mPreferencesDir = new File(mContext.getDataDir(), "shared_prefs");
        } else {
            mPreferencesDir = new File(mContext.getApplicationInfo().dataDir, "shared_prefs");
        }
        return mPreferencesDir;
    }

    /**
     * 获取SharedPreferences目录下的指定文件
     *
     * @param prefFileName SharedPreferencesName
     * @return 文件对象
     */
    public static File getSharedPreferencesDir(String prefFileName) {
        return new File(getPreferencesDir(), prefFileName + ".xml");
    }

    /**
     * 获得SharedPreferences内所有的数据
     *
     * @param preferences 配置文件
     * @return map
     */
    @SuppressWarnings("unchecked")
    public static Map<String, ?> getMaps(SharedPreferences preferences) {
        return preferences.getAll();
    }

    /**
     * 写入sp
     *
     * @param preferences sp
     * @param key         key
     * @param clazz       value
     * @return 状态
     */
    public static <T extends Serializable> boolean putClass(SharedPreferences preferences, String key, T clazz) {
        try {
            // Any failure while serializing or writing is swallowed and reported only as false.
            String value = EncryptUtils.getEncryptionValue(clazz);
            return preferences.edit().putString(key, value).commit();
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * 更新 Map
     *
     * @param preferences 配置文件
     * @param key         Key
     * @param map         数据
     * @return true or false
     */
    public static <T extends Serializable, V extends Serializable>
    boolean updateMap(SharedPreferences preferences, String key, Map<T, V> map) {
        try {
            // Copies into a LinkedHashMap so that the stored type matches the cast in getHashMap,
            // whatever Map implementation the caller passed.
            String value = EncryptUtils.getEncryptionValue(new LinkedHashMap<T, V>(map));
            return preferences.edit().putString(key, value).commit();
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * 获得 Map
     *
     * @param preferences 配置文件
     * @param key         key
     * @param <T>         key的类型
     * @param <V>         value的类型
     * @return hashMap
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T extends Serializable, V extends Serializable>
    Map<T, V> getHashMap(SharedPreferences preferences, String key) {
        try {
            // A stored value of another Map type makes the cast throw, which is handled like a
            // missing key and gives an empty map.
            LinkedHashMap<T, V> map = (LinkedHashMap<T, V>) EncryptUtils.getDecryptValue(preferences.getString(key, null));
            return map == null ? new LinkedHashMap<T, V>() : map;
        } catch (Exception ignored) {
        }
        return new LinkedHashMap<>();
    }

    /**
     * 写入sp Map<String></>>
     *
     * @param preferences sp
     * @param mapClazz    key/value
     * @return 状态
     */
    public static <T extends Serializable> boolean putClass(SharedPreferences preferences, Map<String, T> mapClazz) {
        SharedPreferences.Editor editor = preferences.edit();
        String value;
        for (Map.Entry<String, T> entry : mapClazz.entrySet()) {
            if (entry.getKey() == null) {
                // Entries with a null key are skipped; if one value fails to serialize the method
                // returns false and nothing is written, since apply() is never reached.
                continue;
            }
            try {
                value = EncryptUtils.getEncryptionValue(entry.getValue());
                editor.putString(entry.getKey(), value);
            } catch (Exception ignored) {
                return false;
            }
        }
        // apply() writes asynchronously, so true means only that every value was serialized, not
        // that anything reached disk.
        editor.apply();
        return true;
    }

    /**
     * 读取
     *
     * @param sp  sp
     * @param key key
     * @param <T> 类型
     * @return 对象
     */
    @Nullable
    public static <T> T getClass(SharedPreferences sp, String key) {
        return getClass(sp, key, null);
    }

    /**
     * 读取
     *
     * @param sp       sp
     * @param key      key
     * @param defClazz 如果为null，默认返回的数值
     * @param <T>      类型
     * @return 对象
     */
    public static <T> T getClass(SharedPreferences sp, String key, T defClazz) {
        try {
            // The default applies only when decoding throws; if decoding an absent key returns
            // null, null comes back instead of defClazz.
            String value = sp.getString(key, "");
            return EncryptUtils.getDecryptValue(value);
        } catch (Exception ignored) {
        }
        return defClazz;
    }

    /**
     * 读取为list
     *
     * @param sp  sp
     * @param <T> 类型
     * @return 返回list，若存在读取为null的值则抛出异常
     */
    public static <T> List<T> getListClass(SharedPreferences sp) throws Exception {
        List<T> arrayList = new ArrayList<>();
        for (String key : sp.getAll().keySet()) {
            // Every key is decoded whether or not it was written by putClass, so plain values in
            // the same file end the whole call.
            T o = getClass(sp, key);
            if (o == null) {
                throw new Exception("T is Null");
            }
            arrayList.add(o);
        }
        return arrayList;
    }


    /**
     * 读取为list
     *
     * @param sp  sp
     * @param <T> 类型
     * @return 返回list，跳过读取为null的值
     */
    public static <T> List<T> getListClassNonNull(SharedPreferences sp) throws Exception {
        List<T> arrayList = new ArrayList<>();
        for (String key : sp.getAll().keySet()) {
            try {
                T o = getClass(sp, key);
                if (o == null) {
                    continue;
                }
                arrayList.add(o);
            } catch (Exception ignored) {
                // Entries that fail to decode are skipped; only their stack trace is printed.
                ignored.printStackTrace();
            }
        }
        return arrayList;
    }


    /**
     * 更新 string set的方法
     *
     * @param sp     sp
     * @param key    key
     * @param values value
     * @return 状态
     */
    public static boolean updateStringSet(SharedPreferences sp, String key, List<String> values) {
        // Copying into an ArrayList selects the ArrayList overload; without the copy this call
        // would resolve back to itself.
        return updateStringSet(sp, key, new ArrayList<>(values));
    }

    /**
     * 更新 string set的方法
     *
     * @param sp     sp
     * @param key    key
     * @param values value
     * @return 状态
     */
    public static boolean updateStringSet(SharedPreferences sp, String key, Set<String> values) {
        return updateStringSet(sp, key, new ArrayList<>(values));
    }

    /**
     * 更新 string set的方法
     *
     * @param sp     sp
     * @param key    key
     * @param values value
     * @return 状态
     */
    public static boolean updateStringSet(SharedPreferences sp, String key, ArrayList<String> values) {
        return updateStringSet(sp, key, values.toArray(new String[0]));
    }

    /**
     * 更新 string set的方法
     *
     * @param sp     sp
     * @param key    key
     * @param values value
     * @return 状态
     */
    public static boolean updateStringSet(SharedPreferences sp, String key, String... values) {
        // An empty values array returns false without writing, even when the key is absent.
        if (sp == null || key == null || values.length == 0) {
            return false;
        }

        Set<String> defValues = sp.getStringSet(key, Collections.<String>emptySet());
        // A new set is built because the set returned by getStringSet must not be modified; the
        // stored values merge with the new ones, so adding {"b"} to {"a"} stores {"a","b"}.
        Set<String> updatedValues = new HashSet<>();
        updatedValues.addAll(defValues);
        updatedValues.addAll(Arrays.asList(values));
        return sp.edit().putStringSet(key, updatedValues).commit();
    }

    /**
     * 直接设置 string set的方法
     *
     * @param sp     sp
     * @param key    key
     * @param values value
     * @return 状态
     */
    public static boolean putStringSet(SharedPreferences sp, String key, Set<String> values) {
        if (sp == null || key == null) {
            return false;
        }
        return sp.edit().putStringSet(key, values).commit();
    }

    /**
     * 直接设置 string set的方法
     *
     * @param sp     sp
     * @param key    key
     * @param values value
     * @return 状态
     */
    public static boolean putStringSet(SharedPreferences sp, String key, ArrayList<String> values) {
        if (sp == null || key == null) {
            return false;
        }
        return sp.edit().putStringSet(key, new HashSet<>(values)).commit();
    }

    /**
     * 写入sp
     *
     * @param sp     sp
     * @param key    key
     * @param values value
     * @return 状态
     */
    public static boolean putStringSet(SharedPreferences sp, String key, List<String> values) {
        if (sp == null || key == null) {
            return false;
        }
        return sp.edit().putStringSet(key, new HashSet<>(values)).commit();
    }

    /**
     * 对应的set中删除一些内容
     *
     * @param sp     sp
     * @param key    key
     * @param values value 不能和set相等
     * @return 状态
     */
    public static boolean removeStringSet(SharedPreferences sp, String key, String... values) {
        if (sp == null || key == null || values.length == 0) {
            return false;
        }
        Set<String> defValues = sp.getStringSet(key, Collections.<String>emptySet());
        // Removing every element stores an empty set under the key rather than deleting it.
        Set<String> updatedValues = new HashSet<>(defValues);
        for (String value : values) {
            updatedValues.remove(value);
        }
        return sp.edit().putStringSet(key, updatedValues).commit();
    }
}

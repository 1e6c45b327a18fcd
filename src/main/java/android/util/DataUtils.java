/*
 * Static helpers that read loosely typed values from text, views, bundles, content values, maps
 * and collections and return typed results, usually with a default instead of null. Every numeric
 * getter on text or a view goes through getNumber, which parses the trimmed text as a BigDecimal
 * and gives zero for empty input, and then narrows to int, long, float or double. The null-safe
 * collection getters return either the supplied default or a new empty container. The comparison
 * helpers rank null-like values first, and numbers are compared by the BigDecimal form of their
 * strings. The only shared state is two string constants used by the key=value map parser.
 */
package android.util;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * 主要用于兼容取值、类型自动转换处理
 */
public final class DataUtils {

    /**
     * Falls back to comparing toString() forms, so Integer 1 and the String "1" count as equal.
     * isBoolean(Object) relies on this to accept 1.
     */
    public static boolean equals(Object a, Object b) {
        if (Objects.equals(a, b)) {
            return true;
        }

        if (a == null || b == null) {
            return false;
        }

        return a.toString().equals(b.toString());
    }


    /**
     * Returns true if any argument is null, or is text whose trimmed form is the word "null" in
     * any case, such as " NULL ". Empty text is not null here, and a call with no arguments
     * returns false.
     */
    public static boolean isNull(Object... object) {
        if (object == null) {
            return true;
        }
        for (Object obj : object) {
            if (obj == null) {
                return true;
            }

            if (obj instanceof CharSequence) {
                String sStr = obj.toString().trim();
                if (sStr.equalsIgnoreCase("null")) {
                    return true;
                }
            }
        }
        return false;

    }

    @Nullable
    public static String isEmptyToNull(CharSequence s1) {
        // Null and zero-length text give null; whitespace-only text is returned as it is.
        return isEmpty(s1) ? null : s1.toString();
    }

    /**
     * Returns s3 when s and s2 match under equals (including a toString match), otherwise s. s3
     * must be non-null in the first case and s in the second.
     */
    public static String isEqualsToValue(CharSequence s, CharSequence s2, CharSequence s3) {
        return equals(s, s2) ? s3.toString() : s.toString();
    }

    /**
     * True only when every argument is null or zero-length; with no arguments it returns true.
     */
    public static boolean isEmptyAreAll(CharSequence... cs) {
        for (CharSequence ch : cs) {
            if (!isEmpty(ch)) {
                return false;
            }

        }
        return true;
    }


    /**
     * True as soon as any one argument is null or zero-length, so this is the reverse rule of
     * isEmptyAreAll. With no arguments it returns false.
     */
    public static boolean isEmpty(CharSequence... cs) {
        for (CharSequence ch : cs) {
            if (ch != null && ch.length() > 0) {
                continue;
            }
            return true;
        }
        return false;
    }

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmpty(Set<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> list) {
        return list == null || list.isEmpty();
    }

    public static String getString(TextView editView) {
        return editView == null ? "" : editView.getText().toString();
    }

    public static String getListToString(List<String> list) {
        return getListToString(list, "\n");
    }

    public static List<String> getStringToList(String s) {
        return getStringToList(s, "\n");
    }

    /**
     * regex is a regular expression handed to String.split, so trailing empty pieces are dropped:
     * "a\nb\n" gives [a, b]. Null or empty input gives a new empty mutable list.
     */
    public static List<String> getStringToList(String s, String regex) {
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(s)) {
            return list;
        }
        String[] splits = s.split(regex);
        list.addAll(Arrays.asList(splits));
        return list;
    }

    /**
     * 每一项后面都会追加 regex（包括最后一项）
     */
    public static String getListToString(List<String> list, String regex) {
        // Example: [a, b] with "\n" gives "a\nb\n", and getStringToList with the same plain
        // separator turns it back into [a, b]. A null element is appended as the text "null".
        StringBuilder builder = new StringBuilder();
        if (list == null || list.isEmpty()) {
            return builder.toString();
        }
        for (String line : list) {
            builder.append(line).append(regex);
        }
        return builder.toString();
    }


    public static Number getNumber(TextView editView) {
        // A null view counts as empty text, which getNumber turns into zero.
        return getNumber(editView == null ? null : editView.getText().toString());
    }


    public static Number getNumber(CharSequence key) {
        // Null and zero-length text give BigDecimal.ZERO. Whitespace-only text passes this check,
        // trims to "", and then throws NumberFormatException, as malformed text such as "12a"
        // does. The getInt, getLong, getFloat and getDouble overloads on text and views pass that
        // exception on.
        if (TextUtils.isEmpty(key)) {
            return BigDecimal.ZERO;
        }

        return new BigDecimal(key.toString().trim());

    }

    /**
     * @param key
     * @return true 表示这个 key 是一个 Number 值
     */
    public static boolean isNumber(CharSequence key) {
        try {
            // A null key fails at toString() and is caught, giving false. Anything BigDecimal
            // accepts counts as a number, such as "1e3" or "-0.5".
            String sKey = key.toString().trim();
            new BigDecimal(sKey);
            return true;
        } catch (Exception exception) {
            return false;
        }
    }


    public static boolean isBoolean(CharSequence key) {
        try {
            // A null key fails at toString() and is caught, giving false. Only the words true and
            // false, in any case, pass.
            String sKey = key.toString().trim();
            return sKey.equalsIgnoreCase("true") || sKey.equalsIgnoreCase("false");
        } catch (Exception exception) {
            return false;
        }
    }

    public static Number getNumberToType(CharSequence key) {
        // Empty input gives Integer 0 rather than a BigDecimal.
        if (TextUtils.isEmpty(key)) {
            return 0;
        }
        String sKey = key.toString().trim();
        Number number = new BigDecimal(sKey);
        // Picks the boxed type from the text: a decimal point gives a Double ("2.0" gives 2.0).
        // Otherwise the result is a Long when the value is outside int range ("3000000000"), else
        // an Integer ("42"). "1e3" has no point, so it becomes Integer 1000.
        if (sKey.contains(".")) {
            return number.doubleValue();
        }

        if (number.longValue() > Integer.MAX_VALUE || number.longValue() < Integer.MIN_VALUE) {
            return number.longValue();
        }
        return number.intValue();
    }

    public static String getString(CharSequence key) {
        return getString(key, "");
    }

    public static String getString(CharSequence key, String def) {
        // def is returned only for null or zero-length text; whitespace is kept.
        return isEmpty(key) ? def : key.toString();
    }


    public static Set<String> getStringSet(Set<String> key, Set<String> def) {
        return key == null ? def : key;
    }

    public static Integer getInt(CharSequence key) {
        // BigDecimal.intValue drops the fraction, so "3.9" gives 3. The same truncation applies to
        // the getLong overloads.
        return getNumber(key).intValue();
    }


    public static Integer getInt(Integer key) {
        return getInt(key, 0);
    }

    public static Integer getInt(Integer key, int def) {
        return key == null ? def : key;
    }

    public static Integer getInt(TextView editView) {
        return getNumber(editView).intValue();
    }


    public static Long getLong(Long key) {
        return getLong(key, 0L);
    }

    public static Long getLong(Long key, long def) {
        return key == null ? def : key;
    }

    public static Long getLong(CharSequence key) {
        return getNumber(key).longValue();
    }

    public static Long getLong(TextView text) {
        return getNumber(text).longValue();
    }


    public static Float getFloat(Float key, float def) {
        return key == null ? def : key;
    }


    public static Float getFloat(TextView editView) {
        return getNumber(editView).floatValue();
    }

    public static Float getFloat(CharSequence key) {
        return getNumber(key).floatValue();
    }

    public static Double getDouble(Double key, double def) {
        return key == null ? def : key;
    }

    public static Double getDouble(TextView tv) {
        return getNumber(tv).doubleValue();
    }

    public static Double getDouble(CharSequence key) {
        return getNumber(key).doubleValue();
    }


    public static <T> T getObject(T key, T def) {
        if (key == null) {
            return def;
        } else {
            return key;
        }
    }

    @Nullable
    public static <T> T getObject(@Nullable Object key) {
        // The cast is unchecked, so a wrong target type shows up as a ClassCastException where the
        // caller assigns the result, not here.
        return (T) key;
    }


    @Nullable
    public static <T> T getObject(Map<String, ?> map, String key) {
        return getObject(map, key, null);
    }

    public static <T> T getObject(Map<String, ?> map, String key, T def) {
        // The generic cast is erased and cannot fail inside this method. The catch covers a null
        // map, where get throws NullPointerException, and maps that reject the key; both give def.
        try {
            Object obj = map.get(key);
            if (obj == null) {
                return def;
            }
            return (T) obj;
        } catch (Exception exception) {
            return def;
        }
    }


    public static Boolean isBoolean(Object obj) {
        try {
            // True for text that parses as true in any case, or whose trimmed string equals "1",
            // so Integer 1, "1" and " 1 " all count. A null obj throws at toString() and gives
            // false.
            String sKey = obj.toString().trim();
            return getBoolean(sKey) || equals(sKey, 1);
        } catch (Exception exception) {
            return false;
        }
    }

    public static Boolean getBoolean(String keys) {
        try {
            // A null keys throws at trim() and is caught; any text other than true, in any case,
            // parses to false.
            return Boolean.parseBoolean(keys.trim());
        } catch (Exception exception) {
            return false;
        }
    }


    public static Boolean getBoolean(Boolean key) {
        return getBoolean(key, false);
    }


    public static Boolean getBoolean(Boolean key, boolean def) {
        return key == null ? def : key;
    }

    public static Map<String, ?> getMap(Intent intent) {
        // intent must be non-null. When it has no extras, getExtras returns null and the Bundle
        // overload returns an empty map.
        return getMap(intent.getExtras());
    }

    /**
     * 将Android 中的 {@link Bundle} 转换为 {@link Map}
     * <p>
     * 注意：Key 全部保留
     */
    public static Map<String, ?> getMap(@Nullable Bundle bundle) {
        if (bundle == null) {
            // This empty map from Collections.emptyMap cannot be added to, while the filled result
            // is a mutable HashMap.
            return Collections.emptyMap();
        }
        Map<String, Object> map = new HashMap<>();
        Set<String> keys = bundle.keySet();
        for (String key : keys) {
            // Bundle.get keeps each value's stored type, and keys whose value is null are kept
            // with a null value.
            map.put(key, bundle.get(key));
        }
        return map;
    }


    public static Map<String, ?> getMap(ContentValues cv) {
        if (cv == null) {
            // As for Bundle, a null input gives an immutable empty map and any other input gives a
            // mutable copy of all keys.
            return Collections.emptyMap();
        }
        Map<String, Object> map = new HashMap<>();
        Set<String> keys = cv.keySet();
        for (String key : keys) {
            map.put(key, cv.get(key));
        }
        return map;
    }


    public static boolean isNonNullValue(Map<String, ?> map, String... ignorePathKeys) {
        // Only keys present in the map are checked: a listed key that is absent passes, and a
        // present key mapped to null fails. Null or empty names are skipped. Example: with
        // {a=null}, keys ("a","b") give false and ("b") gives true; no keys gives true.
        for (String key : ignorePathKeys) {
            if (isEmpty(key)) {
                continue;
            }

            if (map.containsKey(key)) {
                Object result = map.get(key);
                if (result == null) {
                    return false;
                }
            }
        }

        return true;
    }


    /**
     * LINE_END is the default entry separator for getMap(String), and Equal_END splits each entry
     * into key and value.
     */
    private static final String LINE_END = "\n";
    private static final String Equal_END = "=";

    /**
     * @param regex 类似换行符
     */
    public static Map<String, String> getMap(String s, String regex) {
        // Null input gives an empty HashMap; otherwise a LinkedHashMap keeps entries in input
        // order. TextUtils.split treats regex as a regular expression.
        if (s == null) {
            return new HashMap<>();
        }
        Map<String, String> map = new LinkedHashMap<>();
        String[] splits = TextUtils.split(s, regex);
        for (String split : splits) {
            // Pieces without "=" are skipped.
            if (split.contains(Equal_END)) {
                String[] strings = split.split(Equal_END, -1);
                // Only the first "=" ends the key, so "a=b=c" maps a to "b=c" and "a=" maps a to
                // "". A repeated key keeps its last value.
                map.put(strings[0], split.substring(strings[0].length() + 1));
            }
        }
        return map;
    }

    public static Map<String, String> getMap(String s) {
        return getMap(s, LINE_END);
    }


    public static <T, V> Pair<T, V> getPair(T t, V v) {
        return new Pair<>(t, v);
    }

    public static <T> List<T> getList(List<T> key, List<T> def) {
        if (key == null) {
            return def;
        } else {
            return key;
        }
    }

    public static <T> List<T> getList(List<T> list) {
        // Each call makes a new empty ArrayList for a null input.
        return getList(list, new ArrayList<T>());
    }


    public static <T> List<T> getList(Set<T> set) {
        return set == null ? new ArrayList<T>() : new ArrayList<>(set);
    }

    public static <T> List<T> getList(Map<T, ?> map) {
        // The list holds only the keys, in the map's iteration order.
        return map == null ? new ArrayList<T>() : new ArrayList<>(map.keySet());
    }

    public static <T> List<T> getList(ArrayList<T> list) {
        return list == null ? new ArrayList<T>() : list;
    }

    public static <T> List<T> getList(T[] list) {
        // Arrays.asList is a fixed-size view of the array: writes go through to the array, and add
        // or remove throw UnsupportedOperationException, unlike the ArrayList the other overloads
        // return.
        return list == null ? new ArrayList<T>() : Arrays.asList(list);
    }

    public static <T> List<T> getList(Iterator<T> iterator) {
        // Uses up the iterator; a null iterator gives an empty list.
        List<T> list = new ArrayList<>();
        if (iterator == null) {
            return list;
        }
        while (iterator.hasNext()) {
            list.add(iterator.next());
        }
        return list;
    }

    public static <T> Set<T> getSet(List<T> list) {
        // Duplicates merge into one, and list order is not kept.
        return list == null ? new HashSet<T>() : new HashSet<>(list);
    }


    /**
     * @param o1 第一个文本
     * @param o2 第二个文本
     * @return 0, 表示相等 , 负数表示 o2 更大 , 正数表示 o1更大
     */
    public static int compareTo(CharSequence o1, CharSequence o2) {

        // Null-like follows isNull, so null and the text "null" compare as equal and sort before
        // any other text.
        if (isNull(o1) && isNull(o2)) {
            return 0;
        }

        if (isNull(o1) && !isNull(o2)) {
            return -1;
        }

        if (!isNull(o1) && isNull(o2)) {
            return 1;
        }

        // Both sides are lower-cased in a fixed locale and then compared ignoring case, so "Apple"
        // and "apple" give 0. Any other result is a character difference, not just -1 or 1.
        return o1.toString().toLowerCase(Locale.ENGLISH).compareToIgnoreCase(o2.toString().toLowerCase(Locale.ENGLISH));

    }

    /**
     * @return 0, 表示相等 , -1 表示 o2 更大 , 1表示 o1更大
     */
    public static int compareTo(Number o1, Number o2) {
        // A null number sorts before any non-null one, and two nulls are equal.
        if (isNull(o1) && isNull(o2)) {
            return 0;
        }

        if (isNull(o1) && !isNull(o2)) {
            return -1;
        }

        if (!isNull(o1) && isNull(o2)) {
            return 1;
        }
        // Going through toString into BigDecimal compares exact values across types, so Integer 2
        // and Double 2.0 give 0. A Double NaN or infinity has no BigDecimal form and throws
        // NumberFormatException.
        BigDecimal b1 = new BigDecimal(o1.toString());
        BigDecimal b2 = new BigDecimal(o2.toString());

        return b1.compareTo(b2);
    }


    /**
     * @param o1 this
     * @param o2 target
     * @return this 是否大于 target
     */
    public static boolean isGreaterThan(Number o1, Number o2) {
        // BigDecimal.compareTo returns -1, 0 or 1, so this is true only when o1 is strictly
        // greater; equal values give false.
        return compareTo(o1, o2) >= 1;
    }

    public static boolean isGreaterThan(CharSequence o1, CharSequence o2) {
        // The text comparison can return any positive difference, and each positive value means o1
        // sorts after o2.
        return compareTo(o1, o2) >= 1;
    }


    public static <K, V> Map<K, V> replaceKes(Map<K, K> replaceMap, Map<K, V> newMap) {
        // Builds a new LinkedHashMap in newMap's order, renaming each key that matches a
        // replaceMap key (by equals, including a toString match) and copying the rest unchanged.
        // Example: replaceMap {id→userId} with {id=1, name=x} gives {userId=1, name=x}. If a new
        // name collides with a key already put, the later entry wins.
        Map<K, V> hashMap = new LinkedHashMap<>();
        fastTag:
        for (Map.Entry<K, V> kvEntry : newMap.entrySet()) {
            K key = kvEntry.getKey();
            V value = kvEntry.getValue();
            for (Map.Entry<K, K> entry : replaceMap.entrySet()) {
                K replaceKey = entry.getKey();
                K replaceValue = entry.getValue();
                if (equals(replaceKey, key)) {
                    hashMap.put(replaceValue, value);
                    // The first matching rename is used, and the labelled continue skips the
                    // unchanged copy below.
                    continue fastTag;
                }

            }
            hashMap.put(key, value);
        }

        return hashMap;

    }


    public static <K, V> void put(Map<K, List<V>> listMap, K key, V value) {
        // The first value for a key is stored as an immutable singleton list. Each later call
        // copies the stored list into a new ArrayList, appends to it and stores the copy, so lists
        // fetched earlier are not changed. Example: putting 1 and then 2 under k leaves k mapped
        // to [1, 2].
        List<V> vList = listMap.get(key);
        if (vList == null || vList.isEmpty()) {
            listMap.put(key, Collections.singletonList(value));
        } else {
            List<V> values = new ArrayList<>(vList);
            values.add(value);
            listMap.put(key, values);
        }
    }

    /**
     * @param charSequence1 等待匹配的文本信息
     * @param regs          regex 模式
     * @return 主用于比较文本信息是否存在 newReg 正则的文本
     */
    public static boolean isContainsToIgnore(CharSequence charSequence1, String... regs) {
        // Empty text together with a null pattern array gives true; any other case where one side
        // is missing gives false.
        if (TextUtils.isEmpty(charSequence1) && regs == null) {
            return true;
        }
        if (!TextUtils.isEmpty(charSequence1) && regs != null) {
            // Locale.ROOT keeps lower-casing the same whatever the device locale.
            String str = charSequence1.toString().toLowerCase(Locale.ROOT);
            for (String reg : regs) {
                if (reg == null) {
                    continue;
                }
                String newReg = reg.toLowerCase(Locale.ROOT);
                // Each non-null pattern is first tried as a case-insensitive substring and then as
                // a case-insensitive regex over the whole text. "db09" matches "xdb09y" by
                // substring, and "db.*" matches "DB12" by regex. A pattern that is not found as a
                // substring and is not valid regex throws PatternSyntaxException.
                if (str.contains(newReg)) {
                    return true;
                }

                if (str.matches("(?iu)" + reg)) {
                    return true;
                }

            }
            return false;
        } else {
            return false;
        }
    }


    /**
     * @param reg          regex 模式
     * @param charSequence 等待匹配的文本信息
     * @return 主用于比较文本信息是否存在 newReg 正则的文本
     * 使用时请注意选择，一般匹配更长范围，使用{@link #isContainsToIgnore(CharSequence, String...)}
     * 匹配内容是使用这个
     *  db0908、db09* 使用当输入的值是：ab09 时，分别使用两种方式查看效果
     */
    public static boolean isReversalContainsToIgnore(CharSequence reg, String... charSequence) {

        if (TextUtils.isEmpty(reg) && charSequence == null) {
            return true;
        }
        // The roles are the other way round: the single reg text is looked for inside each
        // candidate, and each whole candidate is matched against reg as a regex. "db09" finds
        // "xDB0908" by substring, and reg "db09.*" matches the candidate "DB0912".
        if (!TextUtils.isEmpty(reg) && charSequence != null) {
            String str = reg.toString().toLowerCase(Locale.ROOT);
            for (String chars : charSequence) {
                if (chars == null) {
                    continue;
                }
                String newCharSequence = chars.toLowerCase(Locale.ROOT);
                if (newCharSequence.contains(str)) {
                    return true;
                }

                if (newCharSequence.matches("(?iu)" + reg)) {
                    return true;
                }

            }

            return false;
        } else {
            return false;
        }

    }


}

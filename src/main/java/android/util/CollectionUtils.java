/*
 * Returns a new map of lists whose keys are ordered by one comparator and whose value lists are
 * each sorted by another; the input's lists are copied before sorting, so they stay unchanged.
 */
package android.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CollectionUtils {

    public static <K, V> Map<K, List<V>> sort(Map<K, List<V>> map, Comparator<? super K> comparatorKeys, Comparator<? super V> comparatorValues) {
        Map<K, List<V>> listMap = new LinkedHashMap<>();
        List<K> keySet = DataUtils.getList(map.keySet());
        Collections.sort(keySet, comparatorKeys);
        for (K k : keySet) {
            List<V> vList = map.get(k);
            // Keys with a null or empty list are kept and mapped to a fresh empty list. A null
            // comparator falls back to natural ordering.
            if (vList != null && !vList.isEmpty()) {
                List<V> values = new ArrayList<>(vList);
                Collections.sort(values, comparatorValues);
                listMap.put(k, values);
            } else {
                listMap.put(k, new ArrayList<V>());
            }
        }
        return listMap;
    }

}

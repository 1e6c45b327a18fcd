package android.helper;

import static org.junit.Assert.assertEquals;

import android.util.CollectionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CollectionUtilsTest {

    @Test
    public void sortsKeysAndEachListWithoutTouchingTheInput() {
        Map<String, List<Integer>> map = new HashMap<>();
        map.put("b", Arrays.asList(3, 1, 2));
        map.put("c", new ArrayList<Integer>());
        map.put("a", null);
        Map<String, List<Integer>> sorted =
            CollectionUtils.sort(map, Comparator.<String>reverseOrder(), Comparator.<Integer>naturalOrder());
        // Keys come out in comparator order, here reversed, so the result keeps its ordering.
        assertEquals(Arrays.asList("c", "b", "a"), new ArrayList<>(sorted.keySet()));
        assertEquals(Arrays.asList(1, 2, 3), sorted.get("b"));
        // A null list comes back as an empty list, never null.
        assertEquals(Collections.emptyList(), sorted.get("a"));
        assertEquals(Collections.emptyList(), sorted.get("c"));
        // The input list is unchanged, so sorting works on copies.
        assertEquals(Arrays.asList(3, 1, 2), map.get("b"));
    }
}

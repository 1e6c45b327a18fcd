package android.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.util.DataUtils;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DataUtilsTest {

    @Test
    public void convertsTextNumbersAndDefaults() {
        assertEquals(Arrays.asList("a", "b"), DataUtils.getStringToList("a\nb"));
        // The separator follows every item, including the last.
        assertEquals("a,b,", DataUtils.getListToString(Arrays.asList("a", "b"), ","));
        // Input is trimmed, and the type depends on the value. A whole number within int range
        // gives Integer, a larger one gives Long, and a decimal gives Double.
        assertEquals(Integer.valueOf(5), DataUtils.getNumberToType(" 5 "));
        assertEquals(Long.valueOf(5000000000L), DataUtils.getNumberToType("5000000000"));
        assertEquals(Double.valueOf(1.5), DataUtils.getNumberToType("1.5"));
        // Empty text gives the Integer 0.
        assertEquals(0, DataUtils.getNumberToType(""));
        TextView textView = new TextView(RuntimeEnvironment.getApplication());
        textView.setText("2.5");
        assertEquals(Double.valueOf(2.5), DataUtils.getDouble(textView));
        assertEquals(Integer.valueOf(7), DataUtils.getInt("7"));
        assertEquals("def", DataUtils.getString("", "def"));
        assertEquals("def", DataUtils.getObject((String) null, "def"));
        assertEquals("v", DataUtils.getObject(Collections.singletonMap("k", "v"), "k"));
        assertEquals("def", DataUtils.getObject(Collections.singletonMap("k", "v"), "x", "def"));
    }

    @Test
    public void checksEqualityNullAndEmptiness() {
        // Values are compared by string form, so 1 equals "1". Null does not equal the text
        // "null".
        assertTrue(DataUtils.equals(1, "1"));
        assertFalse(DataUtils.equals(null, "null"));
        assertTrue(DataUtils.isNull("a", null));
        // The text "null" counts as null, ignoring case and surrounding spaces. A number never
        // does.
        assertTrue(DataUtils.isNull("a", " NULL "));
        assertFalse(DataUtils.isNull("a", 5));
        assertTrue(DataUtils.isEmpty("a", ""));
        assertFalse(DataUtils.isEmpty("a", "b"));
        // This is true only when every argument is empty or null.
        assertTrue(DataUtils.isEmptyAreAll("", null));
        assertFalse(DataUtils.isEmptyAreAll("", "b"));
    }

    @Test
    public void buildsMapsListsAndSets() {
        Bundle bundle = new Bundle();
        bundle.putInt("i", 1);
        assertEquals(Collections.singletonMap("i", 1), DataUtils.getMap(bundle));
        assertEquals(Collections.singletonMap("i", 1), DataUtils.getMap(new Intent().putExtras(bundle)));
        ContentValues values = new ContentValues();
        values.put("s", "x");
        assertEquals(Collections.singletonMap("s", "x"), DataUtils.getMap(values));
        Map<String, String> expected = new HashMap<>();
        expected.put("a", "1");
        expected.put("b", "x=y");
        // Lines without "=" are skipped. Each line is split at its first "=" only.
        assertEquals(expected, DataUtils.getMap("a=1\nno pair\nb=x=y"));

        assertEquals(Arrays.asList(1, 2), DataUtils.getList(Arrays.asList(1, 2).iterator()));
        assertEquals(new HashSet<>(Arrays.asList(1, 2)), DataUtils.getSet(Arrays.asList(1, 2, 2)));

        Map<String, Integer> map = new LinkedHashMap<>();
        map.put("old", 1);
        map.put("keep", 2);
        // Mapped keys are renamed in place, keeping their position, and unmapped keys are kept.
        Map<String, Integer> replaced = DataUtils.replaceKes(Collections.singletonMap("old", "new"), map);
        assertEquals(Arrays.asList("new", "keep"), DataUtils.getList(replaced));

        Map<String, List<Integer>> lists = new HashMap<>();
        // The first put for a key creates its list, and later puts append to it.
        DataUtils.put(lists, "k", 1);
        DataUtils.put(lists, "k", 2);
        assertEquals(Arrays.asList(1, 2), lists.get("k"));
    }

    @Test
    public void comparesAndMatches() {
        // Case is ignored. Null, and the text "null", sort before any value.
        assertEquals(0, DataUtils.compareTo("ABC", "abc"));
        assertEquals(-1, DataUtils.compareTo("null", "a"));
        assertEquals(1, DataUtils.compareTo(1, null));
        // Numbers are compared by value across types, and equal values are not greater.
        assertTrue(DataUtils.isGreaterThan(2, 1.5));
        assertFalse(DataUtils.isGreaterThan("a", "a"));

        // Passes if any pattern matches, ignoring case.
        assertTrue(DataUtils.isContainsToIgnore("Hello World", "x", "WORLD"));
        // Patterns are regular expressions matched against the text.
        assertTrue(DataUtils.isContainsToIgnore("ab09", "ab0[0-9]"));
        assertFalse(DataUtils.isContainsToIgnore("ab09", "db09.*"));
        // The roles are swapped: the first argument is the pattern, the second is the text.
        assertTrue(DataUtils.isReversalContainsToIgnore("AB09", "xab09x"));
        assertTrue(DataUtils.isReversalContainsToIgnore("db09.*", "db0908"));
        assertFalse(DataUtils.isReversalContainsToIgnore("db09", "ab09"));
    }
}

package permission;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ArrayComparatorTest {

    private static int compare(Object... pairs) {
        ArrayComparator comparator = new ArrayComparator(1);
        for (int i = 0; i < pairs.length; i += 2) {
            comparator.compare(pairs[i], pairs[i + 1]);
        }
        return comparator.result;
    }

    @Test
    public void comparesNullsArraysAndComparablesInChain() {
        assertEquals(0, compare(null, null));
        assertEquals(-1, compare(null, "a"));
        assertEquals(1, compare("a", null));
        assertEquals(-1, compare(new long[]{9}, new long[]{1, 2}));
        assertEquals(-1, compare(new int[]{1, 5}, new int[]{1, 7}));
        assertEquals(1, compare(new char[]{'b'}, new char[]{'a'}));
        assertEquals(-1, compare(new double[]{-0.0}, new double[]{0.0}));
        assertEquals(1, compare(new float[]{Float.NaN}, new float[]{1f}));
        assertEquals(-1, compare(new boolean[]{false}, new boolean[]{true}));
        assertEquals(0, compare(new byte[]{1, 2}, new byte[]{1, 2}, new short[]{3}, new short[]{3}));
        // Object arrays compare element by element, nested arrays and nulls included.
        assertEquals(-1, compare(new Object[]{"a", new int[]{1}}, new Object[]{"a", new int[]{2}}));
        assertEquals(-1, compare(new Object[]{null}, new Object[]{"a"}));
        // The raw compareTo value is kept, and the first non-zero result stays.
        assertEquals("a".compareTo("d"), compare("a", "d", 9, 1));
        assertEquals(1, compare(2, 2, 5, 3, "a", "z"));
    }
}

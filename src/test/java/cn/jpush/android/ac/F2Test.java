/*
 * Checks static helpers of f_2 on fixed inputs: search variants over a sorted list with a run of
 * equal values, a cast check that lets null through, a new list for a map key, a hash combination
 * and range arithmetic.
 */
package cn.jpush.android.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.google.common.collect.a2_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;

public class F2Test {

    static final class Key implements a2_2<Object> {
        final int value;

        Key(int value) {
            this.value = value;
        }
    }

    @Test
    public void sortedListSearchesAndCastCheck() {
        // The list element comes first and the Key second, so elements must be Integers and the
        // target a Key.
        Comparator<Object> byValue = (x, y) -> Integer.compare((Integer) x, ((Key) y).value);
        // Value 3 fills indexes 1 to 3, so first, last and their neighbours all differ.
        List<Object> list = Arrays.asList(1, 3, 3, 3, 5, 7);
        // searchByMode picks the strategy: 1 keeps the index, 2 last not greater, 3 first not
        // less, 4 one past the last not greater, others one before the first not less.
        assertEquals(2, f_2.searchByMode(1, byValue, new Key(3), list, 2));
        assertEquals(3, f_2.searchByMode(2, byValue, new Key(3), list, 1));
        assertEquals(1, f_2.searchByMode(3, byValue, new Key(3), list, 3));
        assertEquals(4, f_2.searchByMode(4, byValue, new Key(3), list, 1));
        assertEquals(0, f_2.searchByMode(5, byValue, new Key(3), list, 3));
        f_2.throwCastUnlessNull(null);
        try {
            f_2.throwCastUnlessNull("x");
            fail();
        } catch (ClassCastException expected) {
        }
        List<Object> stored = f_2.putNewList(new java.util.LinkedHashMap<>(), "k");
        assertEquals(new ArrayList<>(), stored);
        assertEquals(186, f_2.combineHash(5L, 1, 31));
        // The range ends at 9, and 9 + 1 gives 10.
        assertEquals(10, f_2.endPlus(new kotlin.ranges.IntRange(0, 9), 1));
    }
}

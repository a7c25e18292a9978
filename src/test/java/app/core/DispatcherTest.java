/*
 * Tests a multi-purpose Dispatcher whose job follows from the value and kind number it is built
 * with: Reed-Solomon correction over two Galois fields, a key-sorted list, CPU usage from a top
 * reading, no-arg constructor calls, function and listener wrappers, and type-variable resolution.
 * Each test builds its own Dispatcher and shares no state; the nested classes give the reflection
 * cases a throwing constructor, an abstract class and a generic method.
 */
package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.common.collect.ImmutableMap;
import com.google.common.reflect.g_2;
import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonEncoder;

import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import callback.StatusListener;
import functions.BiFunction;
import galois.GaloisField;
import io.reactivex.rxjava3.internal.operators.observable.WithLatestFromMany;
import model.NamedElement;
import model.OrderedItem;
import org.junit.Test;

public class DispatcherTest {

    @Test
    public void decodeCorrectsACorruptedCodeword() throws Exception {
        // The QR-code field has generator base 0, the Data Matrix field base 1.
        GenericGF[] encoders = {GenericGF.QR_CODE_FIELD_256, GenericGF.DATA_MATRIX_FIELD_256};
        // Paired by index with the ZXing field that encodes, so check symbols are computed and
        // corrected in the same field.
        GaloisField[] fields = {new GaloisField(0x011D, 256, 0), new GaloisField(0x012D, 256, 1)};
        for (int f = 0; f < 2; f++) {
            int[] codeword = new int[30];
            for (int i = 0; i < 20; i++) {
                // Twenty data symbols, e.g. index 7 gives (259 + 11) & 0xFF = 14; encode then
                // writes ten check symbols into slots 20 to 29.
                codeword[i] = (i * 37 + 11) & 0xFF;
            }
            new ReedSolomonEncoder(encoders[f]).encode(codeword, 10);
            int[] received = codeword.clone();
            // Ten check symbols correct up to five errors.
            received[0] ^= 0x55;
            received[7] ^= 1;
            received[13] ^= 0x80;
            received[21] ^= 0x3C;
            received[29] ^= 0xFF;
            // Three errors hit data and two hit check symbols; decode repairs received in place,
            // so the whole array must match again.
            new Dispatcher(fields[f], 0).decode(10, received);
            assertArrayEquals(codeword, received);
        }
    }

    @Test
    public void insertSortedKeepsOrderAndAddAllMerges() {
        Dispatcher list = new Dispatcher(2);
        OrderedItem a = item(3, "a"), b = item(1, "b"), c = item(2, "c"), d = item(2, "d");
        for (OrderedItem item : Arrays.asList(a, b, c, d)) {
            // Equal keys keep insertion order: c and d share key 2 and stay in that order, giving
            // b, c, d, a.
            list.insertSorted(item);
        }
        assertEquals(Arrays.asList(b, c, d, a), list.value);
        Dispatcher other = new Dispatcher(2);
        OrderedItem e = item(0, "e"), g = item(2, "g");
        other.insertSorted(g);
        other.insertSorted(e);
        // Merging places e (key 0) first and g (key 2) after the existing c and d, before a (key
        // 3); an empty list adds nothing.
        list.addAll(other);
        assertEquals(Arrays.asList(e, b, c, d, g, a), list.value);
        assertEquals("e\nb\nc\nd\ng\na\n", list.toString());
        list.addAll(new Dispatcher(2));
        assertEquals(6, ((List<?>) list.value).size());
    }

    @Test
    public void setUsageDividesTheLoadByTheCoreCount() {
        CpuStats stats = new CpuStats();
        stats.cores = 4;
        Dispatcher sampler = new Dispatcher(stats, 0);
        // The reading is split over the cores, 3.2 / 4 = 0.8; a header line that is no number
        // leaves the last usage unchanged.
        sampler.setUsage("3.2");
        assertEquals(0.8f, stats.usage, 1e-6f);
        sampler.setUsage("  PID USER");
        assertEquals(0.8f, stats.usage, 1e-6f);
        stats.cores = 0;
        // With cores at 0 a count of at least one is filled in first, and 2 is then divided by it.
        sampler.setUsage("2");
        assertTrue(stats.cores >= 1);
        assertEquals(2f / stats.cores, stats.usage, 1e-6f);
    }

    @Test
    public void noArgConstructorCallWrapsItsErrors() throws Exception {
        assertEquals("", new Dispatcher(String.class.getDeclaredConstructor(), 0).construct());
        try {
            // The exception from the constructor body comes back as the cause, the very same
            // ERROR, under a message naming the constructor.
            new Dispatcher(Thrower.class.getDeclaredConstructor(), 0).construct();
            fail();
        } catch (RuntimeException e) {
            assertEquals("Failed to invoke constructor 'app.core.DispatcherTest$Thrower()' with no args", e.getMessage());
            assertSame(Thrower.ERROR, e.getCause());
        }
        try {
            // The constructor is public, so only abstractness fails, seen as
            // InstantiationException.
            new Dispatcher(Abstract.class.getDeclaredConstructor(), 0).construct();
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getCause() instanceof InstantiationException);
        }
        try {
            // Collections' constructor is private and the call ends in IllegalAccessException, so
            // construct does not force access.
            new Dispatcher(Collections.class.getDeclaredConstructor(), 0).construct();
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getCause() instanceof IllegalAccessException);
        }
    }

    @Test
    public void functionKindsWorkOnTheirValue() {
        List<Integer> numbers = new ArrayList<>(Arrays.asList(3, 1, 2));
        // Kind 25 sorts the list in place with the comparator and returns that same list.
        assertSame(numbers, new Dispatcher(Comparator.naturalOrder(), 25).apply(numbers));
        assertEquals(Arrays.asList(1, 2, 3), numbers);
        BiFunction concat = (x, y) -> "" + x + y;
        assertEquals("xy", new Dispatcher(concat, 16).apply(new Object[]{"x", "y"}));
        try {
            // Kind 16 wants exactly two elements, passed as the two arguments; other lengths throw
            // with both counts in the message.
            new Dispatcher(concat, 16).apply(new Object[]{"x"});
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("Array of size 2 expected but got 1", e.getMessage());
        }
        WithLatestFromMany latest = new WithLatestFromMany();
        latest.combiner = args -> ((Object[]) args)[0] + "!";
        // The combiner gets an array whose first element is the input; a null result is turned
        // into a NullPointerException.
        assertEquals("x!", new Dispatcher(latest, 0).apply("x"));
        latest.combiner = args -> null;
        try {
            new Dispatcher(latest, 0).apply("x");
            fail();
        } catch (NullPointerException e) {
            assertEquals("The combiner returned a null value", e.getMessage());
        }
        List<String> heard = new ArrayList<>();
        StatusListener first = (code, s1, s2) -> heard.add("1:" + code + s1 + s2);
        StatusListener second = (code, s1, s2) -> heard.add("2:" + code + s1 + s2);
        // Listeners run in array order with the same code and strings.
        new Dispatcher(new StatusListener[]{first, second}, 0).onStatus(7, "a", "b");
        assertEquals(Arrays.asList("1:7ab", "2:7ab"), heard);
        NamedElement element = new NamedElement() {
            @Override
            public String tagName() {
                return "div";
            }
        };
        element.id = "main";
        // Kind 1 prints an opening tag with the id attribute; a null element prints as an empty
        // string.
        assertEquals("<div id=\"main\">", new Dispatcher(element, 1).toString());
        assertEquals("", new Dispatcher(null, 1).toString());
    }

    @Test
    public void resolveReplacesMappedVariablesInBounds() throws Exception {
        TypeVariable<?> t = Outer.class.getTypeParameters()[0];
        TypeVariable<?> u = Outer.class.getDeclaredMethod("m").getTypeParameters()[0];
        // T maps to String, so U comes back as a new variable still named U whose bound List<T>
        // became List<String>.
        Dispatcher table = new Dispatcher(ImmutableMap.of(new g_2(t), String.class), 4);
        assertEquals(String.class, table.resolve(t));
        TypeVariable<?> resolved = (TypeVariable<?>) table.resolve(u);
        assertEquals("U", resolved.getName());
        assertEquals("java.util.List<java.lang.String>", resolved.getBounds()[0].getTypeName());
        // Nothing mapped: the bounds stay equal and the variable itself comes back.
        assertSame(u, new Dispatcher(4).resolve(u));
    }

    private static OrderedItem item(int order, String name) {
        return new OrderedItem(new OrderedItem.Key(order)) {
            @Override
            public String toString() {
                return name;
            }
        };
    }

    /**
     * Throws one shared instance so the cause can be checked by identity.
     */
    public static class Thrower {
        static final RuntimeException ERROR = new IllegalStateException("boom");

        public Thrower() {
            throw ERROR;
        }
    }

    public abstract static class Abstract {
        public Abstract() {
        }
    }

    /**
     * U's bound mentions T, giving resolve a bound to rewrite.
     */
    static class Outer<T> {
        <U extends List<T>> void m() {
        }
    }
}

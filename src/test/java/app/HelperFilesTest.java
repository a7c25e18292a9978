/*
 * Tests small helpers by their observable results: backup size rules and an age filter on a real
 * temporary file, dialog style functions and layout choices, and value tuples whose equality and
 * text form are pinned down. The temporary file is the only outside resource and is deleted in
 * finally.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import app.backup.BackupSpec;
import app.backup.FileLimitFilter;
import app.dialog.DynamicFunction;
import app.dialog.LayoutPicker;
import app.dialog.StyleProvider;
import app.exception.QuietException;
import app.model.Node;
import app.model.Weight;
import app.tuple.RankedList;
import app.tuple.WeightedEdge;
import org.junit.Test;

public class HelperFilesTest {

    @Test
    public void backupRulesParseSizesAndMatchFiles() throws Exception {
        // Parsing starts at index 1 and reads digits up to the 'a' at index 3, giving 12 and end
        // index 3; with no digit it returns null, as it does for eleven nines, a number above
        // Integer.MAX_VALUE.
        BackupSpec spec = BackupSpec.parse("x12ab", 1, 5);
        assertEquals(12, spec.value);
        assertEquals(3, spec.getEndIndex());
        assertNull(BackupSpec.parse("ab", 0, 2));
        assertNull(BackupSpec.parse("99999999999", 0, 11));
        assertEquals("log.txt.bak.2", spec.backupName(2, "log.txt"));
        File file = File.createTempFile("backup", ".log");
        try {
            // Thirteen zero bytes: the spec of 12 accepts the file but a spec of 13 rejects it, so
            // equal size is not enough.
            Files.write(file.toPath(), new byte[13]);
            assertTrue(spec.accepts(file));
            assertFalse(new BackupSpec(13, 0).accepts(file));
            FileLimitFilter filter = new FileLimitFilter();
            // A fresh file is not older than 60 000 ms; moving its modification time back 120 000
            // ms makes it so.
            filter.threshold = 60_000;
            assertFalse(filter.isOlderThan(file));
            file.setLastModified(System.currentTimeMillis() - 120_000);
            assertTrue(filter.isOlderThan(file));
        } finally {
            file.delete();
        }
    }

    @Test
    public void styleFunctionsApplyByKind() {
        StyleProvider provider = new StyleProvider();
        // Primary and tertiary unwrap an AtomicLong, secondary turns a map into an iterator over
        // its keys, quaternary gives a class's name.
        assertEquals(5L, provider.createPrimaryStyle().apply(new AtomicLong(5)));
        Iterator<?> keys = (Iterator<?>) provider.createSecondaryStyle().apply(Map.of("k", 1));
        assertEquals("k", keys.next());
        assertEquals("java.lang.String", provider.createQuaternaryStyle().apply(String.class));
        assertEquals(7L, provider.createTertiaryStyle().apply(new AtomicLong(7)));
        DynamicFunction style = new DynamicFunction();
        assertEquals(81, style.getGravity());
        assertEquals(200, style.getYOffset());
        assertEquals(com.kongzue.dialogx.R.layout.layout_dialogx_poptip_material_dark,
                provider.createTipLayoutPicker().layoutFor(false));
        assertEquals(com.kongzue.dialogx.R.layout.layout_dialogx_popnotification_material,
                new LayoutPicker(0).layoutFor(true));
    }

    @Test
    public void tuplesCompareByTheirValues() {
        ArrayList<String> items = new ArrayList<>(Arrays.asList("a", "b"));
        RankedList ranked = new RankedList(items, 1);
        // Adding c after construction leaves ranked.list at [a, b], so RankedList keeps its own
        // copy; ranks 1 and 9 still compare equal.
        items.add("c");
        assertEquals(List.of("a", "b"), ranked.list);
        assertEquals(new RankedList(new ArrayList<>(List.of("a", "b")), 9), ranked);
        assertEquals("{ [a, b] }", ranked.toString());
        Node a = new Node() {
            @Override
            public String toString() {
                return "a";
            }
        };
        Node b = new Node() {
            @Override
            public String toString() {
                return "b";
            }
        };
        Weight three = new Weight(3);
        assertEquals("[ a , b : 3 ]", new WeightedEdge(a, b, three).toString());
        assertEquals(new WeightedEdge(a, b, three), new WeightedEdge(a, b, three));
        // End order counts: an edge from a to b differs from one from b to a with the same weight.
        assertNotEquals(new WeightedEdge(a, b, three), new WeightedEdge(b, a, three));
        assertEquals(0, new QuietException("quiet").getStackTrace().length);
    }
}

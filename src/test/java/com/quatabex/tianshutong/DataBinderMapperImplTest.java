/*
 * Checks that the data-binding mapper binds no layouts here: binder lookups for id 1 return null
 * for a single view and for an empty view array, layout tags resolve to 0, BR id 0 maps to "_all",
 * and the base adapters' mapper comes first in its dependencies.
 */
package com.quatabex.tianshutong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperImplTest {

    @Test
    public void mapsNoLayoutsAndTheAllBrId() {
        DataBinderMapperImpl mapper = new DataBinderMapperImpl();
        View view = new View(RuntimeEnvironment.getApplication());
        assertNull(mapper.getDataBinder(null, view, 1));
        assertNull(mapper.getDataBinder(null, new View[0], 1));
        assertEquals(0, mapper.getLayoutId(null));
        // A layout-style tag gets 0 just as null does.
        assertEquals(0, mapper.getLayoutId("layout/activity_main_0"));
        assertEquals("_all", mapper.convertBrIdToString(0));
        assertTrue(mapper.collectDependencies().get(0)
                instanceof androidx.databinding.library.baseAdapters.DataBinderMapperImpl);
    }
}

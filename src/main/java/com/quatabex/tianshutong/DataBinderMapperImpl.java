/*
 * Maps data-binding layout IDs to binding objects and BR IDs to names for the app module. Both
 * getDataBinder overloads check whether a layout needs a tagged view and then return null.
 * collectDependencies chains the base-adapters mapper so the framework can consult it as well.
 * getLayoutId and convertBrIdToString read from the shared static tables in LayoutIdMap and
 * BrIdNames.
 */
package com.quatabex.tianshutong;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import binding.BrIdNames;
import binding.LayoutIdMap;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * SparseIntArray.get returns 0 for absent keys, so only layouts stored here with a positive
     * value trigger the tag check below.
     */
    public static final SparseIntArray layoutIdLookup = new SparseIntArray(0);

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent mapperComponent, View view, int layoutId) {
        if (layoutIdLookup.get(layoutId) > 0) {
            if (view.getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return ((ViewDataBinding) null);
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent mapperComponent, View[] views, int layoutId) {
        // A null or empty array yields null before views[0] is read, which would otherwise throw.
        if ((views == null) || (views.length == 0)) {
            return ((ViewDataBinding) null);
        }
        if (layoutIdLookup.get(layoutId) > 0) {
            if (views[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return ((ViewDataBinding) null);
    }

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        ArrayList result = new ArrayList(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public final String convertBrIdToString(int id) {
        return (String) BrIdNames.names.get(id);
    }

    @Override
    public final int getLayoutId(String tag) {
        // A null tag maps to 0, and so does any tag absent from LayoutIdMap, because unboxing
        // happens only after the null check.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = (Integer) LayoutIdMap.layoutIds.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }
}

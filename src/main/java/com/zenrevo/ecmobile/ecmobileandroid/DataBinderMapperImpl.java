/*
 * Converts between layout ids, layout tags and the ids declared in BR, and names two further
 * mappers through collectDependencies. Both layout tables are empty, so the getDataBinder
 * overloads return null and getLayoutId returns 0 for every input. Only convertBrIdToString yields
 * data, which it reads from a holder class whose 36 names are filled on first use.
 */
package com.zenrevo.ecmobile.ecmobileandroid;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Empty table from a layout id to an internal id. SparseIntArray.get returns 0 for an absent
   * key, which is why the callers test for a value above 0.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // With the table empty, localizedLayoutId is 0 for any layoutId, so the tag check is skipped
    // and null is returned.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // Checked before views[0] is read, so a null or empty array yields null instead of an
    // exception.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The lookup runs on an empty map, so any tag gives null and the method returns 0. The null
    // test also keeps unboxing from throwing.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for ids outside 0 to 35; for example, 18 gives listenerViewClick. Being a
    // nested holder, InnerBrLookup runs its static block only on this first access.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A new list is built on each call, sized for the two mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.zenrevo.libraries.xt.ar.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(36);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "a");
      sKeys.put(2, "accessory");
      sKeys.put(3, "b");
      sKeys.put(4, "classId");
      sKeys.put(5, "cloud");
      sKeys.put(6, "code");
      sKeys.put(7, "codes");
      sKeys.put(8, "components");
      sKeys.put(9, "comps");
      sKeys.put(10, "description");
      sKeys.put(11, "g");
      sKeys.put(12, "gallery");
      sKeys.put(13, "h");
      sKeys.put(14, "image");
      sKeys.put(15, "item");
      sKeys.put(16, "itemCode");
      sKeys.put(17, "layer");
      sKeys.put(18, "listenerViewClick");
      sKeys.put(19, "messages");
      sKeys.put(20, "name");
      sKeys.put(21, "pdf");
      sKeys.put(22, "plane");
      sKeys.put(23, "position");
      sKeys.put(24, "psize");
      sKeys.put(25, "r");
      sKeys.put(26, "rgba");
      sKeys.put(27, "size");
      sKeys.put(28, "slots");
      sKeys.put(29, "version");
      sKeys.put(30, "video");
      sKeys.put(31, "viewModel");
      sKeys.put(32, "w");
      sKeys.put(33, "x");
      sKeys.put(34, "y");
      sKeys.put(35, "z");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
  }
}

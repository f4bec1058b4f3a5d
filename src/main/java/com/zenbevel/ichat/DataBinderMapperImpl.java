/*
 * Maps layout resource ids and view tags to generated binding classes for this module, which binds
 * one layout, custom_dialog_loginout. A lookup first turns the R layout id into a local id, and
 * then the view's tag selects the binding class. Layouts and tags not known here give null or 0,
 * leaving them to the mappers returned by collectDependencies.
 */
package com.zenbevel.ichat;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenbevel.ichat.databinding.CustomDialogLoginoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * DataBinding 操作变量的Java代码
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Must stay above 0, because SparseIntArray.get returns 0 for an id it does not hold, and 0 is
   * read as "not in this module".
   */
  private static final int LAYOUT_CUSTOMDIALOGLOGINOUT = 1;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenbevel.ichat.R.layout.custom_dialog_loginout, LAYOUT_CUSTOMDIALOGLOGINOUT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_CUSTOMDIALOGLOGINOUT: {
          // A view from this layout whose tag is anything other than this exact string throws
          // rather than getting a null or mismatched binding.
          if ("layout/custom_dialog_loginout_0".equals(tag)) {
            return new CustomDialogLoginoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for custom_dialog_loginout is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // The multi-view form only checks that a tag is present and then returns null for every layout
    // in this module.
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
    // Reverse of the tag check: "layout/custom_dialog_loginout_0" gives
    // R.layout.custom_dialog_loginout, and any unknown tag gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for a missing key, so every id except 0 gives null, and 0 gives
    // "_all" as declared in BR.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // The base adapters mapper and the library mapper are listed so that ids from those modules
    // can also be resolved.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      sKeys.put("layout/custom_dialog_loginout_0", com.zenbevel.ichat.R.layout.custom_dialog_loginout);
    }
  }
}

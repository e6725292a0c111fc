/*
 * Lets the data binding library turn an inflated layout of this package into its binding object. A
 * layout resource id is first mapped to a small internal constant. The root view's tag is then
 * checked against the expected "layout/<name>_0" string before the matching binding class is
 * built. A reverse map from tag to layout id serves getLayoutId, and collectDependencies hands
 * over the mappers of the base adapters and the common module so their layouts resolve too.
 */
package com.sollano.download;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps the download package's layout resource ids to their generated binding classes.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal constants start at 1 because SparseIntArray.get returns 0 for an unknown key, and 0
   * then means a layout outside this package.
   */
  private static final int LAYOUT_ACTIVITYVIDEODOWNLOAD = 1;

  private static final int LAYOUT_FRAGMENTDLDETAIL = 2;

  private static final int LAYOUT_FRAGMENTDOWNLOADING = 3;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.sollano.download.R.layout.activity_video_download, LAYOUT_ACTIVITYVIDEODOWNLOAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.sollano.download.R.layout.fragment_dl_detail, LAYOUT_FRAGMENTDLDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.sollano.download.R.layout.fragment_downloading, LAYOUT_FRAGMENTDOWNLOADING);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Layout ids of other modules give 0 here and end in null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root tag names the layout variant the view came from; without it no binding can be
      // chosen, so this throws.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYVIDEODOWNLOAD: {
          // Only the "_0" variant is known for each layout; any other tag is rejected rather than
          // bound to the wrong class.
          if ("layout/activity_video_download_0".equals(tag)) {
            return new com.sollano.download.databinding.ActivityVideoDownloadBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_video_download is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDLDETAIL: {
          if ("layout/fragment_dl_detail_0".equals(tag)) {
            return new com.sollano.download.databinding.FragmentDlDetailBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dl_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDOWNLOADING: {
          if ("layout/fragment_downloading_0".equals(tag)) {
            return new com.sollano.download.databinding.FragmentDownloadingBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_downloading is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array of roots yields null.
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
    // Unknown tags, like null ones, map to 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0, "_all", is known; any other id yields null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Returning these two mappers lets layouts of the base adapters and the common module resolve
    // through this one as well.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.sollano.common.DataBinderMapperImpl());
    return result;
  }

  /**
   * Kept in a nested class so the table is built only when first used.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Kept in a nested class so the map is built only when getLayoutId first needs it.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/activity_video_download_0", com.sollano.download.R.layout.activity_video_download);
      sKeys.put("layout/fragment_dl_detail_0", com.sollano.download.R.layout.fragment_dl_detail);
      sKeys.put("layout/fragment_downloading_0", com.sollano.download.R.layout.fragment_downloading);
    }
  }
}

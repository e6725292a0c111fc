/*
 * Resolves the three videoplayer layouts in two steps. INTERNAL_LAYOUT_ID_LOOKUP turns an R.layout
 * id into a local constant, then getDataBinder switches on that constant and checks the root
 * view's tag before building the matching Impl. getLayoutId goes the other way, from a tag string
 * to the R.layout id, through InnerLayoutIdLookup. collectDependencies adds the common package's
 * mapper so its layouts resolve too.
 */
package com.sollano.videoplayer;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sollano.videoplayer.databinding.ViewExoplayerBindingImpl;
import com.sollano.videoplayer.databinding.ViewVideoControlBindingImpl;
import com.sollano.videoplayer.databinding.ViewVideoPlayerBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps the videoplayer package's layouts (view_exoplayer, view_video_control, view_video_player)
 * to their binding classes.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local constants must stay above zero, because SparseIntArray.get returns 0 for an unknown
   * layout and 0 here means the layout is not ours.
   */
  private static final int LAYOUT_VIEWEXOPLAYER = 1;

  private static final int LAYOUT_VIEWVIDEOCONTROL = 2;

  private static final int LAYOUT_VIEWVIDEOPLAYER = 3;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_exoplayer, LAYOUT_VIEWEXOPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_video_control, LAYOUT_VIEWVIDEOCONTROL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_video_player, LAYOUT_VIEWVIDEOPLAYER);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // Example: a layout id from another package gives 0, so the method returns null without
    // looking at the view's tag.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // A root without a tag cannot be matched to a layout variant, so this throws rather than
        // returning null.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_VIEWEXOPLAYER: {
          // Only this exact tag is accepted for the layout; any other tag throws below.
          if ("layout/view_exoplayer_0".equals(tag)) {
            return new ViewExoplayerBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_exoplayer is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWVIDEOCONTROL: {
          if ("layout/view_video_control_0".equals(tag)) {
            return new ViewVideoControlBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_video_control is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWVIDEOPLAYER: {
          if ("layout/view_video_player_0".equals(tag)) {
            return new ViewVideoPlayerBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_video_player is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // None of the three layouts is handled as multi-root, so past the tag check this overload
    // always returns null.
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
    // An unknown tag gives 0, the same value used for no layout.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0, mapped to _all, is known; any other id yields null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Fully qualified because that mapper shares its simple name with this class.
    result.add(new com.sollano.common.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested so each table is built only when first used, since Java initialises a class lazily.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/view_exoplayer_0", com.sollano.videoplayer.R.layout.view_exoplayer);
      sKeys.put("layout/view_video_control_0", com.sollano.videoplayer.R.layout.view_video_control);
      sKeys.put("layout/view_video_player_0", com.sollano.videoplayer.R.layout.view_video_player);
    }
  }
}

/*
 * Abstract binding type for view_video_recommend that exposes its RecyclerView as
 * recyclerRecommend. The concrete subclass fills the field through the protected constructor, so
 * the field is set exactly once. The inflate and bind overloads without a component use
 * DataBindingUtil's default component. The others pass the layout id to ViewDataBinding, which
 * builds the matching binding.
 */
package com.sollano.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.sollano.main.R;

/**
 * Holds R.layout.view_video_recommend, the recommendations list.
 */
public abstract class ViewVideoRecommendBinding extends ViewDataBinding {
  /**
   * Filled from slot 1 of the binding array by ViewVideoRecommendBindingImpl.
   */
  @NonNull
  public final RecyclerView recyclerRecommend;

  protected ViewVideoRecommendBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerRecommend) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerRecommend = recyclerRecommend;
  }

  @NonNull
  public static ViewVideoRecommendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewVideoRecommendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.view_video_recommend, root, attachToRoot, component);
  }

  public static ViewVideoRecommendBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ViewVideoRecommendBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from view_video_recommend.
    return (ViewVideoRecommendBinding)bind(component, view, R.layout.view_video_recommend);
  }
}

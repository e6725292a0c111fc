/*
 * Abstract binding type for R.layout.view_video_info, with static factories that either inflate
 * the layout or attach to an existing view. The three-argument inflate and the one-argument bind
 * pass DataBindingUtil's default component to their longer overloads. Those overloads hand the
 * layout id to ViewDataBinding, which builds the matching binding.
 */
package com.sollano.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sollano.main.R;

/**
 * Holds R.layout.view_video_info: a root with no bound views and no variables.
 */
public abstract class ViewVideoInfoBinding extends ViewDataBinding {
  protected ViewVideoInfoBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ViewVideoInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewVideoInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.view_video_info, root, attachToRoot, component);
  }

  public static ViewVideoInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ViewVideoInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from view_video_info.
    return (ViewVideoInfoBinding)bind(component, view, R.layout.view_video_info);
  }
}

/*
 * Holds typed references to the three views with ids in the view_video_player layout: one
 * ProgressBar and two FrameLayouts. The inflate overloads inflate that layout through
 * ViewDataBinding.inflateInternal. The bind overloads wrap a view that is already inflated. The
 * overloads without a component pass DataBindingUtil.getDefaultComponent(). A concrete subclass
 * finds the views and hands them to the protected constructor.
 */
package com.sollano.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sollano.videoplayer.R;

public abstract class ViewVideoPlayerBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar adLoading;

  @NonNull
  public final FrameLayout adRoot;

  @NonNull
  public final FrameLayout videoPlayerContainer;

  /**
   * _localFieldCount is the number of observable fields the binding watches;
   * ViewVideoPlayerBindingImpl passes 0.
   */
  protected ViewVideoPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount, ProgressBar adLoading, FrameLayout adRoot, FrameLayout videoPlayerContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adLoading = adLoading;
    this.adRoot = adRoot;
    this.videoPlayerContainer = videoPlayerContainer;
  }

  @NonNull
  public static ViewVideoPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewVideoPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.view_video_player, root, attachToRoot, component);
  }

  public static ViewVideoPlayerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ViewVideoPlayerBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id passed here decides which binding is built for the view. The cast holds only
    // when the view came from view_video_player.
    return (ViewVideoPlayerBinding)bind(component, view, R.layout.view_video_player);
  }
}

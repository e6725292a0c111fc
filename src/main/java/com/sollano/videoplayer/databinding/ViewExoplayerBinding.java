/*
 * Gives typed access to the view_exoplayer layout through its PlayerView field exoPlayerView. The
 * inflate overloads create the layout, and the bind overloads attach to an already inflated root.
 * The forms without a component use DataBindingUtil's default one, and each casts whatever binding
 * the mappers resolve for R.layout.view_exoplayer.
 */
package com.sollano.videoplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.google.android.exoplayer2.ui.PlayerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sollano.videoplayer.R;

public abstract class ViewExoplayerBinding extends ViewDataBinding {
  @NonNull
  public final PlayerView exoPlayerView;

  protected ViewExoplayerBinding(Object _bindingComponent, View _root, int _localFieldCount, PlayerView exoPlayerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.exoPlayerView = exoPlayerView;
  }

  @NonNull
  public static ViewExoplayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewExoplayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.view_exoplayer, root, attachToRoot, component);
  }

  public static ViewExoplayerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must be the layout's root, still carrying its layout tag; the videoplayer mapper
   * throws on a missing or different tag.
   */
  public static ViewExoplayerBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewExoplayerBinding)bind(component, view, R.layout.view_exoplayer);
  }
}

/*
 * Gives typed access to eight views of R.layout.item_clip_new and provides static factories for
 * its binding. A subclass locates the views and passes them to the constructor in the same
 * alphabetical order as the fields. inflate builds the view tree through
 * ViewDataBinding.inflateInternal, and bind wraps an existing view. The overloads without a
 * component use DataBindingUtil.getDefaultComponent().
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

public abstract class ItemClipNewBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView eyeIv;

  @NonNull
  public final android.widget.ImageView shareIv;

  @NonNull
  public final android.widget.ImageView videoCoverIv;

  @NonNull
  public final android.widget.RelativeLayout videoCoverRl;

  @NonNull
  public final android.widget.FrameLayout videoPlayerRoot;

  @NonNull
  public final android.widget.RelativeLayout videoRl;

  @NonNull
  public final android.widget.TextView videoTitle;

  @NonNull
  public final android.widget.TextView watchTimesTv;

  /**
   * Several parameters share a type, such as the three ImageViews and the two TextViews and
   * RelativeLayouts. A caller could swap them without any compile or cast error, so the subclass
   * must pass them in exactly this order.
   */
  protected ItemClipNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView eyeIv,
      android.widget.ImageView shareIv,
      android.widget.ImageView videoCoverIv,
      android.widget.RelativeLayout videoCoverRl,
      android.widget.FrameLayout videoPlayerRoot,
      android.widget.RelativeLayout videoRl,
      android.widget.TextView videoTitle,
      android.widget.TextView watchTimesTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.eyeIv = eyeIv;
    this.shareIv = shareIv;
    this.videoCoverIv = videoCoverIv;
    this.videoCoverRl = videoCoverRl;
    this.videoPlayerRoot = videoPlayerRoot;
    this.videoRl = videoRl;
    this.videoTitle = videoTitle;
    this.watchTimesTv = watchTimesTv;
  }

  @NonNull
  public static ItemClipNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemClipNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.item_clip_new; the bind overloads below must name the same layout id.
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_clip_new, root, attachToRoot, component);
  }

  public static ItemClipNewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemClipNewBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemClipNewBinding)bind(component, view, R.layout.item_clip_new);
  }
}

/*
 * Typed handle for the clip video layout, which exposes no child views. It offers only inflate
 * overloads, which build the tree, and bind overloads, which wrap an existing one, both through
 * the data binding library.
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
 * Callers get only the root, through getRoot() from the base class.
 */
public abstract class FragmentClipVideoBinding extends ViewDataBinding {
  /**
   * Passes the observed field count on to the base class; the implementation uses zero.
   */
  protected FragmentClipVideoBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Delegates with the default component.
   */
  @NonNull
  public static FragmentClipVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates fragment_clip_video through the library and returns its binding.
   */
  @NonNull
  public static FragmentClipVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_clip_video, root, attachToRoot, component);
  }

  /**
   * Binds a view already inflated from fragment_clip_video.
   */
  public static FragmentClipVideoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the library's result to this type.
   */
  public static FragmentClipVideoBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentClipVideoBinding)bind(component, view, R.layout.fragment_clip_video);
  }
}

/*
 * Typed handle for the clip layout that exposes a FrameLayout and a LinearLayout as final fields,
 * set once by the protected constructor. The inflate overloads create the tree and the bind
 * overloads wrap an existing one, both through the data binding library.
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
 * There are no variables or observed fields; the two views are the only state.
 */
public abstract class FragmentClipNewBinding extends ViewDataBinding {
  /**
   * A FrameLayout that the implementation reads from slot 2 of the mapped views.
   */
  @NonNull
  public final android.widget.FrameLayout clipContainer;

  /**
   * A LinearLayout that the implementation reads from slot 1.
   */
  @NonNull
  public final android.widget.LinearLayout clipNav;

  /**
   * clipContainer comes before clipNav, by field name. The two differ in type, so a subclass that
   * swapped them would fail to compile rather than miswire the views.
   */
  protected FragmentClipNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.FrameLayout clipContainer,
      android.widget.LinearLayout clipNav) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clipContainer = clipContainer;
    this.clipNav = clipNav;
  }

  /**
   * Delegates with the default component; attachToRoot keeps its LayoutInflater meaning.
   */
  @NonNull
  public static FragmentClipNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates fragment_clip_new through the library.
   */
  @NonNull
  public static FragmentClipNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_clip_new, root, attachToRoot, component);
  }

  /**
   * Wraps an existing fragment_clip_new tree, using the default component.
   */
  public static FragmentClipNewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the library's binding for this layout id to this type.
   */
  public static FragmentClipNewBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentClipNewBinding)bind(component, view, R.layout.fragment_clip_new);
  }
}

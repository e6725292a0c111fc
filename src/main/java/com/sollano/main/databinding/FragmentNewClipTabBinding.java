/*
 * Typed handle for the new clip tab layout, exposing one RecyclerView. The inflate pair creates
 * R.layout.fragment_new_clip_tab through ViewDataBinding.inflateInternal, and the bind pair wraps
 * an existing view. Each shorter overload fills in DataBindingUtil.getDefaultComponent() before
 * delegating.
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

public abstract class FragmentNewClipTabBinding extends ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView clipRecycler;

  /**
   * The recycler comes from a subclass that mapped it by id.
   */
  protected FragmentNewClipTabBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.recyclerview.widget.RecyclerView clipRecycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clipRecycler = clipRecycler;
  }

  @NonNull
  public static FragmentNewClipTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // The default component is null unless one was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentNewClipTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The return type drives the inferred type argument; attachToRoot false means root only lends
    // layout params.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_new_clip_tab, root, attachToRoot, component);
  }

  public static FragmentNewClipTabBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentNewClipTabBinding bind(@NonNull View view, @Nullable Object component) {
    // Holds only for a view inflated from fragment_new_clip_tab.
    return (FragmentNewClipTabBinding)bind(component, view, R.layout.fragment_new_clip_tab);
  }
}

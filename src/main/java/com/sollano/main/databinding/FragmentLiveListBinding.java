/*
 * Typed handle for the live list layout, exposing one RecyclerView. The inflate pair builds
 * R.layout.fragment_live_list through ViewDataBinding.inflateInternal, and the bind pair wraps an
 * inflated view. The shorter overload of each pair fills in DataBindingUtil.getDefaultComponent().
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

public abstract class FragmentLiveListBinding extends ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView liveRecycler;

  /**
   * The recycler is supplied by a subclass after mapping it by id.
   */
  protected FragmentLiveListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.recyclerview.widget.RecyclerView liveRecycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.liveRecycler = liveRecycler;
  }

  @NonNull
  public static FragmentLiveListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Defaults the component, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentLiveListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The type argument is inferred from the declared return type.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_live_list, root, attachToRoot, component);
  }

  public static FragmentLiveListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentLiveListBinding bind(@NonNull View view, @Nullable Object component) {
    // Holds only for a view inflated from fragment_live_list.
    return (FragmentLiveListBinding)bind(component, view, R.layout.fragment_live_list);
  }
}

/*
 * Typed handle for the "me" fragment layout, exposing one RecyclerView. The inflate pair builds
 * R.layout.fragment_me via ViewDataBinding.inflateInternal, and the bind pair wraps an inflated
 * view. The shorter overload of each pair substitutes DataBindingUtil.getDefaultComponent().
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

public abstract class FragmentMeBinding extends ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView meRecycler;

  /**
   * A subclass supplies the recycler after mapping it by id.
   */
  protected FragmentMeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.recyclerview.widget.RecyclerView meRecycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.meRecycler = meRecycler;
  }

  @NonNull
  public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only lends layout params.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_me, root, attachToRoot, component);
  }

  public static FragmentMeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentMeBinding bind(@NonNull View view, @Nullable Object component) {
    // Valid only for a view inflated from fragment_me.
    return (FragmentMeBinding)bind(component, view, R.layout.fragment_me);
  }
}

/*
 * Data-binding base for the common module's view_loading: inflate and bind pass this layout id to
 * ViewDataBinding and return the binding; with no bound views or variables, only the root is
 * reachable through it.
 */
package com.sollano.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sollano.common.R;

/**
 * Holds R.layout.view_loading: a root with no bound views and no variables.
 */
public abstract class ViewLoadingBinding extends ViewDataBinding {
  protected ViewLoadingBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ViewLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Falls back to the default DataBindingComponent from DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflation and binding happen together; attachToRoot true requires a non-null root.
    return ViewDataBinding.inflateInternal(inflater, R.layout.view_loading, root, attachToRoot, component);
  }

  public static ViewLoadingBinding bind(@NonNull View view) {
    // For a view already inflated, with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ViewLoadingBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id picks the binding built for the view, then cast to this type.
    return (ViewLoadingBinding)bind(component, view, R.layout.view_loading);
  }
}

/*
 * Typed entry point for the layout_me_header layout, which exposes no views or variables. The
 * inflate overloads build a new view tree and the bind overloads wrap an existing one; the forms
 * without a component pass DataBindingUtil's default component.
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

public abstract class LayoutMeHeaderBinding extends ViewDataBinding {
  protected LayoutMeHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static LayoutMeHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutMeHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.layout_me_header and returns its binding. When attachToRoot is true, the
    // new tree is also added to root.
    return ViewDataBinding.inflateInternal(inflater, R.layout.layout_me_header, root, attachToRoot, component);
  }

  public static LayoutMeHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static LayoutMeHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the lookup for layout_me_header returning a LayoutMeHeaderBinding for
    // this view.
    return (LayoutMeHeaderBinding)bind(component, view, R.layout.layout_me_header);
  }
}

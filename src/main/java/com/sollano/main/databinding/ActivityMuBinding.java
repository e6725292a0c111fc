/*
 * Gives activity_mu typed inflate and bind entry points. Each short form supplies
 * DataBindingUtil's default component and forwards to the long form. The long form passes the
 * layout id to ViewDataBinding, which creates the concrete binding.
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
 * Holds R.layout.activity_mu: a root with no bound views and no variables.
 */
public abstract class ActivityMuBinding extends ViewDataBinding {
  protected ActivityMuBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityMuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityMuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root; with false, root only supplies
    // layout params.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_mu, root, attachToRoot, component);
  }

  public static ActivityMuBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityMuBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast down, so the view must come from activity_mu.
    return (ActivityMuBinding)bind(component, view, R.layout.activity_mu);
  }
}

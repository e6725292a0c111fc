/*
 * Data binding base for the acitivity_test layout, exposing its button, linear layout and recycler
 * view as fields. Each static inflate or bind overload funnels into
 * ViewDataBinding.inflateInternal or bind with that layout id. The overloads without a component
 * argument use DataBindingUtil's default component. The concrete subclass supplies the views to
 * the constructor.
 */
package com.sollano.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.sollano.main.R;

public abstract class AcitivityTestBinding extends ViewDataBinding {
  @NonNull
  public final Button btn;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final RecyclerView recycler;

  /**
   * _localFieldCount is the number of observed fields. The subclass passes 0 because nothing is
   * observed.
   */
  protected AcitivityTestBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btn, LinearLayout ll, RecyclerView recycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btn = btn;
    this.ll = ll;
    this.recycler = recycler;
  }

  /**
   * When attachToRoot is true the inflated views are added to root; root may be null.
   */
  @NonNull
  public static AcitivityTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AcitivityTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.acitivity_test, root, attachToRoot, component);
  }

  @NonNull
  public static AcitivityTestBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AcitivityTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.acitivity_test, null, false, component);
  }

  public static AcitivityTestBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AcitivityTestBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing view tree inflated from acitivity_test instead of inflating a new one.
    return (AcitivityTestBinding)bind(component, view, R.layout.acitivity_test);
  }
}

/*
 * Declares the typed binding for item_home_tab_more2. It carries a refresh handler and the item
 * model, plus static factories that inflate the layout or attach to a view already inflated from
 * it. The setters are left to the subclass, which stores the value and schedules a rebind. The
 * getters return the stored fields unchanged.
 */
package com.sollano.main.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.View;
import com.sollano.main.mvvm.handler.OnRefreshClickListener;
import com.sollano.main.mvvm.model.HomeTabAdapterModel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sollano.main.R;

public abstract class ItemHomeTabMore2Binding extends ViewDataBinding {
  /**
   * Handler called with the current item when the layout's clickable text is tapped; while null,
   * taps are ignored.
   */
  @Bindable
  protected OnRefreshClickListener mRefreshHandler;

  /**
   * Item passed to the refresh handler on a tap; none of its fields are shown in the layout.
   */
  @Bindable
  protected HomeTabAdapterModel.HomeAdapterItem mResponse;

  protected ItemHomeTabMore2Binding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setRefreshHandler(@Nullable OnRefreshClickListener refreshHandler);

  @Nullable
  public OnRefreshClickListener getRefreshHandler() {
    return mRefreshHandler;
  }

  public abstract void setResponse(@Nullable HomeTabAdapterModel.HomeAdapterItem response);

  @Nullable
  public HomeTabAdapterModel.HomeAdapterItem getResponse() {
    return mResponse;
  }

  /**
   * Uses the default component; attachToRoot true adds the inflated views to root, while false
   * uses root only for layout params.
   */
  @NonNull
  public static ItemHomeTabMore2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemHomeTabMore2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemHomeTabMore2Binding>inflateInternal(inflater, R.layout.item_home_tab_more2, root, attachToRoot, component);
  }

  /**
   * Inflates with no container and leaves the new root view detached.
   */
  @NonNull
  public static ItemHomeTabMore2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemHomeTabMore2Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemHomeTabMore2Binding>inflateInternal(inflater, R.layout.item_home_tab_more2, null, false, component);
  }

  /**
   * Binds an existing view inflated from item_home_tab_more2 instead of creating new views.
   */
  public static ItemHomeTabMore2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemHomeTabMore2Binding bind(@NonNull View view, @Nullable Object component) {
    return (ItemHomeTabMore2Binding)bind(component, view, R.layout.item_home_tab_more2);
  }
}

/*
 * Declares the typed binding for item_home_tab_more1. It holds a more-click handler and the item
 * model, and provides static factories that inflate the layout or bind a view already inflated
 * from it. The setters are left to the subclass, which records each change and schedules a rebind.
 * The getters return the stored fields.
 */
package com.sollano.main.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.View;
import com.sollano.main.mvvm.handler.OnMoreClickListener;
import com.sollano.main.mvvm.model.HomeTabAdapterModel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sollano.main.R;

public abstract class ItemHomeTabMore1Binding extends ViewDataBinding {
  /**
   * Handler given the current item when the layout's clickable text is tapped; while null, taps do
   * nothing.
   */
  @Bindable
  protected OnMoreClickListener mMoreHandler;

  /**
   * Item handed to the more handler on a tap; the subclass shows none of its fields.
   */
  @Bindable
  protected HomeTabAdapterModel.HomeAdapterItem mResponse;

  protected ItemHomeTabMore1Binding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setMoreHandler(@Nullable OnMoreClickListener moreHandler);

  @Nullable
  public OnMoreClickListener getMoreHandler() {
    return mMoreHandler;
  }

  public abstract void setResponse(@Nullable HomeTabAdapterModel.HomeAdapterItem response);

  @Nullable
  public HomeTabAdapterModel.HomeAdapterItem getResponse() {
    return mResponse;
  }

  /**
   * With attachToRoot true the new views are added to root; otherwise root only lends its layout
   * params.
   */
  @NonNull
  public static ItemHomeTabMore1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemHomeTabMore1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemHomeTabMore1Binding>inflateInternal(inflater, R.layout.item_home_tab_more1, root, attachToRoot, component);
  }

  /**
   * Inflates detached, with no container, using the default binding component.
   */
  @NonNull
  public static ItemHomeTabMore1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemHomeTabMore1Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemHomeTabMore1Binding>inflateInternal(inflater, R.layout.item_home_tab_more1, null, false, component);
  }

  /**
   * Binds a view already inflated from item_home_tab_more1 rather than inflating a new one.
   */
  public static ItemHomeTabMore1Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemHomeTabMore1Binding bind(@NonNull View view, @Nullable Object component) {
    return (ItemHomeTabMore1Binding)bind(component, view, R.layout.item_home_tab_more1);
  }
}

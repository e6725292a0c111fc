/*
 * Declares the binding of R.layout.item_home_tab_image, which exposes no views and carries two
 * bindable variables, a click handler and a HomeTabAdapterModel.HomeAdapterItem. The getters
 * return the protected fields as stored. The abstract setters leave it to a subclass to mark each
 * change dirty and request a rebind. The static inflate and bind overloads create the binding from
 * a new or existing view, defaulting the component to DataBindingUtil.getDefaultComponent().
 */
package com.sollano.main.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.View;
import com.sollano.main.mvvm.handler.OnHomeItemClickListener;
import com.sollano.main.mvvm.model.HomeTabAdapterModel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sollano.main.R;

public abstract class ItemHomeTabImageBinding extends ViewDataBinding {
  @Bindable
  protected OnHomeItemClickListener mItemClickHandler;

  /**
   * Holds the item shown by the views; stays null until a setter assigns it.
   */
  @Bindable
  protected HomeTabAdapterModel.HomeAdapterItem mResponse;

  /**
   * The field count is forwarded unchanged; there are no view references to store.
   */
  protected ItemHomeTabImageBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItemClickHandler(@Nullable OnHomeItemClickListener itemClickHandler);

  @Nullable
  public OnHomeItemClickListener getItemClickHandler() {
    return mItemClickHandler;
  }

  public abstract void setResponse(@Nullable HomeTabAdapterModel.HomeAdapterItem response);

  @Nullable
  public HomeTabAdapterModel.HomeAdapterItem getResponse() {
    return mResponse;
  }

  @NonNull
  public static ItemHomeTabImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemHomeTabImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemHomeTabImageBinding>inflateInternal(inflater, R.layout.item_home_tab_image, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the root view to a
   * hierarchy.
   */
  @NonNull
  public static ItemHomeTabImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemHomeTabImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemHomeTabImageBinding>inflateInternal(inflater, R.layout.item_home_tab_image, null, false, component);
  }

  public static ItemHomeTabImageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the binding found for view under R.layout.item_home_tab_image.
   */
  public static ItemHomeTabImageBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemHomeTabImageBinding)bind(component, view, R.layout.item_home_tab_image);
  }
}

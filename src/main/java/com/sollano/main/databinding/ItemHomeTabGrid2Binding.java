/*
 * Declares the binding of R.layout.item_home_tab_grid2: a quality TextView field plus two bindable
 * variables, the click handler and the HomeTabAdapterModel.HomeAdapterItem response. The getters
 * read the protected fields directly. The setters are abstract, leaving a subclass to store the
 * value, mark it dirty and schedule a rebind. The static inflate and bind overloads create the
 * binding or attach it to an existing view, using DataBindingUtil.getDefaultComponent() when no
 * component is given.
 */
package com.sollano.main.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.View;
import android.widget.TextView;
import com.sollano.main.mvvm.handler.OnHomeItemClickListener;
import com.sollano.main.mvvm.model.HomeTabAdapterModel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sollano.main.R;

public abstract class ItemHomeTabGrid2Binding extends ViewDataBinding {
  @NonNull
  public final TextView viewHomeGrid2Quality;

  /**
   * Assigned by the subclass's setItemClickHandler; getItemClickHandler returns it as stored.
   */
  @Bindable
  protected OnHomeItemClickListener mItemClickHandler;

  /**
   * Assigned by the subclass's setResponse; stays null until a setter assigns it.
   */
  @Bindable
  protected HomeTabAdapterModel.HomeAdapterItem mResponse;

  protected ItemHomeTabGrid2Binding(Object _bindingComponent, View _root, int _localFieldCount, TextView viewHomeGrid2Quality) {
    super(_bindingComponent, _root, _localFieldCount);
    this.viewHomeGrid2Quality = viewHomeGrid2Quality;
  }

  public abstract void setItemClickHandler(@Nullable OnHomeItemClickListener itemClickHandler);

  /**
   * Returns the stored handler, which is null when none has been set.
   */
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
  public static ItemHomeTabGrid2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemHomeTabGrid2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemHomeTabGrid2Binding>inflateInternal(inflater, R.layout.item_home_tab_grid2, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attachToRoot false, so the caller must add the root view to a
   * hierarchy itself.
   */
  @NonNull
  public static ItemHomeTabGrid2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemHomeTabGrid2Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemHomeTabGrid2Binding>inflateInternal(inflater, R.layout.item_home_tab_grid2, null, false, component);
  }

  public static ItemHomeTabGrid2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Narrows the binding found for view under R.layout.item_home_tab_grid2 to this type.
   */
  public static ItemHomeTabGrid2Binding bind(@NonNull View view, @Nullable Object component) {
    return (ItemHomeTabGrid2Binding)bind(component, view, R.layout.item_home_tab_grid2);
  }
}

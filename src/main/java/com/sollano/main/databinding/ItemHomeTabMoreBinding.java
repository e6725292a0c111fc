/*
 * Declares the typed binding for item_home_tab_more, the only one of these item layouts that takes
 * two handlers. It keeps a more handler, a refresh handler and the item model, and offers static
 * factories to inflate the layout or bind an existing view. The setters are left to the subclass,
 * which records the change and schedules a rebind. The getters return whatever was last set.
 */
package com.sollano.main.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.View;
import com.sollano.main.mvvm.handler.OnMoreClickListener;
import com.sollano.main.mvvm.handler.OnRefreshClickListener;
import com.sollano.main.mvvm.model.HomeTabAdapterModel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sollano.main.R;

public abstract class ItemHomeTabMoreBinding extends ViewDataBinding {
  /**
   * Handler given the current item when the first clickable text is tapped; while null, that tap
   * is ignored.
   */
  @Bindable
  protected OnMoreClickListener mMoreHandler;

  /**
   * Handler given the current item when the second clickable text is tapped; it is independent of
   * the more handler, and either may be null.
   */
  @Bindable
  protected OnRefreshClickListener mRefreshHandler;

  /**
   * Item passed to whichever handler fires; the layout does not display its fields.
   */
  @Bindable
  protected HomeTabAdapterModel.HomeAdapterItem mResponse;

  protected ItemHomeTabMoreBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setMoreHandler(@Nullable OnMoreClickListener moreHandler);

  @Nullable
  public OnMoreClickListener getMoreHandler() {
    return mMoreHandler;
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
   * With attachToRoot true the inflated views join root; otherwise root only provides layout
   * params.
   */
  @NonNull
  public static ItemHomeTabMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemHomeTabMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemHomeTabMoreBinding>inflateInternal(inflater, R.layout.item_home_tab_more, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent container, using the default binding component.
   */
  @NonNull
  public static ItemHomeTabMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemHomeTabMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemHomeTabMoreBinding>inflateInternal(inflater, R.layout.item_home_tab_more, null, false, component);
  }

  /**
   * Attaches to a view already inflated from item_home_tab_more instead of inflating new views.
   */
  public static ItemHomeTabMoreBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemHomeTabMoreBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemHomeTabMoreBinding)bind(component, view, R.layout.item_home_tab_more);
  }
}

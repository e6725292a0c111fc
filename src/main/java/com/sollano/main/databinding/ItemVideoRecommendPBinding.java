/*
 * Keeps the poster view and the current CommonModel for item_video_recommend_p, and leaves
 * setRecommend to the subclass, which also marks the binding dirty. getRecommend returns whatever
 * was last set, possibly null. The inflate and bind overloads create or wrap the layout with
 * DataBindingUtil's default component unless one is passed.
 */
package com.sollano.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sollano.main.R;
import com.sollano.main.mvvm.model.CommonModel;

/**
 * Holds R.layout.item_video_recommend_p, a portrait recommendation cell: the poster ivRecommend and the name bound from the variable
 * recommend.
 */
public abstract class ItemVideoRecommendPBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivRecommend;

  @Bindable
  protected CommonModel mRecommend;

  protected ItemVideoRecommendPBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivRecommend) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivRecommend = ivRecommend;
  }

  /**
   * The subclass stores the model, raises a dirty bit and schedules a rebind. Null is accepted and
   * leads to a null name text.
   */
  public abstract void setRecommend(@Nullable CommonModel recommend);

  @Nullable
  public CommonModel getRecommend() {
    return mRecommend;
  }

  @NonNull
  public static ItemVideoRecommendPBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemVideoRecommendPBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_video_recommend_p, root, attachToRoot, component);
  }

  public static ItemVideoRecommendPBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemVideoRecommendPBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the lookup for item_video_recommend_p returning an
    // ItemVideoRecommendPBinding for this view.
    return (ItemVideoRecommendPBinding)bind(component, view, R.layout.item_video_recommend_p);
  }
}

/*
 * Holds the id'd views of activity_data_path as final fields, which a subclass's constructor fills
 * once, and offers static inflate and bind entry points. The inflate overloads pass the layout id
 * to ViewDataBinding.inflateInternal, and the forms without a component use DataBindingUtil's
 * default component. bind goes through the mapper, which checks the root tag and creates
 * ActivityDataPathBindingImpl.
 */
package com.sollano.me.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sollano.me.R;

public abstract class ActivityDataPathBinding extends ViewDataBinding {
  @NonNull
  public final TextView outInfoTv;

  /**
   * Typed as a plain View, so callers must cast it for anything more specific.
   */
  @NonNull
  public final View outSelectCb;

  @NonNull
  public final RelativeLayout outStoreRl;

  @NonNull
  public final ImageView pathBackIv;

  @NonNull
  public final RelativeLayout phoneRl;

  /**
   * Also a plain View, like outSelectCb.
   */
  @NonNull
  public final View phoneSelectCb;

  @NonNull
  public final TextView storeInfoTv;

  /**
   * _localFieldCount is the number of observable fields tracked, and the implementation passes 0.
   */
  protected ActivityDataPathBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView outInfoTv, View outSelectCb, RelativeLayout outStoreRl, ImageView pathBackIv, RelativeLayout phoneRl, View phoneSelectCb, TextView storeInfoTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.outInfoTv = outInfoTv;
    this.outSelectCb = outSelectCb;
    this.outStoreRl = outStoreRl;
    this.pathBackIv = pathBackIv;
    this.phoneRl = phoneRl;
    this.phoneSelectCb = phoneSelectCb;
    this.storeInfoTv = storeInfoTv;
  }

  @NonNull
  public static ActivityDataPathBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default component, which is null unless one has been set on DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityDataPathBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated layout is added to root, which must then not be null.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_data_path, root, attachToRoot, component);
  }

  public static ActivityDataPathBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityDataPathBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because the mapper returns ActivityDataPathBindingImpl for this layout id,
    // and a view without the expected tag throws there instead.
    return (ActivityDataPathBinding)bind(component, view, R.layout.activity_data_path);
  }
}

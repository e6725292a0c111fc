/*
 * Typed handle for the description layout that exposes four TextViews as final fields, set once by
 * the protected constructor. The inflate overloads create the tree and the bind overloads wrap an
 * existing one, both through the data binding library. No variables exist, so callers fill each
 * text themselves.
 */
package com.sollano.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sollano.main.R;

/**
 * Holds R.layout.fragment_des, the description panel: name, director, actors and description.
 */
public abstract class FragmentDesBinding extends ViewDataBinding {
  /**
   * The implementation fills this from slot 3.
   */
  @NonNull
  public final TextView tvActor;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvDirector;

  /**
   * The implementation fills this from slot 1.
   */
  @NonNull
  public final TextView tvName;

  /**
   * All four parameters are TextViews in alphabetical order: actor, description, director, name. A
   * subclass that passed them in any other order would still compile, but would show each text in
   * the wrong view.
   */
  protected FragmentDesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvActor,
      TextView tvDescription,
      TextView tvDirector,
      TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvActor = tvActor;
    this.tvDescription = tvDescription;
    this.tvDirector = tvDirector;
    this.tvName = tvName;
  }

  /**
   * Delegates with the default component.
   */
  @NonNull
  public static FragmentDesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates fragment_des through the library and returns its binding.
   */
  @NonNull
  public static FragmentDesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_des, root, attachToRoot, component);
  }

  /**
   * Wraps an existing fragment_des view, using the default component.
   */
  public static FragmentDesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the library's binding for this layout id to this type.
   */
  public static FragmentDesBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentDesBinding)bind(component, view, R.layout.fragment_des);
  }
}

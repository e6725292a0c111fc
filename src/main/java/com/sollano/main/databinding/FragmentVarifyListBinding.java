/*
 * Gives typed access to the RecyclerView of R.layout.fragment_varify_list and provides static
 * factories for its binding. inflate builds the layout with ViewDataBinding.inflateInternal,
 * attaching it to a parent or not, and bind wraps a view that already exists. The overloads
 * without a component fill in DataBindingUtil.getDefaultComponent(). The constructor is protected
 * and the class is abstract, so it runs only from a subclass, which supplies the RecyclerView it
 * located.
 */
package com.sollano.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.sollano.main.R;

/**
 * Holds R.layout.fragment_varify_list, a list of variety-show episodes.
 */
public abstract class FragmentVarifyListBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerVarify;

  protected FragmentVarifyListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerVarify) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerVarify = recyclerVarify;
  }

  @NonNull
  public static FragmentVarifyListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentVarifyListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_varify_list, root, attachToRoot, component);
  }

  public static FragmentVarifyListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentVarifyListBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects which binding is created for view; the cast narrows the general
    // ViewDataBinding result.
    return (FragmentVarifyListBinding)bind(component, view, R.layout.fragment_varify_list);
  }
}

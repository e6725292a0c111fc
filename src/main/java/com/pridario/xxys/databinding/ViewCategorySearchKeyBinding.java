// The view binding of R.layout.view_category_search_key, in the shape the view-binding generator gives
// it (no generator runs in this build): the layout's root and its views by id.
package com.pridario.xxys.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.pridario.xxys.R;

/**
 * Binding for view_category_search_key, a layout whose root is itself a RecyclerView, with no
 * children named by id.
 */
public final class ViewCategorySearchKeyBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  /**
   * recyclerView refers to the same object as the root, so getRoot() and recyclerView are
   * interchangeable.
   */
  @NonNull
  public final RecyclerView recyclerView;

  private ViewCategorySearchKeyBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCategorySearchKeyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCategorySearchKeyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_category_search_key, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCategorySearchKeyBinding bind(@NonNull View rootView) {
    // No findViewById runs here: the root view is cast once and stored in both fields, so passing
    // any view that is not a RecyclerView throws ClassCastException.
    return new ViewCategorySearchKeyBinding((RecyclerView) rootView,
        (RecyclerView) rootView);
  }
}

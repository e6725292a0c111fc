// The view binding of R.layout.activity_video_list, in the shape the view-binding generator gives
// it (no generator runs in this build): the layout's root and its views by id.
package com.pridario.xxys.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.appbar.AppBarLayout;
import com.pridario.xxys.R;
import com.pridario.xxys.widget.CategorySearchKeyView;
import com.pridario.xxys.widget.HeaderView;
import com.pridario.xxys.widget.LoadingView;

/**
 * Binding for activity_video_list, with six named views under a LinearLayout root: an app bar, a
 * header, a loading view, a list, a tag picker and a title text.
 */
public final class ActivityVideoListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * AppBarLayout comes from the Material components library, so that library must be on the
   * classpath for this class to load.
   */
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final HeaderView headerView;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * tagView is cast to CategorySearchKeyView, so the layout must declare that class at this id.
   */
  @NonNull
  public final CategorySearchKeyView tagView;

  @NonNull
  public final TextView titleView;

  private ActivityVideoListBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBar, @NonNull HeaderView headerView, @NonNull LoadingView loadingView, @NonNull RecyclerView recyclerView, @NonNull CategorySearchKeyView tagView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.headerView = headerView;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
    this.tagView = tagView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflation never attaches directly: with attachToParent true the root is added afterwards,
    // and a null parent in that case fails.
    View root = inflater.inflate(R.layout.activity_video_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoListBinding bind(@NonNull View rootView) {
    // bind also works on a view inflated elsewhere, as long as it is this layout's LinearLayout
    // root and all six ids are present in its tree.
    return new ActivityVideoListBinding((LinearLayout) rootView,
        (AppBarLayout) rootView.findViewById(R.id.appBar),
        (HeaderView) rootView.findViewById(R.id.headerView),
        (LoadingView) rootView.findViewById(R.id.loadingView),
        (RecyclerView) rootView.findViewById(R.id.recyclerView),
        (CategorySearchKeyView) rootView.findViewById(R.id.tagView),
        (TextView) rootView.findViewById(R.id.titleView));
  }
}

// The view binding of R.layout.view_header, in the shape the view-binding generator gives
// it (no generator runs in this build): the layout's root and its views by id.
package com.pridario.xxys.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.pridario.xxys.R;

/**
 * Binding for view_header: a FrameLayout root with a back button image, a menu text and a title
 * text.
 */
public final class ViewHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView menuText;

  @NonNull
  public final TextView title;

  /**
   * The constructor is private, so bind is the one place the fields get filled; all four are final
   * and set once.
   */
  private ViewHeaderBinding(@NonNull FrameLayout rootView, @NonNull ImageView backButton, @NonNull TextView menuText, @NonNull TextView title) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.menuText = menuText;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflation uses the parent only for layout parameters; the root is added to it afterwards,
    // and only if attachToParent is true.
    View root = inflater.inflate(R.layout.view_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHeaderBinding bind(@NonNull View rootView) {
    // In the layout, backButton must be an ImageView and menuText and title must be TextViews, or
    // these casts throw ClassCastException.
    return new ViewHeaderBinding((FrameLayout) rootView,
        (ImageView) rootView.findViewById(R.id.backButton),
        (TextView) rootView.findViewById(R.id.menuText),
        (TextView) rootView.findViewById(R.id.title));
  }
}

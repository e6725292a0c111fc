// The view binding of R.layout.view_loading, in the shape the view-binding generator gives
// it (no generator runs in this build): the layout's root and its views by id.
package com.pridario.xxys.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.pridario.xxys.R;

/**
 * Holds view_loading's root and the five views found under it by id in bind; callers read the
 * views through the public final fields and the root through getRoot.
 */
public final class ViewLoadingBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView loadingText;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView retryButton;

  @NonNull
  public final LinearLayout statusLayout;

  /**
   * Private, so every instance comes from bind, which performs the lookups.
   */
  private ViewLoadingBinding(@NonNull View rootView, @NonNull TextView loadingText, @NonNull TextView messageText, @NonNull ProgressBar progressBar, @NonNull TextView retryButton, @NonNull LinearLayout statusLayout) {
    this.rootView = rootView;
    this.loadingText = loadingText;
    this.messageText = messageText;
    this.progressBar = progressBar;
    this.retryButton = retryButton;
    this.statusLayout = statusLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Always inflates with attach false, so the parent only supplies layout params; the root is
    // attached by addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLoadingBinding bind(@NonNull View rootView) {
    // Each id is searched once in the root's view tree; a view whose type differs from the field's
    // fails the cast with ClassCastException.
    return new ViewLoadingBinding(rootView,
        (TextView) rootView.findViewById(R.id.loadingText),
        (TextView) rootView.findViewById(R.id.messageText),
        (ProgressBar) rootView.findViewById(R.id.progressBar),
        (TextView) rootView.findViewById(R.id.retryButton),
        (LinearLayout) rootView.findViewById(R.id.statusLayout));
  }
}

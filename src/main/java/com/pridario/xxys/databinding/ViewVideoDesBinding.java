// The view binding of R.layout.view_video_des, in the shape the view-binding generator gives
// it (no generator runs in this build): the layout's root and its views by id.
package com.pridario.xxys.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.pridario.xxys.R;

/**
 * Binds view_video_des: its root plus the title, director, actors and synopsis texts and the close
 * image, each found once by id in bind.
 */
public final class ViewVideoDesBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView actorsText;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView directorText;

  @NonNull
  public final TextView synopsisText;

  @NonNull
  public final TextView titleText;

  /**
   * Reached only from bind, which supplies every view.
   */
  private ViewVideoDesBinding(@NonNull View rootView, @NonNull TextView actorsText, @NonNull ImageView closeButton, @NonNull TextView directorText, @NonNull TextView synopsisText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.actorsText = actorsText;
    this.closeButton = closeButton;
    this.directorText = directorText;
    this.synopsisText = synopsisText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVideoDesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root stays detached and has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVideoDesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is false here even when attaching; the parent still shapes the layout params, and
    // addView attaches the root afterwards, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.view_video_des, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVideoDesBinding bind(@NonNull View rootView) {
    // The lookups run over the root's tree once; a cast throws ClassCastException if an id names a
    // view of another type.
    return new ViewVideoDesBinding(rootView,
        (TextView) rootView.findViewById(R.id.actorsText),
        (ImageView) rootView.findViewById(R.id.closeButton),
        (TextView) rootView.findViewById(R.id.directorText),
        (TextView) rootView.findViewById(R.id.synopsisText),
        (TextView) rootView.findViewById(R.id.titleText));
  }
}

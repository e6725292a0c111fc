/*
 * A toolbar row that inflates its own layout into itself and exposes a back area, a title and an
 * optional text menu. The constructor looks up the three child views once, so every setter relies
 * on the layout containing those ids. The menu appears through setMenuTitle and disappears through
 * hideMenuTitle, and its click handler is set separately through setMenuListener.
 */
package com.sollano.download.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sollano.download.R;

public class ToolbarView extends RelativeLayout {

    private View layoutBack;
    private TextView tvMenu;
    private TextView tvTitle;


    public ToolbarView(Context context) {
        this(context, null);
    }

    public ToolbarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // attachToRoot is true, so this RelativeLayout becomes the parent of the inflated views
        // and the findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.dl_view_toolbar, this, true);

        layoutBack = findViewById(R.id.layoutBack);
        tvMenu = findViewById(R.id.tvMenu);
        tvTitle = findViewById(R.id.tv_toolbar);
    }


    public void setDisplayHomeAsUpEnabled(boolean enabled) {
        if (enabled) {
            // Passing false later does not remove a listener installed by an earlier true call.
            layoutBack.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast assumes the view was created with an Activity context. Any other
                    // context makes the click throw ClassCastException.
                    Activity activity = (Activity) getContext();

                    if (activity != null) {
                        activity.onBackPressed();
                    }
                }
            });
        }
    }


    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setMenuTitle(String menuTitle) {

        // Setting text also reveals the menu, so callers need not show it first.
        if (tvMenu.getVisibility() != VISIBLE) {
            tvMenu.setVisibility(VISIBLE);
        }

        tvMenu.setText(menuTitle);
    }

    /**
     * Returns the stored text even while the menu is hidden.
     */
    public String getMenuText() {
        return tvMenu.getText().toString();
    }

    public void hideMenuTitle() {
        if (tvMenu.getVisibility() != GONE) {
            tvMenu.setVisibility(GONE);
        }
    }


    public void setMenuListener(OnClickListener listener) {
        tvMenu.setOnClickListener(listener);
    }


}

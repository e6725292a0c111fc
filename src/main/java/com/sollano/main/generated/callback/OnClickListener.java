/*
 * Forwards a view click to a shared Listener together with the integer id fixed at construction,
 * so one listener object can serve many views and tell them apart by that id.
 */
package com.sollano.main.generated.callback;

public final class OnClickListener implements android.view.View.OnClickListener {

    final OnClickListener.Listener listener;
    final int virtualViewId;

    public OnClickListener(OnClickListener.Listener listener, int virtualViewId) {
        this.listener = listener;
        this.virtualViewId = virtualViewId;
    }

    @Override
    public void onClick(android.view.View view) {
        listener._internalCallbackOnClick(virtualViewId, view);
    }

    public interface Listener {
        public void _internalCallbackOnClick(int virtualViewId, android.view.View view);
    }
}

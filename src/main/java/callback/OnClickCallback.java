package callback;

import android.view.View;

/**
 * A click listener a data binding hands to its views: each click goes to the binding's
 * _internalCallbackOnClick with the id the binding gave this listener.
 */
public final class OnClickCallback implements View.OnClickListener {
    public interface Listener {
        void _internalCallbackOnClick(int sourceId, View callbackArg0);
    }

    private final Listener listener;
    private final int sourceId;

    public OnClickCallback(Listener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        listener._internalCallbackOnClick(sourceId, view);
    }
}

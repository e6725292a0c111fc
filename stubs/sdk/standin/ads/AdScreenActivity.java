// Stand-in for the full-screen ad activities of the ad SDKs (AdMob's AdActivity, Audience Network's
// AudienceNetworkActivity): a solid screen with a word; tap = click, "Close" or back = close, and
// after PLAY_MS the ad counts as watched to its end.
package standin.ads;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdScreenActivity extends Activity {
    public static final long PLAY_MS = 5000;
    static StandInAds.Session session;
    private StandInAds.Session current;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = session;
        session = null;
        FrameLayout root = new FrameLayout(this);
        TextView ad = StandInAds.placeholder(this, "Ad");
        root.addView(ad, new FrameLayout.LayoutParams(-1, -1));
        TextView close = StandInAds.placeholder(this, "Close");
        root.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        setContentView(root);
        ad.setOnClickListener(v -> { if (current != null) current.onClicked(); });
        close.setOnClickListener(v -> finish());
        if (current != null) current.onShown();
        handler.postDelayed(() -> { if (current != null) current.onCompleted(); }, PLAY_MS);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (current != null) current.onClosed();
        current = null;
        super.onDestroy();
    }
}

// Stand-in helper shared by the ad SDK stand-ins (AdMob, Audience Network): no SDK class; it posts
// loads to the main looper, reads the no-fill setting and draws the placeholder ad.
package standin.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public final class StandInAds {
    /** Set the system property ads.nofill=true to make every load fail with the SDK's no-fill code. */
    public static boolean noFill() {
        return Boolean.getBoolean("ads.nofill");
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** A solid block with a word: the placeholder for every ad creative. */
    public static TextView placeholder(Context c, String word) {
        TextView v = new TextView(c);
        v.setText(word);
        v.setGravity(Gravity.CENTER);
        v.setTextColor(Color.WHITE);
        v.setBackgroundColor(0xFF37474F);
        v.setMinHeight((int) (50 * c.getResources().getDisplayMetrics().density));
        return v;
    }

    /** Events of one full-screen ad (interstitial or rewarded) shown by AdScreenActivity. */
    public interface Session {
        void onShown();

        void onClicked();

        /** The placeholder "video" ran to its end (AdScreenActivity.PLAY_MS). */
        void onCompleted();

        void onClosed();
    }

    public static void show(Context c, Session session) {
        AdScreenActivity.session = session;
        Intent i = new Intent(c, AdScreenActivity.class);
        if (!(c instanceof Activity)) i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(i);
    }
}

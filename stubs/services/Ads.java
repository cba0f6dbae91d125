// Stand-in for the ad network (no ad network can be reached here): it shows plain dialogs.
package services;

import android.app.Activity;
import android.app.AlertDialog;

/** Interstitial and rewarded ads as plain dialogs; a rewarded ad calls back its reward when closed. */
public class Ads {
    public static void showInterstitial(Activity activity) {
        new AlertDialog.Builder(activity).setTitle("Ad").setMessage("Interstitial ad")
                .setNeutralButton(android.R.string.ok, null).show();
    }

    public static void showRewarded(Activity activity, Runnable onReward) {
        new AlertDialog.Builder(activity).setTitle("Ad").setMessage("Rewarded ad")
                .setNeutralButton(android.R.string.ok, (dialog, which) -> onReward.run()).show();
    }
}

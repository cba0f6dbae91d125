// Stand-in for the online leaderboard (no server here): it keeps the scores in memory.
package services;

import android.app.Activity;
import android.app.AlertDialog;

import java.util.Collections;
import java.util.TreeSet;

/** Keeps the submitted scores, best first, each once, and shows the best ones in a plain list dialog. */
public class Leaderboard {
    public static final int SHOWN = 10;

    private static final TreeSet<Integer> scores = new TreeSet<>(Collections.reverseOrder());

    public static void submitScore(int score) {
        scores.add(score);
    }

    public static void show(Activity activity, String title) {
        String[] items = new String[Math.min(SHOWN, scores.size())];
        int rank = 0;
        for (int score : scores) {
            if (rank == items.length) break;
            items[rank] = (rank + 1) + ". " + score;
            rank++;
        }
        new AlertDialog.Builder(activity).setTitle(title).setItems(items, null)
                .setNeutralButton(android.R.string.ok, null).show();
    }
}

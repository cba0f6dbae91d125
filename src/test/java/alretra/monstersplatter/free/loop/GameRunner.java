package alretra.monstersplatter.free.loop;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the game under Robolectric as Android's launcher does and drives its frames for
 * -Dseconds (default 10), printing the running state and the visible texts and buttons whenever
 * they change. Not a test: run it with mvn -q test -Dtest=GameRunner -Dseconds=10
 */
@RunWith(RobolectricTestRunner.class)
public class GameRunner {
	@Test
	public void run() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		ShadowChoreographer.setPaused(true);
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		GameActivity ga = Robolectric.buildActivity(GameActivity.class, launch).setup().get();
		long seconds = Long.getLong("seconds", 10);
		String last = "";
		for(long ms = 0; ms <= seconds * 1000; ms += 100) {
			String state = ga.loop.getCurrentState().getClass().getSimpleName();
			String screen = "state " + ga.loop.getCurrentState().getStateId() + " " + state + ": "
					+ String.join(" | ", visibleTexts(ga.getWindow().getDecorView()));
			if(!screen.equals(last)) {
				System.out.printf("%6.1f s  %s%n", ms / 1000.0, screen);
				last = screen;
			}
			// The looper runs one frame for each idle.
			for(int frame = 0; frame < 6; frame++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4));
		}
	}

	private static ArrayList<String> visibleTexts(View view) {
		ArrayList<String> texts = new ArrayList<>();
		if(!view.isShown()) return texts;
		if(view instanceof TextView && ((TextView)view).getText().length() > 0) {
			String text = ((TextView)view).getText().toString().replace('\n', ' ');
			texts.add(view instanceof Button ? "[" + text + "]" : text);
		}
		if(view instanceof ViewGroup) {
			for(int i=0; i<((ViewGroup)view).getChildCount(); i++) {
				texts.addAll(visibleTexts(((ViewGroup)view).getChildAt(i)));
			}
		}
		return texts;
	}
}

/*
 * Checks the game's playing rules by building a level 1 StageHandler and advancing it by hand, one
 * frame being a 16 ms main-looper idle, a stage update, Camera.update() and SceneGraph.update(16).
 * Before each test a recorder is registered for four message names; it is unregistered after the
 * stage is cleared, so each test starts from empty recorded messages. Tests reach the stage's
 * ElementsGenerator by reflection to change its odds and ask for rows, then search the live nodes
 * for a layout that suits the rule under test. Board turns those nodes into touches, and the
 * assertions read bounds, render state 0, static counters and the recorded names.
 */
package alretra.monstersplatter.free.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static alretra.monstersplatter.free.world.Board.MONSTERS;
import static alretra.monstersplatter.free.world.Board.chain;
import static alretra.monstersplatter.free.world.Board.live;
import static alretra.monstersplatter.free.world.Board.touch;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;

import com.fightingfishgames.droidengine.core.Messenger;
import com.fightingfishgames.droidengine.core.MessengerReceiver;
import com.fightingfishgames.droidengine.graphics.Camera;
import com.fightingfishgames.droidengine.graphics.Node;
import com.fightingfishgames.droidengine.graphics.SceneGraph;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The playing rules, through StageHandler driven frame by frame as PlayState drives it, on the
 * rows it generates; touches go in as "Game-Inputs" at the elements' positions.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionHandlerTest {
	/**
	 * The stage under test, built anew in each startLevel.
	 */
	private StageHandler sh;
	private final ArrayList<String> messages = new ArrayList<>();
	/**
	 * Keeps only the message names, in arrival order; this same instance is the one unregistered
	 * in clearLevel.
	 */
	private final MessengerReceiver recorder = (message, data) -> messages.add(message);
	private final String[] recorded = {"game_over", "level_up", "Base-Chain", "Destroy-Pumpkin"};

	@Before
	public void startLevel() {
		// Registered before init, so messages sent while the stage is being built are recorded
		// too.
		for(String message : recorded) Messenger.register(message, recorder);
		// level is static and aLevelsScoreBringsTheNextLevel raises it, so it is set back before
		// each new stage.
		StageHandler.level = 1;
		sh = new StageHandler();
		sh.init(false);
		sh.showElements(true);
		frame();
	}

	@After
	public void clearLevel() {
		sh.clear();
		// Messenger keeps its receivers in a static map, so without this a recorder from an
		// earlier test would stay registered.
		for(String message : recorded) Messenger.unregister(message, recorder);
	}

	@Test
	public void aTriangleDestroysItsElementsAndHitsThoseInside() throws Exception {
		// Rows with shielded monsters, which survive one hit.
		generator().setGeneratorLevel(1, 12, 1);
		ArrayList<Node> hit = null;
		// Asks for one row at a time, up to 60 rows, and stops at the first layout where
		// findTriangle succeeds.
		for(int rows = 0; hit == null && rows < 60; rows++) {
			generator().requestLines(1);
			hit = findTriangle();
		}
		assertNotNull("no triangle with a shielded monster inside", hit);
		// findTriangle puts the shielded monster last, so taking it off leaves the three corners
		// first and then the unshielded monsters inside.
		Node shielded = hit.remove(hit.size() - 1);

		chain(hit.get(0), hit.get(1), hit.get(2));

		for(Node node : hit) assertNull("still live", node.getBound());
		assertNotNull(shielded.getBound());
		// 15 points for each element hit, the shielded one included, plus 100: with 3 corners and
		// 2 inside, hit has 5 elements and the score is 15 * 6 + 100 = 190.
		assertEquals(15 * (hit.size() + 1) + 100, StageHandler.totalScore);
		assertEquals(1, ElementsHandler.chainCount);
		assertTrue(messages.contains("Base-Chain"));
		assertTrue(SceneGraph.findNode("triangleNode").isVisible());
		// 80 frames are 1280 ms of game time for the triangle and its segments to be hidden.
		for(int i = 0; i < 80; i++) frame();
		assertFalse(SceneGraph.findNode("triangleNode").isVisible());
		assertFalse(SceneGraph.findNode("segmentsNode3").isVisible());
		// The shielded survivor is not counted yet.
		assertEquals(hit.size(), ElementsHandler.destroyedCount);

		// The survivor is destroyed once with the rest at the level's end.
		int onScreen = live(null).size();
		// Bringing the score to the level's maximum makes a following update end the level.
		StageHandler.totalScore = StageHandler.LEVEL_1_MAXSCORE;
		for(int i = 0; i < 80; i++) frame();
		assertNull(shielded.getBound());
		// onScreen was counted while the shielded monster was still live, so it includes it.
		assertEquals(hit.size() + onScreen, ElementsHandler.destroyedCount);
	}

	@Test
	public void goingBackTakesTheLastOutAndReleasingUndoesTheChain() {
		Node[] pair = twoOfAKind();
		Node segment = SceneGraph.findNode("segmentsNode1");

		touch(MotionEvent.ACTION_DOWN, pair[0]);
		touch(MotionEvent.ACTION_MOVE, pair[1]);
		assertTrue(segment.isVisible());
		// A selected node has a colour state (render state 0); an unselected one has none.
		assertNotNull("selected", pair[1].getRenderState(0));

		// Moving back onto the element before the last takes the last one out of the chain.
		touch(MotionEvent.ACTION_MOVE, pair[0]);
		assertFalse(segment.isVisible());
		assertNull("deselected", pair[1].getRenderState(0));

		touch(MotionEvent.ACTION_MOVE, pair[1]);
		// Releasing a chain of only two elements undoes it: nothing is destroyed and no points are
		// scored.
		touch(MotionEvent.ACTION_UP, pair[1]);
		assertFalse(segment.isVisible());
		for(Node node : pair) {
			assertNotNull(node.getBound());
			assertNull(node.getRenderState(0));
		}
		assertEquals(0, StageHandler.totalScore);
	}

	@Test
	public void holyWaterInAChainHitsEveryMonsterOfThatColour() throws Exception {
		Node holy = special("light");
		ArrayList<Node> kind = null;
		for(int rows = 0; kind == null && rows < 30; rows++) {
			// A later type in MONSTERS replaces an earlier one, so the last type with at least
			// three live monsters is used.
			for(String type : MONSTERS) if(live(type).size() >= 3) kind = live(type);
			if(kind == null) generator().requestLines(1);
		}

		// Holy water can't start a chain.
		touch(MotionEvent.ACTION_DOWN, holy);
		touch(MotionEvent.ACTION_MOVE, kind.get(0));
		// Not selected, because the chain never started.
		assertNull(kind.get(0).getRenderState(0));
		touch(MotionEvent.ACTION_UP, kind.get(0));

		chain(kind.get(0), holy, kind.get(1));

		// A pumpkin inside the chain's triangle may bring new rows: the monsters there before are hit.
		for(Node node : kind) assertNull(node.getBound());
		assertNull(holy.getBound());
	}

	@Test
	public void aPumpkinInAChainBringsTwoRows() throws Exception {
		Node pumpkin = special("shadow");
		Node[] pair = twoOfAKind();
		// The highest y before the chain, measured against the height after the new rows.
		float top = highest();

		chain(pair[0], pumpkin, pair[1]);

		assertNull(pumpkin.getBound());
		assertTrue(messages.contains("Destroy-Pumpkin"));
		// Two rows 1.8 units apart: a top of 5.0 becomes 8.6.
		assertEquals(top + 2 * 1.8f, highest(), 0.001f);
	}

	@Test
	public void aMonsterAtTheLineEndsTheGameOrTheShieldTakesItForALife() {
		// The line follows the camera in the frame's last step, so it is reached a frame later.
		reachLine();
		sh.update(16);
		sh.update(16);
		sh.update(16);
		// Exactly one game_over in three updates: reaching the line sends it once, not once every
		// frame.
		assertEquals(1, messages.stream().filter("game_over"::equals).count());

		sh.clear();
		messages.clear();
		// init(true) starts the level with the shield on.
		sh.init(true);
		frame();
		ArrayList<Node> row = reachLine();
		sh.update(16);
		sh.update(16);
		assertEquals(6, row.size());
		for(Node node : row) assertNull(node.getBound());
		// The shield's one life has been spent, and no game_over was sent in its place.
		assertEquals(0, StageHandler.shieldLife);
		assertFalse(StageHandler.shieldEnabled);
		assertTrue(messages.isEmpty());

		reachLine();
		sh.update(16);
		sh.update(16);
		// Without the shield, the next row at the line ends the game.
		assertTrue(messages.contains("game_over"));
	}

	@Test
	public void aLevelsScoreBringsTheNextLevel() {
		StageHandler.totalScore = StageHandler.LEVEL_1_MAXSCORE;
		sh.update(16);
		assertEquals(2, StageHandler.level);
		assertTrue(messages.contains("level_up"));
		// The end of a level destroys every live element.
		assertTrue(live(null).isEmpty());
	}

	@Test
	public void aNewStageBuildsTheSameRowsFromItsSeed() {
		String rows = rows();
		clearLevel();
		startLevel();
		// Same seed, same rows: every element's type and x must match in order.
		assertEquals(rows, rows());
	}

	/** One frame: the stage, then the engine's camera and scene graph. */
	private void frame() {
		// Lets main-looper work due within this frame run before the stage updates.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		sh.update(16);
		Camera.update();
		SceneGraph.update(16);
	}

	private Node[] twoOfAKind() {
		for(String type : MONSTERS) {
			ArrayList<Node> nodes = live(type);
			// The first type in MONSTERS order that has two live monsters.
			if(nodes.size() >= 2) return new Node[]{nodes.get(0), nodes.get(1)};
		}
		throw new AssertionError("no two monsters of a kind");
	}

	/** A holy water or pumpkin, under its own node, from rows generated with the highest odds of them. */
	private Node special(String type) throws Exception {
		Node holder = SceneGraph.findNode(type + "_elements");
		generator().setGeneratorLevel(1, 1, 12);
		// Stops as soon as a node of the type is under its holder; if 60 rows bring none, get(0)
		// throws.
		for(int rows = 0; holder.getChildren().isEmpty() && rows < 60; rows++) generator().requestLines(1);
		return holder.getChildren().get(0);
	}

	private ElementsGenerator generator() throws Exception {
		// elementsHandler is private and is read by name, so renaming it breaks these tests only
		// when they run.
		Field field = StageHandler.class.getDeclaredField("elementsHandler");
		field.setAccessible(true);
		return ((ElementsHandler)field.get(sh)).eg;
	}

	private String rows() {
		StringBuilder rows = new StringBuilder();
		// The type tag, then the x position, for each element: for example "fire1.5 ".
		for(Node node : live(null)) rows.append(node.getStringTagValue("type")).append(node.getSelfPosition()[0]).append(' ');
		return rows.toString();
	}

	private float highest() {
		// -Float.MAX_VALUE is the lowest float; Float.MIN_VALUE would be the smallest positive
		// one.
		float top = -Float.MAX_VALUE;
		for(Node node : live(null)) top = Math.max(top, node.getSelfPosition()[1]);
		return top;
	}

	/** Moves the camera so that the lowest row touches the game-over line; returns that row. */
	private ArrayList<Node> reachLine() {
		float bottom = Float.MAX_VALUE;
		for(Node node : live(null)) bottom = Math.min(bottom, node.getSelfPosition()[1]);
		// Writes into the array Camera returns, which the Camera stub keeps and moves in place, so
		// the change holds.
		Camera.getPosition()[1] = bottom + 10;
		ArrayList<Node> row = new ArrayList<>();
		// Only nodes whose y equals the lowest exactly are taken as the row.
		for(Node node : live(null)) if(node.getSelfPosition()[1] == bottom) row.add(node);
		return row;
	}

	/**
	 * Three unshielded monsters of a kind making a triangle with elements clearly inside it and
	 * none on its edges: those three, those inside, and last a shielded monster of another kind
	 * inside; null if there are none.
	 */
	private ArrayList<Node> findTriangle() {
		for(String type : MONSTERS) {
			ArrayList<Node> kind = live(type);
			// Monsters that already have a colour state are treated as shielded, so they can't be
			// corners.
			kind.removeIf(node -> node.getRenderState(0) != null);
			// Every triple i < j < k of that kind is tried.
			for(int i = 0; i < kind.size(); i++) for(int j = i + 1; j < kind.size(); j++) for(int k = j + 1; k < kind.size(); k++) {
				float[] a = kind.get(i).getSelfPosition(), b = kind.get(j).getSelfPosition(), c = kind.get(k).getSelfPosition();
				// Corners that are nearly in a line (twice the area under 0.1) make no triangle.
				if(Math.abs(cross(a, b, c)) < 0.1f) continue;
				ArrayList<Node> hit = new ArrayList<>(List.of(kind.get(i), kind.get(j), kind.get(k)));
				Node shielded = null;
				boolean clean = true;
				for(Node node : live(null)) {
					if(hit.subList(0, 3).contains(node)) continue;
					float[] p = node.getSelfPosition();
					// s turns both windings the same way, so a point inside gives three positive
					// values.
					float s = Math.signum(cross(a, b, c));
					float d0 = s * cross(a, b, p), d1 = s * cross(b, c, p), d2 = s * cross(c, a, p);
					boolean inside = d0 > 0.1f && d1 > 0.1f && d2 > 0.1f;
					// Outside or near an edge, and within 0.1 of every edge line: an element that
					// close to an edge rejects the triangle.
					if(!inside && d0 > -0.1f && d1 > -0.1f && d2 > -0.1f) clean = false;
					else if(inside && node.getRenderState(0) == null) hit.add(node);
					else if(inside && !type.equals(node.getStringTagValue("type"))) shielded = node;
					else if(inside) clean = false;
				}
				// The triangle is used only if it also holds a shielded monster of another kind.
				if(clean && shielded != null) {
					hit.add(shielded);
					return hit;
				}
			}
		}
		return null;
	}

	private static float cross(float[] a, float[] b, float[] p) {
		// The z part of (b - a) x (p - a), positive when p lies left of a to b: a (0,0), b (1,0),
		// p (0,1) gives 1.
		return (b[0] - a[0]) * (p[1] - a[1]) - (b[1] - a[1]) * (p[0] - a[0]);
	}
}

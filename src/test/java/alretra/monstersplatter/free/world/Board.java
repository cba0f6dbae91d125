package alretra.monstersplatter.free.world;

import android.os.Bundle;
import android.view.MotionEvent;

import com.fightingfishgames.droidengine.core.GameInput;
import com.fightingfishgames.droidengine.core.Messenger;
import com.fightingfishgames.droidengine.graphics.Node;
import com.fightingfishgames.droidengine.graphics.SceneGraph;

import java.util.ArrayList;

/** The tests' view of the play field: the element nodes in the scene graph, and touches on them. */
public class Board {
	public static final String[] MONSTERS = {"fire", "water", "earth", "wind", "bolt"};

	/** The live element nodes of a type (any for null). */
	public static ArrayList<Node> live(String type) {
		ArrayList<Node> nodes = new ArrayList<>();
		for(Node typeNode : SceneGraph.findNode("Elements").getChildren()) {
			for(Node node : typeNode.getChildren()) {
				if(node.getBound() != null && (type == null || type.equals(node.getStringTagValue("type")))) nodes.add(node);
			}
		}
		return nodes;
	}

	/** A touch at the node's position, sent as the input task sends it. */
	public static void touch(int action, Node node) {
		ArrayList<GameInput> inputs = new ArrayList<>();
		inputs.add(new GameInput(1, action, node.getSelfPosition().clone()));
		Bundle data = new Bundle();
		data.putSerializable("input", inputs);
		Messenger.send("Game-Inputs", data);
	}

	/** A touch down on the first node dragged over the others. */
	public static void chain(Node... nodes) {
		touch(MotionEvent.ACTION_DOWN, nodes[0]);
		for(int i = 1; i < nodes.length; i++) touch(MotionEvent.ACTION_MOVE, nodes[i]);
	}

	/** Three monsters of a kind, chained. */
	public static void chainThree() {
		for(String type : MONSTERS) {
			ArrayList<Node> nodes = live(type);
			if(nodes.size() >= 3) {
				chain(nodes.get(0), nodes.get(1), nodes.get(2));
				return;
			}
		}
		throw new AssertionError("no three monsters of a kind");
	}
}

// Stand-in for the droidengine engine (not served by any registry): only what the game calls.
package com.fightingfishgames.droidengine.graphics;

/** The tree of nodes under root that the frame loop updates; nothing is drawn. */
public class SceneGraph {
    public static Node root = new Node("root");

    public static Node findNode(String name) {
        return root.findNode(name);
    }

    public static Node findNodeByTag(String tag) {
        return root.findNodeByTag(tag);
    }

    /**
     * Empties the graph: the loaded textures are forgotten, the nodes under root lose their
     * geometry, are detached, and their intervals stop, as each flag asks.
     */
    public static void clearSceneGraph(boolean textures, boolean geometries, boolean nodes, boolean intervals) {
        if (textures) TextureManager.clear();
        for (Node child : root.getChildren()) {
            if (geometries) child.clearGeom();
            if (intervals) child.stopIntervals();
            if (nodes) child.detachNode();
        }
    }

    /** Called by the frame loop once a frame with its ms. */
    public static void update(float dt) {
        root.update(dt);
    }
}

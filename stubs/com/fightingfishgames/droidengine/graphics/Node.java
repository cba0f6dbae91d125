// Stand-in for the droidengine engine (not served by any registry): only what the game calls.
package com.fightingfishgames.droidengine.graphics;

import com.fightingfishgames.droidengine.graphics.bounding.Bound;
import com.fightingfishgames.droidengine.graphics.interval.Interval;
import com.fightingfishgames.droidengine.graphics.primitive.Geometry;
import com.fightingfishgames.droidengine.graphics.renderstate.ColorState;
import com.fightingfishgames.droidengine.graphics.renderstate.RenderState;
import com.fightingfishgames.droidengine.graphics.renderstate.TextureState;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A node of the scene graph: children, string tags, visibility, a position and scale, a geometry,
 * render states by index (0 colour, 6 texture), a bound and the intervals attached to it. Rotation,
 * texture properties and render flags are taken and ignored: nothing is drawn.
 */
public class Node {
    private String name;
    private Node parent;
    private final ArrayList<Node> children = new ArrayList<>();
    private final HashMap<String, String> tags = new HashMap<>();
    private final RenderState[] renderStates = new RenderState[8];
    private final ArrayList<Interval> intervals = new ArrayList<>();
    private final float[] position = new float[3];
    private final float[] scale = new float[]{1, 1, 1};
    private boolean visible = true;
    private Geometry geom;
    private Bound bound;

    public Node(String name) {
        this.name = name;
    }

    public Node(String name, Geometry geom) {
        this(name);
        setGeom(geom);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    // Tree

    public void addChild(Node child) {
        child.detachNode();
        child.parent = this;
        children.add(child);
    }

    public void detachNode() {
        if (parent != null) parent.children.remove(this);
        parent = null;
    }

    /** Detaches the node and lets go of its children, geometry, states and intervals. */
    public void deleteNode() {
        detachNode();
        for (Node child : getChildren()) child.deleteNode();
        clearGeom();
        stopIntervals();
        intervals.clear();
        bound = null;
    }

    /** A copy, so callers may delete children while walking it. */
    public ArrayList<Node> getChildren() {
        return new ArrayList<>(children);
    }

    public Node findNode(String name) {
        for (Node child : children) {
            if (child.name.equals(name)) return child;
            Node found = child.findNode(name);
            if (found != null) return found;
        }
        return null;
    }

    Node findNodeByTag(String tag) {
        for (Node child : children) {
            if (child.hasTag(tag)) return child;
            Node found = child.findNodeByTag(tag);
            if (found != null) return found;
        }
        return null;
    }

    // Tags

    public void setTag(String tag, String value) {
        tags.put(tag, value);
    }

    public String getStringTagValue(String tag) {
        return tags.get(tag);
    }

    public boolean hasTag(String tag) {
        return tags.containsKey(tag);
    }

    public void removeTag(String tag) {
        tags.remove(tag);
    }

    // Visibility

    public void show() {
        visible = true;
    }

    public void hide() {
        visible = false;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isInView() {
        return Camera.isInView(getWorldPosition()[1]);
    }

    // Transformation

    public void setPosition(boolean absolute, float x, float y, float z) {
        setPosition(x, y, z);
    }

    public void setPosition(float x, float y, float z) {
        position[0] = x;
        position[1] = y;
        position[2] = z;
    }

    public float[] getSelfPosition() {
        return position;
    }

    public float[] getWorldPosition() {
        float[] world = position.clone();
        for (Node node = parent; node != null; node = node.parent) {
            for (int i = 0; i < 3; i++) world[i] += node.position[i];
        }
        return world;
    }

    public void setYAbsolutePosition(float y) {
        position[1] += y - getWorldPosition()[1];
    }

    public void setRotation(boolean absolute, float x, float y, float z) {
    }

    public float[] getScale() {
        return scale;
    }

    public void updateScale(boolean relative, float x, float y, float z) {
        scale[0] += x;
        scale[1] += y;
        scale[2] += z;
    }

    public void clearTransformations() {
        setPosition(0, 0, 0);
        scale[0] = scale[1] = scale[2] = 1;
    }

    // Geometry

    /** A textured geometry also makes its texture the node's active one (render state 6). */
    public void setGeom(Geometry geom) {
        this.geom = geom;
        if (geom.getTextureId() != 0) getTextureState().setActiveTexture(TextureManager.load(geom.getTextureId()));
    }

    public Geometry getGeom() {
        return geom;
    }

    public void removeGeom() {
        geom = null;
    }

    public void clearGeom() {
        geom = null;
    }

    public void flattenGeom() {
    }

    // Render states

    public RenderState getRenderState(int index) {
        return renderStates[index];
    }

    public void clearRenderState(int index) {
        renderStates[index] = null;
    }

    public ColorState getColorState() {
        if (renderStates[0] == null) renderStates[0] = new ColorState();
        return (ColorState) renderStates[0];
    }

    public void setColor(float r, float g, float b, float a) {
        getColorState().setColor(r, g, b, a);
    }

    public void setColor() {
        setColor(1, 1, 1, 1);
    }

    private TextureState getTextureState() {
        if (renderStates[6] == null) renderStates[6] = new TextureState();
        return (TextureState) renderStates[6];
    }

    public void setTextureEnvMode(int mode) {
        getTextureState().setEnvMode(mode);
    }

    public void setTexture(int id, int format, int envMode) {
        setTexture(id, format, 0, 0, 0, 0, envMode);
    }

    public void setTexture(int id, int format, int wrapS, int wrapT, int minFilter, int magFilter, int envMode) {
        changeTextureProperties(id, wrapS, wrapT, minFilter, magFilter);
        setTextureEnvMode(envMode);
    }

    /** Makes the texture the active one, loaded again if it was deleted. */
    public void changeTextureProperties(int id, int wrapS, int wrapT, int minFilter, int magFilter) {
        getTextureState().setActiveTexture(TextureManager.load(id));
    }

    /** The node's active texture if it is this one and still loaded, else null. */
    public Texture getTexture(int id) {
        TextureState state = (TextureState) renderStates[6];
        Texture texture = state == null ? null : state.getActiveTexture();
        return texture != null && texture.getName() == id && !texture.deleted ? texture : null;
    }

    public void setTextureScale(float x, float y, float z) {
    }

    public void setTexturePosition(float x, float y, float z) {
    }

    // Render flags

    public void setTrasparency(boolean blend, boolean alphaTest) {
    }

    public void setTrasparency(boolean blend, int blendMode) {
    }

    public void setDepthTest(boolean on) {
    }

    public void setFaceCulling(boolean on) {
    }

    public void setShadingModel(int model) {
    }

    public void setEdgeSmoothing(boolean points, boolean lines) {
    }

    public void setNodesToUpdate(boolean update) {
    }

    // Bound

    public void setBound(Bound bound) {
        this.bound = bound;
        bound.setNode(this);
    }

    public Bound getBound() {
        return bound;
    }

    public void setBoundType(Bound bound, int type) {
        bound.setType(type);
    }

    public void clearNodeBounds() {
        bound = null;
    }

    // Intervals

    public void setInterval(Interval interval) {
        interval.setNode(this);
        intervals.add(interval);
    }

    void stopIntervals() {
        for (Interval interval : intervals) interval.stop();
        for (Node child : children) child.stopIntervals();
    }

    /** Advances the intervals and the geometry of this node and the nodes under it. */
    void update(float dt) {
        for (Interval interval : new ArrayList<>(intervals)) interval.update(dt);
        if (geom != null) geom.update(dt);
        for (Node child : getChildren()) child.update(dt);
    }
}

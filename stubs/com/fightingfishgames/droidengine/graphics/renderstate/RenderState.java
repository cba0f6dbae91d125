// Stand-in for the droidengine engine (not served by any registry): only what the game calls.
package com.fightingfishgames.droidengine.graphics.renderstate;

/** A render state that a Node keeps by index (0 colour, 6 texture). */
public abstract class RenderState {
}

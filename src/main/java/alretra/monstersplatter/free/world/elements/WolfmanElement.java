/*
 * Builds the wolfman's element once Element's constructor has stored the nodes and hit points. The
 * node is tagged type "fire" and given a sprite of five animations from one sheet, starting on the
 * still base2 pose. It is bounded by a unit sphere and shown shielded when it starts with more
 * than one hit point.
 */
package alretra.monstersplatter.free.world.elements;

import com.fightingfishgames.droidengine.graphics.Node;
import com.fightingfishgames.droidengine.graphics.bounding.BSphere;
import com.fightingfishgames.droidengine.graphics.primitive.Sprite;
import com.fightingfishgames.droidengine.utility.Animation;

import alretra.monstersplatter.free.R;
import alretra.monstersplatter.free.loop.SaveData;

public class WolfmanElement extends Element
{
    public WolfmanElement(Node node, Node parentNode, int defHP)
    {
        super(node, parentNode, defHP);

        this.node.setName("FireElementNode");
        this.node.setTag("type", "fire");
        Animation[] anims = new Animation[5];
        anims[0] = new Animation("base1", R.drawable.wolfy_anim_01, 512, 512, 128, 128, new int[]{0, 1, 2, 6, 10, 9, 8, 4}, 10);
        anims[1] = new Animation("base2", R.drawable.wolfy_anim_01, 512, 512, 128, 128, new int[]{5}, 1);
        anims[2] = new Animation("base3", R.drawable.wolfy_anim_01, 512, 512, 128, 128, new int[]{5, 12, 13}, 10);
        anims[3] = new Animation("base4", R.drawable.wolfy_anim_01, 512, 512, 128, 128, new int[]{3, 7, 11}, 10);
        anims[4] = new Animation("base5", R.drawable.wolfy_anim_01, 512, 512, 128, 128, new int[]{14, 15}, 1);
        
        this.sprite = new Sprite("fire-sprite", anims, 12, 1.0f);
        // base2 is the one-cell pose on cell 5, which is also the first cell of base3.
        this.sprite.selectAnimation("base2");
        
        this.node.setGeom(this.sprite);
        BSphere bubble = new BSphere( 1, "bs", 1.0f );
        this.node.setBound(bubble);
        // With the saved best-graphics setting off, the node's geometry is flattened once here,
        // after the sprite and bound are set.
        if(!SaveData.bestGraphics)
        	this.node.flattenGeom();
        if(defHP>1)
        	shieldAnim(true);
        else
        	shieldAnim(false);
    }
}

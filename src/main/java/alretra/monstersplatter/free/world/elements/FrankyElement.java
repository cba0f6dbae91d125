/*
 * Builds the bolt-tagged element on top of Element, whose constructor has already made the
 * intervals and splatter node. It renames and tags the node, builds a sprite from five animations
 * on one 512 by 512 sheet cut into 128 by 128 tiles, a 4 by 4 grid addressed by indices 0 to 15,
 * and adds a sphere bound.
 */
package alretra.monstersplatter.free.world.elements;

import com.fightingfishgames.droidengine.graphics.Node;
import com.fightingfishgames.droidengine.graphics.bounding.BSphere;
import com.fightingfishgames.droidengine.graphics.primitive.Sprite;
import com.fightingfishgames.droidengine.utility.Animation;

import alretra.monstersplatter.free.R;
import alretra.monstersplatter.free.loop.SaveData;

public class FrankyElement extends Element 
{
    public FrankyElement(Node node, Node parentNode, int defHP)
    {
        super(node, parentNode, defHP);
        
        node.setName("BoltElementNode");
        node.setTag("type", "bolt");
        
        Animation ani[] = {new Animation("base1", R.drawable.franky_anim_01,512,512,128,128,new int[]{0,1,2,6,10,9,8,4}, 10),
                           new Animation("base2", R.drawable.franky_anim_01,512,512,128,128,new int[]{5}, 1),
                           new Animation("base3", R.drawable.franky_anim_01,512,512,128,128,new int[]{5,12,13}, 10),
                           new Animation("base4", R.drawable.franky_anim_01,512,512,128,128,new int[]{3,7,11}, 10),
                           new Animation("base5", R.drawable.franky_anim_01,512,512,128,128,new int[]{14,15}, 1)
                           };
        
        sprite = new Sprite("bolt-sprite", ani, 12, 1.0f);
        // Starts on the single-tile base2 animation, the same one shieldAnim(false) selects.
        sprite.selectAnimation("base2");
        
        node.setGeom(sprite);
        
        BSphere bSphere = new BSphere(1, "bs", 1.0f);
        node.setBound(bSphere);
        
        if(!SaveData.bestGraphics) node.flattenGeom();
        
        // Must follow the sprite assignment because shieldAnim selects animations on it; hp above
        // 1 starts shielded.
        if(hp > 1) shieldAnim(true);
        else shieldAnim(false);
    }
}

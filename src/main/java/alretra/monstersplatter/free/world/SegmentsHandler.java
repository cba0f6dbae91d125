/*
 * Draws up to three line segments, each paired with a collision bound, and keeps a fourth, public
 * node that carries only a quad bound. The constructor builds the geometry and the hidden nodes.
 * init attaches all four nodes to the scene root and gives each segment a growth interval, a
 * looping color interval and an alpha interval. setNewPoints places and shows one segment,
 * resetByPoint hides the segments that touch a given point, and animate fades all three before
 * calling clear(false). clear, animate and setNewPoints use the intervals from init, so init must
 * run first.
 */
package alretra.monstersplatter.free.world;

import com.fightingfishgames.droidengine.graphics.Node;
import com.fightingfishgames.droidengine.graphics.SceneGraph;
import com.fightingfishgames.droidengine.graphics.bounding.BQuad;
import com.fightingfishgames.droidengine.graphics.bounding.BSegment;
import com.fightingfishgames.droidengine.graphics.interval.AlphaInterval;
import com.fightingfishgames.droidengine.graphics.interval.SegmentColorInterval;
import com.fightingfishgames.droidengine.graphics.interval.SegmentInterval;
import com.fightingfishgames.droidengine.graphics.primitive.Segment;
import com.fightingfishgames.droidengine.utility.DeviceConfiguration;

public class SegmentsHandler 
{
    /**
     * Values for segmentState. Of these, this class only ever assigns NONE.
     */
    public static final int TOTAL = 0;
    public static final int PARTIAL = 1;
    public static final int NONE = 2;
    public static final int SELECTED = 3;
    public static final int DESTROY = 4;
    
    /**
     * One bound per segment node. setNewPoints stores the start as the local translation and the
     * end as point B, and resetByPoint compares against both.
     */
    protected BSegment bs1;
    protected BSegment bs2;
    protected BSegment bs3;
    protected BQuad gameOverLine;
    
    protected Node segmentNode1;
    protected Node segmentNode2;
    protected Node segmentNode3;
    /**
     * Because it is static, every new SegmentsHandler replaces the node that other code reads
     * through the class.
     */
    public static Node segmentNode4;

    protected int segmentState;
    
    /**
     * 0 means idle and 1 means the fade started by animate is running. init and clear both reset
     * it to 0.
     */
    protected int animationState;
    protected AlphaInterval aInterval1;
    protected AlphaInterval aInterval2;
    protected AlphaInterval aInterval3;
    
    private SegmentInterval sInterval1;
    private SegmentInterval sInterval2;
    private SegmentInterval sInterval3;
    private SegmentColorInterval scInterval1;
    private SegmentColorInterval scInterval2;
    private SegmentColorInterval scInterval3;
    
    private Segment sg1;
    private Segment sg2;
    private Segment sg3;
    /**
     * A six-float scratch buffer, two vertices of x, y, z, that every setNewPoints call reuses for
     * setVertexData.
     */
    private float[] points;
    
    public SegmentsHandler()
    
    {
        // Set local segments environment.
        
        bs1 = new BSegment(1, "segment1", 0.0f, 0.0f, 0.0f);
        bs2 = new BSegment(1, "segment2", 0.0f, 0.0f, 0.0f);
        bs3 = new BSegment(1, "segment3", 0.0f, 0.0f, 0.0f);
        gameOverLine = new BQuad (0, "gameOverLine", 7.0f, 1.5f);
        
        // These are only initial vertices of length 3. setNewPoints overwrites them before a
        // segment is ever shown.
        sg1 = new Segment("segment1", new float[]{0.0f, 0.0f, 0.0f}, new float[]{3.0f, 0.0f, 0.0f});
        sg2 = new Segment("segment2", new float[]{0.0f, 0.0f, 0.0f}, new float[]{-3.0f, 0.0f, 0.0f});
        sg3 = new Segment("segment3", new float[]{0.0f, 0.0f, 0.0f}, new float[]{0.0f, 3.0f, 0.0f});

        int density = DeviceConfiguration.densityDPI;
        // Line width depends on screen density. For example, 120 gives 2, 160 gives 3, 240 gives
        // 4, and any other value, such as 320, gives 1.
        float scale = (density == 120) ? 2 : (density == 160)? 3 : (density == 240)? 4 : 1;
        
        sg1.setLineWidth(scale);
        sg2.setLineWidth(scale);
        sg3.setLineWidth(scale);

        
        // Create segment1 control node and setup it.
        
        segmentNode1 = new Node("segmentsNode1");
        // The three segment nodes get identical settings and differ only in their bound and
        // geometry.
        segmentNode1.setBound(bs1);
        segmentNode1.setGeom(sg1);
        segmentNode1.setFaceCulling(false);
        segmentNode1.setTrasparency(true, 1);
        segmentNode1.setShadingModel(1);
        segmentNode1.setEdgeSmoothing(false, true);
        
        // Create segment2 control node and setup it.
        
        segmentNode2 = new Node("segmentsNode2");
        segmentNode2.setBound(bs2);
        segmentNode2.setGeom(sg2);
        segmentNode2.setFaceCulling(false);
        segmentNode2.setTrasparency(true, 1);
        segmentNode2.setShadingModel(1);
        segmentNode2.setEdgeSmoothing(false, true);
        
        // Create segment3 control node and setup it.
        
        segmentNode3 = new Node("segmentsNode3");
        segmentNode3.setBound(bs3);
        segmentNode3.setGeom(sg3);
        segmentNode3.setFaceCulling(false);
        segmentNode3.setTrasparency(true, 1);
        segmentNode3.setShadingModel(1);
        segmentNode3.setEdgeSmoothing(false, true);
        
        // Create top line collision node and setup it.
        
        segmentNode4 = new Node("segmentsNode4");
        // This class gives node 4 only a bound and never a geometry, and it never hides it.
        segmentNode4.setBound(gameOverLine);
        segmentNode4.setFaceCulling(false);
        segmentNode4.setTrasparency(true, 1);
        segmentNode4.setShadingModel(1);
        segmentNode4.setEdgeSmoothing(false, true);
        
        // The segments stay hidden until setNewPoints shows them.
        segmentNode1.hide();
        segmentNode2.hide();
        segmentNode3.hide();
        
        segmentState = NONE;
        
        points = new float[6];
    }
    
    /**
     * Each segment node gets a SegmentInterval of 300, a SegmentColorInterval of 700 that runs
     * between blue (0,0,1,1) and white, and an AlphaInterval of 300. animate starts the three
     * alpha intervals together and checks only the first.
     */
    public void init()
    {
        // Add segment nodes to the scene graph.

        SceneGraph.root.addChild(segmentNode1);
        SceneGraph.root.addChild(segmentNode2);
        SceneGraph.root.addChild(segmentNode3);
        SceneGraph.root.addChild(segmentNode4);
        
        // Create segment animation intervals.
        
        sInterval1 = new SegmentInterval("sInterval1",300);
        segmentNode1.setInterval(sInterval1);
        sInterval2 = new SegmentInterval("sInterval2",300);
        segmentNode2.setInterval(sInterval2);
        sInterval3 = new SegmentInterval("sInterval3",300);
        segmentNode3.setInterval(sInterval3);
        
        scInterval1 = new SegmentColorInterval("sInterval1",700);
        scInterval1.setColorA(0.0f, 0.0f, 1.0f, 1.0f);
        scInterval1.setColorB(1.0f, 1.0f, 1.0f, 1.0f);
        segmentNode1.setInterval(scInterval1);
        scInterval2 = new SegmentColorInterval("sInterval2",700);
        scInterval2.setColorA(0.0f, 0.0f, 1.0f, 1.0f);
        scInterval2.setColorB(1.0f, 1.0f, 1.0f, 1.0f);
        segmentNode2.setInterval(scInterval2);
        scInterval3 = new SegmentColorInterval("sInterval3",700);
        scInterval3.setColorA(0.0f, 0.0f, 1.0f, 1.0f);
        scInterval3.setColorB(1.0f, 1.0f, 1.0f, 1.0f);
        segmentNode3.setInterval(scInterval3);

        aInterval1 = new AlphaInterval("aInterval1",1,300);
        segmentNode1.setInterval(aInterval1);
        aInterval2 = new AlphaInterval("aInterval2",1,300);
        segmentNode2.setInterval(aInterval2);
        aInterval3 = new AlphaInterval("aInterval3",1,300);
        segmentNode3.setInterval(aInterval3);
        
        // Set top line collision node.
        
        segmentNode4.clearTransformations();
        segmentNode4.setBoundType(gameOverLine, 0);
        
        gameOverLine.setLocalTranslation(new float[]{0.0f,-11.7f, 0.0f});
        segmentNode4.setNodesToUpdate(true);
        
        animationState = 0;
    }
    
    /**
     * With removeSegments true, all four nodes leave the scene graph, including segmentNode4.
     * animate passes false so the nodes stay attached for the next setNewPoints. In both cases
     * every interval stops, the three segments are hidden and both states reset.
     */
    public void clear(boolean removeSegments)
    {
        if (removeSegments)
        {
            segmentNode1.detachNode();
            segmentNode2.detachNode();
            segmentNode3.detachNode();
            segmentNode4.detachNode();
        }

        segmentNode1.hide();
        segmentNode2.hide();
        segmentNode3.hide();
        
        sInterval1.stop();
        sInterval2.stop();
        sInterval3.stop();
        
        scInterval1.stop();
        scInterval2.stop();
        scInterval3.stop();
        
        aInterval1.stop();
        aInterval2.stop();
        aInterval3.stop();
        
        segmentState = NONE;
        animationState = 0;
    }
    
    /**
     * This relies on aInterval1 reporting state 3 both before it plays and after it ends. The
     * first call while idle starts the three fades and sets the state to 1 (returns false). Calls
     * while fading return false. The first call after aInterval1 is back at 3 runs clear(false)
     * and returns true once.
     */
    public boolean animate() 
    
    {
        // Animate segments when are destroyed.
        
        if (aInterval1.getState() == 3 
                && animationState == 0)
        {
            aInterval1.play();
            aInterval2.play();
            aInterval3.play();
            
            animationState = 1;
        }
        else if (animationState == 1
                && aInterval1.getState() == 3)
        {
            clear(false);
            animationState = 0;
            
            return true;
        }
        
        return false;
    }
    
    /**
     * A segment is hidden only if it is visible and one of its endpoints matches all three
     * coordinates exactly. For example, a segment stored from (1,2,0) is not hidden by (1,2,0.1).
     * Its intervals keep their state.
     */
    public void resetByPoint(float[] point)
    
    {
        // Reset segment nodes if are connected to point parameter.
        
        if (segmentNode1.isVisible())
        {
            float[] pointA = bs1.getLocalTranslation();
            float[] pointB = bs1.getPointB();
            
            if ((pointA[0] == point[0] && pointA[1] == point[1] && pointA[2] == point[2])
                    || (pointB[0] == point[0] && pointB[1] == point[1] && pointB[2] == point[2]))
            {
                segmentNode1.hide();
            }
        }
        
        if (segmentNode2.isVisible())
        {
            float[] pointA = bs2.getLocalTranslation();
            float[] pointB = bs2.getPointB();
            
            if ((pointA[0] == point[0] && pointA[1] == point[1] && pointA[2] == point[2])
                    || (pointB[0] == point[0] && pointB[1] == point[1] && pointB[2] == point[2]))
            {
                segmentNode2.hide();
            }
        }
        
        if (segmentNode3.isVisible())
        {
            float[] pointA = bs3.getLocalTranslation();
            float[] pointB = bs3.getPointB();
            
            if ((pointA[0] == point[0] && pointA[1] == point[1] && pointA[2] == point[2])
                    || (pointB[0] == point[0] && pointB[1] == point[1] && pointB[2] == point[2]))
            {
                segmentNode3.hide();
            }
        }
    }
    
    /**
     * segment selects 1, 2 or 3, position is the start and point is the end. The bound is switched
     * with setBoundType(bs, 0) only while it still reports type 1, the type it was built with.
     */
    public void setNewPoints(int segment, float[] position, float[] point, String name)
    
    {
        // Set new point in the selected segment.
        
        BSegment bs = null;
        Segment sg = null;
        Node segmentNode = null;
        
        switch (segment) 
        {
            case 1:
            {
                // Segment1
                
                bs = bs1;
                sg = sg1;
                segmentNode = segmentNode1;
                // Both vertices start at position with z raised by 0.1, so the line starts at zero
                // length. For example, position (1,2,0) gives {1,2,0.1, 1,2,0.1}.
                points[0] = position[0]; 
                points[1] = position[1]; 
                points[2] = (position[2] + 0.1f);
                points[3] = position[0]; 
                points[4] = position[1]; 
                points[5] = (position[2] + 0.1f);
                sg.setVertexData(points);
                
                // Running intervals are stopped before their endpoints change. The growth interval
                // then extends the line toward point, and the color interval loops until the next
                // stop.
                sInterval1.stop();
                scInterval1.stop();
                
                // Interpolate the new line-segment added to the scene graph.
                
                sInterval1.setIntervalPointA(position[0], position[1], position[2]);
                sInterval1.setIntervalPointB(point[0], point[1], point[2]);
                sInterval1.play();
                scInterval1.loop();
        
                break;
            }
           
            case 2:
            {
                // Segment2
                
                bs = bs2;
                sg = sg2;
                segmentNode = segmentNode2;
                points[0] = position[0]; 
                points[1] = position[1]; 
                points[2] = (position[2] + 0.1f);
                points[3] = position[0]; 
                points[4] = position[1]; 
                points[5] = (position[2] + 0.1f);
                sg.setVertexData(points);
                
                sInterval2.stop();
                scInterval2.stop();
                
                // Interpolate the new line-segment added to the scene graph.
                
                sInterval2.setIntervalPointA(position[0], position[1], position[2]);
                sInterval2.setIntervalPointB(point[0], point[1], point[2]);
                sInterval2.play();
                scInterval2.loop();
                
                break;
            }
            
            case 3:
            {
                // Segment3
                
                bs = bs3;
                sg = sg3;
                segmentNode = segmentNode3;
                points[0] = position[0]; 
                points[1] = position[1]; 
                points[2] = (position[2] + 0.1f);
                points[3] = position[0]; 
                points[4] = position[1]; 
                points[5] = (position[2] + 0.1f);
                sg.setVertexData(points);
                
                sInterval3.stop();
                scInterval3.stop();
                
                // Interpolate the new line-segment added to the scene graph.
                
                sInterval3.setIntervalPointA(position[0], position[1], position[2]);
                sInterval3.setIntervalPointB(point[0], point[1], point[2]);
                sInterval3.play();
                scInterval3.loop(); 
            }    
        }
        
        // Update segment node properties.
        
        if (bs.getType() == 1)
            segmentNode.setBoundType(bs, 0);
            
        // The bound gets the full final endpoints at once, even while the drawn line is still
        // growing.
        bs.setLocalTranslation(position);
        bs.setPointB(point);
        segmentNode.show();
        segmentNode.setNodesToUpdate(true);
    }
}

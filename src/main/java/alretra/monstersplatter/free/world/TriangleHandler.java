/*
 * Manages one highlight triangle in the scene graph and, separately, decides whether three points
 * form a usable triangle. The constructor builds a hidden node with placeholder geometry and a
 * triangle bound. init must then attach it to the root and create the two alpha intervals, because
 * setNewPoints, clear and animate all stop or play them. setNewPoints shows the node at new
 * vertices and starts the fade-in, animate is polled to chain the fade-out after it and report the
 * end, and clear hides it again. triangleCheck never touches the node and only shares the scratch
 * vectors ab and bc.
 */
package alretra.monstersplatter.free.world;

import com.fightingfishgames.droidengine.graphics.Node;
import com.fightingfishgames.droidengine.graphics.SceneGraph;
import com.fightingfishgames.droidengine.graphics.bounding.BTriangle;
import com.fightingfishgames.droidengine.graphics.interval.AlphaInterval;
import com.fightingfishgames.droidengine.graphics.primitive.Triangle;
import com.fightingfishgames.droidengine.utility.Vector3D;

import alretra.monstersplatter.free.R;

public class TriangleHandler
{
    /**
     * Values for triangleState; the constructor and clear set NONE, and setNewPoints sets
     * SELECTED.
     */
    public static final int NONE = 8;
    
    public static final int SELECTED = 9;

    public static final int DESTROY = 10;
    
    /**
     * Edge codes written to edge[0] by triangleCheck, naming the two extreme vertices from smaller
     * to larger coordinate, e.g. P1P0 means p1 holds the minimum and p0 the maximum.
     */
    public static final int P0P1 = 0;
    
    public static final int P0P2 = 1;
    
    public static final int P1P0 = 2;
    
    public static final int P2P0 = 3;
    
    public static final int P1P2 = 4;
    
    public static final int P2P1 = 5;
    
    /**
     * 0 while waiting for the fade-in interval to reach state 3, 1 while waiting for the fade-out;
     * init, setNewPoints, clear and a finishing animate call all reset it to 0.
     */
    private int animationState;
    
    protected int triangleState;
    
    /**
     * Per-component tolerance used when triangleCheck compares the two normalized direction
     * vectors.
     */
    public static final float EPSILON = 0.000001f; 
    
    /**
     * Scratch vectors overwritten by every triangleCheck call; as shared fields, two overlapping
     * calls on the same handler would mix their results.
     */
    private Vector3D ab = new Vector3D(0);
    
    private Vector3D bc = new Vector3D(0);
    
    protected Node triangleNode;
    
    private Triangle triangleGeom;
    
    protected BTriangle triangleBound;
    
    /**
     * Three xyz triples handed to triangleGeom by setNewPoints and rewritten on every call.
     */
    private float[] points = new float[(3 * 3)];

    protected AlphaInterval toTransparentInterval;

    private AlphaInterval toSolidInterval;

    /**
     * The node ends hidden and detached; nothing is drawn until init adds it to the root and
     * setNewPoints shows it.
     */
    public TriangleHandler()
    {
        /* Inizializza il nodo, il nodo e il bound */
        triangleNode = new Node("triangleNode");
        triangleNode.setTrasparency(true, 1);
        triangleNode.setColor(0.30f, 0.00f, 1.00f, 0.00f);
        
        triangleGeom = new Triangle("triangleGeom");
        // Placeholder vertices, the same three points as the bound below, replaced on the first
        // setNewPoints call.
        triangleGeom.setVertexData(new float[]{ -1,-1,0,1,-1,0,0,1,0});
        triangleBound = new BTriangle(1, "triangleBound", new float[]{-1,-1,0}, new float[]{1,-1,0}, new float[]{0,1,0});

        triangleState = NONE;
        
        triangleNode.setGeom(triangleGeom);
        triangleNode.setBound(triangleBound);
        
        triangleNode.setFaceCulling(false);
        triangleNode.setTrasparency(true, 1);
        triangleNode.setTextureEnvMode(6);
        triangleNode.hide();
    }
    
    /**
     * Must run before setNewPoints, clear or animate, since the intervals they stop and play are
     * only created here.
     */
    public void init()
    {
        /* Inizializza le informazioni relative alla texture del nodo */
        SceneGraph.root.addChild(triangleNode);
        triangleNode.setTexture(R.drawable.fx_triangle_01, 8, 15);
        
        toSolidInterval = new AlphaInterval("aInterval1", 0, 200);
        triangleNode.setInterval(toSolidInterval);
        
        toTransparentInterval = new AlphaInterval("aInterval2", 1, 500);
        triangleNode.setInterval(toTransparentInterval);
        
        animationState = 0;
    }
    
    /**
     * Moves the triangle to the given vertices and restarts its highlight animation from the
     * fade-in.
     */
    public void setNewPoints(float[] p0, float[] p1, float[] p2, String name)
    {
        /* imposta il stato del triangolo per il calcolo del 3d a seconda del tipo di bound che ha */
        if(triangleBound.getType() == 1) triangleNode.setBoundType(triangleBound, 0);
        
        triangleNode.show();
        
        /* aggiorna le posizioni dei vertici */
        points[0] = p0[0]; 
        points[1] = p0[1]; 
        // Each drawn vertex is raised 0.1 on z over its input point, while the bound below keeps
        // the unshifted points; p0 (2,3,0) is drawn at (2,3,0.1).
        points[2] = p0[2] + 0.1f;
        
        points[3] = p1[0]; 
        points[4] = p1[1]; 
        points[5] = p1[2] + 0.1f;
        
        points[6] = p2[0]; 
        points[7] = p2[1]; 
        points[8] = p2[2] + 0.1f;
        
        triangleGeom.setVertexData(points);
        triangleBound.setP0P1P2(p0, p1, p2);

        triangleState = SELECTED;
        
        animationState = 0;
        
        // Stopping both first restarts the sequence at the fade-in even if an earlier one was
        // still running, matching animationState being reset to 0 above.
        toSolidInterval.stop();
        toTransparentInterval.stop();
        
        toSolidInterval.play();
        
        triangleNode.setNodesToUpdate(true);
    }
    
    /**
     * withDelete also detaches the node from its parent; without it the node stays in the graph,
     * hidden, and setNewPoints can show it again.
     */
    public void clear(boolean withDelete)
    {
        if(withDelete) triangleNode.detachNode();
        triangleState = NONE;
        triangleNode.hide();
        toSolidInterval.stop();
        toTransparentInterval.stop();
        animationState = 0;
    }
    
    /**
     * Polled repeatedly; returns true on the call that finds the fade-out interval in state 3
     * while animationState is 1, and false on every other call.
     */
    public boolean animate()
    {        
        /* Esegui l'animazione di apertura/chiusura selezione */
        if(toSolidInterval.getState() == 3 && animationState == 0)
        {
            // The fade-out starts only after the fade-in reports state 3, so the two run one after
            // the other.
            toTransparentInterval.play();
            animationState = 1;
            return false;
        }
        else if(animationState == 1 && toTransparentInterval.getState() == 3)
        {
            animationState = 0;
            return true;
        }
        
        return false;
    }
    
    /**
     * Returns false for points on one vertical or horizontal line or with the middle point on the
     * segment, true otherwise; edge needs at least one slot. Reassigning p0, p1 and p2 below only
     * swaps local references, so the caller's arrays and their order are unchanged.
     */
    public boolean triangleCheck(int[] edge, float[] p0, float[] p1, float[] p2)
    {
        float swap[];
        float max;
        float min;
                
        /* Verifica se non sono vertici tutti su x o su y */
        if(p0[0] == p1[0] && p1[0] == p2[0]) 
        {
            // All x equal: edge[0] names the pair from lowest to highest y and the result is
            // false; when two points tie at an extreme, the first matching test wins.
            max = Math.max(Math.max(p0[1], p1[1]), p2[1]);
            min = Math.min(Math.min(p0[1], p1[1]), p2[1]);
            
            if(min == p0[1] && max == p1[1]) edge[0] = P0P1;
            else if(min == p1[1] && max == p2[1]) edge[0] = P1P2;
            else if(min == p1[1] && max == p0[1]) edge[0] = P1P0;
            else if(min == p2[1] && max == p0[1]) edge[0] = P2P0;
            else if(min == p2[1] && max == p1[1]) edge[0] = P2P1;
            else if(min == p0[1] && max == p2[1]) edge[0] = P0P2;
            
            return false;
        }
        else if(p0[1] == p1[1] && p1[1] == p2[1]) 
        {   
            // Same handling when all y are equal, ordering by x instead.
            max = Math.max(Math.max(p0[0], p1[0]), p2[0]);
            min = Math.min(Math.min(p0[0], p1[0]), p2[0]);
            
            if(min == p0[0] && max == p1[0]) edge[0] = P0P1;
            else if(min == p1[0] && max == p2[0]) edge[0] = P1P2;
            else if(min == p1[0] && max == p0[0]) edge[0] = P1P0;
            else if(min == p2[0] && max == p0[0]) edge[0] = P2P0;
            else if(min == p2[0] && max == p1[0]) edge[0] = P2P1;
            else if(min == p0[0] && max == p2[0]) edge[0] = P0P2;
            
            return false;
        }
        
        /* Calcola il b piu a sinistra, il resto si ruota secondo orario */
        max = Math.max(Math.max(p0[0], p1[0]), p2[0]);
        min = Math.min(Math.min(p0[0], p1[0]), p2[0]);
        
        if(min == p0[0] && max == p1[0])
        {
            edge[0] = P0P1;
            swap = p2;
            p2 = p1;
            p1 = p0;
            p0 = swap;
        }
        else if(min == p1[0] && max == p2[0])
        {
            edge[0] = P1P2;
        }
        else if(min == p1[0] && max == p0[0])
        {
            edge[0] = P1P0;
            swap = p2;
            p2 = p0;
            p0 = swap;
        }
        else if(min == p2[0] && max == p0[0])
        {
            edge[0] = P2P0;
            swap = p2;
            p2 = p0;
            p0 = p1;
            p1 = swap;
        }
        else if(min == p2[0] && max == p1[0])
        {
            edge[0] = P2P1;
            swap = p1;
            p1 = p2;
            p2 = swap;
        }
        else if(min == p0[0] && max == p2[0])
        {
            edge[0] = P0P2;
            swap = p1;
            p1 = p0;
            p0 = swap;
        }
        else
          p0 = p1 = p2 = null;

        // ab runs from the leftmost vertex to the middle one and bc from the middle to the
        // rightmost; equal unit directions mean the middle vertex lies on the line between them.
        ab.setXYZ(p0[0] - p1[0], p0[1] - p1[1], p0[2] - p1[2]);
        bc.setXYZ(p2[0] - p0[0], p2[1] - p0[1], p2[2] - p0[2]);
        
        ab.normalize();
        bc.normalize();
        
        // Example: (0,0,0), (1,1,0), (2,2,0) reorder to p1 (0,0,0), p0 (1,1,0), p2 (2,2,0), so ab
        // and bc both normalize to about (0.707,0.707,0) and the check below returns false.
        float[] vR = ab.getXYZ();
        float[] vB = bc.getXYZ();
        
        /* vettori uguali */
        if(Math.abs(vB[0] - vR[0]) < EPSILON && Math.abs(vB[1] - vR[1]) < EPSILON && Math.abs(vB[2] - vR[2]) < EPSILON) return false;
        
        return true;
    }
}

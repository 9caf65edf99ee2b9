/*
 * Displays a molecule as a rotatable ball-and-stick M3G scene on a MIDP canvas, and chooses mesh
 * detail from a timed test render. The constructor builds a hexagonal test ring. The first paint
 * times its rendering, keeps that time and opens a fixed PDB file, whose atoms and bonds
 * DrawMolecule turns into spheres and cylinders under one Group inside a World with a camera,
 * light and background. Key and zoom-button presses set ZoomState and start a 100 ms timer whose
 * task calls KeyPressRefresh, which either rotates the Group or scales myZoomFactor; releases stop
 * the timer. Dragging rotates the Group directly, and paint draws the scene, zoom buttons, a
 * status label and a coloured render-time box.
 */
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.m3g.Background;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Group;
import javax.microedition.m3g.Light;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.World;

public class LPMolecularViewerMobileCanvas3D extends Canvas
{
  /**
   * Parent of every atom and bond mesh, so rotating it turns the whole molecule; it is null
   * whenever no scene exists, and that disables rotation.
   */
  Group myGroup = null;
  /**
   * Scene that paint renders; null makes paint show the "No Molecule!" label instead.
   */
  World myWorld = null;
  Camera myCamera = null;
  Graphics3D myGraphics3D = Graphics3D.getInstance();
  /**
   * Opaque black background, shared by the test world and every molecule world.
   */
  Background bkg = new Background();
  /**
   * Z translation given to the camera in SetCamera; nothing here changes it from 0.
   */
  float cameradist = 0.0f;
  /**
   * Largest absolute atom coordinate on any axis, found in DrawMolecule and used to set the
   * starting zoom.
   */
  float molecsize;
  
  /**
   * Multiplier on the camera's parallel view height: larger values show more of the scene, so the
   * molecule looks smaller.
   */
  float myZoomFactor = 1.0f;
  /**
   * Per-tick zoom step: one zoom-in tick divides the factor by 1.2, e.g. 1.0 to about 0.833, and a
   * zoom-out tick multiplies it back.
   */
  final float zoomIncrement = 1.2f;

  /**
   * Repeating timer and its task; both are null while no key or zoom button is held.
   */
  Timer myTimer=null;
  TimerTask myTimerTask=null;
  /**
   * Key code of the held key, read by KeyPressRefresh on every timer tick; 0 after release.
   */
  int myKeyPressed;
  /**
   * Last pointer position, so each drag event rotates by the movement since the previous event.
   */
  private int px0;
  private int py0;
  
  /**
   * Molecule last opened; DrawMolecule reads its AtomList and ConnectorList.
   */
  LPMolecule myMolecule = null;
  
  //Buttons for zoom in/out in pointer enabled devices
  ZoomButton zoomIn = new ZoomButton();
  /**
   * Hit areas are only placed by PaintZoomButtons; until then they have zero size and no point
   * tests inside them.
   */
  ZoomButton zoomOut = new ZoomButton();
  
  //State of the zoom buttons
  final int ZOOMIN=1;
  final int ZOOMOUT=2;
  final int ZOOMNONE=0;
  /**
   * Zoom mode while a button or key is held; any value but ZOOMNONE makes timer ticks and drags
   * skip rotation.
   */
  int ZoomState=0;
  
  //Error states
  int ErrorState=0;
  /**
   * Any nonzero code makes paint append an error line to the status label; a successful build
   * resets it to 0.
   */
  final int ERRORDRAWMOLFAIL=1;
  final int ERRORNOATOMSINMOL=2;
  final int ERROROPENMOLECULEFAIL=3;
  final int ERRORDRAWTESTFAIL=4;
  
  /**
   * True while a file is loading, so paint shows "Opening..." and skips rendering.
   */
  private boolean isCreatingMolecModel =false;
  
  //Test timer
  long t0;//Start time
  /**
   * Times around the last render call; their difference picks the colour of the render-time box.
   */
  long t1;//End time
  /**
   * Render time of the test ring in ms, captured on the first paint and used by bestResolution.
   */
  float trFromTest;
  
  //Resolution parameters
  short sphereResolution = 40;
  /**
   * Slice counts for molecule meshes, recomputed by bestResolution on every DrawMolecule; spheres
   * get three more than cylinders.
   */
  short cylinderResolution = 40;
  /**
   * Fixed counts for the test ring, so the timed render always has the same cost.
   */
  final short sphrestest=40;
  final short cylrestest=40;
  
  /**
   * Cleared by the first paint, which then records the test timing and loads the default molecule.
   */
  boolean isTest=true;
  
 
  
  public LPMolecularViewerMobileCanvas3D()
  {
    bkg.setColor(0xFF000000);
    // Builds the test ring now so that the first paint renders and times it.
    drawTest();
    
  }

  public void paint(Graphics g)
  {
         String slabel = null; //Status label to be used
         
          // While loading, only the label is drawn and the old scene is not rendered.
          if ( this.isCreatingMolecModel ) {
              slabel = "Opening...";
        }
        
          else
          {
      //Render the world after binding the graphics object
      if ( this.myWorld == null )
      {
          slabel = "No Molecule!";
      }
        if ( this.myWorld!=null ) 
        {
            myGraphics3D = Graphics3D.getInstance();
       
            //Bind the graphics object (Graphics) to the 3D renderer.
            myGraphics3D.bindTarget(g);
       
            //Update the camera
            SetCamera();
       
            try
            {
                // Wall-clock time around the render only; with millisecond clocks a fast render
                // can measure 0.
                t0 = System.currentTimeMillis();
                //Render the World
                myGraphics3D.render(this.myWorld);
                t1 = System.currentTimeMillis();
            }
            finally
            {
                //Release the target.
                if( myGraphics3D.getTarget() != null )
                myGraphics3D.releaseTarget();
            }
       
            
            // Buttons and label are drawn over the rendered image, after the 3D target is
            // released.
            PaintZoomButtons(g);
         
            if (ZoomState == ZOOMIN) 
            {
                slabel = "Zoom in";
            } else if (ZoomState == ZOOMOUT) 
            {
                slabel = "Zoom out";
            }
            
        }
       }
        
        
        // The error text is appended to whichever label was chosen above.
        if( this.ErrorState > 0 )
        {
            String se="\nError: ";
            switch(this.ErrorState)
            {
                case ERRORDRAWMOLFAIL:
                    se+="Draw molecule fail";
                    break;
                case ERROROPENMOLECULEFAIL:
                    se+="Open molecule fail";
                    break;
                case ERRORNOATOMSINMOL:
                    se+="No atoms in molecule";
                    break;
                case ERRORDRAWTESTFAIL:
                    se+="Draw test fail";
                default:
                    break;
            }
            
            slabel +=se;
        }

         if(slabel!=null)
         {
             g.setColor(0xffffffff);
             g.drawString(slabel,0,0,Graphics.LEFT|Graphics.TOP);
         }
       
        g.setColor(0x00ffff00);
      
        int fpscol; //Color for the FPS box 5,getHeight()-20,10,10
        float trender;
        trender = t1 - t0;
       
        // Under 33 ms is green, 33 to 99 ms yellow, 100 ms or more red; e.g. a 50 ms render gives
        // yellow. When nothing was rendered, the previous t0 and t1 are reused.
        if (trender < 33) //30 fps is accepted as smooth motion
        {
            fpscol = 0x0000ff00;
        } else if (trender < 100 && trender >= 33) {
            fpscol = 0x00ffff00;
        } else 
        {
            fpscol = 0x00ff0000;
        }

        // Runs once: the first paint has just timed the test ring, so that time is kept for
        // bestResolution before the default molecule replaces the scene.
        if ( this.isTest ) 
        {
            isTest = false;
            trFromTest=trender;
            openFile("adenine.pdb");
        }

        g.setColor(fpscol); //Draw fps box 
        // 10x10 box, 5 px from the left edge and 20 px above the bottom.
        g.fillRect(5,getHeight()-20,10,10);

  }

  
  
   
  protected void keyPressed(int keyCode)
  {
    this.myKeyPressed=keyCode;
       
    // Digit keys 3 and 1 zoom in and out; any other key leaves ZoomState unchanged, so the ticks
    // rotate instead.
    switch(this.myKeyPressed)
    {
        case '3':
            ZoomState=ZOOMIN;
            break;
       case '1':
            ZoomState=ZOOMOUT;
            break;
    }
    
    // Ticks start for every key, including keys that neither zoom nor map to a direction.
    StartTimerTask();
  }

   protected void keyReleased(int keyCode)
  {
    // Clearing the key and stopping the ticks here ends both rotation and zoom.
    this.myKeyPressed=0;
    StopTimerTask();
    ZoomState=ZOOMNONE;//Reset zooming 
    repaint();
  }

  protected void keyRepeated(int keyCode)
  {
  }

      /**
     * This event allows the canvas to respond to the user dragging the stylus
     * across a touch screen; the drag rotates the molecule.
     */
    protected void pointerDragged(int x, int y) {
        //Rotate only if Zoom is none,else don't rotate
        if (ZoomState == ZOOMNONE && this.myGroup != null) {
            // Pixel deltas are used directly as degrees: dragging 10 px right turns the molecule
            // 10 degrees about y.
            int px = x - px0;
            int py = y - py0;
            myGroup.preRotate(px, 0.0f, 1.0f, 0.0f);
            myGroup.preRotate(py, 1.0f, 0.0f, 0.0f);
            px0 = x;
            py0 = y;
            repaint();
        }

    }

    protected void pointerPressed(int x, int y) {

        // The position is saved on every press, so a drag that follows starts from here.
        px0 = x;
        py0 = y;
        // The buttons take the press only after a paint has placed them; a press elsewhere leaves
        // ZoomState unchanged.
        if (zoomIn.isPointInsideArea(x, y)) {
            ZoomState = ZOOMIN;
        } else if (zoomOut.isPointInsideArea(x, y)) {
            ZoomState = ZOOMOUT;
        }
        // Only zoom presses start the timer; drags rotate without it.
        if( ZoomState==ZOOMIN|| ZoomState==ZOOMOUT )
        StartTimerTask();
    }

    protected void pointerReleased(int x, int y) {
        //Stop the timer if was zooming
        if (ZoomState!=ZOOMNONE) 
        {
            // The timer is stopped only when zooming, because plain drag presses never started
            // one.
            StopTimerTask();
            ZoomState=ZOOMNONE;//Reset zooming 
            repaint();
        }
    }

  
  //PRIVATE SECTION

 //Initialize the camera
  private void SetCamera()
  {
      if (  this.myCamera!=null )
      {
           int w = getWidth();
           int h = getHeight();
           float aspect = (float) w / h;
           // Uses the smaller screen side, e.g. 240 on a 240x320 screen, so with zoom 0.06 the
           // parallel view is 14.4 units tall.
           int screensize = w;
           if( h<screensize )
               screensize=h;

           this.myCamera.setParallel(screensize * myZoomFactor, aspect, -1000.f, 1000.f);
           this.myCamera.setTranslation(0.0f,0.0f,cameradist );
      }
   }
  

  
  private synchronized void KeyPressRefresh()
  {
    // Runs on the timer thread and is synchronized with DrawMolecule, so a tick cannot touch the
    // group while the scene is rebuilt. getGameAction throws IllegalArgumentException for an
    // invalid key code; that tick is then skipped, including its repaint.
    try
    {
        // Rotation needs no zoom in progress and an existing scene; zoom ticks change the factor
        // even with no scene.
        if ( this.ZoomState==ZOOMNONE && this.myGroup!=null )
        {
            // UP and DOWN turn about x, LEFT and RIGHT turn about y, 5 degrees per tick.
            int ga = getGameAction(this.myKeyPressed);
            switch (ga)
            {
              case UP:
                this.myGroup.preRotate(-5.0f,1.0f,0.0f,0.0f);
                break;
              case DOWN:
                this.myGroup.preRotate(5.0f,1.0f,0.0f,0.0f);
                break;
              case LEFT:
                this.myGroup.preRotate(-5.0f,0.0f,1.0f,0.0f);
                break;
              case RIGHT:
                this.myGroup.preRotate(5.0f,0.0f,1.0f,0.0f);
                break;
            }
        }
        else
        {
          if(this.ZoomState==ZOOMIN)
          {
            // Dividing shrinks the view height and so enlarges the molecule; ten ticks in take 1.0
            // down to about 0.16.
            this.myZoomFactor/=this.zoomIncrement;
          }
          else if(this.ZoomState==ZOOMOUT)
          {
            this.myZoomFactor*=this.zoomIncrement;
          }
        
        }
      
        repaint();
    }
    catch (IllegalArgumentException e)
    {
    }
 }
 
  /**
   * Static and given the canvas explicitly, so a fresh instance can be built whenever one is
   * needed, because a java.util.TimerTask cannot be scheduled twice.
   */
  private static class RefreshTask extends TimerTask
  {
    private final LPMolecularViewerMobileCanvas3D canvas;

    private RefreshTask(LPMolecularViewerMobileCanvas3D canvas)
    {this.canvas=canvas;}

    public void run()//timer function
    {
      this.canvas.KeyPressRefresh();
    }
  }
  
  //Approximate arc cosine in degrees
  static  public float ArcCosd(float x)
{
    // Returns degrees. For |x| above 0.8 it uses a line: x=0.9 gives 18.435, and x=-0.9 gives
    // 180-18.435=161.565. Otherwise it uses pi/2 - x - x^3/6: x=0.5 gives about 1.0500 rad, i.e.
    // 60.16 degrees against the exact 60.
    float rd;
    float x3,x5,k,r;
    
    if( Math.abs(x)>0.8 ) //Arc Cos(0.8)=36.87 degrees
    {
       //Linear from 36.87 degrees at 0.8 to 0 degrees at 1
       k=184.35f;
       // 184.35 = 36.87/0.2, so the line reaches 36.87 at 0.8 and 0 at 1.
       rd=-k*Math.abs(x)+k;
       if( x<0.0f )//If x is negative,result>90
        rd=180.0f-rd;
       
    }
    else
    {
    // Taylor series of acos around 0
     x3=x*x*x;
     x5=x3*x*x;
     r=1.570796376f-x-x3/6.0f-0.0f*x5;
     // Radians to degrees.
     rd=r/3.141592654f*180.0f;
    }
    
    return rd;
    
}
  
   private synchronized void DrawMolecule()
   {
           // The old scene is dropped first, so after any failure paint finds no world and shows
           // the error label.
           myWorld = null;
           myGroup = null;
           if( this.myMolecule!=null )
           {
               if ( this.myMolecule.AtomList.size()>0 )
               {
                //Create World ,add lights,camera and background 
                   this.molecsize=0.0f;
                          
       
                   try
                   {
                       myGroup = new Group();
                       //Mesh builder
                       MeshPrimitives mp = new MeshPrimitives();
                      
                           mp.setDiffColor(0x00ff0000);
                           // Mesh sizes are built 1000 times larger as shorts and scaled back by
                           // 0.001.
                           float scale =0.001f;

                           // Detail depends on the test timing and on the atom and bond counts;
                           // spheres then get three more slices than cylinders, e.g. 12 and 15.
                           cylinderResolution = (short) bestResolution(this.myMolecule.AtomList.size(), this.myMolecule.ConnectorList.size());
                           sphereResolution=(short)( cylinderResolution + 3 );
                           
                           // One cached sphere per element number; the array is sized from the
                           // periodic table, so elementno must index into it.
                           Mesh[] sphmeshl = new Mesh[PeriodicTable.symbol.length];
                           for (int i=0;i<this.myMolecule.AtomList.size();i++)
                           {
                               LPAtom at=(LPAtom)this.myMolecule.AtomList.elementAt(i);
                               Mesh sphere;
                               //If a mesh with that element number exists,duplicate it,else create one
                               if ( sphmeshl[at.elementno]!=null ) 
                               {
                                       // The duplicate carries the cached scale, so only the
                                       // translation below is added.
                                       sphere = (Mesh) sphmeshl[at.elementno].duplicate();
                               }
                               else //Not exists,create it
                               {
                                    short r = (short) (PeriodicTable.vdwRadius[at.elementno] / 4);
                                    //Set the colour of the destination sphere
                                    int col = PeriodicTable.elemColourargb[at.elementno];
                                    mp.setDiffColor(col);
                                    sphere = mp.SphereMesh(r,this.sphereResolution,(short)(this.sphereResolution+1));
                                    sphere.scale(scale,scale,scale);
                                    // Stores a copy, because the translate below would otherwise
                                    // also move the cached template.
                                    sphmeshl[at.elementno]=(Mesh)sphere.duplicate();//Store the result
                               }
                               
                               sphere.translate(at.x,at.y,at.z);
                               // Tracks the largest coordinate on any axis, not the distance from
                               // the origin; e.g. atoms reaching 4 units give a starting zoom of
                               // 4*0.015 = 0.06.
                               this.molecsize=Math.max(this.molecsize,Math.abs(at.x));
                               this.molecsize=Math.max(this.molecsize,Math.abs(at.y));
                               this.molecsize=Math.max(this.molecsize,Math.abs(at.z));
                               
                               //Add a sphere to the group
                               this.myGroup.addChild(sphere);
                           }
                           
                           //Adjust the initial zoom factor according to the size of the molecule
                          this.myZoomFactor =molecsize*1.5e-2f; 
                          
                           //Start with the connectors
                           mp.setDiffColor(0x00404040);
                           // Each bond whose two atoms both exist becomes one grey cylinder,
                           // running from at2 toward at1.
                           for(int i=0;i<this.myMolecule.ConnectorList.size();i++)
                           {
                               Mesh cylinder;
                               float x,y,z,h;
                               float rx,ry,rz,theta;
                               LPConnector con = (LPConnector) this.myMolecule.ConnectorList.elementAt(i);
                               //Get the atoms of the cylinder
                               LPAtom at1=con.getAtom1();
                               LPAtom at2=con.getAtom2();
                               if( at1!=null && at2!=null )
                               {
                                //Find z=z1-z2,x=x1-x2,y=y1-y2
                                   x=at1.x-at2.x;
                                   y=at1.y-at2.y;
                                   z=at1.z-at2.z;
                                //h = sqrt(x*x+y*y+z*z)   
                                   h=(float)Math.sqrt(x*x+y*y+z*z);
                                   if( h>=0.0f )
                                   {
                                       // Radius 100 becomes 0.1 units after scaling; the length
                                       // h/scale is cast to short, which holds values up to 32767,
                                       // i.e. bonds up to about 32.7 units.
                                       short r=100;
                                       cylinder = mp.CylinderMesh( r, r,(short)(h/ scale),cylinderResolution,true);
                                       cylinder.scale(scale,scale,scale);
                                       
                                       //Rotate the cylinder axis (z) onto the bond direction:
                                       //the rotation axis is perpendicular to both, the angle is acos(z/h)
                                       rx=-y;
                                       // (-y, x, 0) is the cross product of the z axis with the
                                       // bond vector; e.g. bond (1,0,0) gives axis (0,1,0) and
                                       // theta = ArcCosd(0) = 90.
                                       ry=x;
                                       rz=0.0f;
                                       //A bond along z needs an axis too: any one across it
                                       if( rx==0.0f && ry==0.0f ) rx=1.0f;
                                       // The angle is approximate because ArcCosd is.
                                       theta=ArcCosd(z/h);
                                        
                                       cylinder.postRotate(theta,rx,ry,rz);
                                       // setTranslation replaces any earlier translation and puts
                                       // the cylinder's base at the second atom.
                                       cylinder.setTranslation(at2.x,at2.y,at2.z);
                                       this.myGroup.addChild(cylinder);
                                   }
                               }
                           }

              
        
                           // The world is assembled only after every mesh has been built without
                           // an exception.
                           this.myWorld = new World();
                           this.myWorld.addChild(this.myGroup);
                           this.myWorld.setBackground(this.bkg);
                           // create the camera and set parameters
                           this.myCamera = new Camera();
                           this.myWorld.addChild(this.myCamera);
                           this.myWorld.setActiveCamera(this.myCamera);
                           // Called after the zoom factor was set from molecsize, so the first
                           // frame fits the molecule.
                           SetCamera();
          
                           // add a light
                           Light li0=new Light();
                           li0.translate(500.0f,0.0f,500.0f);
                           li0.setMode(Light.OMNI);
                           li0.setIntensity(2.0f);
                           this.myWorld.addChild(li0);
                    // Success clears any earlier error code.
                    this.ErrorState=0;
                } 
                catch(Exception e)
                {
                    // Any exception from mesh building discards the partial scene.
                    this.myWorld = null;
                    this.myGroup = null;
                    this.ErrorState=ERRORDRAWMOLFAIL;
                }
       
            }
            else//No atoms
            {
                this.ErrorState=ERRORNOATOMSINMOL;
            }
       }
       else//Open failed
       {
           this.ErrorState=ERROROPENMOLECULEFAIL;
       }
        
       // Cleared here as well as in the openers, so the repaint below renders the new scene.
       this.isCreatingMolecModel=false;
       
       repaint();
  }
  
  //Called by the midlet with filename to open
  public void openFile(String s)
  {
         // Set before serviceRepaints so the forced paint shows "Opening..."; loading and building
         // then run on the calling thread.
         this.isCreatingMolecModel=true;
         
         //Force paint process to service repaint
         serviceRepaints();
               
        //Create a new molecule
        this.myMolecule=new LPMolecule(s);
        DrawMolecule();
        setTitle(s);
        this.isCreatingMolecModel=false;
        
    }
    
    //creates a molecule from the file connection fc
    public void openFileFC(FileConnection fc)
    {
        // The title comes from the file name and is set before loading.
        setTitle( fc.getName() );
        this.isCreatingMolecModel=true;
        //Force paint process to service repaint
         serviceRepaints();
        //Create a new molecule
        this.myMolecule = new LPMolecule(fc);
        DrawMolecule();
        this.isCreatingMolecModel=false;
        
        
    }

    

    
    private void PaintZoomButtons(Graphics g)
    {
        // Buttons appear only on devices that report pointer events; other devices zoom with keys
        // 3 and 1.
        if ( this.hasPointerEvents())
        {
            int w=getWidth();
            int h=getHeight();
            int mr=10;
            int d=40;
            int s=40;
        
            // 40x40 squares 10 px from the right edge, one at the top and one at the bottom; on a
            // 240x320 screen they sit at (190,10) and (190,270).
            zoomIn.setValues(w-mr-s,mr,s,s);
            zoomOut.setValues(w-mr-s,h-mr-s,s,s);
        
            g.setColor(0xff,0xff,0xff);
            g.drawRect(zoomIn.x,zoomIn.y,zoomIn.w,zoomIn.h); 
            
            int t=4;
            int tm=5;
            //Draw +
            g.fillRect(zoomIn.x+tm,zoomIn.y+zoomIn.h/2-t/2,s-tm*2,t);
            g.fillRect(zoomIn.x+zoomIn.w/2-t/2,zoomIn.y+tm,t,s-tm*2);
                       
            g.drawRect(zoomOut.x,zoomOut.y,zoomOut.w,zoomOut.h); 
            //Draw -
            g.fillRect(zoomOut.x+tm,zoomOut.y+zoomOut.h/2-t/2,s-tm*2,t);
            
        }
        
    }
    
    
      /**
       * Screen rectangle of one zoom button, placed again on every paint.
       */
      private class ZoomButton 
      {
         
        public int x=0;
        public int y=0;
        public int w=0;
        public int h=0;

        public ZoomButton()
        {
            
        }

        public void setValues( int xp,int yp,int wi,int hi)
        {
            x=xp;
            y=yp;
            w=wi;
            h=hi;
        }
        
        public boolean isPointInsideArea( int px,int py)
        {
            // Strict comparisons exclude the border pixels, and a zero-size rectangle contains no
            // point.
            if ( ( px>x ) && ( py>y ) && ( px< ( x+w ) ) && ( py< ( y+h ) ) )
            {
                return true;
            }
            else 
            {
                return false;
            }
            
        }

    

   }
    
    private void StartTimerTask()
    {
        // An idle task is reused only when no timer has scheduled it yet.
        if (this.myTimerTask==null) 
        {
            this.myTimerTask=new RefreshTask(this);
        }
    
        if (this.myTimer!=null) 
        {
            // A second press while a timer runs replaces both the timer and its task.
            this.myTimer.cancel();
            this.myTimer=null;
            //A scheduled task cannot be scheduled again
            this.myTimerTask.cancel();
            this.myTimerTask=new RefreshTask(this);
        }
    
        this.myTimer = new Timer();
        // The first tick runs at once, then one every 100 ms; at 5 degrees per tick a held arrow
        // key turns the molecule 50 degrees per second.
        this.myTimer.schedule(this.myTimerTask,0,100);
    }
    
    private void StopTimerTask()
    {
        if (myTimer!=null) 
        {
            this.myTimer.cancel();
            this.myTimer=null;
            this.myTimerTask.cancel();
            this.myTimerTask=null;
        }
    }
    
    
    //Draws a hexagonal test ring used to measure the render time
    private void drawTest()
    {
           // Builds six alternating red and blue spheres of radius 10 on a hexagon of radius 40,
           // joined by six cylinders of radius 5, and installs the result as the current world
           // with zoom 1.0. A regular hexagon's side equals its radius, so every cylinder is 40
           // units long.
           myWorld = null;
           myGroup = null;
           short rsphere=10;
           short rcyl=5;
           
           
           try
           {
                     
                       //Create group
                       myGroup = new Group();
                       //Mesh builder
                       MeshPrimitives mp = new MeshPrimitives();
                       float scale =0.01f;
                       boolean bred = true;
                       
                       //Create two spheres
                       Mesh spherered;
                       Mesh sphereblue;
                       
                       mp.setDiffColor(0x00ff0000);
                       // 10/0.01 = 1000 mesh units, scaled back down to 10.
                       spherered=mp.SphereMesh((short)(rsphere/scale),this.sphrestest,(short)(this.sphrestest+1));
                       spherered.scale(scale,scale,scale);
                       
                       mp.setDiffColor(0x000000ff);
                       sphereblue=mp.SphereMesh((short)(rsphere/scale),this.sphrestest,(short)(this.sphrestest+1));
                       sphereblue.scale(scale,scale,scale);
                       

              //create an array of objects(spheres) ,and cylinders connecting them

                       Mesh md;
                       
                       float hexsize=40.0f;
                       float[] x=new float[6]; 
                       float[] y=new float[6];
                       for(int i=0;i<6;i++)
                       {
                           if(bred)
                           {
                               md=(Mesh)spherered.duplicate();
                               bred=false;
                           }
                           else
                           {
                               md=(Mesh)sphereblue.duplicate();
                               bred=true;
                           }
                           
                           // Corner i lies at angle 60*i degrees; e.g. i=1 gives (20, 34.64).
                           x[i]=(float)(hexsize*Math.cos(Math.PI/3*i));
                           y[i]=(float)(hexsize*Math.sin(Math.PI/3*i));
                            
                           md.setTranslation(x[i],y[i],0.0f);
                            
                           myGroup.addChild(md);
                       }   
                       
                       Mesh cylinder;
                       float h;
                       float rx,ry,rz;
                       float dx,dy;
                       // One cylinder of length 40, i.e. 4000 mesh units, is duplicated for every
                       // edge.
                       h=hexsize/scale;
                       mp.setDiffColor(0x00404040);
                       cylinder = mp.CylinderMesh((short)(rcyl/scale),(short)(rcyl/scale),(short)h,this.sphrestest,true);
                       cylinder.scale(scale,scale,scale);
                       int j;
                       for(int i=0;i<6;i++)
                       {
                           // The last corner joins back to the first to close the ring.
                           if( i==5 )
                               j=0;
                           else
                               j=i+1;
                           dx=x[j]-x[i];
                           dy=y[j]-y[i];
                           
                           md=(Mesh)cylinder.duplicate();
                           rx=-dy;
                           ry=dx;
                           rz=0.0f;
                           // A 90 degree turn about (-dy, dx, 0) lays the cylinder's z axis along
                           // the edge in the xy plane, and the translation then starts it at
                           // corner i.
                           md.postRotate(90.0f,rx,ry,rz);
                           md.setTranslation(x[i],y[i],0.0f);
                           this.myGroup.addChild(md);
                       }
                       
                           
        
                           myWorld = new World();
                           myWorld.addChild(this.myGroup);
                           myWorld.setBackground(this.bkg);
                           // create the camera and set parameters
                           this.myCamera = new Camera();
                           myWorld.addChild(this.myCamera);
                           myWorld.setActiveCamera(this.myCamera);
                           this.myZoomFactor=1.00f;
                           SetCamera();
          
                           // add a light
                           Light li0=new Light();
                           li0.translate(500.0f,0.0f,500.0f);
                           li0.setMode(Light.OMNI);
                           li0.setIntensity(2.0f);
                           myWorld.addChild(li0);
                    this.ErrorState=0;
                } 
                catch(Exception e)
                {
                    myWorld = null;
                    myGroup = null;
                    this.ErrorState=ERRORDRAWTESTFAIL;
                }
                this.isCreatingMolecModel=false;
       
                // Paints at once so that the first paint can time this scene.
                repaint();
                serviceRepaints();
            }
  
    //Estimates the mesh resolution from the test render time and the numbers of spheres and cylinders
    private int bestResolution(int ns,int nc)
    {
        //Spheres and cylinders in the test scene
        double ns0=6.0;
        // Treats cost as spheres*res^2 + 1.6*cylinders*res, scaled by the test timing, and solves
        // for the resolution that fits a 50 ms frame.
        double nc0=6.0;
        //Avoid division by zero
        if ( trFromTest==0.0f ) 
            trFromTest=0.000001f;
        
        // C0 is the cost the device rendered per second in the test; e.g. a 100 ms test gives
        // 10*(6*1600+1.6*6*40) = 99840.
        double C0=1000.0/trFromTest*(ns0*sphrestest*sphrestest+1.6*nc0*cylrestest);
        
        if( ns==0 )
            ns=1;
        
        double rn=(double)nc/(double)ns;
        
        // Positive root of ns*(r+3)^2 + 1.6*nc*r = C0/20, i.e. cylinders of r slices and spheres
        // of r+3; e.g. C0=99840 with 20 atoms and 20 bonds gives r of about 12.17, so 12.
        double v1=Math.sqrt(4.8*rn+0.64*rn*rn+C0/20.0/ns);
        double v2=-0.8*rn-3.0;
        
        double r = v2 + v1;
        int ir;
        // The result is clamped to 3..15, and fractions are truncated.
        if(r<3.0)
            ir=3;
        else if(r>15.0)
            ir=15;
        else
            ir=(int)r;
         
        return ir;
    }
  
}

import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.Material;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.TriangleStripArray;
import javax.microedition.m3g.VertexArray;
import javax.microedition.m3g.VertexBuffer;

/**
 * Utility class for making spheric and cylindric mesh objects
 * @see Mesh
 */
public class MeshPrimitives {

	private Appearance appear;
	private Material mat;
	private int color = 0x00FFFFFF;
	/**
	 * Normals are stored as shorts, so unit length is represented as 1000.
	 */
	private final short NM = 1000; //Normal Magnitude (Instead of 1.0f)

	/**
	 * Constructor.
	 */
	public MeshPrimitives()
	{
		// Ambient and diffuse start white. Every mesh built before the next setColor shares this
		// one Appearance.
		mat = new Material();
		mat.setColor(Material.AMBIENT, color); //DEFAULT
		mat.setColor(Material.DIFFUSE, color); //DEFAULT
		
		appear = new Appearance();
		appear.setMaterial (mat);
	}
	
	/**
	 * Set the color of the primitive mesh
	 * @param target Material.AMBIENT/Material.DIFFUSE/Material.EMISSIVE/Material.SPECULAR
	 * @param color Color of the component (0x00RRGGBB)
	 */
	public void setColor(int target, int color)
	{
		// This replaces both objects. Components set earlier fall back to Material defaults, and
		// meshes built before keep the old Appearance.
		mat = new Material();
		mat.setColor(target, color);
		
		appear = new Appearance();
		appear.setMaterial (mat);	
	}
	
	/**
	 * Set the color of the primitive mesh, wrapper for setColor(Material.DIFFUSE, color)
	 * @param color Color of the component (0x00RRGGBB)
	 */
	public void setDiffColor(int color)
	{
		setColor(Material.DIFFUSE, color);
	}



	/**
	 * Generates spheric Mesh.
	 * Most points are kept clockwise towards viewpoint, but there's
	 * also two anticlockwise defined "Poles" that form part of the surface (for implosion)
	 * @param radius Base Radius of the sphere
	 * @param vresolution How many vertical points sets (besides poles) will sphere have(min 1!).
	 * @param hresolution How many points per vertical(min 3!).
	 */
	public Mesh SphereMesh(short radius, short vresolution, short hresolution) {

		Mesh spheremesh = null;
		// Invalid sizes return null rather than throwing.
		if ( radius > 0 && vresolution > 0 && hresolution > 2 )
		{
			/*
			BIG ASSUMPTION: Scale of vertex and thus size of mesh can be (eg.32767) much bigger than
			originally meant radius. Thats we can use the "NM" constant for normalised length
			(magnitude) of normal vectors to enable more accurate lighting based on said vectors.
			It is, however, up to the user to friggin be aware about the said vertex scale
			and set an appropriate transform for the object to be of appropriate size!
			*/
			
			//Allocate vertex & normal arrays
			int vnumber = vresolution*hresolution+2;
			short allVertex[] = new short[ vnumber*3 ];
			short allNormals[] = new short[ vnumber*3 ];
			
			//"Pole" points (Z-axis)
			allVertex[ 0 ] = 0;
			allVertex[ 1 ] = 0;
			allVertex[ 2 ] = radius;
			allVertex[ 3 ] = 0;
			allVertex[ 4 ] = 0;
			allVertex[ 5 ] = (short)-radius;
			//Normals of Poles
			allNormals[ 0 ] = 0;
			allNormals[ 1 ] = 0;
			allNormals[ 2 ] = NM;
			allNormals[ 3 ] = 0;
			allNormals[ 4 ] = 0;
			allNormals[ 5 ] = -NM;
			
			//Allocate indices of vertex arrays
			int ntindices = (hresolution*6)+(((vresolution-1))*(hresolution+1)*2) ; //number total of Vertex indices
			int TriangleIndices[] = new int[ntindices];
			int ticount=0;
			int nstripes = (hresolution*2)+(vresolution-1);
			int StripeLengths[] = new int[nstripes];
			int slcount = 0; //Stripelength count
			
			int firstvertexindex=0, prevfirstvertexindex = 0; //vertex indexes for buffers
			//Execution for vertical sets of points
			for ( int i = 0; i < vresolution; i++ )
			{
				for ( int j = 0; j < hresolution; j++ )
				{
					//Calculate x y z with theta and phi
					double phi = ((double)(i+1))/((double)(vresolution+1))*Math.PI;
					double theta = ((double)j)/((double)hresolution)*2.0*Math.PI;
					double x,y,z;
					x = radius*Math.cos( theta )*Math.sin( phi );
					y = radius*Math.sin( theta )*Math.sin( phi );
					z = radius*Math.cos( phi );
					int nvertexindex = 2+(i*hresolution+j);
					if ( j==0 ) firstvertexindex = nvertexindex;
					
					//Vertex position
					int nindex = nvertexindex*3;
					allVertex[ nindex ] = (short)x;
					allVertex[ nindex+1 ] = (short)y;
					allVertex[ nindex+2 ] = (short)z;
					//Vertex normals
					Vectord v = new Vectord( x, y, z ).Normalise();
					allNormals[ nindex ] = (short)v.x;
					allNormals[ nindex+1 ] = (short)v.y;
					allNormals[ nindex+2 ] = (short)v.z;
					
					//Vertex indices (length 3 around the top pole, strips for the rest)
					if ( i == 0 )
					{
						if ( j>0 )
						{
							TriangleIndices[ ticount ] = 0;
							TriangleIndices[ ticount+1 ] = nvertexindex-1;
							TriangleIndices[ ticount+2 ] = nvertexindex;
							ticount+=3;
							StripeLengths[ slcount ] = 3;
							slcount++;
						}
						if ( j == hresolution-1 )
						{
							TriangleIndices[ ticount ] = 0;
							TriangleIndices[ ticount+1 ] = nvertexindex;
							TriangleIndices[ ticount+2 ] = firstvertexindex;
							ticount+=3;
							StripeLengths[ slcount ] = 3;
							slcount++;
						}
					}
					if ( i > 0 )
					{
						// This alternates the previous ring's vertex and the current ring's vertex
						// with the same j, so consecutive triples in the strip form the quads
						// between the two rings.
						TriangleIndices[ ticount ] = prevfirstvertexindex+j;
						TriangleIndices[ ticount+1 ] = nvertexindex;
						ticount+=2;
						if ( j == hresolution-1 )
						{
							TriangleIndices[ ticount ] = prevfirstvertexindex;
							TriangleIndices[ ticount+1 ] = firstvertexindex;
							ticount+=2;
							StripeLengths[ slcount ] = (hresolution+1)*2;
							slcount++;
						}
					}
				}
				// This must run after the inner loop, so that the next ring's strip refers to this
				// ring.
				prevfirstvertexindex = firstvertexindex;
			}
			
			//Bottom trianlges (to the pole -Z direction)
			for ( int j = 0; j < hresolution-1; j++ )
			{
				int nvertexindex = firstvertexindex+j; 
				/*
				Yes, its a little strange, but no matter how weird it might seem, think * anti- * clockwise,
				when seeing the whole sphere from top-viewpoint and when it comes to obey vertex order rules
				we're considering backface culling theory.
				*/
				TriangleIndices[ ticount ] = nvertexindex;
				TriangleIndices[ ticount+1 ] = 1;
				TriangleIndices[ ticount+2 ] = nvertexindex+1;
				ticount+=3;
				StripeLengths[ slcount ] = 3;
				slcount++;
				if ( j == hresolution-2 )
				{
					TriangleIndices[ ticount ] = nvertexindex+1;
					TriangleIndices[ ticount+1 ] = 1;
					TriangleIndices[ ticount+2 ] = firstvertexindex;
					ticount+=3;
					StripeLengths[ slcount ] = 3;
					slcount++;
				}
			}
			

			//Vertex pos. & normal arrays
			VertexArray vapos = new VertexArray( allVertex.length, 3, 2 );
			// Component size 2 matches the short arrays. Set copies only the vnumber vertices that
			// were filled.
			vapos.set(0, vnumber, allVertex);
			VertexArray vanorm = new VertexArray( allVertex.length, 3, 2 );
			vanorm.set(0, vnumber, allNormals);
			//Create VertexBuffer
			VertexBuffer vb = new VertexBuffer();
			// Scale is 1.0 and there is no bias, so the short coordinates are used as they are.
			// Sizing is left to the node transform.
			vb.setPositions( vapos, 1.0f, null );
			vb.setDefaultColor(0xFF0000);
			vb.setNormals( vanorm );
			//Create the Mesh
			TriangleStripArray tsa = new TriangleStripArray( TriangleIndices, StripeLengths );
			spheremesh = new Mesh( vb, tsa, appear );
			/*
			Possible head-ache alert, though not quite sure...
			Group and Mesh (inheriting Node) can both have Transform, Why?
			*/

		}
		return spheremesh;
	}




	/**
	 * Generates a Mesh in the shape of Cylinder tube with (possible empty) ends, 
	 * ordered clockwise when seen towards viewpoint
	 * for example for scalable cylinder, user can scale Transforms, although notice matching normals too!
	 * (QUESTION, MAYBE REMOVE: Are normals automatically adjusted accordingly, or should we have seperate methods for tubes and cones?)
	 * @param topradius Base radius of the tube on top z-axis cap (0 means no 'cap')
	 * @param bottomradius Base radius of the tube of bottom cap
	 * @param height height of the tube along z-axis
	 * @param resolution amount of points on singular vertical of the primitive
	 * @param isTube whether tube has hole in ends, or if it has caps.
	 */
	public Mesh CylinderMesh(short topradius, short bottomradius, short height, short resolution, boolean isTube) 
	{
		Mesh cylindermesh = null;
		// This returns null when height is not positive or when neither radius is positive.
		if ( height <= 0 || (topradius<=0&&bottomradius<=0 )){ return null; } //Not a very worth of a cylinder, really
		else
		{
			boolean hasTop = false;
			boolean hasBottom = false;
			// Tubes get no caps. Otherwise an end with zero radius gets no cap either, since it
			// collapses to a point.
			if ( !isTube )
			{
				if ( topradius>0 ) hasTop = true;
				if ( bottomradius>0 ) hasBottom = true;
			}
			int nverticestotal = 0;
			int vertexcount=0, topstartvertex=0, bottomstartvertex=0, sidestartvertex=0;
			int ticount = 0, nti=0, stripecount = 0, nstripes=0;
			// These sizes must match the writes below exactly. A cap adds a centre plus resolution
			// rim vertices and one 3-index strip per segment. A cone side adds one triangle strip
			// per segment, and a cylinder side adds one strip of 2*(resolution+1) indices. Every
			// side has 2*resolution vertices. Example: resolution=4 on a capped cylinder gives 18
			// vertices, 34 indices and 9 strips.
			if ( hasTop )
			{
				nverticestotal+=(resolution+1);
				nti+=(3*resolution);
				nstripes+=resolution;
			}
			if ( hasBottom )
			{
				nverticestotal+=(resolution+1);
				nti+=(3*resolution);
				nstripes+=resolution;
			}
			// This is true when exactly one radius is zero.
			if ( (topradius==0)^(bottomradius==0)) //If is Cone
			{
				nti+=(3*resolution);
				nstripes += resolution;
			}
			else
			{
				nti+=2*(resolution+1);
				nstripes+=1;
			}
			nverticestotal += 2*resolution;
			//Allocate the pos. & normal arr
			short allVertex[] = new short[ nverticestotal*3 ];
			short allNormals[] = new short[ nverticestotal*3 ];
			
			//Allocate indices
			int TriangleIndices[] = new int[nti];
			int StripeLengths[] = new int[ nstripes ];
			
			//Calculate top if cap, z-axis
			if ( hasTop )
			{
				topstartvertex=vertexcount;
				int index = vertexcount*3;
				allVertex[ index ] = 0;
				allVertex[ index+1 ] = 0;
				allVertex[ index+2 ] = height;
				//Vertex normals top
				allNormals[ index ] = 0;
				allNormals[ index+1 ] = 0;
				allNormals[ index+2 ] = NM;
				vertexcount+=1;
				for ( int i = 0; i < resolution; i++ )
				{
					index = vertexcount*3;
					double theta = ((double)i)/((double)resolution)*2.0*Math.PI;
					double x,y;
					x = topradius*Math.cos( theta );
					y = topradius*Math.sin( theta );
					//Vertex pos.
					allVertex[ index ] = (short)x;
					allVertex[ index+1 ] = (short)y;
					allVertex[ index+2 ] = height;
					//Vertex normal (all same as top cap)
					allNormals[ index ] = 0;
					allNormals[ index+1 ] = 0;
					allNormals[ index+2 ] = NM;
					//indices length 3
					if ( i>0 )
					{
						TriangleIndices[ ticount ] = topstartvertex;
						TriangleIndices[ ticount+1 ] = vertexcount-1;
						TriangleIndices[ ticount+2 ] = vertexcount;
						ticount+=3;
						StripeLengths[ stripecount ] = 3;
						stripecount++;
					}
					if ( i == resolution-1 )
					{
						TriangleIndices[ ticount ] = topstartvertex;
						TriangleIndices[ ticount+1 ] = vertexcount;
						TriangleIndices[ ticount+2 ] = topstartvertex+1;
						ticount+=3;
						StripeLengths[ stripecount ] = 3;
						stripecount++;
					}
					vertexcount+=1;
				}
			}
			//Calculate bottom if cap
			if ( hasBottom )
			{
				bottomstartvertex=vertexcount;
				int index = vertexcount*3;
				allVertex[ index ] = 0;
				allVertex[ index+1 ] = 0;
				allVertex[ index+2 ] = 0;
				//Normal of first (bottom) vertex
				allNormals[ index ] = 0;
				allNormals[ index+1 ] = 0;
				allNormals[ index+2 ] = -NM;
				vertexcount+=1;
				for ( int i = 0; i < resolution; i++ )
				{
					index = vertexcount*3;
					double theta = ((double)i)/((double)resolution)*2.0*Math.PI;
					double x,y;
					x = bottomradius*Math.cos( theta );
					y = bottomradius*Math.sin( theta );
					//Vertex pos. bottom
					allVertex[ index ] = (short)x;
					allVertex[ index+1 ] = (short)y;
					allVertex[ index+2 ] = 0;
					//Vertex normal of the the set
					allNormals[ index ] = 0;
					allNormals[ index+1 ] = 0;
					allNormals[ index+2 ] = -NM;
					//indices length 3
					if ( i>0 )
					{
						// The index order is the reverse of the top cap, so the bottom faces -Z.
						TriangleIndices[ ticount ] = bottomstartvertex;
						TriangleIndices[ ticount+1 ] = vertexcount;
						TriangleIndices[ ticount+2 ] = vertexcount-1;
						ticount+=3;
						StripeLengths[ stripecount ] = 3;
						stripecount++;
					}
					if ( i == resolution-1 )
					{
						//Remember the comments in spheremesh.bottom trianlges
						TriangleIndices[ ticount ] = bottomstartvertex+1;
						TriangleIndices[ ticount+1 ] = vertexcount;
						TriangleIndices[ ticount+2 ] = bottomstartvertex;
						ticount+=3;
						StripeLengths[ stripecount ] = 3;
						stripecount++;
					}
					vertexcount+=1;
				}

			}


			
			//Calcuate as "Cone implode top"
			if ( topradius == 0 && bottomradius > 0 )
			{
				// The apex (0,0,height) is written once per segment rather than shared, so each
				// copy carries its own segment's normal. Vertices alternate apex, rim. (x, y,
				// r*r/height) is the outward cone normal scaled by r. Example: r=100, height=100
				// at theta=0 gives the normal (707,0,707).
				sidestartvertex = vertexcount;
				for ( int i = 0; i < resolution; i++ )
				{
					int index = vertexcount*3;
					double theta = ((double)i)/((double)resolution)*2.0*Math.PI;
					double x,y,z;
					//Vector from center of implosion to bottom (which is cap)
					x = bottomradius*Math.cos( theta );
					y = bottomradius*Math.sin( theta );
					//Top vertexes position
					allVertex[ index ] = 0;
					allVertex[ index+1 ] = 0;
					allVertex[ index+2 ] = height;
					//Bottom vector
					z = ((double)bottomradius*(double)bottomradius/(double)height);
					//Vertex normals for the whole implosive CONE
					Vectord v = new Vectord( x, y, z ).Normalise();
					allNormals[ index ] = (short)v.x;
					allNormals[ index+1 ] = (short)v.y;
					allNormals[ index+2 ] = (short)v.z;
					index+=3;
					vertexcount+=1;
					//Bottom pos, vector for implosion calculated
					allVertex[ index ] = (short)x;
					allVertex[ index+1 ] = (short)y;
					allVertex[ index+2 ] = 0;
					//Normals of the other part
					allNormals[ index ] = (short)v.x;
					allNormals[ index+1 ] = (short)v.y;
					allNormals[ index+2 ] = (short)v.z;
					
					//indices both length 3 for cone implosion
					if ( i>0 )
					{
						// Here vertexcount points at the current rim vertex, so -3 and -2 are the
						// previous apex and the previous rim vertex.
						TriangleIndices[ ticount ] = vertexcount-3;
						TriangleIndices[ ticount+1 ] = vertexcount-2;
						TriangleIndices[ ticount+2 ] = vertexcount;
						ticount+=3;
						StripeLengths[ stripecount ] = 3;
						stripecount++;
					}
					if ( i == resolution-1 )
					{
						// This closes the ring with the first apex and the first rim vertex.
						TriangleIndices[ ticount ] = sidestartvertex;
						TriangleIndices[ ticount+1 ] = vertexcount;
						TriangleIndices[ ticount+2 ] = sidestartvertex+1;
						ticount+=3;
						StripeLengths[ stripecount ] = 3;
						stripecount++;
					}
					vertexcount+=1;
				}

			}

			//Calcuate as "Cone implode bottom"
			if ( topradius > 0 && bottomradius == 0 )
			{
				// This mirrors the case above: the rim sits at height, the apex at the origin, and
				// the normal's z is negated so it points outward and down.
				sidestartvertex = vertexcount;
				for ( int i = 0; i < resolution; i++ )
				{
					int index = vertexcount*3;
					double theta = ((double)i)/((double)resolution)*2.0*Math.PI;
					double x,y,z;
					//Vector from center of implosion to top (which is cap)
					x = topradius*Math.cos( theta );
					y = topradius*Math.sin( theta );
					//Top vertexes position
					allVertex[ index ] = (short)x;
					allVertex[ index+1 ] = (short)y;
					allVertex[ index+2 ] = height;
					//Top vector
					z = ((double)topradius*(double)topradius/(double)height);
					//Vertex normals for the whole implosive CONE
					Vectord v = new Vectord( x, y, z ).Normalise();
					allNormals[ index ] = (short)v.x;
					allNormals[ index+1 ] = (short)v.y;
					allNormals[ index+2 ] = (short)-v.z;
					index+=3;
					vertexcount+=1;
					//Bottom pos, vector for implosion calculated
					allVertex[ index ] = 0;
					allVertex[ index+1 ] = 0;
					allVertex[ index+2 ] = 0;
					//Normals of the other part
					allNormals[ index ] = (short)v.x;
					allNormals[ index+1 ] = (short)v.y;
					allNormals[ index+2 ] = (short)-v.z;
					
					//indices both length 3 for cone implosion
					if ( i>0 )
					{
						// Here vertexcount points at the current apex: -3 is the previous rim
						// vertex, -2 the previous apex and -1 the current rim vertex.
						TriangleIndices[ ticount ] = vertexcount-3;
						TriangleIndices[ ticount+1 ] = vertexcount-2;
						TriangleIndices[ ticount+2 ] = vertexcount-1;
						ticount+=3;
						StripeLengths[ stripecount ] = 3;
						stripecount++;
					}
					if ( i == resolution-1 )
					{
						TriangleIndices[ ticount ] = vertexcount-1;
						TriangleIndices[ ticount+1 ] = vertexcount;
						TriangleIndices[ ticount+2 ] = sidestartvertex;
						ticount+=3;
						StripeLengths[ stripecount ] = 3;
						stripecount++;
					}
					vertexcount+=1;
				}
				
			}
			

			//Cylinder
			if ( topradius > 0 && bottomradius > 0 )
			{
				sidestartvertex = vertexcount;
				for ( int i = 0; i < resolution; i++ )
				{
					int index = vertexcount*3;
					double theta = ((double)i)/((double)resolution)*2.0*Math.PI;
					double x,y,z;
					x = topradius*Math.cos( theta );
					y = topradius*Math.sin( theta );
					//Top vertex pos.
					allVertex[ index ] = (short)x;
					allVertex[ index+1 ] = (short)y;
					allVertex[ index+2 ] = height;

					// With equal radii rd is 0, so z is 0 and the normals are purely radial.
					double rd = bottomradius-topradius;
					z = ((double)topradius*rd/(double)height);
					Vectord v = new Vectord( x, y, z ).Normalise();
					allNormals[ index ] = (short)v.x;
					allNormals[ index+1 ] = (short)v.y;
					allNormals[ index+2 ] = (short)v.z;
					index+=3;
					// Indices alternate the top and bottom vertex of each column, forming one
					// strip around the side.
					TriangleIndices[ ticount ] = vertexcount;
					ticount++;
					vertexcount+=1;
					//Bottom vertex pos.
					x = bottomradius*Math.cos( theta );
					y = bottomradius*Math.sin( theta );
					allVertex[ index ] = (short)x;
					allVertex[ index+1 ] = (short)y;
					allVertex[ index+2 ] = 0;
					
					z = ((double)bottomradius*rd/(double)height);

					v = new Vectord( x, y, z ).Normalise();
					//Normals
					allNormals[ index ] = (short)v.x;
					allNormals[ index+1 ] = (short)v.y;
					allNormals[ index+2 ] = (short)v.z;
					TriangleIndices[ ticount ] = vertexcount;
					ticount++;
					vertexcount+=1;
				}
				// Repeating the first column closes the strip, giving 2*(resolution+1) indices.
				TriangleIndices[ ticount ] = sidestartvertex;
				TriangleIndices[ ticount+1 ] = sidestartvertex+1;
				ticount+=2;
				StripeLengths[ stripecount ] = 2*(resolution+1);
				stripecount++;
				
			}


			
			
			//Vertex pos.The vertexes of the points
			VertexArray vapos = new VertexArray( allVertex.length, 3, 2 );
			// Only the vertexcount filled vertices are copied. vertexcount equals nverticestotal
			// when the counts above match the writes.
			vapos.set(0, vertexcount, allVertex);
			//Vertex normal array (always used for shading anyway)
			VertexArray vanorm = new VertexArray( allVertex.length, 3, 2 );
			vanorm.set(0, vertexcount, allNormals);
			//Create VertexBuffer from the VertexArray-s
			VertexBuffer vb = new VertexBuffer();
			vb.setPositions( vapos, 1.0f, null );
			vb.setDefaultColor(0x00FF00);
			//Add normals to sec. output
			vb.setNormals( vanorm );
			//Create the Mesh
			TriangleStripArray tsa = new TriangleStripArray( TriangleIndices, StripeLengths );
			cylindermesh = new Mesh( vb, tsa, appear );

		}
		return cylindermesh;
		
	}




	/**
	 * This is an inner, non-static class because Normalise reads NM from the enclosing instance.
	 */
	class Vectord //Vector for double-precision normals
	{
		double x = 0, y = 0, z = 0;
		Vectord(){ x=0;y=0;z=0; }
		Vectord( double x, double y, double z ){ this.x=x; this.y=y; this.z=z; }
		public Vectord Normalise()
		{
			Vectord vr = new Vectord();
			double l = Math.sqrt( x*x + y*y + z*z );
			if ( l > 0 ) //Zero-length vector stays zero (no divide by zero)
			{
				vr.x = (x/l)*NM;
				vr.y = (y/l)*NM;
				vr.z = (z/l)*NM;
			}
			return vr;
		}
	}

}

/*
 * Builds spheres, cylinders, tubes and cones with MeshPrimitives and checks their triangle-strip
 * indices, some vertex positions and normals, and that sizes it refuses give null.
 */
import static org.junit.Assert.*;

import javax.microedition.m3g.IndexBuffer;
import javax.microedition.m3g.Mesh;

import org.junit.Test;

public class MeshPrimitivesTest {
	private MeshPrimitives mp = new MeshPrimitives();
	private final short r = 100;
	private final short h = 300;
	private final short res = 4;

	@Test
	public void sphereStripsReachTheVerticesItAllots() {
		// 4 rings of 5 and two poles; 5 triangles at each pole and 3 strips of 12 between the rings
		assertStrips(mp.SphereMesh(r, (short) 4, (short) 5), 22, 66);
	}

	@Test
	public void tubeCappedCylinderAndConesReachTheVerticesTheyAllot() {
		// The fifth argument decides the counts: true gives 8 vertices and 10 indices, false 18
		// and 34; a zero radius at either end gives 13 and 24.
		assertStrips(mp.CylinderMesh(r, r, h, res, true), 8, 10);
		assertStrips(mp.CylinderMesh(r, r, h, res, false), 18, 34);
		assertStrips(mp.CylinderMesh((short) 0, r, h, res, false), 13, 24);
		assertStrips(mp.CylinderMesh(r, (short) 0, h, res, false), 13, 24);
	}

	@Test
	public void oneRingOfTheSphereSitsAtTheEquator() {
		// One ring of 3 and the two poles make 5 vertices; entries 2 to 4, the ring, must all have
		// z 0.
		short[] positions = new short[5 * 3];
		mp.SphereMesh(r, (short) 1, (short) 3).getVertexBuffer().getPositions(null).get(0, 5, positions);
		for (int i = 2; i < 5; i++) {
			assertEquals(0, positions[i * 3 + 2]);
		}
	}

	@Test
	public void frustumSideNormalsLeanTowardsTheNarrowEnd() {
		// radius 50 at the top, 100 at the bottom, 100 high: top and bottom vertex at theta 0 share
		// the side's normal, (2, 0, 1) at length 1000
		short[] normals = new short[2 * 3];
		mp.CylinderMesh((short) 50, r, (short) 100, res, true).getVertexBuffer().getNormals().get(0, 2, normals);
		// (2, 0, 1) has length sqrt(5), about 2.236, so scaled to 1000 it is (894.4, 0, 447.2),
		// truncated to 894 and 447.
		assertArrayEquals(new short[] { 894, 0, 447, 894, 0, 447 }, normals);
	}

	@Test
	public void refusedSizesGiveNull() {
		// Refused in turn: radius 0, no rings, fewer than 3 segments, height 0, and both radii 0.
		assertNull(mp.SphereMesh((short) 0, res, res));
		assertNull(mp.SphereMesh(r, (short) 0, res));
		assertNull(mp.SphereMesh(r, res, (short) 2));
		assertNull(mp.CylinderMesh(r, r, (short) 0, res, true));
		assertNull(mp.CylinderMesh((short) 0, (short) 0, h, res, true));
	}

	/**
	 * Checks the exact index count, that every index is within the vertex count, and that the
	 * highest index is vertices - 1, so the last vertex allotted is used.
	 */
	private static void assertStrips(Mesh mesh, int vertices, int indices) {
		IndexBuffer strips = mesh.getIndexBuffer(0);
		int[] used = new int[strips.getIndexCount()];
		strips.getIndices(used);
		assertEquals(indices, used.length);
		int last = 0;
		for (int i = 0; i < used.length; i++) {
			assertTrue(used[i] >= 0 && used[i] < vertices);
			last = Math.max(last, used[i]);
		}
		assertEquals(vertices - 1, last);
	}
}

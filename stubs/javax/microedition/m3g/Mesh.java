/*
 * Stand-in for the JSR-184 Mobile 3D Graphics API (javax.microedition.m3g), which no registry
 * serves: only what this project calls.
 */
package javax.microedition.m3g;

public class Mesh extends Node {
	VertexBuffer vertices;
	IndexBuffer triangles;
	Appearance appearance;

	public Mesh(VertexBuffer vertices, IndexBuffer triangles, Appearance appearance) {
		this.vertices = vertices;
		this.triangles = triangles;
		this.appearance = appearance;
	}

	/** A copy with this mesh's transform, sharing its vertex data and appearance. */
	public Mesh duplicate() {
		Mesh copy = new Mesh(vertices, triangles, appearance);
		copyTransform(copy);
		return copy;
	}

	public VertexBuffer getVertexBuffer() {
		return vertices;
	}

	public IndexBuffer getIndexBuffer(int submesh) {
		return triangles;
	}
}

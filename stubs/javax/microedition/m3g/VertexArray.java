/*
 * Stand-in for the JSR-184 Mobile 3D Graphics API (javax.microedition.m3g), which no registry
 * serves: only what this project calls.
 */
package javax.microedition.m3g;

public class VertexArray {
	int components;
	short[] values;

	public VertexArray(int numVertices, int numComponents, int componentSize) {
		components = numComponents;
		values = new short[numVertices * numComponents];
	}

	public void set(int firstVertex, int numVertices, short[] from) {
		System.arraycopy(from, 0, values, firstVertex * components, numVertices * components);
	}

	public void get(int firstVertex, int numVertices, short[] to) {
		System.arraycopy(values, firstVertex * components, to, 0, numVertices * components);
	}
}

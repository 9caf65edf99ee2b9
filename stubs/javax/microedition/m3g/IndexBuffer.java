/*
 * Stand-in for the JSR-184 Mobile 3D Graphics API (javax.microedition.m3g), which no registry
 * serves: only what this project calls.
 */
package javax.microedition.m3g;

public abstract class IndexBuffer {
	int[] indices;

	public int getIndexCount() {
		return indices.length;
	}

	public void getIndices(int[] to) {
		System.arraycopy(indices, 0, to, 0, indices.length);
	}
}

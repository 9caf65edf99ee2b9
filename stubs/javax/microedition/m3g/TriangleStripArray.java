/*
 * Stand-in for the JSR-184 Mobile 3D Graphics API (javax.microedition.m3g), which no registry
 * serves: only what this project calls. Keeps the strips and the indices that they use, in order.
 */
package javax.microedition.m3g;

public class TriangleStripArray extends IndexBuffer {
	int[] stripLengths;

	/** As in the API, every strip needs at least three indices and the strips may not outrun the indices. */
	public TriangleStripArray(int[] indices, int[] stripLengths) {
		int count = 0;
		for (int i = 0; i < stripLengths.length; i++) {
			if (stripLengths[i] < 3) {
				throw new IllegalArgumentException("strip " + i + " is shorter than 3");
			}
			count += stripLengths[i];
		}
		if (count > indices.length) {
			throw new IllegalArgumentException("strips need " + count + " indices, " + indices.length + " given");
		}
		this.stripLengths = (int[]) stripLengths.clone();
		this.indices = new int[count];
		System.arraycopy(indices, 0, this.indices, 0, count);
	}
}

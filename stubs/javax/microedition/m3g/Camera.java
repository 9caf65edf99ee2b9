/*
 * Stand-in for the JSR-184 Mobile 3D Graphics API (javax.microedition.m3g), which no registry
 * serves: only what this project calls. Only the parallel view: its height across the target's.
 */
package javax.microedition.m3g;

public class Camera extends Node {
	float viewHeight = 1;

	/** As in the API, the view height must be positive. */
	public void setParallel(float fovy, float aspectRatio, float near, float far) {
		if (fovy <= 0) {
			throw new IllegalArgumentException("view height " + fovy);
		}
		viewHeight = fovy;
	}
}

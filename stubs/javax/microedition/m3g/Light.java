/*
 * Stand-in for the JSR-184 Mobile 3D Graphics API (javax.microedition.m3g), which no registry
 * serves: only what this project calls. Kept in the scene; the stand-in renders without shading.
 */
package javax.microedition.m3g;

public class Light extends Node {
	public static final int OMNI = 130;

	int mode;
	float intensity = 1;

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setIntensity(float intensity) {
		this.intensity = intensity;
	}
}

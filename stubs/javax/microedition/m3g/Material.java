/*
 * Stand-in for the JSR-184 Mobile 3D Graphics API (javax.microedition.m3g), which no registry
 * serves: only what this project calls.
 */
package javax.microedition.m3g;

public class Material {
	public static final int AMBIENT = 1024;
	public static final int DIFFUSE = 2048;

	int ambient = 0x00333333;
	int diffuse = 0xFFCCCCCC;

	public void setColor(int target, int argb) {
		if ((target & AMBIENT) != 0) ambient = argb;
		if ((target & DIFFUSE) != 0) diffuse = argb;
	}
}

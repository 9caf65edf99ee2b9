/*
 * Stand-in for the JSR-184 Mobile 3D Graphics API (javax.microedition.m3g), which no registry
 * serves: only what this project calls.
 */
package javax.microedition.m3g;

public class Appearance {
	Material material;

	public void setMaterial(Material material) {
		this.material = material;
	}
}

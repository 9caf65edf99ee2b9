/*
 * Stand-in for the JSR-184 Mobile 3D Graphics API (javax.microedition.m3g), which no registry
 * serves: only what this project calls. The scene's root, with its background and active camera.
 */
package javax.microedition.m3g;

public class World extends Group {
	Background background;
	Camera activeCamera;

	public void setBackground(Background background) {
		this.background = background;
	}

	public void setActiveCamera(Camera camera) {
		activeCamera = camera;
	}
}

/*
 * Stand-in for the JSR-184 Mobile 3D Graphics API (javax.microedition.m3g), which no registry
 * serves: only what this project calls. No renderer: it draws each mesh's strips as lines.
 */
package javax.microedition.m3g;

import javax.microedition.lcdui.Graphics;

public class Graphics3D {
	private static Graphics3D instance;
	private Object target;

	public static Graphics3D getInstance() {
		if (instance == null) {
			instance = new Graphics3D();
		}
		return instance;
	}

	public void bindTarget(Object target) {
		this.target = target;
	}

	public Object getTarget() {
		return target;
	}

	public void releaseTarget() {
		target = null;
	}

	/**
	 * Fills the bound Graphics with the background colour, then draws each mesh's triangle strips
	 * as lines from index to index, in its material's diffuse colour. The active camera's parallel
	 * view is centred on the camera and its height spans the target's height; no faces, shading or
	 * depth.
	 */
	public void render(World world) {
		Graphics g = (Graphics) target;
		int width = g.getClipWidth();
		int height = g.getClipHeight();
		g.setColor(world.background == null ? 0 : world.background.color);
		g.fillRect(g.getClipX(), g.getClipY(), width, height);
		float[] camera = toWorld(world.activeCamera, 0, 0, 0);
		float pixels = height / world.activeCamera.viewHeight;
		float originX = g.getClipX() + width / 2f - camera[0] * pixels;
		float originY = g.getClipY() + height / 2f + camera[1] * pixels;
		draw(world, g, originX, originY, pixels);
	}

	private void draw(Group group, Graphics g, float originX, float originY, float pixels) {
		for (int i = 0; i < group.children.size(); i++) {
			Object child = group.children.elementAt(i);
			if (child instanceof Group) {
				draw((Group) child, g, originX, originY, pixels);
			} else if (child instanceof Mesh) {
				Mesh mesh = (Mesh) child;
				g.setColor(mesh.appearance.material.diffuse);
				VertexBuffer vertices = mesh.vertices;
				short[] v = vertices.positions.values;
				TriangleStripArray strips = (TriangleStripArray) mesh.triangles;
				int[] indices = strips.indices;
				int k = 0;
				for (int s = 0; s < strips.stripLengths.length; s++) {
					int first = k, x0 = 0, y0 = 0;
					for (int end = k + strips.stripLengths[s]; k < end; k++) {
						int at = indices[k] * 3;
						float[] p = toWorld(mesh,
							v[at] * vertices.scale + vertices.bias[0],
							v[at + 1] * vertices.scale + vertices.bias[1],
							v[at + 2] * vertices.scale + vertices.bias[2]);
						int x = (int) (originX + p[0] * pixels);
						int y = (int) (originY - p[1] * pixels);
						if (k > first) {
							g.drawLine(x0, y0, x, y);
						}
						x0 = x;
						y0 = y;
					}
				}
			}
		}
	}

	private static float[] toWorld(Node node, float x, float y, float z) {
		float[] p = { x, y, z };
		for (Node n = node; n != null; n = n.parent) {
			n.transform(p);
		}
		return p;
	}
}

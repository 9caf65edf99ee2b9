/*
 * Stand-in for the JSR-184 Mobile 3D Graphics API (javax.microedition.m3g), which no registry
 * serves: only what this project calls.
 */
package javax.microedition.m3g;

public class VertexBuffer {
	VertexArray positions;
	float scale = 1;
	float[] bias = { 0, 0, 0 };
	VertexArray normals;
	int defaultColor = 0xFFFFFFFF;

	/** A position is scale times the stored value plus bias (none: no bias). */
	public void setPositions(VertexArray positions, float scale, float[] bias) {
		this.positions = positions;
		this.scale = scale;
		this.bias = (bias == null) ? new float[] { 0, 0, 0 } : bias;
	}

	public void setNormals(VertexArray normals) {
		this.normals = normals;
	}

	public VertexArray getPositions(float[] scaleBias) {
		return positions;
	}

	public VertexArray getNormals() {
		return normals;
	}

	public void setDefaultColor(int argb) {
		defaultColor = argb;
	}
}

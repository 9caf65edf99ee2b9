/*
 * Stand-in for the JSR-184 Mobile 3D Graphics API (javax.microedition.m3g), which no registry
 * serves: only what this project calls. A node keeps its translation, scale and orientation.
 */
package javax.microedition.m3g;

public abstract class Node {
	Group parent;
	float tx, ty, tz;
	float sx = 1, sy = 1, sz = 1;
	/** Orientation as a 3x3 row-major rotation matrix. */
	float[] rotation = { 1, 0, 0, 0, 1, 0, 0, 0, 1 };

	public void translate(float x, float y, float z) {
		tx += x;
		ty += y;
		tz += z;
	}

	public void setTranslation(float x, float y, float z) {
		tx = x;
		ty = y;
		tz = z;
	}

	public void scale(float x, float y, float z) {
		sx *= x;
		sy *= y;
		sz *= z;
	}

	/** Composes the rotation (degrees about an axis) before the current orientation. */
	public void preRotate(float angle, float ax, float ay, float az) {
		rotation = multiply(rotationMatrix(angle, ax, ay, az), rotation);
	}

	/** Composes the rotation (degrees about an axis) after the current orientation. */
	public void postRotate(float angle, float ax, float ay, float az) {
		rotation = multiply(rotation, rotationMatrix(angle, ax, ay, az));
	}

	/** Maps a point of this node's space into its parent's space: translation, orientation, scale. */
	void transform(float[] p) {
		float x = p[0] * sx, y = p[1] * sy, z = p[2] * sz;
		float[] r = rotation;
		p[0] = tx + r[0] * x + r[1] * y + r[2] * z;
		p[1] = ty + r[3] * x + r[4] * y + r[5] * z;
		p[2] = tz + r[6] * x + r[7] * y + r[8] * z;
	}

	void copyTransform(Node to) {
		to.setTranslation(tx, ty, tz);
		to.scale(sx, sy, sz);
		to.rotation = (float[]) rotation.clone();
	}

	/** As in the API, a zero axis is refused unless the angle is zero too. */
	private static float[] rotationMatrix(float angle, float ax, float ay, float az) {
		float length = (float) Math.sqrt(ax * ax + ay * ay + az * az);
		if (length == 0) {
			if (angle != 0) {
				throw new IllegalArgumentException("rotation axis is zero");
			}
			return new float[] { 1, 0, 0, 0, 1, 0, 0, 0, 1 };
		}
		float x = ax / length, y = ay / length, z = az / length;
		double radians = Math.toRadians(angle);
		float c = (float) Math.cos(radians), s = (float) Math.sin(radians), t = 1 - c;
		return new float[] {
			t * x * x + c, t * x * y - s * z, t * x * z + s * y,
			t * x * y + s * z, t * y * y + c, t * y * z - s * x,
			t * x * z - s * y, t * y * z + s * x, t * z * z + c };
	}

	private static float[] multiply(float[] a, float[] b) {
		float[] m = new float[9];
		for (int row = 0; row < 3; row++) {
			for (int col = 0; col < 3; col++) {
				m[row * 3 + col] = a[row * 3] * b[col] + a[row * 3 + 1] * b[3 + col] + a[row * 3 + 2] * b[6 + col];
			}
		}
		return m;
	}
}

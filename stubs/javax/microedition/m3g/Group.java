/*
 * Stand-in for the JSR-184 Mobile 3D Graphics API (javax.microedition.m3g), which no registry
 * serves: only what this project calls. A group keeps its children.
 */
package javax.microedition.m3g;

import java.util.Vector;

public class Group extends Node {
	Vector children = new Vector();

	public void addChild(Node child) {
		child.parent = this;
		children.addElement(child);
	}
}

/*
 * Mutable integer x/y pair that PathMenu uses as layout margins and slide endpoints.
 */
package com.calvera.widget.pathmenu;

public class PathPoint {
	public int x;
	public int y;

	public PathPoint() {
	}

	public PathPoint(int x, int y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public String toString() {
		return "MyPoint [x=" + x + ", y=" + y + "]";
	}

}

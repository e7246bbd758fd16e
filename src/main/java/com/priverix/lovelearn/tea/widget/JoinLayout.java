package com.priverix.lovelearn.tea.widget;

/**
 * Geometry of a group avatar: up to four square pictures joined inside one square.
 */
public class JoinLayout {

	public static int max() {
		return 4;
	}

	/**
	 * [0] is the side of each picture as a fraction of the square's side.
	 */
	public static float[] size(int count) {
		// Count 0 also gets the full side.
		return new float[] { count <= 1 ? 1f : 0.5f };
	}

	/**
	 * {x, y} in px of picture index out of count in a square of side dimension: two side by side,
	 * three as one over two, four as two by two.
	 */
	public static float[] offset(int count, int index, float dimension, float[] size) {
		float side = size[0] * dimension;
		switch (count) {
		case 1:
			return new float[] { 0, 0 };
		case 2:
			// Centred vertically: dimension 100 gives side 50, pictures at (0,25) and (50,25).
			return new float[] { index * side, (dimension - side) / 2 };
		case 3:
			if (index == 0) {
				return new float[] { (dimension - side) / 2, 0 };
			}
			// Index 1 goes to (0, side), index 2 to (side, side).
			return new float[] { (index - 1) * side, side };
		default:
			// With side 50, index 3 of four lands at (50,50).
			return new float[] { (index % 2) * side, (index / 2) * side };
		}
	}
}

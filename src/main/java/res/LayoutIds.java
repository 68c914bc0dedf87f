package res;

import syderen.dog.R;

/**
 * Layout ids of the board.
 */
public abstract class LayoutIds {
	public static int spiel_layout = R.layout.spiel_layout;
}

package res;

import syderen.dog.R;

/**
 * Drawable ids of the board; the card images themselves are named in Card.
 */
public abstract class Drawables {
	public static int cardBack = R.drawable.card_back;
}

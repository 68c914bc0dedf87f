package res;

import syderen.dog.R;

/**
 * Menu ids of the board.
 */
public abstract class Menus {
	public static int board_menu = R.menu.board_menu;
}

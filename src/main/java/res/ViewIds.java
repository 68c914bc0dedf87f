package res;

import syderen.dog.R;

/**
 * View ids of the board's pile and menu.
 */
public abstract class ViewIds {
	public static int discardView = R.id.discardView;
	public static int centerText = R.id.centerText;
	public static int messageView = R.id.messageView;
	public static int settingsItem = R.id.settingsItem;
	public static int rulesItem = R.id.rulesItem;
	public static int helpItem = R.id.helpItem;
}

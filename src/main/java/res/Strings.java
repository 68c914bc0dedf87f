package res;

import syderen.dog.R;

/**
 * String ids of the board and its dialogs, read at run time like the id classes in resources.
 */
public abstract class Strings {
	public static int cardExchangeHint = R.string.cardExchangeHint;
	public static int turnStatus = R.string.turnStatus;
	public static int moveLabel = R.string.moveLabel;
	public static int passLabel = R.string.passLabel;
	public static int historyLabel = R.string.historyLabel;
	public static int submitLabel = R.string.submitLabel;
	public static int exitQuestion = R.string.exitQuestion;
	public static int yes = R.string.yes;
	public static int no = R.string.no;
	public static int or = R.string.or;
	public static int sevenQuestion = R.string.sevenQuestion;
	public static int disconnected = R.string.disconnected;
	public static int ownJoin = R.string.ownJoin;
	public static int playerPrefix = R.string.playerPrefix;
	public static int joinedSuffix = R.string.joinedSuffix;
}

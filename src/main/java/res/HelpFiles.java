package res;

import syderen.dog.R;

/**
 * Raw resources of the pages HelpActivity shows.
 */
public abstract class HelpFiles {
	public static int rulesPage = R.raw.rules;
	public static int helpPage = R.raw.help;
}

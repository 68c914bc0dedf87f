package app.ids;

import syderen.dog.R;

/**
 * Layout ids of the developer and Bluetooth screens.
 */
public abstract class LayoutIds {
	public static int activityDeveloper = R.layout.activity_developer;
	public static int activityClientBt = R.layout.activity_client_bt;
	public static int activityHostBt = R.layout.activity_host_bt;
}

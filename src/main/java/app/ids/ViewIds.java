/*
 * Copies view ids into static fields that the developer and Bluetooth screens pass to
 * findViewById.
 */
package app.ids;

import syderen.dog.R;

/**
 * View ids of the developer and Bluetooth screens.
 */
public abstract class ViewIds {
	public static int fragmentContainer = R.id.fragmentContainer;
	public static int buttonBar = R.id.buttonBar;
	public static int statusText = R.id.statusText;
	public static int deviceList = R.id.deviceList;
	public static int scanButton = R.id.scanButton;
	public static int loadPairedButton = R.id.loadPairedButton;
	public static int connectButton = R.id.connectButton;
	public static int progressIndicator = R.id.progressIndicator;
	public static int adapterNameText = R.id.adapterNameText;
	public static int joinedList = R.id.joinedList;
	/**
	 * HostBTActivity keeps this button disabled until the session starts and disables it again on
	 * the first click.
	 */
	public static int startButton = R.id.startButton;
}

/*
 * Copies string resource ids into static fields that the Bluetooth screens read instead of R.
 */
package app.ids;

import syderen.dog.R;

/**
 * String ids of the Bluetooth screens.
 */
public abstract class StringIds {
	/**
	 * HostBTActivity parses this text with UUID.fromString, so it must be a valid UUID.
	 */
	public static int serviceUuid = R.string.serviceUuid;
	public static int enableGpsMessage = R.string.enableGpsMessage;
	public static int locationRationale = R.string.locationRationale;
	public static int clientConnected = R.string.clientConnected;
	public static int connectionFailed = R.string.connectionFailed;
	public static int noAdapter = R.string.noAdapter;
	public static int listenFailed = R.string.listenFailed;
}

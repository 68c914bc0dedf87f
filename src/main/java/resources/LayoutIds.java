/*
 * Holds 18 layout resource ids as non-final public static ints on an abstract class, listed in
 * ascending order of value.
 */
package resources;

/**
 * Because the fields are not final, code reading them picks up the value stored at run time rather
 * than one copied in at compile time.
 */
public abstract class LayoutIds {
	public static int layout_7f0c0031 = 2131492913;
	public static int layout_7f0c0032 = 2131492914;
	public static int layout_7f0c0033 = 2131492915;
	public static int layout_7f0c0041 = 2131492929;
	public static int layout_7f0c0042 = 2131492930;
	public static int layout_7f0c0043 = 2131492931;
	public static int layout_7f0c0045 = 2131492933;
	public static int layout_7f0c0046 = 2131492934;
	public static int layout_7f0c0047 = 2131492935;
	public static int layout_7f0c0050 = 2131492944;
	public static int layout_7f0c0051 = 2131492945;
	public static int layout_7f0c0052 = 2131492946;
	public static int layout_7f0c0054 = 2131492948;
	public static int layout_7f0c0056 = 2131492950;
	public static int layout_7f0c0059 = 2131492953;
	public static int layout_7f0c005a = 2131492954;
	public static int layout_7f0c005f = 2131492959;
	public static int layout_7f0c0060 = 2131492960;
}

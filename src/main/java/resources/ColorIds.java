/*
 * Holds six color resource ids as public static ints that are not final, so any code may reassign
 * them.
 */
package resources;

public abstract class ColorIds {
	public static int color_7f06004c = 2131099724;
	public static int color_7f0602b3 = 2131100339;
	public static int color_7f0602cc = 2131100364;
	public static int color_7f0602e7 = 2131100391;
	public static int color_7f0602e8 = 2131100392;
	public static int color_7f0602eb = 2131100395;
}

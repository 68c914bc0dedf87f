/*
 * Holds 15 style resource ids as non-final public static ints, in ascending order of value from
 * 2131952056 to 2131952765.
 */
package resources;

/**
 * Being abstract, the class serves as a holder of static fields and is not instantiated itself.
 */
public abstract class StyleIds {
	public static int style_7f1301b8 = 2131952056;
	public static int style_7f130314 = 2131952404;
	public static int style_7f130357 = 2131952471;
	public static int style_7f13035e = 2131952478;
	public static int style_7f13035f = 2131952479;
	public static int style_7f1303e8 = 2131952616;
	public static int style_7f130411 = 2131952657;
	public static int style_7f130419 = 2131952665;
	public static int style_7f130427 = 2131952679;
	public static int style_7f130431 = 2131952689;
	public static int style_7f130432 = 2131952690;
	public static int style_7f130439 = 2131952697;
	public static int style_7f13043a = 2131952698;
	public static int style_7f130475 = 2131952757;
	public static int style_7f13047d = 2131952765;
}

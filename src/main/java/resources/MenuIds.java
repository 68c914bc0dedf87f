/*
 * Holds twelve menu resource ids as public static ints that can be reassigned, listed in ascending
 * order of value.
 */
package resources;

/**
 * Being abstract, the class itself cannot be instantiated, so its fields are read statically.
 */
public abstract class MenuIds {
	public static int menu_7f08002b = 2131230763;
	public static int menu_7f08002c = 2131230764;
	public static int menu_7f08009d = 2131230877;
	public static int menu_7f0800cd = 2131230925;
	public static int menu_7f0800cf = 2131230927;
	public static int menu_7f0800d7 = 2131230935;
	public static int menu_7f0800d8 = 2131230936;
	public static int menu_7f0800d9 = 2131230937;
	public static int menu_7f0800e2 = 2131230946;
	public static int menu_7f0800e3 = 2131230947;
	public static int menu_7f0800e5 = 2131230949;
	public static int menu_7f0800fb = 2131230971;
}

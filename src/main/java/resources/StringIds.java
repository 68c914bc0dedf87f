/*
 * Holds 23 string resource ids as public static int fields that are not final, so each value is
 * read at run time and may be changed by any code.
 */
package resources;

/**
 * The class is abstract and is used without an instance. Its values rise with the order of the
 * fields, from 2131886122 to 2131886282.
 */
public abstract class StringIds {
	public static int string_7f12002a = 2131886122;
	public static int string_7f12002e = 2131886126;
	public static int string_7f12002f = 2131886127;
	public static int string_7f120030 = 2131886128;
	public static int string_7f120031 = 2131886129;
	public static int string_7f12003e = 2131886142;
	public static int string_7f120040 = 2131886144;
	public static int string_7f12007b = 2131886203;
	public static int string_7f12007c = 2131886204;
	public static int string_7f12007d = 2131886205;
	public static int string_7f12007e = 2131886206;
	public static int string_7f12008b = 2131886219;
	public static int string_7f12008c = 2131886220;
	public static int string_7f120091 = 2131886225;
	public static int string_7f120092 = 2131886226;
	public static int string_7f12009a = 2131886234;
	public static int string_7f1200a1 = 2131886241;
	public static int string_7f1200a2 = 2131886242;
	public static int string_7f1200a3 = 2131886243;
	public static int string_7f1200a4 = 2131886244;
	public static int string_7f1200a5 = 2131886245;
	public static int string_7f1200b6 = 2131886262;
	public static int string_7f1200ca = 2131886282;
}

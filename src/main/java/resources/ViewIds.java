/*
 * Holds 42 view resource ids as public static int fields on an abstract class. The fields are not
 * final, so each read sees the currently stored value and any code may assign a new one.
 */
package resources;

/**
 * Non-final fields are not constant expressions, so none of these can serve as a case label in a
 * switch statement.
 */
public abstract class ViewIds {
	public static int view_7f090139 = 2131296569;
	public static int view_7f090140 = 2131296576;
	public static int view_7f090142 = 2131296578;
	public static int view_7f090146 = 2131296582;
	public static int view_7f0901ab = 2131296683;
	public static int view_7f0901b6 = 2131296694;
	public static int view_7f0901b7 = 2131296695;
	public static int view_7f0901f0 = 2131296752;
	public static int view_7f0901f1 = 2131296753;
	public static int view_7f0901f3 = 2131296755;
	public static int view_7f0901f4 = 2131296756;
	public static int view_7f0901f5 = 2131296757;
	public static int view_7f0901f6 = 2131296758;
	public static int view_7f0901f7 = 2131296759;
	public static int view_7f0901f8 = 2131296760;
	public static int view_7f090209 = 2131296777;
	/**
	 * From here the values restart lower, for example 2131296370 after 2131296777. The table is
	 * two ascending runs rather than one sorted list.
	 */
	public static int view_7f090072 = 2131296370;
	public static int view_7f09007d = 2131296381;
	public static int view_7f09007f = 2131296383;
	public static int view_7f090087 = 2131296391;
	public static int view_7f0900a0 = 2131296416;
	public static int view_7f0900a1 = 2131296417;
	public static int view_7f0900d9 = 2131296473;
	public static int view_7f0900f4 = 2131296500;
	public static int view_7f090113 = 2131296531;
	public static int view_7f090114 = 2131296532;
	public static int view_7f090115 = 2131296533;
	public static int view_7f090118 = 2131296536;
	public static int view_7f09011a = 2131296538;
	public static int view_7f09011b = 2131296539;
	public static int view_7f09011d = 2131296541;
	public static int view_7f090124 = 2131296548;
	public static int view_7f09012a = 2131296554;
	public static int view_7f09012c = 2131296556;
	public static int view_7f09012d = 2131296557;
	public static int view_7f09012e = 2131296558;
	public static int view_7f09012f = 2131296559;
	public static int view_7f090132 = 2131296562;
	public static int view_7f090133 = 2131296563;
	public static int view_7f090134 = 2131296564;
	public static int view_7f090135 = 2131296565;
	public static int view_7f090136 = 2131296566;
}

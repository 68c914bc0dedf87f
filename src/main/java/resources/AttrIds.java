/*
 * Holds 41 attribute resource ids as public static int fields on an abstract class, arranged as
 * two ascending runs of values.
 */
package resources;

/**
 * The fields are not final, so they are not compile-time constants. Code reading one gets the
 * value stored at run time, and any code may reassign it.
 */
public abstract class AttrIds {
	/**
	 * Fields whose names differ by one hold values that also differ by one, such as 2130969416 and
	 * 2130969417 here.
	 */
	public static int attr_7f040348 = 2130969416;
	public static int attr_7f040349 = 2130969417;
	public static int attr_7f04034e = 2130969422;
	public static int attr_7f04034f = 2130969423;
	public static int attr_7f040351 = 2130969425;
	public static int attr_7f040354 = 2130969428;
	public static int attr_7f040371 = 2130969457;
	public static int attr_7f0403bd = 2130969533;
	public static int attr_7f04040a = 2130969610;
	public static int attr_7f040428 = 2130969640;
	public static int attr_7f040429 = 2130969641;
	public static int attr_7f040485 = 2130969733;
	public static int attr_7f0404a3 = 2130969763;
	public static int attr_7f0404ae = 2130969774;
	public static int attr_7f0404da = 2130969818;
	/**
	 * From here the values restart lower, for example 2130968645 after 2130969818. Each run is
	 * ascending, but the whole table is not sorted.
	 */
	public static int attr_7f040045 = 2130968645;
	public static int attr_7f040084 = 2130968708;
	public static int attr_7f0400ba = 2130968762;
	public static int attr_7f0400d8 = 2130968792;
	public static int attr_7f040100 = 2130968832;
	public static int attr_7f040101 = 2130968833;
	public static int attr_7f040103 = 2130968835;
	public static int attr_7f040113 = 2130968851;
	public static int attr_7f04011c = 2130968860;
	public static int attr_7f040123 = 2130968867;
	public static int attr_7f040129 = 2130968873;
	public static int attr_7f0401ae = 2130969006;
	public static int attr_7f0401b0 = 2130969008;
	public static int attr_7f0401b1 = 2130969009;
	public static int attr_7f0401b2 = 2130969010;
	public static int attr_7f04025c = 2130969180;
	public static int attr_7f04025d = 2130969181;
	public static int attr_7f0402f6 = 2130969334;
	public static int attr_7f0402f7 = 2130969335;
	public static int attr_7f040304 = 2130969348;
	public static int attr_7f04030c = 2130969356;
	public static int attr_7f04031a = 2130969370;
	public static int attr_7f04033f = 2130969407;
	public static int attr_7f040343 = 2130969411;
	public static int attr_7f040345 = 2130969413;
	public static int attr_7f040347 = 2130969415;
}

/*
 * Holds drawable resource ids as public static int fields on an abstract class. They are used
 * without an instance, and each is reached through its field name.
 */
package resources;

/**
 * No field is final, so none is a compile-time constant. Readers see whatever value is stored at
 * run time, and a switch case label cannot use these fields.
 */
public abstract class DrawableIds {
	public static int drawable_7f070239 = 2131165753;
	public static int drawable_7f07023a = 2131165754;
	public static int drawable_7f07023b = 2131165755;
	public static int drawable_7f07023f = 2131165759;
	public static int drawable_7f070240 = 2131165760;
	public static int drawable_7f07026f = 2131165807;
	public static int drawable_7f070270 = 2131165808;
	public static int drawable_7f070272 = 2131165810;
	public static int drawable_7f070276 = 2131165814;
	public static int drawable_7f070277 = 2131165815;
	public static int drawable_7f070278 = 2131165816;
	public static int drawable_7f070284 = 2131165828;
	public static int drawable_7f070285 = 2131165829;
	public static int drawable_7f070286 = 2131165830;
	public static int drawable_7f070287 = 2131165831;
	public static int drawable_7f070288 = 2131165832;
	public static int drawable_7f07029e = 2131165854;
	public static int drawable_7f0702a0 = 2131165856;
	public static int drawable_7f0702bd = 2131165885;
	public static int drawable_7f0702df = 2131165919;
	public static int drawable_7f0702eb = 2131165931;
	public static int drawable_7f0702f8 = 2131165944;
	public static int drawable_7f0702f9 = 2131165945;
	public static int drawable_7f0702fa = 2131165946;
	public static int drawable_7f0702fb = 2131165947;
	/**
	 * The 25 entries above hold larger values than the 26 that start here at 2131165293. Each
	 * group ascends on its own, so the order of the table as a whole does not follow value.
	 */
	public static int drawable_7f07006d = 2131165293;
	public static int drawable_7f070077 = 2131165303;
	public static int drawable_7f070086 = 2131165318;
	public static int drawable_7f070087 = 2131165319;
	public static int drawable_7f07008d = 2131165325;
	public static int drawable_7f0700ad = 2131165357;
	public static int drawable_7f0700ae = 2131165358;
	public static int drawable_7f0700b1 = 2131165361;
	public static int drawable_7f0700b2 = 2131165362;
	public static int drawable_7f0700b3 = 2131165363;
	public static int drawable_7f0700ee = 2131165422;
	public static int drawable_7f0700f0 = 2131165424;
	public static int drawable_7f0700f2 = 2131165426;
	public static int drawable_7f0700f3 = 2131165427;
	public static int drawable_7f070150 = 2131165520;
	public static int drawable_7f070222 = 2131165730;
	public static int drawable_7f070223 = 2131165731;
	public static int drawable_7f070224 = 2131165732;
	public static int drawable_7f07022a = 2131165738;
	public static int drawable_7f070232 = 2131165746;
	public static int drawable_7f070233 = 2131165747;
	public static int drawable_7f070234 = 2131165748;
	public static int drawable_7f070235 = 2131165749;
	public static int drawable_7f070236 = 2131165750;
	public static int drawable_7f070237 = 2131165751;
	/**
	 * Every value in the table is distinct, including across the two groups, as 2131165752 here
	 * next to 2131165753 at the top shows.
	 */
	public static int drawable_7f070238 = 2131165752;
}

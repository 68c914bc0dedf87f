/*
 * Holds one array resource id as a mutable public static int.
 */
package resources;

public abstract class ArrayIds {
	public static int array_7f0a0034 = 2131361844;
}

/*
 * Holds one public, mutable static int value in an abstract class.
 */
package r;

public abstract class b_2 {

    public static int a = 2131952770;
}

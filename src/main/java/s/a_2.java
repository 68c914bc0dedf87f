/*
 * Holds three public, mutable static int values in an abstract class.
 */
package s;

public abstract class a_2 {

    public static int a = 2130968628;

    public static int b = 2130969217;

    public static int c = 2130969456;
}

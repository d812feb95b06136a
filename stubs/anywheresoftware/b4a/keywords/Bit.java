// Stand-in for B4A's Bit keyword object: bitwise operations.
package anywheresoftware.b4a.keywords;

public class Bit {
    public static int Or(int n1, int n2) {
        return n1 | n2;
    }
}

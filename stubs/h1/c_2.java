/* Stand-in for an outside null check that NativeUtils.callJS calls: it fails on null, else nothing. */
package h1;

public class c_2 {
    public static void a(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }
}

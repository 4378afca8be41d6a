// Stand-in for an obfuscated library call of unknown origin (ImageClickReadTabActivity): a no-op.
package b.h.b.a;

public class c_2 {
    public static void a() {
    }
}

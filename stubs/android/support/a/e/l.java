package android.support.a.e;

/**
 * Stand-in for the support library's pair (obfuscated name kept as the app calls it): two values,
 * fields a (first) and b (second).
 */
public class l
{
    public final Object a;
    public final Object b;

    public l(Object first, Object second)
    {
        this.a = first;
        this.b = second;
    }
}

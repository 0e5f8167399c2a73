package android.support.v4.view.a;

/**
 * Records are typed as Object, and implementations cast them to the platform type.
 */
public interface ag {
    void a(Object obj);

    void a(Object obj, int i);

    void a(Object obj, boolean z);

    void b(Object obj, int i);

    void c(Object obj, int i);

    void d(Object obj, int i);

    void e(Object obj, int i);

    void f(Object obj, int i);
}

package android.support.v4.view.a;

/**
 * Every method does nothing, so subclasses override only the setters they support and calls to the
 * others are silently ignored.
 */
class ai implements ag {
    ai() {
    }

    @Override
    public void a(Object obj, int i) {
    }

    @Override
    public void a(Object obj, boolean z) {
    }

    @Override
    public void a(Object obj) {
    }

    @Override
    public void b(Object obj, int i) {
    }

    @Override
    public void c(Object obj, int i) {
    }

    @Override
    public void d(Object obj, int i) {
    }

    @Override
    public void e(Object obj, int i) {
    }

    @Override
    public void f(Object obj, int i) {
    }
}

package app.files.ops;

public final class zz implements HQ {
    public final RQ<QY> a;

    public zz(RQ<QY> provider) {
        this.a = provider;
    }

    @Override
    public final Object get() {
        // Each get() builds a new xz from a fresh provider value.
        return new xz(this.a.get());
    }
}

package app.files.ops;

public final class zz implements HQ {
    public final RQ<QY> provider;

    public zz(RQ<QY> provider) {
        this.provider = provider;
    }

    @Override
    public final Object get() {
        // Each get() builds a new xz from a fresh provider value.
        return new xz(this.provider.get());
    }
}

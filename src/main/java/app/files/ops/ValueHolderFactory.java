package app.files.ops;

public final class ValueHolderFactory implements ObjectFactory {
    public final Provider<ProvidedValue> provider;

    public ValueHolderFactory(Provider<ProvidedValue> provider) {
        this.provider = provider;
    }

    @Override
    public final Object get() {
        // Each get() builds a new ValueHolder from a fresh provider value.
        return new ValueHolder(this.provider.get());
    }
}

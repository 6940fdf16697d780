package app.files.ops;

import java.util.Map;

/**
 * Hands the stored key and params to a target that must be a Tn; failures reach the empty
 * a(Throwable).
 */
public final class zy implements Ik {
    public final String key;
    public final Map params;

    public zy(ty owner, String key, Map params) {
        this.key = key;
        this.params = params;
    }

    @Override
    public final void a(Object target) {
        ((Tn) target).a(this.key, this.params);
    }

    @Override
    public final void a(Throwable error) {
    }
}

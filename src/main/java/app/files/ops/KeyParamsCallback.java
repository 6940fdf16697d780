package app.files.ops;

import java.util.Map;

/**
 * Hands the stored key and params to a target that must be a KeyParamsTarget; failures reach the
 * empty onError(Throwable).
 */
public final class KeyParamsCallback implements TargetCallback {
    public final String key;
    public final Map params;

    public KeyParamsCallback(CallbackOwner owner, String key, Map params) {
        this.key = key;
        this.params = params;
    }

    @Override
    public final void onTarget(Object target) {
        ((KeyParamsTarget) target).accept(this.key, this.params);
    }

    @Override
    public final void onError(Throwable error) {
    }
}

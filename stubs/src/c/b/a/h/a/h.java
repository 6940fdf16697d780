// Stands for com.bumptech.glide.request.target.Target: what a request loads into (the running request here).
package c.b.a.h.a;

public interface h<R> {
}

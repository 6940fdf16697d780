// Stands for com.bumptech.glide.load.Option: a key a request can store a value under.
package c.b.a.d;

public final class i<T> {
}

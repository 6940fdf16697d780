// Stands for com.bumptech.glide.load.Key: a value that marks a cached result (its toString is used).
package c.b.a.d;

public interface f {
}

// Stands for com.bumptech.glide.Priority; a request only stores it.
package c.b.a;

public enum k {
}

// Stands for com.bumptech.glide.load.DataSource: where a loaded bitmap came from.
package c.b.a.d;

public enum a_2 {
    LOCAL, REMOTE
}

// Stands for com.bumptech.glide.manager.Lifecycle; requests here do not follow a lifecycle.
package c.b.a.e;

public interface i {
}

// Stands for com.bumptech.glide.manager.RequestManagerTreeNode; not used here.
package c.b.a.e;

public interface o {
}

// Stands for com.bumptech.glide.manager.RequestManagerTreeNode; not used here.
package com.bumptech.glide.manager;

public interface RequestManagerTreeNode {
}

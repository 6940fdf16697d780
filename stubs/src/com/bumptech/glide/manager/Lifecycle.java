// Stands for com.bumptech.glide.manager.Lifecycle; requests here do not follow a lifecycle.
package com.bumptech.glide.manager;

public interface Lifecycle {
}

// Stands for com.bumptech.glide.MemoryCategory: scales the memory cache size.
package com.bumptech.glide;

public enum MemoryCategory {
    NORMAL(1f), HIGH(1.5f);

    final float multiplier;

    MemoryCategory(float multiplier) {
        this.multiplier = multiplier;
    }
}

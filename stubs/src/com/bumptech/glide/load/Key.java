// Stands for com.bumptech.glide.load.Key: a value that marks a cached result (its toString is used).
package com.bumptech.glide.load;

public interface Key {
}

// Stands for com.bumptech.glide.load.Option: a key a request can store a value under.
package com.bumptech.glide.load;

public final class Option<T> {
}

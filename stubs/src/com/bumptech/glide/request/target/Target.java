// Stands for com.bumptech.glide.request.target.Target: what a request loads into (the running request here).
package com.bumptech.glide.request.target;

public interface Target<R> {
}

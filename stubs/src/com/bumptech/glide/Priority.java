// Stands for com.bumptech.glide.Priority; a request only stores it.
package com.bumptech.glide;

public enum Priority {
}

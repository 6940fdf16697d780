// Stands for com.bumptech.glide.load.DataSource: where a loaded bitmap came from.
package com.bumptech.glide.load;

public enum DataSource {
    LOCAL, REMOTE
}

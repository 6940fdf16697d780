// Stands for com.bumptech.glide.Glide under its real name (VideoListAdapter); the loader itself is c.b.a.e_2.
package com.bumptech.glide;

import android.content.Context;

public class Glide {
    public static c.b.a.p with(Context context) {
        return c.b.a.e_2.d(context);
    }
}

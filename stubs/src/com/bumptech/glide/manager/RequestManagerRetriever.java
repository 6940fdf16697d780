// Stands for com.bumptech.glide.manager.RequestManagerRetriever: finds the request manager of an activity.
package com.bumptech.glide.manager;

public class RequestManagerRetriever {
    public com.bumptech.glide.RequestManager get(android.support.v4.app.FragmentActivity activity) {
        return com.bumptech.glide.Glide.with(activity);
    }
}

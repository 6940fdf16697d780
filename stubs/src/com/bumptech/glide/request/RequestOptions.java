// Stands for com.bumptech.glide.request.RequestOptions.
package com.bumptech.glide.request;

public class RequestOptions extends BaseRequestOptions<RequestOptions> {
    /** Several run in order, as one. */
    public BaseRequestOptions transforms(com.bumptech.glide.load.Transformation... transformations) {
        return transformations.length == 1 ? transform(transformations[0]) : transform(new com.bumptech.glide.load.MultiTransformation(transformations), true);
    }
}

// Stands for com.bumptech.glide.request.RequestOptions.
package com.bumptech.glide.request;

public class RequestOptions extends BaseRequestOptions<RequestOptions> {
    /** transforms(Transformation...): several run in order, as one. */
    public BaseRequestOptions a(com.bumptech.glide.load.Transformation... transformations) {
        return transformations.length == 1 ? a(transformations[0]) : a(new com.bumptech.glide.load.MultiTransformation(transformations), true);
    }
}

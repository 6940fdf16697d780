// Stands for com.bumptech.glide.manager.RequestManagerRetriever: finds the request manager of an activity.
package c.b.a.e;

public class RequestManagerRetriever {
    /** get(FragmentActivity). */
    public c.b.a.p a(a.b.i.a.k activity) {
        return c.b.a.e_2.d(activity);
    }
}

// Stand-in for the RecyclerView library's R.dimen (obfuscated name): the ids of the values in
// src/main/res/values/support_lib.xml, from the R class aapt writes for a.b.j.e (--extra-packages).
package a.b.j.e;

public final class a_2 {
    public static final int item_touch_helper_swipe_escape_velocity = R.dimen.item_touch_helper_swipe_escape_velocity;
    public static final int item_touch_helper_swipe_escape_max_velocity = R.dimen.item_touch_helper_swipe_escape_max_velocity;
}

// Stand-in for android.support.design.widget.CoordinatorLayout: a FrameLayout whose children may name
// a behavior class in app:layout_behavior (attr in res/values/support_lib.xml); the behavior is made
// through its (Context, AttributeSet) constructor and kept in the child's LayoutParams.
package android.support.design.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CoordinatorLayout extends FrameLayout {
    public CoordinatorLayout(Context context) { super(context); }
    public CoordinatorLayout(Context context, AttributeSet attrs) { super(context, attrs); }
    public CoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    @Override
    public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) { return new LayoutParams(getContext(), attrs); }

    /** The value of an app: attribute declared by the app (res/values/support_lib.xml), or null. */
    static TypedArray appAttr(Context context, AttributeSet attrs, String name) {
        int id = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        return id == 0 || attrs == null ? null : context.obtainStyledAttributes(attrs, new int[] {id});
    }

    public static class LayoutParams extends FrameLayout.LayoutParams {
        public Object behavior;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            TypedArray a = appAttr(context, attrs, "layout_behavior");
            String name = a == null ? null : a.getString(0);
            if (a != null) a.recycle();
            if (name == null) return;
            if (name.startsWith(".")) name = context.getPackageName() + name;
            try {
                behavior = Class.forName(name, true, context.getClassLoader())
                        .getConstructor(Context.class, AttributeSet.class).newInstance(context, attrs);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Could not inflate Behavior subclass " + name, e);
            }
        }
    }
}

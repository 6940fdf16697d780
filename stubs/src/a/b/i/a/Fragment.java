// Stand-in for the support library's Fragment (android.support.v4.app.Fragment), root of the three
// names the code uses (a.b.i.a.Fragment <- android.support.v4.app.Fragment <- a.b.i.a.i). The
// fragment manager a.b.i.a.o runs its lifecycle; the view and activity-created callbacks exist under
// both the obfuscated names (a(LayoutInflater,ViewGroup,Bundle), a(Bundle)) and the real ones.
package a.b.i.a;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    /** Set by each lifecycle callback (mCalled). */
    public boolean I;
    /** The arguments (setArguments/getArguments). */
    public Bundle i_3;
    /** The fragment manager holding this fragment. */
    public android.support.v4.app.FragmentManager t;
    /** True while the fragment is not added (removed or replaced): its views are gone. */
    public boolean D;
    k host;
    View view;
    int containerId;
    String who;

    /** setArguments */
    public void e(Bundle args) { i_3 = args; }
    public Bundle getArguments() { return i_3; }
    /** getActivity */
    public k e() { return host; }
    public k getActivity() { return host; }
    /** getContext */
    public Context i() { return host; }
    public Context getContext() { return host; }
    /** getResources */
    public Resources p() { return host.getResources(); }

    /** onCreateView under its obfuscated name; by default the real-named one. */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        return onCreateView(inflater, container, savedState);
    }
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) { return null; }
    /** onActivityCreated under its obfuscated name; by default the real-named one. */
    public void a(Bundle savedState) { onActivityCreated(savedState); }
    public void onActivityCreated(Bundle savedState) { I = true; }
    /** onResume */
    public void z() { I = true; }
    /** onPause */
    public void y() { I = true; }
    /** onDestroy */
    public void v() { I = true; }
}

// Stand-in for the support library's Fragment (android.support.v4.app.Fragment). The fragment
// manager (FragmentManagerImpl) runs its lifecycle; the view and activity-created callbacks exist
// under both the obfuscated names (a(LayoutInflater,ViewGroup,Bundle), a(Bundle)) and the real ones.
package android.support.v4.app;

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
    public FragmentManager t;
    /** True while the fragment is not added (removed or replaced): its views are gone. */
    public boolean D;
    FragmentActivity host;
    View view;
    int containerId;
    String who;

    /** setArguments */
    public void e(Bundle args) { i_3 = args; }
    public Bundle getArguments() { return i_3; }
    /** getActivity */
    public FragmentActivity e() { return host; }
    public FragmentActivity getActivity() { return host; }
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

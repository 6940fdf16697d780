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

    public void setArguments(Bundle args) { i_3 = args; }
    public Bundle getArguments() { return i_3; }
    public FragmentActivity getActivity() { return host; }
    public Context getContext() { return host; }
    public Resources getResources() { return host.getResources(); }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) { return null; }
    public void onActivityCreated(Bundle savedState) { I = true; }
    public void onResume() { I = true; }
    public void onPause() { I = true; }
    public void onDestroy() { I = true; }
}

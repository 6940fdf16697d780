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
    public boolean mCalled;
    /** The arguments (setArguments/getArguments). */
    public Bundle mArguments;
    /** The fragment manager holding this fragment. */
    public FragmentManager mFragmentManager;
    /** True while the fragment is not added (removed or replaced): its views are gone. */
    public boolean mRemoving;
    FragmentActivity host;
    View view;
    int containerId;
    String who;

    public void setArguments(Bundle args) { mArguments = args; }
    public Bundle getArguments() { return mArguments; }
    public FragmentActivity getActivity() { return host; }
    public Context getContext() { return host; }
    public Resources getResources() { return host.getResources(); }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) { return null; }
    public void onActivityCreated(Bundle savedState) { mCalled = true; }
    public void onResume() { mCalled = true; }
    public void onPause() { mCalled = true; }
    public void onDestroy() { mCalled = true; }
}

package androidx.fragment.app;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the Fragment of the shrunk androidx build that the fragments were written against:
 * the support library's Fragment does the work, and each lifecycle call is handed on to the letter
 * that the fragments override (z onCreate, B onCreateView, M onViewCreated, w onActivityCreated,
 * K onStart, I onResume, L onStop, C onDestroy).
 */
public class t_2 extends Fragment {

    /** The "super was called" flag: the fragments set it where a call to the base method stood. */
    public boolean X;
    /** The fragment's view, set before M runs. */
    public View Z;
    /** The arguments, set before z(Bundle) runs. */
    public Bundle z;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        z = getArguments();
        z(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return B(inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Z = view;
        M();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        w();
    }

    @Override
    public void onStart() {
        super.onStart();
        K();
    }

    @Override
    public void onResume() {
        super.onResume();
        I();
    }

    @Override
    public void onStop() {
        super.onStop();
        L();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        C();
    }

    public void z(Bundle savedInstanceState) {
    }

    public View B(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    public void M() {
    }

    public void w() {
    }

    public void K() {
    }

    public void I() {
    }

    public void L() {
    }

    public void C() {
    }

    public final f.g k() {
        return (f.g) getActivity();
    }

    public final Context m() {
        return getContext();
    }

    public final Resources p() {
        return getResources();
    }

    public final String q(int resId) {
        return getString(resId);
    }
}

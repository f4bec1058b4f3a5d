/*
 * A Fragment that hands its lifecycle to a FragmentDelegate. newInstance sets the arguments, and
 * setArguments creates the delegate and initializes it with this fragment and the bundle, so
 * arguments must be set before the fragment is attached. Most callbacks call the delegate before
 * super, but onCreate calls super first. Only onCreateView copes with a missing delegate, falling
 * back to the default view; every other callback calls the delegate directly.
 */
package com.zj.zjsdk.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zj.zjsdk.ZjSdk;
import com.zj.zjsdk.sdk.core.FragmentDelegate;

public class ZjFragment extends Fragment {

    private FragmentDelegate delegate;


    public static ZjFragment newInstance(Bundle arguments) {
        ZjFragment fragment = new ZjFragment();
        fragment.setArguments(arguments);
        return fragment;
    }


    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // If init throws, the new delegate stays assigned and only the stack trace is logged, so
        // later callbacks go to a delegate whose init did not finish.
        try {
            delegate = new FragmentDelegate();
            delegate.init(this, args);
        } catch (Throwable e) {
            Log.e(ZjSdk.TAG, Log.getStackTraceString(e));
        }
    }


    @Override
    public void onAttach(Context context) {
        delegate.onAttach(context);
        super.onAttach(context);
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        // Super is not called, so only the delegate handles child attachment.
        delegate.onAttachFragment(childFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        delegate.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If the delegate is absent or returns null, the default Fragment view is used instead.
        if (delegate != null) {
            View view = delegate.onCreateView(inflater, container, savedInstanceState);
            if (view != null) {
                return view;
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        delegate.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        delegate.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        delegate.onDetach();
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Super is not called, so only the delegate reacts to visibility changes.
        delegate.onHiddenChanged(hidden);
    }

    /**
     * This is not a Fragment override, so the host has to call it to pass key presses on; the
     * result is whatever the delegate returns.
     */
    public boolean onKeyDown(int keyCode) {
        return delegate.onKeyDown(keyCode);
    }


    @Override
    public void onPause() {
        delegate.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        delegate.onResume();
        super.onResume();
    }


    @Override
    public void onStart() {
        delegate.onStart();
        super.onStart();
    }

    @Override
    public void onStop() {
        delegate.onStop();
        super.onStop();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        delegate.onViewCreated(view, savedInstanceState);
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Nothing is kept here; the tag and object go straight to the delegate.
     */
    public void addObject(int tag, Object object) {
        delegate.addObject(tag, object);
    }
}

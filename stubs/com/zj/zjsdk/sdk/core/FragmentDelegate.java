// Stand-in for com.zj.zjsdk.sdk.core.FragmentDelegate: the ZJ ad SDK's content of its ad fragment; there is no ad, so the fragment shows nothing.
package com.zj.zjsdk.sdk.core;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;


import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

public class FragmentDelegate {
    private final Map<Integer, Object> objects = new HashMap<>();

    public void init(Fragment fragment, Bundle args) {
    }

    public void onAttach(Context context) {
    }

    public void onAttachFragment(Fragment child) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    /** @return null: no ad view, so the fragment's own (empty) view is used */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onHiddenChanged(boolean hidden) {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    /** @return false: the ad page does not consume keys */
    public boolean onKeyDown(int keyCode) {
        return false;
    }

    public void addObject(int tag, Object object) {
        objects.put(tag, object);
    }
}

package com.zenbevel.ichat.ui.nearby;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.zenbevel.ichat.ui.base.FragmentContainerActivity;
import com.garlafen.fragments.home.TSearchHomeFragment;

/**
 * Finding people: the search screen (TSearchHomeFragment: users, contacts, groups and chats) in
 * an activity of its own. Opened without a search model it is the overview, as
 * TSearchHomeFragment.start(fragment) opens it.
 */
public class UserSearchActivity extends FragmentContainerActivity {
    @Override
    protected Fragment createFragment() {
        Bundle args = getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras());
        if (!args.containsKey("model")) {
            args.putString("model", "");
        }
        TSearchHomeFragment fragment = new TSearchHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }
}

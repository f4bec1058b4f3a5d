package com.zenbevel.ichat.ui.nearby;

import androidx.fragment.app.Fragment;

import com.zenbevel.ichat.ui.base.FragmentContainerActivity;
import com.garlafen.fragments.home.TSearchHomeFragment;

/**
 * Finding people: the search screen (TSearchHomeFragment: users, contacts, groups and chats) in
 * an activity of its own.
 */
public class UserSearchActivity extends FragmentContainerActivity {
    @Override
    protected Fragment createFragment() {
        return new TSearchHomeFragment();
    }
}

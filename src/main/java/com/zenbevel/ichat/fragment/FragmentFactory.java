/*
 * Builds bottom-tab fragments on demand and caches one per id in a static SparseArrayCompat, so
 * repeated lookups return the same instance until reset clears the cache. getMainFragments builds
 * four fresh fragments for the main tabs and fills a static map from tab id to list index. The
 * lookup methods use that map to turn a tab id into a list index and back. The cache and the map
 * are static, so every caller in the process shares them.
 */
package com.zenbevel.ichat.fragment;

import androidx.fragment.app.Fragment;
import androidx.collection.SparseArrayCompat;

import com.zenbevel.ichat.R;
import com.zenbevel.ichat.ui.cardcast.FriendFragment;
import com.zenbevel.ichat.ui.groupchat.AllRoomFragment;
import com.zenbevel.ichat.ui.groupchat.RoomFragment;
import com.zenbevel.ichat.ui.me.MeFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentFactory {
	
	/**
	 * Keyed by tab or menu id and kept across calls until reset.
	 */
	private static SparseArrayCompat<Fragment> cachesFragment = new SparseArrayCompat<>();

	/**
	 * @param menuIndex 底部选中的Radio按钮ID
	 * @return Fragment
     */
	public static Fragment getFragment(int menuIndex){
		Fragment fragment = cachesFragment.get(menuIndex);
		if(fragment == null){
			// An id with no case leaves fragment null; the null is stored too, so the next call
			// runs the switch again and returns null again.
			switch (menuIndex) {
			// 消息
			case R.id.rb_tab_1:
				fragment = new MessageFragment();
				break;
			// 通讯录
			case R.id.rb_tab_2:
				fragment = new FriendFragment();
				break;
			// 发现
			case R.id.rb_tab_4:
				fragment = new FriendCircleFragment();
				break;
			// 我的
			case R.id.rb_tab_5:
				fragment = new MeFragment();
				break;
				/**群聊*/
			case 4001:
				fragment = new RoomFragment();
				break;
				/**查看全部房间*/
			case 4002:
				fragment = new AllRoomFragment();
				break;

			}
			cachesFragment.append(menuIndex, fragment);
		}
		return fragment;
	}
	
	public static void reset(){
		cachesFragment.clear();
	}

	private static Map<Integer, Integer> tabsToFragmentIndexMap = new HashMap<>();

	/**
	 * Collects the cached fragments for tab ids 1 to 6 in that fixed order, skipping ids with
	 * nothing cached.
	 */
	public static List<Fragment> getCachesFragment() {
		List<Fragment> frags = new ArrayList<>();

		Fragment fragment = cachesFragment.get(R.id.rb_tab_1);
		if (fragment != null) {
			frags.add(fragment);
		}

		fragment = cachesFragment.get(R.id.rb_tab_2);
		if (fragment != null) {
			frags.add(fragment);
		}
		
		fragment = cachesFragment.get(R.id.rb_tab_3);
		if(fragment != null){
			frags.add(fragment);
		}
		
		fragment = cachesFragment.get(R.id.rb_tab_4);
		if(fragment != null){
			frags.add(fragment);
		}
		
		fragment = cachesFragment.get(R.id.rb_tab_5);
		if(fragment != null){
			frags.add(fragment);
		}

		fragment = cachesFragment.get(R.id.rb_tab_6);
		if(fragment != null){
			frags.add(fragment);
		}
		return frags;
	}
	
	public static List<Fragment> getMainFragments() {
		List<Fragment> fragments = new ArrayList<>();
		fragments.add(new MessageFragment());
		fragments.add(new FriendFragment());
		fragments.add(new FriendCircleFragment());
		fragments.add(new MeFragment());

		// 填入数据
		tabsToFragmentIndexMap.clear();
		tabsToFragmentIndexMap.put(R.id.rb_tab_1, 0);
		tabsToFragmentIndexMap.put(R.id.rb_tab_2, 1);
		tabsToFragmentIndexMap.put(R.id.rb_tab_4, 2);
		tabsToFragmentIndexMap.put(R.id.rb_tab_5, 3);

		return fragments;
	}

	public static Fragment getMainFragmentByTabId(int tabId) {
		if (tabsToFragmentIndexMap == null) {
			getMainFragments();
		}
		// Returns the cached instance from getFragment, not one of the fragments built by
		// getMainFragments.
		return getFragment(tabId);
	}

	public static int getMainFragmentIndexByTabId(int tabId) {
		// Fills the map on first use.
		if (tabsToFragmentIndexMap.isEmpty()) {
			getMainFragments();
		}
		// A tabId missing from the map gives -1.
		Integer index = tabsToFragmentIndexMap.get(tabId);
		// A tab id with no entry yields -1.
		return index != null ? index : -1;
	}

	/**
	 * Reverse lookup over the map; an index with no matching entry yields 0.
	 */
	public static int getMainTabIdByFragmentIndex(int index) {
		if (tabsToFragmentIndexMap != null) {
			for (Map.Entry<Integer, Integer> entry : tabsToFragmentIndexMap
					.entrySet()) {
				if (entry.getValue() == index) {
					return entry.getKey();
				}
			}
		}
		return 0;
	}
	public static final int TAB3_01 = 3001;
	public static final int TAB3_02 = 3002;
	public static final int TAB4_01 = 4001;
	public static final int TAB4_02 = 4002;
}

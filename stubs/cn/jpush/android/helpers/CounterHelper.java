// Stand-in for cn.jpush.android.helpers.CounterHelper: JPush's count of shown notifications, kept in order of showing.
package cn.jpush.android.helpers;

import java.util.ArrayDeque;


public class CounterHelper {
    private static final ArrayDeque<Integer> IDS = new ArrayDeque<>();

    public static synchronized int getCount() {
        return IDS.size();
    }

    public static synchronized boolean contains(int id) {
        return IDS.contains(id);
    }

    public static synchronized void add(int id) {
        IDS.add(id);
    }

    /** Removes and returns the oldest id, 0 when there is none. */
    public static synchronized int pollOldest() {
        Integer id = IDS.poll();
        return id == null ? 0 : id;
    }
}

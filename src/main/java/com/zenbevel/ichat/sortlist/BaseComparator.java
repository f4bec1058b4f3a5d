package com.zenbevel.ichat.sortlist;

import java.util.Comparator;

/**
 * Orders sort models by their keys: rows without a first letter come first, then "#" rows, then
 * the others by whole pinyin spelling (the order of the side bar).
 */
public class BaseComparator<T> implements Comparator<BaseSortModel<T>> {

    @Override
    public int compare(BaseSortModel<T> o1, BaseSortModel<T> o2) {
        return compareKeys(o1.getFirstLetter(), o1.getWholeSpell(), o2.getFirstLetter(), o2.getWholeSpell());
    }

    /**
     * The order shared by the comparators of this package.
     */
    static int compareKeys(String firstLetter1, String wholeSpell1, String firstLetter2, String wholeSpell2) {
        boolean empty1 = firstLetter1 == null || firstLetter1.length() == 0;
        boolean empty2 = firstLetter2 == null || firstLetter2.length() == 0;
        if (empty1 || empty2) {
            return empty1 == empty2 ? 0 : (empty1 ? -1 : 1);
        }
        boolean sharp1 = firstLetter1.equals("#");
        boolean sharp2 = firstLetter2.equals("#");
        if (sharp1 != sharp2) {
            return sharp1 ? -1 : 1;
        }
        String s1 = wholeSpell1 == null ? "" : wholeSpell1;
        String s2 = wholeSpell2 == null ? "" : wholeSpell2;
        return s1.compareToIgnoreCase(s2);
    }
}

package com.zenbevel.ichat.sortlist;

/**
 * One row of a list sorted by name: the bean shown, and the keys used to sort, section and
 * search it (the first letter of the name's pinyin, the whole pinyin and the pinyin initials).
 */
public class BaseSortModel<T> {
    private T bean;
    private String firstLetter;
    private String wholeSpell;
    private String simpleSpell;

    public T getBean() {
        return bean;
    }

    public void setBean(T bean) {
        this.bean = bean;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public String getWholeSpell() {
        return wholeSpell;
    }

    public void setWholeSpell(String wholeSpell) {
        this.wholeSpell = wholeSpell;
    }

    public String getSimpleSpell() {
        return simpleSpell;
    }

    public void setSimpleSpell(String simpleSpell) {
        this.simpleSpell = simpleSpell;
    }
}

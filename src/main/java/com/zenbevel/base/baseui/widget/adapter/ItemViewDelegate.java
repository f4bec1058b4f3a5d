/*
 * One kind of list item: its layout id, a test for which items it takes, and data binding.
 */
package com.zenbevel.base.baseui.widget.adapter;

/**
 * 列表中某一种 item 的代理：提供布局、判断是否处理该类型并绑定数据
 */
public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder viewHolder, T t, int position);
}

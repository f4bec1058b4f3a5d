package com.garlafen.adapter;

/**
 * Every callback has an empty default, so implementers override only the events they need.
 */
public interface AdapterOnItemClickListener {
    default public void onItemClickListener(int position) {

    }

    default public void onItemViewClickListener(int position, int v) {

    }

    default public void onItemViewLongClickListener(int position, int v) {

    }

    default public void onItemLongClickListener(int position) {

    }
}

package com.garlafen.interfaze;

/**
 * Executes a callback when a value is retrieved.
 */
public interface Callback<T>  {

    /**
     * Called when the value becomes available.
     *
     * @param value The value produced.
     */
    void run(T value);
}

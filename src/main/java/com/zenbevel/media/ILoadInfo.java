/*
 * Declares a generic callback that receives one loaded value of type T.
 */
package com.zenbevel.media;

public interface ILoadInfo<T> {
    void onLoad(T t);
}

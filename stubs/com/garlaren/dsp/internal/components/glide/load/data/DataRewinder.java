// Stand-in for com.garlaren.dsp.internal.components.glide.load.data.DataRewinder: the DataRewinder of the Glide copy inside the dsp SDK: resets a data source to its start.
package com.garlaren.dsp.internal.components.glide.load.data;

import java.io.IOException;


public interface DataRewinder<T> {
    T rewindAndGet() throws IOException;

    void cleanup();

    interface Factory<T> {
        DataRewinder<T> build(T data);

        Class<T> getDataClass();
    }
}

/*
 * Wraps a ParcelFileDescriptor so it can be read again from the start. The public rewinder seeks
 * the descriptor's file offset back to zero and hands the same descriptor back. The nested factory
 * builds one rewinder per descriptor.
 */
package com.garlaren.dsp.internal.components.glide.load.data;

import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;

import java.io.IOException;

public final class ParcelFileDescriptorRewinder implements DataRewinder<ParcelFileDescriptor> {
    public final InternalRewinder rewinder;

    public static final class InternalRewinder {
        public final ParcelFileDescriptor parcelFileDescriptor;

        public InternalRewinder(ParcelFileDescriptor parcelFileDescriptor) {
            this.parcelFileDescriptor = parcelFileDescriptor;
        }

        /**
         * Moves the shared file offset to byte 0 with lseek and SEEK_SET, so any reader of this
         * descriptor then starts over. An ErrnoException from the seek is rethrown as an
         * IOException.
         */
        public ParcelFileDescriptor rewind() throws IOException {
            try {
                Os.lseek(this.parcelFileDescriptor.getFileDescriptor(), 0L, OsConstants.SEEK_SET);
                return this.parcelFileDescriptor;
            } catch (ErrnoException e) {
                throw new IOException(e);
            }
        }
    }

    public ParcelFileDescriptorRewinder(ParcelFileDescriptor parcelFileDescriptor) {
        this.rewinder = new InternalRewinder(parcelFileDescriptor);
    }

    // Rewinding is not available when running under Robolectric.
    public static boolean isSupported() {
        return !"robolectric".equals(Build.FINGERPRINT);
    }

    @Override
    public ParcelFileDescriptor rewindAndGet() throws IOException {
        return this.rewinder.rewind();
    }

    /**
     * Does nothing, so the descriptor is neither closed nor released here.
     */
    @Override
    public void cleanup() {
    }

    public static final class ParcelFileDescriptorFactory implements DataRewinder.Factory<ParcelFileDescriptor> {
        @Override
        public Class<ParcelFileDescriptor> getDataClass() {
            // The data type this factory builds rewinders for.
            return ParcelFileDescriptor.class;
        }

        @Override
        public DataRewinder<ParcelFileDescriptor> build(ParcelFileDescriptor parcelFileDescriptor) {
            return new ParcelFileDescriptorRewinder(parcelFileDescriptor);
        }
    }
}

// Stand-in for tdav_codec_id_t of the doubango NGN SIP stack's tinyWRAP binding (native, not served by any
// registry): the codecs, each a bit of the codec set.
package org.doubango.tinyWRAP;

public enum tdav_codec_id_t {
    tdav_codec_id_pcma(1 << 0),
    tdav_codec_id_pcmu(1 << 1),
    tdav_codec_id_g722(1 << 2),
    tdav_codec_id_opus(1 << 3),
    tdav_codec_id_h264_bp(1 << 4),
    tdav_codec_id_vp8(1 << 5);

    private final int swigValue;

    tdav_codec_id_t(int swigValue) {
        this.swigValue = swigValue;
    }

    public int swigValue() {
        return swigValue;
    }
}

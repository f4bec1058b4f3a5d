/*
 * Builds the codec settings screen: one check box per listed audio or video codec, all stored
 * together as flag bits in the single media codecs entry.
 */
package com.zenbevel.ichat.call;

import com.zenbevel.ichat.db.InternationalizationHelper;

import org.doubango.ngn.services.INgnConfigurationService;
import org.doubango.ngn.utils.NgnConfigurationEntry;
import org.doubango.tinyWRAP.tdav_codec_id_t;

/**
 * SIP settings: the audio and video codecs the calls may use (a flag per codec in the media
 * codecs entry).
 */
public class ScreenCodecs extends ScreenSettingsForm {

    @Override
    protected String getScreenTitle() {
        return InternationalizationHelper.getString("Setting_CodecsViewController_Title");
    }

    @Override
    protected void addRows(INgnConfigurationService config) {
        String[] names = {"PCMA", "PCMU", "G.722", "Opus", "H.264", "VP8"};
        int[] flags = {
                tdav_codec_id_t.tdav_codec_id_pcma.swigValue(),
                tdav_codec_id_t.tdav_codec_id_pcmu.swigValue(),
                tdav_codec_id_t.tdav_codec_id_g722.swigValue(),
                tdav_codec_id_t.tdav_codec_id_opus.swigValue(),
                tdav_codec_id_t.tdav_codec_id_h264_bp.swigValue(),
                tdav_codec_id_t.tdav_codec_id_vp8.swigValue()
        };
        // The OR of every listed flag is the default when no codecs entry is stored, so each codec
        // starts checked; a stored value holding only the PCMA and Opus bits checks just those two
        // boxes.
        int all = 0;
        for (int flag : flags) {
            all |= flag;
        }
        addFlags("Codecs", NgnConfigurationEntry.MEDIA_CODECS, names, flags,
                config.getInt(NgnConfigurationEntry.MEDIA_CODECS, all));
    }
}

// Stand-in for MagicFilterType of the yasea RTMP streaming library (native encoder, not served by any registry) (its MagicFilter part): the camera filters.
package com.seu.magicfilter.utils;

public enum MagicFilterType {
    NONE, BEAUTY, SUNSET, WHITECAT, BRIGHTNESS, COOL, EMERALD
}

package com.briribex.common.qrcode.result;

abstract class AbstractDoCoMoResultParser extends ResultParser {

  /**
   * @param rawText raw content of NDEF message or QR Code
   * @return the array of substrings, split on ';' and unescaped
   */
  static String[] matchDoCoMoPrefixedField(String rawText, String prefix, boolean trim) {
    return matchPrefixedField(rawText, prefix, ';', trim);
  }

  static String matchSingleDoCoMoPrefixedField(String prefix, String rawText, boolean trim) {
    return matchSinglePrefixedField(prefix, rawText, ';', trim);
  }

}

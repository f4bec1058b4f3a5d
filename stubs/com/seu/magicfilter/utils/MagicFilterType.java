// Stand-in for MagicFilterType of MagicFilter of the yasea streaming library (not served by any registry): SKELETON-HEXT
package com.seu.magicfilter.utils;

public enum MagicFilterType {
}

// Stand-in for JVCideoPlayerStandardSecond of the JCVideoPlayer library (not served by any registry): SKELETON-HEXT
package fm.jiecao.jcvideoplayer_lib;

public class JVCideoPlayerStandardSecond {
}

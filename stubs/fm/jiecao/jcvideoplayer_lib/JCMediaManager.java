// Stand-in for JCMediaManager of the JCVideoPlayer library (not served by any registry): SKELETON-HEXT
package fm.jiecao.jcvideoplayer_lib;

public class JCMediaManager {
}

/*
 * Thin Java gate over a native barcode library. The static block tries to load the library once,
 * when the class initializes. Each public wrapper calls its native twin only if that load
 * succeeded.
 */
package im.yixin.plugin.barcode.jni;

import im.yixin.plugin.barcode.result.Result;

public class BarCodeJni {
    private static boolean isLibraryLoaded;

    static {
        try {
            System.loadLibrary("barcode");
            isLibraryLoaded = true;
        } catch (UnsatisfiedLinkError e) {
            // A failed load is swallowed here. Create and destroy then become no-ops, and
            // DecodeJava returns null.
            isLibraryLoaded = false;
        }
    }

    public static void CreateBarCodeLibJava() {
        if (isLibraryLoaded) {
            CreateBarCodeLib();
        }
    }

    static native void CreateBarCodeLib();

    public static void DestroyBarCodeLibJava() {
        if (isLibraryLoaded) {
            DestroyBarCodeLib();
        }
    }

    static native void DestroyBarCodeLib();

    public static Result DecodeJava(byte[] data, int len, int width, int height, boolean portrait, int[] rect) {
        return isLibraryLoaded ? Decode(data, len, width, height, portrait, rect) : null;
    }

    static native Result Decode(byte[] data, int len, int width, int height, boolean portrait, int[] rect);
}

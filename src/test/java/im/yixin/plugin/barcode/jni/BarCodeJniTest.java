package im.yixin.plugin.barcode.jni;

import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Without the native barcode library on the device, creating, decoding and destroying the decoder answer "nothing decoded" instead of crashing. */
@RunWith(RobolectricTestRunner.class)
public class BarCodeJniTest {
    @Test
    public void decodesNothingWithoutNativeLibrary() {
        BarCodeJni.CreateBarCodeLibJava();
        assertNull(BarCodeJni.DecodeJava(new byte[16], 16, 4, 4, true, new int[]{0, 0, 4, 4}));
        BarCodeJni.DestroyBarCodeLibJava();
    }
}

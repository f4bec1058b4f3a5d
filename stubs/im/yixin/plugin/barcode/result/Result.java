// Stand-in for im.yixin.plugin.barcode.result.Result: the Yixin barcode plugin's decode result (filled by its native library, which this build does not ship).
package im.yixin.plugin.barcode.result;

public class Result {
    private String text;

    public String getText() {
        return text;
    }
}

// Part of the server stand-in (stubs/standin/server): what an endpoint answers.
package standin.server.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.nio.charset.StandardCharsets;

/**
 * An answer in one of the app's two shapes: the old API's {resultCode, resultMsg, currentTime,
 * data} (resultCode 1 is success) and the new API's {code, message, currentTime, data} (code
 * "NO_ERROR" is success). currentTime is the server time in seconds; the app keeps its clock
 * offset from it.
 */
public class Answer {

    public static final int OLD_OK = 1;
    public static final String SERVICE_OK = "NO_ERROR";

    final int status;
    private final JSONObject body;
    private byte[] file;
    private String fileType;

    private Answer(int status, JSONObject body) {
        this.status = status;
        this.body = body;
    }

    /** Adds a field beside the code and data (the upload service's counts). */
    public Answer with(String key, Object value) {
        body.put(key, value);
        return this;
    }

    /**
     * A plain text file (the language lists), sent without a length so that a downloader reads
     * it in one piece.
     */
    public static Answer text(String text) {
        Answer a = file("text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        a.unsized = true;
        return a;
    }

    boolean unsized;

    /** A stored file as it is (a download), with its content type. */
    public static Answer file(String contentType, byte[] bytes) {
        Answer a = new Answer(200, null);
        a.file = bytes;
        a.fileType = contentType;
        return a;
    }

    private static JSONObject base() {
        return new JSONObject(true);
    }

    /** Old API success. */
    public static Answer ok(Object data) {
        return old(OLD_OK, "", data);
    }

    /** Old API answer with this result code. */
    public static Answer old(int resultCode, String resultMsg, Object data) {
        JSONObject o = base();
        o.put("resultCode", resultCode);
        o.put("resultMsg", resultMsg == null ? "" : resultMsg);
        o.put("currentTime", (int) (System.currentTimeMillis() / 1000));
        if (data != null) {
            o.put("data", data);
        }
        return new Answer(200, o);
    }

    /** New API success. */
    public static Answer done(Object data) {
        return service(SERVICE_OK, "", data);
    }

    /** New API answer with this code. */
    public static Answer service(String code, String message, Object data) {
        JSONObject o = base();
        o.put("code", code);
        o.put("message", message == null ? "" : message);
        o.put("currentTime", (int) (System.currentTimeMillis() / 1000));
        if (data != null) {
            o.put("data", data);
        }
        return new Answer(200, o);
    }

    /** A bare HTTP status (401 for a request that needs a login, 404 for an unknown path). */
    public static Answer status(int status, String message) {
        JSONObject o = base();
        o.put("code", String.valueOf(status));
        o.put("message", message);
        return new Answer(status, o);
    }

    public String json() {
        return JSON.toJSONString(body, SerializerFeature.DisableCircularReferenceDetect);
    }

    byte[] bytes() {
        return file != null ? file : json().getBytes(StandardCharsets.UTF_8);
    }

    String contentType() {
        return file != null ? fileType : "application/json; charset=utf-8";
    }

    /** What the verbose log shows. */
    String text() {
        return file != null ? fileType + ", " + file.length + " bytes" : json();
    }
}

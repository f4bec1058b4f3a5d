// Part of the server stand-in (stubs/standin/server): the file store's HTTP side.
package standin.server.endpoints;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.server.Site;
import standin.server.http.Answer;
import standin.server.http.Call;
import standin.server.http.Routes;
import standin.server.store.Files;
import standin.server.store.Tokens;

/**
 * The file store as the app reaches it over HTTP: the upload server of the old API (multipart
 * posts below the upload address of the config: "upload/v1" for chat, moments and other files,
 * "avatar/upload" for the user's avatar), the new API's access info for the object store
 * ("file/account/awsAccountAuth": a temporary access key, the stand-in's region and a bucket for
 * each kind of upload, whose domain is this server), and the downloads: every stored file is served
 * back by GET at its address ("files/...", "avatar/o/...", "avatar/t/..."). An empty file is
 * refused, and so is an avatar larger than {@link #AVATAR_MAX_BYTES}. The object store's own protocol is {@link S3Endpoints}.
 */
public class FileEndpoints {

    /** The kinds of upload the app names a bucket for (TUploadFileBucketType). */
    static final String[] KINDS = {"app", "avatar", "chat", "live", "news", "hihi", "mall", "idcard", "media",
            "evaluate", "moments", "homepage"};
    static final String BUCKET_PREFIX = "ichat-";
    /** The upload server's refusal (TBasicPersonInfoFragment shows its message). */
    static final int REFUSED = -1;
    /** The largest avatar the upload server takes. */
    static final int AVATAR_MAX_BYTES = 512 * 1024;

    private final Site site;

    public FileEndpoints(Site site) {
        this.site = site;
    }

    public void register(Routes routes) {
        routes.service("file/account/awsAccountAuth", this::accessInfo);
        routes.old("upload/v1", this::upload);
        routes.old("avatar/upload", this::uploadAvatar);
        routes.below("files", this::download);
        routes.below("avatar", this::download);
    }

    /** Access to the object store for the caller's token (a tourist's too: face login uploads first). */
    private Answer accessInfo(Call call) {
        Tokens.Token t = site.store.tokens.get(call.token());
        if (t == null) {
            return Guard.serviceRefusal();
        }
        Files.AccessKey key = site.store.files.issueKey(t.userId);
        String host = call.baseUrl().substring("http://".length());
        JSONObject buckets = new JSONObject(true);
        for (String kind : KINDS) {
            JSONObject b = new JSONObject(true);
            b.put("name", BUCKET_PREFIX + kind);
            b.put("domain", host + "files/" + BUCKET_PREFIX + kind);
            buckets.put(kind, b);
        }
        JSONObject data = new JSONObject(true);
        data.put("accessKeyId", key.keyId);
        data.put("secretAccessKey", key.secret);
        data.put("sessionToken", key.sessionToken);
        data.put("s3Region", S3Endpoints.REGION);
        data.put("s3Protocol", "http");
        data.put("s3Buckets", buckets);
        return Answer.done(data);
    }

    /**
     * Files file1, file2, ... of a logged-in user, each stored below "files/u/<userId>/"; answers
     * how many arrived and their addresses, by kind (UploadFileResult; every kind listed, an empty
     * one too, as the moment editor reads the pictures of a video's answer). An empty file is not
     * stored.
     */
    private Answer upload(Call call) {
        List<Part> parts = parts(call);
        Tokens.Token t = site.store.tokens.get(call.token());
        if (t == null || t.tourist) {
            return Guard.oldRefusal(site, call);
        }
        JSONObject data = new JSONObject(true);
        for (String kind : new String[]{"images", "videos", "audios", "others"}) {
            data.put(kind, new JSONArray());
        }
        int total = 0;
        int stored = 0;
        for (Part p : parts) {
            if (p.fileName == null) {
                continue;
            }
            total++;
            if (p.bytes.length == 0) {
                continue;
            }
            String name = p.fileName.isEmpty() ? p.name : p.fileName;
            Files.StoredFile f = site.store.files.put("files/u/" + t.userId + "/" + UUID.randomUUID() + "/" + name,
                    name, t.userId, p.bytes);
            JSONObject source = new JSONObject(true);
            source.put("originalFileName", name);
            source.put("originalUrl", call.baseUrl() + f.path);
            source.put("thumbnailUrl", call.baseUrl() + f.path);
            source.put("size", f.bytes.length);
            String kind = f.contentType.startsWith("image/") ? "images" : f.contentType.startsWith("video/") ? "videos"
                    : f.contentType.startsWith("audio/") ? "audios" : "others";
            data.getJSONArray(kind).add(source);
            stored++;
        }
        if (stored == 0) {
            return Answer.old(REFUSED, total == 0 ? "No file was sent" : "The file is empty", null);
        }
        return Answer.ok(data).with("success", stored == total ? 1 : 0).with("failure", total - stored)
                .with("successCount", stored).with("totalCount", total);
    }

    /**
     * The user's avatar (file1): kept as "avatar/o/<userId>.jpg", and as the thumbnail
     * "avatar/t/<userId>.jpg" that the app shows for users without an address of their own (the
     * picture itself: the app crops avatars small already).
     */
    private Answer uploadAvatar(Call call) {
        List<Part> parts = parts(call);
        Tokens.Token t = site.store.tokens.get(call.token());
        if (t == null || t.tourist) {
            return Guard.oldRefusal(site, call);
        }
        Part file = null;
        for (Part p : parts) {
            file = file == null && p.fileName != null ? p : file;
        }
        if (file == null || file.bytes.length == 0) {
            return Answer.old(REFUSED, "The avatar file is empty", null);
        }
        if (file.bytes.length > AVATAR_MAX_BYTES) {
            return Answer.old(REFUSED, "The avatar is larger than " + AVATAR_MAX_BYTES / 1024 + " KB", null);
        }
        String name = t.userId + ".jpg";
        Files.StoredFile original = site.store.files.put("avatar/o/" + name, name, t.userId, file.bytes);
        Files.StoredFile thumb = site.store.files.put("avatar/t/" + name, name, t.userId, file.bytes);
        JSONObject data = new JSONObject(true);
        data.put("oUrl", call.baseUrl() + original.path);
        data.put("tUrl", call.baseUrl() + thumb.path);
        return Answer.ok(data);
    }

    private Answer download(Call call) {
        Files.StoredFile f = site.store.files.get(call.path.replaceFirst("^/+", ""));
        if (f == null) {
            return Answer.status(404, "no such file: " + call.path);
        }
        f.downloads.incrementAndGet();
        return Answer.file(f.contentType, f.bytes);
    }

    /** One part of a multipart/form-data body: its field name, its file name (null for a text field), its bytes. */
    static final class Part {
        final String name;
        final String fileName;
        final byte[] bytes;

        Part(String name, String fileName, byte[] bytes) {
            this.name = name;
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    /** The parts of a multipart body; its text fields become parameters of the call (userId, access_token). */
    static List<Part> parts(Call call) {
        List<Part> parts = new ArrayList<>();
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(call.contentType());
        if (!call.contentType().toLowerCase(Locale.ROOT).startsWith("multipart/") || !bm.find()) {
            return parts;
        }
        byte[] body = call.raw();
        byte[] delimiter = ("\r\n--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        // the first delimiter has no line break before it
        int pos = indexOf(body, Arrays.copyOfRange(delimiter, 2, delimiter.length), 0);
        while (pos >= 0) {
            int start = pos + delimiter.length - 2;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = headersEnd < 0 ? -1 : indexOf(body, delimiter, headersEnd + 4);
            if (next < 0) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            Part p = new Part(attribute(headers, "name"), attribute(headers, "filename"),
                    Arrays.copyOfRange(body, headersEnd + 4, next));
            if (p.fileName == null && p.name != null) {
                call.params().put(p.name, new String(p.bytes, StandardCharsets.UTF_8));
            }
            parts.add(p);
            pos = next + 2;
        }
        return parts;
    }

    private static String attribute(String headers, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        for (int i = Math.max(from, 0); i <= data.length - what.length; i++) {
            int j = 0;
            while (j < what.length && data[i + j] == what[j]) {
                j++;
            }
            if (j == what.length) {
                return i;
            }
        }
        return -1;
    }
}

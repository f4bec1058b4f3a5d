// Part of the server stand-in (stubs/standin/server): the file store, in memory.
package standin.server.store;

import java.net.URI;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The files the app uploaded, through the upload server (multipart posts) or the object store
 * (the AWS SDK's PUT of an object), each under its path below the stand-in's address ("avatar/o/7.jpg",
 * "files/ichat-avatar/avatar/image/x.jpg"), which is the path of the address that serves it back.
 * Other areas find a file the app names by its address ({@link #byUrl}). The object store's
 * temporary access keys are kept here too.
 */
public class Files {

    /** How long a temporary access key of the object store is valid. */
    public static final long KEY_VALID_MS = 3600_000L;

    /** One stored file. */
    public static final class StoredFile {
        public final String path;
        public final String name;
        public final String contentType;
        public final String ownerId;
        public final byte[] bytes;
        /** The MD5 digest of the bytes, in hex (the object store's ETag). */
        public final String md5;
        /** How often it was served back (a picture the app showed). */
        public final AtomicInteger downloads = new AtomicInteger();

        StoredFile(String path, String name, String contentType, String ownerId, byte[] bytes) {
            this.path = path;
            this.name = name;
            this.contentType = contentType;
            this.ownerId = ownerId;
            this.bytes = bytes;
            this.md5 = md5(bytes);
        }
    }

    /** A temporary access key of the object store, issued to a user (or a tourist). */
    public static final class AccessKey {
        public final String keyId;
        public final String secret;
        public final String sessionToken;
        public final String userId;
        public final long expiresAt;

        AccessKey(String keyId, String secret, String sessionToken, String userId, long expiresAt) {
            this.keyId = keyId;
            this.secret = secret;
            this.sessionToken = sessionToken;
            this.userId = userId;
            this.expiresAt = expiresAt;
        }
    }

    private final Map<String, StoredFile> files = new ConcurrentHashMap<>();
    private final Map<String, AccessKey> keys = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    /** Keeps bytes under path (replacing what was there); the content type follows the name. */
    public StoredFile put(String path, String name, String ownerId, byte[] bytes) {
        String type = URLConnection.guessContentTypeFromName(name);
        StoredFile f = new StoredFile(path, name, type == null ? "application/octet-stream" : type, ownerId, bytes);
        files.put(path, f);
        return f;
    }

    public StoredFile get(String path) {
        return path == null ? null : files.get(path);
    }

    /** The file an address of the stand-in names (its path; host and query aside); null when none. */
    public StoredFile byUrl(String url) {
        try {
            String path = new URI(url.trim()).getPath();
            return path == null ? null : get(path.replaceFirst("^/+", ""));
        } catch (Exception e) {
            return null;
        }
    }

    /** The files below a path ("files/ichat-avatar/"). */
    public List<StoredFile> below(String pathPrefix) {
        List<StoredFile> out = new ArrayList<>();
        for (StoredFile f : files.values()) {
            if (f.path.startsWith(pathPrefix)) {
                out.add(f);
            }
        }
        return out;
    }

    public AccessKey issueKey(String userId) {
        AccessKey k = new AccessKey("SIA" + random(8).toUpperCase(), random(20), random(32), userId,
                System.currentTimeMillis() + KEY_VALID_MS);
        keys.put(k.keyId, k);
        return k;
    }

    /** The valid access key with this id; null when unknown or expired. */
    public AccessKey key(String keyId) {
        AccessKey k = keyId == null ? null : keys.get(keyId);
        return k == null || System.currentTimeMillis() > k.expiresAt ? null : k;
    }

    private String random(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return hex(b);
    }

    static String md5(byte[] bytes) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(bytes));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}

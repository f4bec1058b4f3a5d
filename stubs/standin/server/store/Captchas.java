// Part of the server stand-in (stubs/standin/server): the slider captchas it hands out.
package standin.server.store;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Slider captchas (the block puzzle the app shows before it asks for a verification code): where
 * the gap is and the key the app encrypts its answer with. Each is answered once, within two
 * minutes.
 */
public class Captchas {

    public static final long VALID_MILLIS = 2 * 60 * 1000L;
    /** How far (image pixels) the dropped piece may lie from the gap. */
    public static final double TOLERANCE = 6;

    public static final class Puzzle {
        public final String token;
        public final String secretKey;
        public final int gapX;
        public final int gapY;
        final long expiresAt;

        Puzzle(String token, String secretKey, int gapX, int gapY, long expiresAt) {
            this.token = token;
            this.secretKey = secretKey;
            this.gapX = gapX;
            this.gapY = gapY;
            this.expiresAt = expiresAt;
        }
    }

    private static final String KEY_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Puzzle> puzzles = new ConcurrentHashMap<>();
    private volatile Puzzle last;

    public int nextInt(int from, int to) {
        return from + random.nextInt(to - from);
    }

    public Puzzle create(int gapX, int gapY) {
        StringBuilder token = new StringBuilder();
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            token.append(KEY_CHARS.charAt(random.nextInt(KEY_CHARS.length())));
        }
        for (int i = 0; i < 16; i++) {
            key.append(KEY_CHARS.charAt(random.nextInt(KEY_CHARS.length())));
        }
        Puzzle p = new Puzzle(token.toString(), key.toString(), gapX, gapY, System.currentTimeMillis() + VALID_MILLIS);
        puzzles.put(p.token, p);
        last = p;
        return p;
    }

    /** The puzzle handed out last (where its gap is), for tests that play the user solving it. */
    public Puzzle last() {
        return last;
    }

    /** The puzzle of token, taken out (a puzzle is answered once); null when unknown or expired. */
    public Puzzle take(String token) {
        Puzzle p = token == null ? null : puzzles.remove(token);
        return p == null || System.currentTimeMillis() > p.expiresAt ? null : p;
    }

    /**
     * Whether the answer to a puzzle is right: pointJson is {"x":..,"y":..} encrypted with the
     * puzzle's key (AES/ECB, PKCS#7 padding, Base64), and x must lie within {@link #TOLERANCE} of
     * the gap. The puzzle is used up either way.
     */
    public boolean verify(String token, String pointJson) {
        Puzzle p = take(token);
        if (p == null || pointJson == null || pointJson.trim().isEmpty()) {
            return false;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(p.secretKey.getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] plain = cipher.doFinal(Base64.getMimeDecoder().decode(pointJson.trim()));
            JSONObject point = JSON.parseObject(new String(plain, StandardCharsets.UTF_8));
            return point != null && Math.abs(point.getDoubleValue("x") - p.gapX) <= TOLERANCE;
        } catch (Exception e) {
            return false;
        }
    }
}

// Part of the server stand-in (stubs/standin/server): how the stand-in keeps and checks passwords.
package standin.server.store;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The app sends passwords as the MD5 digest of what the user typed (Md5Util.toMD5, 32 hex
 * digits). The stand-in keeps that digest in lower case; a password that comes as plain text is
 * digested first, so both forms of the same password compare equal.
 */
public final class Passwords {

    private Passwords() {
    }

    public static String md5(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The digest to keep for a password as sent; null for an empty one. */
    public static String digest(String sent) {
        if (sent == null || sent.trim().isEmpty()) {
            return null;
        }
        String s = sent.trim();
        return s.matches("[0-9a-fA-F]{32}") ? s.toLowerCase() : md5(s);
    }

    public static boolean matches(Account account, String sent) {
        String d = digest(sent);
        return d != null && account.hasPassword() && d.equals(account.passwordDigest);
    }
}

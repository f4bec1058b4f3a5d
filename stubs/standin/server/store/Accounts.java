// Part of the server stand-in (stubs/standin/server): the registered users, in memory.
package standin.server.store;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The users of the stand-in, looked up the ways the app names an account: phone number (with or
 * without its area code, or as the MD5 digest the old phone login sends), email, login name
 * (accid) or user id.
 */
public class Accounts {

    private final Map<String, Account> byId = new ConcurrentHashMap<>();
    private final AtomicLong nextId = new AtomicLong(10100001L);

    public synchronized Account create() {
        String id = String.valueOf(nextId.getAndIncrement());
        Account a = new Account(id, System.currentTimeMillis() / 1000);
        a.nickName = "";
        a.description = "";
        byId.put(id, a);
        return a;
    }

    public Account byId(String userId) {
        return userId == null ? null : byId.get(userId.trim());
    }

    public Collection<Account> all() {
        return byId.values();
    }

    public static String digits(String s) {
        return s == null ? "" : s.replaceAll("[^0-9]", "");
    }

    /**
     * The account with this phone number. An empty areaCode matches any area code; a number given
     * with its area code in front ("61" + "412345678") matches too.
     */
    public Account byPhone(String areaCode, String phone) {
        String p = digits(phone);
        String ac = digits(areaCode);
        if (p.isEmpty()) {
            return null;
        }
        for (Account a : byId.values()) {
            String ap = digits(a.telephone);
            if (ap.isEmpty()) {
                continue;
            }
            String aac = digits(a.areaCode);
            if (ap.equals(p) && (ac.isEmpty() || aac.isEmpty() || ac.equals(aac))) {
                return a;
            }
            if (!aac.isEmpty() && (aac + ap).equals(p)) {
                return a;
            }
        }
        return null;
    }

    /** The account whose phone number has this MD5 digest (LoginActivity sends the number so). */
    public Account byPhoneDigest(String areaCode, String digest) {
        if (digest == null || digest.isEmpty()) {
            return null;
        }
        String ac = digits(areaCode);
        for (Account a : byId.values()) {
            String ap = digits(a.telephone);
            if (!ap.isEmpty() && Passwords.md5(ap).equalsIgnoreCase(digest.trim())
                    && (ac.isEmpty() || ac.equals(digits(a.areaCode)))) {
                return a;
            }
        }
        return null;
    }

    public Account byEmail(String email) {
        if (email == null || email.trim().isEmpty()) {
            return null;
        }
        for (Account a : byId.values()) {
            if (a.email != null && a.email.equalsIgnoreCase(email.trim())) {
                return a;
            }
        }
        return null;
    }

    public Account byAccid(String accid) {
        if (accid == null || accid.trim().isEmpty()) {
            return null;
        }
        for (Account a : byId.values()) {
            if (a.accid != null && a.accid.equalsIgnoreCase(accid.trim())) {
                return a;
            }
        }
        return null;
    }

    /**
     * The account a login key names: an email when it holds "@", a phone number when an area code
     * comes with it or it is all digits, else a login name or user id.
     */
    public Account byKey(String key, String areaCode) {
        if (key == null || key.trim().isEmpty()) {
            return null;
        }
        String k = key.trim();
        if (k.contains("@")) {
            return byEmail(k);
        }
        Account a = null;
        if (!digits(areaCode).isEmpty() || k.matches("\\+?[0-9 ]{5,}")) {
            a = byPhone(areaCode, k);
        }
        if (a == null) {
            a = byAccid(k);
        }
        if (a == null) {
            a = byId(k);
        }
        return a;
    }

    /** Login names close to a taken one, for the username step. */
    public List<String> freeNamesLike(String name) {
        List<String> names = new ArrayList<>();
        String base = name == null ? "" : name.trim();
        for (int i = 1; names.size() < 3 && i < 1000; i++) {
            String candidate = base + i;
            if (byAccid(candidate) == null) {
                names.add(candidate);
            }
        }
        return names;
    }
}

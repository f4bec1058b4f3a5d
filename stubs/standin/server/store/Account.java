// Part of the server stand-in (stubs/standin/server): the backend the app talks to can't be had, so this
// small server replaces it for runs and tests. One registered user, kept in memory.
package standin.server.store;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A user of the stand-in. The password is kept as the lower-case MD5 digest the app sends
 * (see {@link Passwords}); the face image is the reference (address) the app uploaded when it
 * bound face login.
 */
public class Account {

    public final String userId;
    public final long createTime;

    /** Login name: the name chosen at the username step, else the user id. */
    public volatile String accid;
    public volatile String nickName;
    public volatile String areaCode;
    public volatile String telephone;
    public volatile String email;
    public volatile String passwordDigest;
    public volatile int sex;
    public volatile long birthday;
    public volatile String avatarUrl;
    public volatile String signature;
    public volatile String description;
    public volatile String address;
    public volatile String lang;
    public volatile String inviteCode;
    public volatile String faceidImage;
    /** 1 normal, -1 disabled. */
    public volatile int status = 1;
    /** When the user cancelled the account (seconds; 0 while it is not cancelled). */
    public volatile long logoffTime;
    public volatile long lastLoginTime;
    public volatile long offlineTime;
    public volatile String lastSerial;
    public final List<String> tagIds = new ArrayList<>();
    /** Region of the profile: ids of the app's address tables (0 none). */
    public volatile int countryId, provinceId, cityId, areaId;
    /** Privacy switches by the names of the app's Settings (friendsVerify, allowStrangersToViewStatus, ...). */
    public final Map<String, Object> settings = new ConcurrentHashMap<>();

    Account(String userId, long createTime) {
        this.userId = userId;
        this.createTime = createTime;
        this.accid = userId;
    }

    public boolean hasPassword() {
        return passwordDigest != null && !passwordDigest.isEmpty();
    }

    public boolean hasFaceid() {
        return faceidImage != null && !faceidImage.isEmpty();
    }
}

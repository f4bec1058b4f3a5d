// Part of the server stand-in (stubs/standin/server): the JSON shapes of users and logins.
package standin.server.endpoints;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import standin.server.store.Account;
import standin.server.store.Tokens;

/**
 * How the stand-in writes a user and a login: the fields of the app's User bean (and the new
 * API's User, which adds hasFaceid, address and inviteUrl) and of LoginRegisterResult
 * (resultCode 0 inside data means the login itself succeeded).
 */
final class Views {

    private Views() {
    }

    static JSONObject user(Account a) {
        JSONObject o = new JSONObject(true);
        o.put("userId", a.userId);
        o.put("accid", a.accid);
        o.put("userName", a.accid);
        o.put("nickName", a.nickName);
        o.put("telephone", a.telephone);
        o.put("phone", a.telephone);
        o.put("areaCode", a.areaCode);
        o.put("email", a.email);
        o.put("avatarUrl", a.avatarUrl);
        o.put("sex", a.sex);
        o.put("birthday", a.birthday);
        o.put("signature", a.signature);
        o.put("description", a.description);
        o.put("address", a.address);
        o.put("createTime", a.createTime);
        o.put("offlineTime", a.offlineTime);
        o.put("status", a.status);
        o.put("hasFaceid", a.hasFaceid() ? 1 : 0);
        o.put("countryId", a.countryId);
        o.put("provinceId", a.provinceId);
        o.put("cityId", a.cityId);
        o.put("areaId", a.areaId);
        o.put("settings", JSON.toJSONString(a.settings));
        return o;
    }

    static JSONObject login(Account a, Tokens.Token t, double latitude, double longitude) {
        JSONObject o = new JSONObject(true);
        o.put("resultCode", 0);
        o.put("resultMsg", "");
        o.put("userId", a.userId);
        o.put("accid", a.accid);
        o.put("nickName", a.nickName);
        o.put("avatarUrl", a.avatarUrl);
        o.put("telephone", a.telephone);
        o.put("phone", a.telephone);
        o.put("areaCode", a.areaCode);
        o.put("email", a.email);
        o.put("access_token", t.value);
        o.put("expires_in", Tokens.EXPIRES_IN);
        o.put("tourist", 0);
        o.put("hasFaceid", a.hasFaceid() ? 1 : 0);
        JSONObject login = new JSONObject(true);
        login.put("offlineTime", a.offlineTime);
        login.put("loginTime", a.lastLoginTime);
        login.put("serial", t.serial);
        login.put("latitude", latitude);
        login.put("longitude", longitude);
        o.put("login", login);
        return o;
    }

    static JSONObject tourist(Tokens.Token t) {
        JSONObject o = new JSONObject(true);
        o.put("resultCode", 0);
        o.put("userId", t.userId);
        o.put("nickName", "");
        o.put("avatarUrl", "");
        o.put("access_token", t.value);
        o.put("expires_in", Tokens.EXPIRES_IN);
        o.put("tourist", 1);
        return o;
    }

    /**
     * The failure of a login in the old API's shape: the code both outside and inside data, and
     * the detail as data too (for a cancelled account, when it was cancelled).
     */
    static JSONObject loginFailure(int code, String msg) {
        JSONObject o = new JSONObject(true);
        o.put("resultCode", code);
        o.put("resultMsg", msg);
        o.put("data", msg);
        return o;
    }
}

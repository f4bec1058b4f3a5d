// Part of the server stand-in (stubs/standin/server): group chats (rooms): create, read, members,
// managers, settings, announcements, join requests, shared files, face-to-face parties.
package standin.server.endpoints;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import standin.server.Site;
import standin.server.http.Answer;
import standin.server.http.Call;
import standin.server.http.Routes;
import standin.server.im.GroupPackets;
import standin.server.store.Account;
import standin.server.store.Rooms;

/**
 * The room paths of the old API (AppConfig: "room/...", "face/to/face/group/...",
 * "upload/muc/file/...") and of the new API's IM service (TServiceIMUrl under "im/": "room/...",
 * "roomMember/...", "roomInvite/..."), on one store. A room is written in the shape of the app's
 * MucRoom: member is the caller's own membership (none for a stranger), invites the join requests
 * that wait for a manager. What only the owner (transfer, managers, delete) or a manager (name,
 * notice, settings, removing members, muting) may do is refused to the others: old API resultCode
 * 0, new API code NO_PERMISSION. Each change is told to the room's members through the IM relay
 * ({@link GroupPackets#notice}).
 */
public class RoomEndpoints {

    static final int REFUSED = 0;
    static final String NO_PERMISSION = "NO_PERMISSION";

    private final Site site;
    private final GroupPackets im;

    public RoomEndpoints(Site site, GroupPackets im) {
        this.site = site;
        this.im = im;
    }

    public void register(Routes routes) {
        routes.old("room/add", this::add);
        routes.old("room/get", c -> old(c, this::get));
        routes.old("room/list/size", c -> old(c, this::roomPage));
        routes.old("room/member/update", c -> old(c, this::addMembers));
        routes.old("room/update", c -> old(c, this::update));
        routes.old("room/delete", c -> old(c, this::delete));
        routes.old("room/member/delete", c -> old(c, this::removeMember));
        routes.old("room/add/manager", c -> old(c, call -> manager(call, call.param("manageUserId"), true)));
        routes.old("room/delete/manager", c -> old(c, call -> manager(call, call.param("manageUserId"), false)));
        routes.old("room/transferroom", c -> old(c, call -> transfer(call, call.param("manageUserId"))));
        routes.old("room/slient", c -> old(c, this::silence));
        routes.old("room/add/invite", c -> old(c, this::request));
        routes.old("room/join", c -> old(c, this::join));
        routes.old("room/update/memberinfo", c -> old(c, this::memberInfo));
        routes.old("room/update/nickname", c -> old(c, this::memberInfo));
        routes.old("get/chat/msg/muc/net", c -> old(c, this::history));
        routes.old("get/chat/msg/muc", c -> old(c, this::records));
        routes.old("room/get/new/message/time", c -> old(c, this::newestTimes));
        routes.old("face/to/face/group/join", this::partyJoin);
        routes.old("face/to/face/group/members", this::partyMembers);
        routes.old("face/to/face/group/quit", this::partyQuit);
        routes.old("upload/muc/file/add", c -> old(c, this::shareAdd));
        routes.old("upload/muc/file/find/all", c -> old(c, this::shareList));
        routes.old("upload/muc/file/del", c -> old(c, this::shareDelete));

        routes.service("im/room/getRoomDetail", c -> service(c, this::get));
        routes.service("im/room/updateRoomInfo", c -> service(c, this::update));
        routes.service("im/roomMember/updateMemberInfo", c -> service(c, this::memberInfo));
        routes.service("im/roomMember/ifMessagePush", c -> service(c, this::memberInfo));
        routes.service("im/roomMember/top", c -> service(c, this::top));
        routes.service("im/roomMember/addMember", c -> service(c, this::addMembers));
        routes.service("im/roomMember/deleteMember", c -> service(c, this::removeMember));
        routes.service("im/roomMember/addRoomAdmin", c -> service(c, call -> manager(call, call.param("targetUserId"), true)));
        routes.service("im/roomMember/deleteRoomAdmin", c -> service(c, call -> manager(call, call.param("targetUserId"), false)));
        routes.service("im/roomMember/transferRoom", c -> service(c, call -> transfer(call, call.param("targetUserId"))));
        routes.service("im/roomMember/queryRoomMembersByPage", c -> service(c, this::memberPage));
        routes.service("im/room/silenceRoom", c -> service(c, this::silence));
        routes.service("im/roomInvite/list", c -> service(c, this::requests));
        routes.service("im/roomInvite/agreeRoomInvite", c -> service(c, call -> answer(call, true)));
        routes.service("im/roomInvite/refuseRoomInvite", c -> service(c, call -> answer(call, false)));
    }

    // ---------------------------------------------------------------- calling conventions

    /** The outcome of a room call: data, or a refusal with its message. */
    private static final class Outcome {
        final Object data;
        final String refusal;

        Outcome(Object data, String refusal) {
            this.data = data;
            this.refusal = refusal;
        }
    }

    private interface Action {
        Outcome run(Call call);
    }

    private static Outcome done(Object data) {
        return new Outcome(data, null);
    }

    private static Outcome refused(String message) {
        return new Outcome(null, message);
    }

    private Answer old(Call call, Action action) {
        if (Guard.user(site, call) == null) {
            return Guard.oldRefusal(site, call);
        }
        Outcome o = action.run(call);
        return o.refusal == null ? Answer.ok(o.data) : Answer.old(REFUSED, o.refusal, null);
    }

    private Answer service(Call call, Action action) {
        if (Guard.user(site, call) == null) {
            return Guard.serviceRefusal();
        }
        Outcome o = action.run(call);
        return o.refusal == null ? Answer.done(o.data) : Answer.service(NO_PERMISSION, o.refusal, null);
    }

    private String me(Call call) {
        return Guard.user(site, call).userId;
    }

    private Rooms.Room room(Call call) {
        return site.store.rooms.get(call.param("roomId"));
    }

    // ---------------------------------------------------------------- shapes

    private String nickOf(String userId) {
        Account a = site.store.accounts.byId(userId);
        return a == null ? "" : a.nickName;
    }

    private JSONObject member(Rooms.Member m) {
        Account a = site.store.accounts.byId(m.userId);
        JSONObject o = new JSONObject(true);
        o.put("id", m.userId);
        o.put("userId", m.userId);
        o.put("accid", a == null ? "" : a.accid);
        o.put("nickName", m.nickName.isEmpty() ? nickOf(m.userId) : m.nickName);
        o.put("userNickname", nickOf(m.userId));
        o.put("userName", nickOf(m.userId));
        o.put("remark", m.remark);
        o.put("avatarUrl", a == null ? "" : a.avatarUrl);
        o.put("role", m.role);
        o.put("talkTime", m.talkTime);
        o.put("isTop", m.topTime);
        o.put("offlineNoPushMsg", String.valueOf(m.offlineNoPushMsg));
        o.put("createTime", m.createTime);
        return o;
    }

    private JSONObject invite(Rooms.Invite i) {
        Account a = site.store.accounts.byId(i.userId);
        JSONObject o = new JSONObject(true);
        o.put("id", i.id);
        o.put("userId", i.userId);
        o.put("userName", nickOf(i.userId));
        o.put("avatarUrl", a == null ? "" : a.avatarUrl);
        o.put("memberId", i.memberId);
        o.put("memberName", nickOf(i.memberId));
        o.put("memo", i.memo);
        o.put("verify", i.verify);
        return o;
    }

    /** The room as the app's MucRoom, seen by viewer. */
    JSONObject room(Rooms.Room r, String viewer) {
        JSONObject o = new JSONObject(true);
        o.put("id", r.id);
        o.put("jid", r.jid.isEmpty() ? r.id : r.jid);
        o.put("name", r.name);
        o.put("desc", r.desc);
        o.put("userId", r.ownerId);
        o.put("nickName", nickOf(r.ownerId));
        o.put("createTime", r.createTime);
        o.put("isNeedVerify", r.isNeedVerify);
        o.put("showRead", r.showRead);
        o.put("allowAddFriend", r.allowAddFriend);
        o.put("slientFlag", r.slientFlag);
        o.put("maxUserSize", 1000);
        o.put("userSize", r.members.size());
        o.put("backGroundPic", r.backGroundPic);
        Rooms.Member mine = r.member(viewer);
        o.put("member", mine == null ? null : member(mine));
        JSONArray members = new JSONArray();
        for (Rooms.Member m : r.members) {
            members.add(member(m));
        }
        o.put("members", members);
        JSONArray notices = new JSONArray();
        for (Rooms.Notice n : r.notices) {
            JSONObject j = new JSONObject(true);
            j.put("id", n.id);
            j.put("userId", n.userId);
            j.put("nickname", nickOf(n.userId));
            j.put("text", n.text);
            j.put("time", n.time);
            notices.add(j);
        }
        o.put("notices", notices);
        JSONArray invites = new JSONArray();
        if (mine != null && mine.canManage()) {
            for (Rooms.Invite i : site.store.rooms.waiting(r.id)) {
                invites.add(invite(i));
            }
        }
        o.put("invites", invites);
        return o;
    }

    // ---------------------------------------------------------------- rooms

    /** room/add: a new room of the caller (the client's jid, name, description, settings, place). */
    private Answer add(Call call) {
        Account me = Guard.user(site, call);
        if (me == null) {
            return Guard.oldRefusal(site, call);
        }
        Rooms.Room r = site.store.rooms.create(me.userId, call.param("name"), new ArrayList<>());
        r.jid = call.param("jid");
        r.desc = call.param("desc");
        r.showRead = call.intParam("showRead", 0);
        r.isLook = call.intParam("isLook", 0);
        r.latitude = Double.parseDouble(call.has("latitude") ? call.param("latitude") : "0");
        r.longitude = Double.parseDouble(call.has("longitude") ? call.param("longitude") : "0");
        return Answer.ok(room(r, me.userId));
    }

    private Outcome get(Call call) {
        Rooms.Room r = room(call);
        return r == null ? refused("The group does not exist") : done(room(r, me(call)));
    }

    /**
     * room/list/size (the sync after a login): one page of the caller's rooms, oldest first, each
     * with its first memberLimit members, and the total.
     */
    private Outcome roomPage(Call call) {
        List<Rooms.Room> all = site.store.rooms.of(me(call));
        int size = Math.max(1, call.intParam("pageSize", 20));
        int index = Math.max(0, call.intParam("pageIndex", 0));
        int limit = call.intParam("memberLimit", Integer.MAX_VALUE);
        JSONArray list = new JSONArray();
        for (int i = index * size; i < Math.min(all.size(), (index + 1) * size); i++) {
            JSONObject o = room(all.get(i), me(call));
            JSONArray members = o.getJSONArray("members");
            while (members.size() > limit) {
                members.remove(members.size() - 1);
            }
            list.add(o);
        }
        JSONObject data = new JSONObject(true);
        data.put("size", all.size());
        data.put("list", list);
        return done(data);
    }

    /** room/update, room/updateRoomInfo: name, announcement, description and settings (managers). */
    private Outcome update(Call call) {
        Rooms.Room r = room(call);
        String me = me(call);
        Rooms.Member mine = r == null ? null : r.member(me);
        if (mine == null || !mine.canManage()) {
            return refused("Only the owner and the managers may change the group");
        }
        if (call.has("roomName") && !call.param("roomName").equals(r.name)) {
            r.name = call.param("roomName");
            im.notice(r, me, 902, r.name, null);
        }
        if (call.has("notice")) {
            site.store.rooms.addNotice(r, me, call.param("notice"));
            im.notice(r, me, 905, call.param("notice"), null);
        }
        if (call.has("desc")) {
            r.desc = call.param("desc");
        }
        if (call.has("backGroundPic")) {
            r.backGroundPic = call.param("backGroundPic");
        }
        if (call.has("isNeedVerify")) {
            r.isNeedVerify = call.intParam("isNeedVerify", 0);
        }
        if (call.has("showRead")) {
            r.showRead = call.intParam("showRead", 0);
            im.notice(r, me, 915, String.valueOf(r.showRead), null);
        }
        if (call.has("allowAddFriend")) {
            r.allowAddFriend = call.intParam("allowAddFriend", 1);
            im.notice(r, me, 920, String.valueOf(r.allowAddFriend), null);
        }
        return done(null);
    }

    private Outcome delete(Call call) {
        Rooms.Room r = room(call);
        if (r == null || !r.ownerId.equals(me(call))) {
            return refused("Only the owner may delete the group");
        }
        im.notice(r, me(call), 903, r.name, null);
        site.store.rooms.delete(r.id);
        return done(null);
    }

    /** room/slient, room/silenceRoom: slientFlag 1 mutes everyone but the managers, 0 ends it. */
    private Outcome silence(Call call) {
        Rooms.Room r = room(call);
        Rooms.Member mine = r == null ? null : r.member(me(call));
        if (mine == null || !mine.canManage()) {
            return refused("Only the owner and the managers may mute the group");
        }
        r.slientFlag = call.intParam("slientFlag", 0) != 0;
        im.notice(r, me(call), r.slientFlag ? 921 : 922, "", null);
        return done(null);
    }

    /** room/get/new/message/time: each of the caller's rooms with the time of its newest message (ts, in ms; 0 for none). */
    private Outcome newestTimes(Call call) {
        JSONArray list = new JSONArray();
        for (Rooms.Room r : site.store.rooms.of(me(call))) {
            long ts = r.messages.isEmpty() ? 0 : JSONObject.parseObject(r.messages.get(r.messages.size() - 1)).getLongValue("timeSend");
            JSONObject o = new JSONObject(true);
            o.put("roomId", r.id);
            o.put("roomName", r.name);
            o.put("jid", r.jid);
            o.put("ts", ts > 99999999999L ? ts : ts * 1000);
            list.add(o);
        }
        return done(list);
    }

    /** get/chat/msg/muc/net: one page (pageIndex from 0) of the room's messages the caller has not deleted, newest first. */
    private Outcome history(Call call) {
        Rooms.Room r = room(call);
        Rooms.Member member = r == null ? null : r.member(me(call));
        if (member == null) {
            return refused("You are not a member of the group");
        }
        List<String> all = new ArrayList<>();
        for (String m : r.messages) {
            if (!member.deleted.contains(JSONObject.parseObject(m).getString("packetId"))) {
                all.add(m);
            }
        }
        int size = Math.max(1, call.intParam("pageSize", 20));
        int index = Math.max(0, call.intParam("pageIndex", 0));
        JSONArray page = new JSONArray();
        for (int i = all.size() - 1 - index * size; i >= 0 && i > all.size() - 1 - (index + 1) * size; i--) {
            page.add(JSONObject.parseObject(all.get(i)));
        }
        return done(page);
    }

    /** get/chat/msg/muc: the same page as chat records: body the message, message a stanza from the sender's room address. */
    private Outcome records(Call call) {
        Outcome page = history(call);
        if (page.refusal != null) {
            return page;
        }
        JSONArray records = new JSONArray();
        for (Object o : (JSONArray) page.data) {
            JSONObject m = (JSONObject) o;
            JSONObject record = new JSONObject(true);
            record.put("packetId", m.getString("packetId"));
            record.put("body", m.toJSONString());
            record.put("message", "<message from=\"" + room(call).jid + "@muc.standin/" + m.getString("fromUserId") + "\"/>");
            record.put("ts", m.getLongValue("timeSend"));
            records.add(record);
        }
        return done(records);
    }

    // ---------------------------------------------------------------- members

    private static List<String> ids(Call call) {
        List<String> ids = new ArrayList<>(call.list("text"));
        ids.addAll(call.list("memberIds"));
        return ids;
    }

    /**
     * room/member/update, roomMember/addMember: a member adds users (text / memberIds); with userId
     * and talkTime a manager mutes that member until talkTime (0 ends it).
     */
    private Outcome addMembers(Call call) {
        Rooms.Room r = room(call);
        String me = me(call);
        Rooms.Member mine = r == null ? null : r.member(me);
        if (mine == null) {
            return refused("You are not a member of the group");
        }
        if (call.has("talkTime")) {
            Rooms.Member target = r.member(call.param("userId"));
            if (!mine.canManage() || target == null || target.canManage()) {
                return refused("Only the owner and the managers may mute a member");
            }
            target.talkTime = call.longParam("talkTime", 0);
            im.notice(r, me, 906, String.valueOf(target.talkTime), target.userId);
            return done(null);
        }
        for (String id : ids(call)) {
            if (site.store.accounts.byId(id) != null && r.join(id)) {
                im.notice(r, me, 907, nickOf(id), id);
            }
        }
        return done(null);
    }

    /**
     * room/member/delete, roomMember/deleteMember: a member leaves (its own userId), or a manager
     * removes members that are not managers (the owner removes anyone but itself).
     */
    private Outcome removeMember(Call call) {
        Rooms.Room r = room(call);
        String me = me(call);
        Rooms.Member mine = r == null ? null : r.member(me);
        if (mine == null) {
            return refused("You are not a member of the group");
        }
        List<String> ids = new ArrayList<>(call.list("memberIds"));
        if (call.has("userId")) {
            ids.add(call.param("userId"));
        }
        for (String id : ids) {
            Rooms.Member target = r.member(id);
            boolean self = id.equals(me);
            if (target == null || (self && mine.role == Rooms.OWNER)
                    || (!self && (!mine.canManage() || target.role <= mine.role))) {
                return refused("You may not remove this member");
            }
        }
        for (String id : ids) {
            r.leave(id);
            im.notice(r, me, 904, nickOf(id), id);
        }
        return done(null);
    }

    /** Sets (or ends) the manager role of a member; the owner only. */
    private Outcome manager(Call call, String userId, boolean set) {
        Rooms.Room r = room(call);
        Rooms.Member target = r == null ? null : r.member(userId);
        if (r == null || !r.ownerId.equals(me(call)) || target == null || target.role == Rooms.OWNER) {
            return refused("Only the owner may set the managers");
        }
        target.role = set ? Rooms.MANAGER : Rooms.MEMBER;
        im.notice(r, me(call), 913, String.valueOf(target.role), userId);
        return done(null);
    }

    private Outcome transfer(Call call, String userId) {
        Rooms.Room r = room(call);
        if (r == null || !r.ownerId.equals(me(call)) || r.member(userId) == null || userId.equals(me(call))) {
            return refused("Only the owner may hand the group on, to a member");
        }
        r.transfer(userId);
        im.notice(r, me(call), 925, userId, userId);
        return done(null);
    }

    /** The caller's own settings in the room: nickname, remark, no-disturb, pin. */
    private Outcome memberInfo(Call call) {
        Rooms.Room r = room(call);
        String me = me(call);
        Rooms.Member mine = r == null ? null : r.member(me);
        if (mine == null) {
            return refused("You are not a member of the group");
        }
        if (call.has("nickname2")) {
            mine.nickName = call.param("nickname2");
            im.notice(r, me, 901, mine.nickName, me);
        }
        if (call.has("remark")) {
            mine.remark = call.param("remark");
        }
        if (call.has("offlineNoPushMsg")) {
            mine.offlineNoPushMsg = call.intParam("offlineNoPushMsg", 0);
        }
        return done(null);
    }

    /** roomMember/top: pins the room for the caller (the old API's friendtop is FriendEndpoints'). */
    private Outcome top(Call call) {
        Rooms.Room r = room(call);
        Rooms.Member mine = r == null ? null : r.member(me(call));
        if (mine == null) {
            return refused("You are not a member of the group");
        }
        mine.topTime = call.intParam("top", 0) == 1 ? System.currentTimeMillis() / 1000 : 0;
        return done(null);
    }

    /** One page (pageIndex from 1) of the members, optionally those whose nickname holds nickname. */
    private Outcome memberPage(Call call) {
        Rooms.Room r = room(call);
        if (r == null || r.member(me(call)) == null) {
            return refused("You are not a member of the group");
        }
        List<JSONObject> all = new ArrayList<>();
        for (Rooms.Member m : r.members) {
            JSONObject o = member(m);
            if (o.getString("nickName").contains(call.param("nickname"))) {
                all.add(o);
            }
        }
        int size = Math.max(1, call.intParam("pageSize", 20));
        int index = Math.max(1, call.intParam("pageIndex", 1));
        JSONObject page = new JSONObject(true);
        page.put("pageIndex", index);
        page.put("pageSize", size);
        page.put("total", all.size());
        page.put("data", all.subList(Math.min(all.size(), (index - 1) * size), Math.min(all.size(), index * size)));
        return done(page);
    }

    // ---------------------------------------------------------------- joining

    /** room/add/invite: a request (memo) that memberId (the caller, by default) may join. */
    private Outcome request(Call call) {
        Rooms.Room r = room(call);
        if (r == null) {
            return refused("The group does not exist");
        }
        String memberId = call.has("memberId") ? call.param("memberId") : me(call);
        if (r.member(memberId) != null) {
            return refused("Already a member of the group");
        }
        Rooms.Invite i = site.store.rooms.request(r, me(call), memberId, call.param("memo"));
        JSONArray list = new JSONArray();
        list.add(invite(i));
        return done(list);
    }

    /** room/join: joins a room that needs no verification (its owner joins anyway). */
    private Outcome join(Call call) {
        Rooms.Room r = room(call);
        String me = me(call);
        if (r == null || (r.isNeedVerify == 1 && !r.ownerId.equals(me))) {
            return refused("The group needs the owner's consent to join");
        }
        if (r.join(me)) {
            im.notice(r, me, 907, nickOf(me), me);
        }
        return done(null);
    }

    /** roomInvite/list: the requests of a room that wait for an answer (managers). */
    private Outcome requests(Call call) {
        Rooms.Room r = room(call);
        Rooms.Member mine = r == null ? null : r.member(me(call));
        if (mine == null || !mine.canManage()) {
            return refused("Only the owner and the managers see the requests");
        }
        JSONArray list = new JSONArray();
        for (Rooms.Invite i : site.store.rooms.waiting(r.id)) {
            list.add(invite(i));
        }
        return done(list);
    }

    /** roomInvite/agreeRoomInvite, refuseRoomInvite (id): a manager answers a request. */
    private Outcome answer(Call call, boolean agree) {
        Rooms.Invite i = site.store.rooms.invite(call.param("id"));
        Rooms.Room r = i == null ? null : site.store.rooms.get(i.roomId);
        Rooms.Member mine = r == null ? null : r.member(me(call));
        if (mine == null || !mine.canManage() || i.verify != 0) {
            return refused("Only the owner and the managers answer a request");
        }
        i.verify = agree ? 1 : 2;
        if (agree && r.join(i.memberId)) {
            im.notice(r, i.userId, 907, nickOf(i.memberId), i.memberId);
        }
        return done(null);
    }

    // ---------------------------------------------------------------- face to face

    /** The four digits the users nearby typed; an empty answer for digits that are not four. */
    private Answer partyJoin(Call call) {
        Account me = Guard.user(site, call);
        if (me == null) {
            return Guard.oldRefusal(site, call);
        }
        String digits = call.param("partyId");
        JSONArray users = new JSONArray();
        if (digits.matches("[0-9]{4}")) {
            users.addAll(site.store.rooms.joinParty(digits, me.userId));
        }
        return Answer.ok(users);
    }

    private Answer partyMembers(Call call) {
        if (Guard.user(site, call) == null) {
            return Guard.oldRefusal(site, call);
        }
        JSONArray list = new JSONArray();
        for (String id : site.store.rooms.party(call.param("partyId"))) {
            Account a = site.store.accounts.byId(id);
            JSONObject o = new JSONObject(true);
            o.put("userId", id);
            o.put("nickname", a == null ? "" : a.nickName);
            o.put("avatarUrl", a == null ? "" : a.avatarUrl);
            list.add(o);
        }
        return Answer.ok(list);
    }

    private Answer partyQuit(Call call) {
        Account me = Guard.user(site, call);
        if (me == null) {
            return Guard.oldRefusal(site, call);
        }
        site.store.rooms.leaveParty(call.param("partyId"), me.userId);
        return Answer.ok(new JSONArray());
    }

    // ---------------------------------------------------------------- shared files

    private JSONObject share(Rooms.Share s) {
        JSONObject o = new JSONObject(true);
        o.put("shareId", s.id);
        o.put("roomId", s.roomId);
        o.put("name", s.name);
        o.put("url", s.url);
        o.put("type", s.type);
        o.put("size", s.size);
        o.put("userId", s.userId);
        o.put("nickname", nickOf(s.userId));
        o.put("time", s.time);
        return o;
    }

    /** upload/muc/file/add: a member shares a stored file (its url) under a name. */
    private Outcome shareAdd(Call call) {
        Rooms.Room r = room(call);
        String me = me(call);
        if (r == null || r.member(me) == null) {
            return refused("You are not a member of the group");
        }
        Rooms.Share s = site.store.rooms.share(r, me, call.param("name"), call.param("url"),
                call.intParam("type", 0), call.longParam("size", 0));
        im.notice(r, me, 401, s.name, null);
        return done(share(s));
    }

    /** upload/muc/file/find/all: one page (pageIndex from 0) of the room's files, newest first. */
    private Outcome shareList(Call call) {
        Rooms.Room r = room(call);
        if (r == null || r.member(me(call)) == null) {
            return refused("You are not a member of the group");
        }
        List<Rooms.Share> all = site.store.rooms.sharesOf(r.id);
        int size = Math.max(1, call.intParam("pageSize", 15));
        int index = Math.max(0, call.intParam("pageIndex", 0));
        JSONArray page = new JSONArray();
        for (int i = index * size; i < Math.min(all.size(), (index + 1) * size); i++) {
            page.add(share(all.get(i)));
        }
        return done(page);
    }

    /** upload/muc/file/del: the one who shared a file, or a manager, takes it away. */
    private Outcome shareDelete(Call call) {
        Rooms.Room r = room(call);
        Rooms.Share s = site.store.rooms.shareById(call.param("shareId"));
        String me = me(call);
        Rooms.Member mine = r == null ? null : r.member(me);
        if (s == null || mine == null || !s.roomId.equals(r.id) || !(s.userId.equals(me) || mine.canManage())) {
            return refused("Only the one who shared the file and the managers may delete it");
        }
        site.store.rooms.unshare(s.id);
        im.notice(r, me, 402, s.name, null);
        return done(null);
    }
}

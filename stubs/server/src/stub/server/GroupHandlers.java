package stub.server;

import com.valtevel.bean.*;
import com.valtevel.bean.protocol.*;

import stub.server.StubServer.Session;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Groups: creating, members, group messages, joining, settings, notices (job 14). Only a group's
 * owner may change it (members, name, picture) or dissolve it; what the others should hear of is
 * pushed to them.
 */
public class GroupHandlers extends Handlers {

	/** The groups userId is in. */
	public Object QG1(Session s, QG1Bean rq) {
		rq.setGroupList(groups(rq.getUserId(), true));
		return rq;
	}

	/** Groups to join: those userId is not in. */
	public Object GR3(Session s, GR3Bean rq) {
		rq.setGroupList(groups(rq.getUserId(), false));
		return rq;
	}

	/**
	 * A new group of ownerUserId with its tags ("11,21"), city and picture. The reply says the
	 * audit is under way; the stand-in's audit approves at once and then pushes QGR to the owner.
	 */
	public Object QG5(Session s, QG5Bean rq) {
		if (!rq.getOwnerUserId().equals(s.userId) || rq.getGroupName() == null || "".equals(rq.getGroupName())) {
			rq.setCode(0);
			return rq;
		}
		ChatGroupBean g = new ChatGroupBean();
		g.setGroupId(store.nextId() + "");
		g.setGroupName(rq.getGroupName());
		g.setGroupIconUrl(rq.getGroupIconUrl());
		g.setRegionId(rq.getRegionId());
		RegionBean region = store.region(rq.getRegionId());
		g.setRegionName(region == null ? "" : region.getRegionName());
		g.setGroupLevelId(rq.getGroupLevelId());
		g.setOwnerUserId(rq.getOwnerUserId());
		g.setCUserId(rq.getOwnerUserId());
		g.setCTime(store.now());
		ArrayList<TagBean> tags = new ArrayList<>();
		for (String id : (rq.getTagId() == null ? "" : rq.getTagId()).split(",")) {
			for (TagBean group : store.tags) {
				for (TagBean t : group.getTagList()) {
					if ((t.getTagId() + "").equals(id)) {
						tags.add(t);
					}
				}
			}
		}
		g.setTagList(tags);
		store.groups.add(g);
		List<String> users = new ArrayList<>();
		users.add(g.getOwnerUserId());
		store.groupUsers.put(g.getGroupId(), users);
		rq.setCode(1);
		rq.setGroupId(g.getGroupId());
		rq.setTime(g.getCTime());
		s.send(rq);
		QGRBean audit = new QGRBean();
		audit.setAuditState("1");
		audit.setGroupId(g.getGroupId());
		audit.setTime(store.now());
		audit.setGroup(copy(g, g.getOwnerUserId()));
		server.push(g.getOwnerUserId(), audit);
		return null;
	}

	/** The members: each with its name and picture; groupType "1" for the owner, "0" for the others. */
	public Object QG2(Session s, QG2Bean rq) {
		List<GroupUser> list = new ArrayList<>();
		ChatGroupBean g = store.group(rq.getGroupId());
		if (g != null) {
			for (String id : store.groupUsers.get(g.getGroupId())) {
				User u = store.account(id).user;
				GroupUser gu = new GroupUser();
				gu.setUserId(id);
				gu.setUserImageUrl(u.getUserImageUrl());
				gu.setGroupUserNickname(u.getUserName());
				gu.setOwnerUserId(g.getOwnerUserId());
				gu.setGroupType(id.equals(g.getOwnerUserId()) ? "1" : "0");
				list.add(gu);
			}
		}
		rq.setGroupUserList(list);
		return rq;
	}

	/**
	 * The owner adds (flag "1") or removes (flag "0") the users in userId ("2,3"). The owner gets
	 * the reply, each user added or removed the same bean with the group as it sees it. Refused
	 * (code "0") for anyone but the owner; the owner can't be removed.
	 */
	public Object QG8(Session s, QG8Bean rq) {
		ChatGroupBean g = store.group(rq.getGroupId());
		if (g == null || !g.getOwnerUserId().equals(s.userId)) {
			rq.setCode("0");
			return rq;
		}
		List<String> users = store.groupUsers.get(g.getGroupId());
		List<String> changed = new ArrayList<>();
		for (String id : rq.getUserId().split(",")) {
			if ("1".equals(rq.getFlag()) && store.account(id) != null && !users.contains(id)) {
				users.add(id);
				changed.add(id);
			} else if ("0".equals(rq.getFlag()) && !id.equals(g.getOwnerUserId()) && users.remove(id)) {
				changed.add(id);
			}
		}
		rq.setCode("1");
		for (String id : changed) {
			QG8Bean told = StubServer.GSON.fromJson(StubServer.GSON.toJson(rq), QG8Bean.class);
			told.setGroup(copy(g, id));
			server.push(id, told);
		}
		rq.setGroup(copy(g, s.userId));
		return rq;
	}

	/** userId asks to join: kept for the owner, who gets the same bean; refused (code "0") for a member. */
	public Object QG3(Session s, QG3Bean rq) {
		ChatGroupBean g = store.group(rq.getGroupId());
		Store.Account a = store.account(rq.getUserId());
		if (g == null || a == null || store.groupUsers.get(g.getGroupId()).contains(rq.getUserId())) {
			rq.setCode("0");
			return rq;
		}
		store.groupAsks.add(g.getGroupId() + ":" + rq.getUserId());
		rq.setCode("1");
		rq.setTime(store.now());
		rq.setGroupName(g.getGroupName());
		rq.setUser(StubServer.GSON.fromJson(StubServer.GSON.toJson(a.user), User.class));
		rq.getUser().setUserPassword(null);
		server.push(g.getOwnerUserId(), rq);
		return rq;
	}

	/** The owner agrees that userId, who asked, joins; the new member gets the same bean with its group. */
	public Object QG4(Session s, QG4Bean rq) {
		ChatGroupBean g = store.group(rq.getGroupId());
		if (g == null || !g.getOwnerUserId().equals(s.userId) || !store.groupAsks.remove(g.getGroupId() + ":" + rq.getUserId())) {
			rq.setCode("0");
			return rq;
		}
		store.groupUsers.get(g.getGroupId()).add(rq.getUserId());
		rq.setCode("1");
		QG4Bean told = StubServer.GSON.fromJson(StubServer.GSON.toJson(rq), QG4Bean.class);
		told.setGroup(copy(g, rq.getUserId()));
		server.push(rq.getUserId(), told);
		rq.setGroup(copy(g, s.userId));
		return rq;
	}

	/** The owner renames the group (type "1") or sets its picture (type "3"); every member is told. */
	public Object QG6(Session s, QG6Bean rq) {
		ChatGroupBean g = store.group(rq.getGroupId());
		if (g == null || !g.getOwnerUserId().equals(s.userId)) {
			rq.setCode("0");
			return rq;
		}
		if ("1".equals(rq.getType())) {
			g.setGroupName(rq.getGroupName());
		} else if ("3".equals(rq.getType())) {
			g.setGroupIconUrl(rq.getGroupIconUrl());
		}
		rq.setCode("1");
		rq.setGroupName(g.getGroupName());
		rq.setGroupIconUrl(g.getGroupIconUrl());
		for (String id : store.groupUsers.get(g.getGroupId())) {
			server.push(id, rq);
		}
		return null;
	}

	/** A member leaves. The owner can't (it dissolves the group instead): no answer. */
	public Object QG0(Session s, QG0Bean rq) {
		ChatGroupBean g = store.group(rq.getGroupId());
		if (g == null || g.getOwnerUserId().equals(rq.getUserId()) || !store.groupUsers.get(g.getGroupId()).remove(rq.getUserId())) {
			return null;
		}
		return rq;
	}

	/** The owner dissolves the group: it and its requests are gone. */
	public Object QG7(Session s, QG7Bean rq) {
		ChatGroupBean g = store.group(rq.getGroupId());
		if (g == null || !g.getOwnerUserId().equals(s.userId)) {
			rq.setCode("0");
			return rq;
		}
		store.groups.remove(g);
		store.groupUsers.remove(g.getGroupId());
		store.groupAsks.removeIf(k -> k.startsWith(g.getGroupId() + ":"));
		rq.setCode("1");
		rq.setGroupName(g.getGroupName());
		return rq;
	}

	/** A text to the group. */
	public Object MG1(Session s, MG1Bean rq) {
		return deliver(rq.getUserId(), rq.getGroupId(), rq, rq::setCode);
	}

	/** A picture to the group: messageContent is the URL that PI2 gave. */
	public Object MG2(Session s, MG2Bean rq) {
		return deliver(rq.getUserId(), rq.getGroupId(), rq, rq::setCode);
	}

	/** A voice to the group: messageContent is the URL that YY2 gave, audioLength in seconds. */
	public Object MG3(Session s, MG3Bean rq) {
		return deliver(rq.getUserId(), rq.getGroupId(), rq, rq::setCode);
	}

	/** From a member: kept and pushed with code "1" to the other members; from anyone else dropped. */
	private Object deliver(String userId, String groupId, Object bean, Consumer<String> code) {
		List<String> users = store.groupUsers.get(groupId);
		if (users == null || !users.contains(userId)) {
			return null;
		}
		code.accept("1");
		store.groupChats.add(bean);
		for (String id : users) {
			if (!id.equals(userId)) {
				server.push(id, bean);
			}
		}
		return null;
	}

	/** The groups userId is in (member true) or not in (false), as that user sees them. */
	private List<ChatGroupBean> groups(String userId, boolean member) {
		List<ChatGroupBean> list = new ArrayList<>();
		for (ChatGroupBean g : store.groups) {
			if (store.groupUsers.get(g.getGroupId()).contains(userId) == member) {
				list.add(copy(g, userId));
			}
		}
		return list;
	}

	/** A copy of the group with its member count, its owner's name, and isManager "1" for the owner. */
	private ChatGroupBean copy(ChatGroupBean g, String userId) {
		ChatGroupBean c = StubServer.GSON.fromJson(StubServer.GSON.toJson(g), ChatGroupBean.class);
		c.setPersonNum(store.groupUsers.get(g.getGroupId()).size() + "");
		c.setOwnerUserName(store.account(g.getOwnerUserId()).user.getUserName());
		c.setIsManager(g.getOwnerUserId().equals(userId) ? "1" : "0");
		return c;
	}
}

package stub.server;

import com.valtevel.bean.*;
import com.valtevel.bean.protocol.*;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import stub.server.StubServer.Session;

/** Friends: contact lists, requests, agreeing, remark names, deleting (job 13). */
public class FriendHandlers extends Handlers {
	/** GB2312 area-position codes where each initial's first level-one hanzi (sorted by pinyin) begins. */
	private static final int[] GB_STARTS = { 1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212, 3472,
			3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590 };
	private static final String INITIALS = "ABCDEFGHJKLMNOPQRSTWXYZ";
	/** At most this many people in the contacts page's grid. */
	private static final int GRID_SIZE = 8;

	/** The friends of userId, each named by the remark userId gave it (else its own name). */
	public Object QF1(Session s, QF1Bean rq) {
		List<User> list = new ArrayList<>();
		for (String id : friendsOf(rq.getUserId())) {
			list.add(contact(id, rq.getUserId()));
		}
		rq.setContactList(list);
		return rq;
	}

	/** People to meet: users that are neither userId nor its friends. */
	public Object FR3(Session s, FR3Bean rq) {
		String me = rq.getUserId() + "";
		List<User> list = new ArrayList<>();
		for (String id : store.accounts.keySet()) {
			if (list.size() < GRID_SIZE && !id.equals(me) && !friends(me, id)) {
				list.add(contact(id, null));
			}
		}
		rq.setUserList(list);
		return rq;
	}

	/**
	 * A friend request: stored, and sent with the requesting user to toUserId; the sender gets the
	 * same bean back. Refused (code 0) for an unknown user, oneself or a friend.
	 */
	public Object QF5(Session s, QF5Bean rq) {
		String from = rq.getUserId(), to = rq.getToUserId();
		if (store.account(to) == null || to.equals(from) || friends(from, to)) {
			rq.setCode(0);
			return rq;
		}
		store.requests.put(from + ":" + to, rq.getSendContent());
		rq.setCode(1);
		rq.setContactNotifyTime(store.now());
		rq.setUser(contact(from, null));
		server.push(to, rq);
		return rq;
	}

	/**
	 * userId agrees to the request of toUserId: both become friends and each is told, with userId
	 * and user being the other one (the app greets and adds that user). Without a request, code 0.
	 */
	public Object QF6(Session s, QF6Bean rq) {
		String me = rq.getUserId(), other = rq.getToUserId();
		if (store.requests.remove(other + ":" + me) == null) {
			rq.setCode(0);
			return rq;
		}
		store.requests.remove(me + ":" + other);
		store.befriend(me, other);
		server.push(other, agreed(me, other));
		return agreed(other, me);
	}

	/** Deletes the friendship both ways; the deleted friend gets the same bean (code 1). */
	public Object QF7(Session s, QF7Bean rq) {
		String me = rq.getUserId(), other = rq.getToUserId();
		if (!friends(me, other)) {
			rq.setCode(0);
			return rq;
		}
		store.friends.get(me).remove(other);
		store.friends.get(other).remove(me);
		store.remarks.remove(me + ":" + other);
		store.remarks.remove(other + ":" + me);
		rq.setCode(1);
		server.push(other, rq);
		return rq;
	}

	/** Sets (or, when empty, clears) the remark name; the name shown and its pinyin come back. */
	public Object QF8(Session s, QF8Bean rq) {
		if (!friends(rq.getUserId(), rq.getToUserId())) {
			rq.setCode("0");
			return rq;
		}
		String key = rq.getUserId() + ":" + rq.getToUserId();
		if (rq.getCommentName() == null || rq.getCommentName().trim().isEmpty()) {
			store.remarks.remove(key);
		} else {
			store.remarks.put(key, rq.getCommentName());
		}
		User friend = contact(rq.getToUserId(), rq.getUserId());
		rq.setCommentName(friend.getContactUserNickname());
		rq.setPinyinName(friend.getPinyinName());
		rq.setCode("1");
		return rq;
	}

	private QF6Bean agreed(String friendId, String toUserId) {
		QF6Bean b = new QF6Bean();
		b.setCode(1);
		b.setUserId(friendId);
		b.setToUserId(toUserId);
		b.setUser(contact(friendId, toUserId));
		return b;
	}

	private boolean friends(String a, String b) {
		return friendsOf(a).contains(b);
	}

	private List<String> friendsOf(String userId) {
		List<String> ids = new ArrayList<>(store.friends.getOrDefault(userId, new HashSet<String>()));
		Collections.sort(ids, (a, b) -> num(a) - num(b));
		return ids;
	}

	/**
	 * User userId as viewer sees it in a contact list: no password or device, the region under
	 * regionName, named by viewer's remark (else its own name), with that name's pinyin initials.
	 */
	private User contact(String userId, String viewer) {
		User u = StubServer.GSON.fromJson(StubServer.GSON.toJson(store.account(userId).user), User.class);
		u.setUserPassword(null);
		u.setUserUuid(null);
		u.setRegionName(u.getUserRegionName());
		String remark = store.remarks.get(viewer + ":" + userId);
		u.setContactUserNickname(remark != null ? remark : u.getUserName());
		u.setPinyinName(pinyin(u.getContactUserNickname()));
		u.setType(0);
		return u;
	}

	/** Initials of a name: letters and digits as they are (upper case), common hanzi by pinyin, others '#'. */
	static String pinyin(String name) {
		StringBuilder sb = new StringBuilder();
		for (char c : (name == null ? "" : name).toCharArray()) {
			char r = '#';
			byte[] b = String.valueOf(c).getBytes(Charset.forName("GB2312"));
			if (c < 128 && Character.isLetterOrDigit(c)) {
				r = Character.toUpperCase(c);
			} else if (b.length == 2) {
				int code = ((b[0] & 0xff) - 160) * 100 + (b[1] & 0xff) - 160;
				for (int i = 0; i < INITIALS.length(); i++) {
					if (code >= GB_STARTS[i] && code < GB_STARTS[i + 1]) {
						r = INITIALS.charAt(i);
					}
				}
			}
			sb.append(r);
		}
		return sb.toString();
	}
}

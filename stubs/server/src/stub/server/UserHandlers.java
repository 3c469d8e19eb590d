package stub.server;

import com.valtevel.bean.*;
import com.valtevel.bean.protocol.*;

import in.srain.cube.communicate.BaseProtocol;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import stub.server.Store.Account;
import stub.server.StubServer.Session;

/** Logins, the user's own record, points, SMS codes, version check, heartbeat. */
public class UserHandlers extends Handlers {
	/** How long an SMS code stays good (the app's resend countdown). */
	static final long SMS_MILLIS = 120 * 1000;
	private final Random random = new Random();
	/** Device uuid -> the userId whose password it is resetting (SMP, VVC, WD9). */
	private final Map<String, String> resetting = new HashMap<>();

	public Object L01(Session s, L01Bean rq) {
		Account a = store.accountByUuid(rq.getUserUuid());
		if (a == null) {
			a = store.newAccount(rq.getUserUuid());
		}
		s.userId = a.user.getUserId();
		s.uuid = rq.getUserUuid();
		rq.setCode(1);
		rq.setUserId(num(a.user.getUserId()));
		rq.setUserCode(a.user.getUserCode());
		rq.setUserPassword(a.user.getUserPassword());
		rq.setBaiduMapUrl(store.base + "/geocoder?location=#location#&output=#output#&ak=#key#");
		rq.setShareUrl(store.base + "/share?type=#type#&id=#id#");
		rq.setWxUrl(store.base + "/wx?type=#type#&id=#id#");
		rq.setAndroidUploadLogUrl(store.base + "/upload");
		rq.setHelpUrl(store.base + "/help");
		return rq;
	}

	public Object L02(Session s, L02Bean rq) {
		Account a = store.accountByLogin(rq.getUserLoginName());
		String password = a == null || a.user.getUserPassword() == null ? "" : a.user.getUserPassword();
		rq.setCode(a == null ? 0 : password.equals(rq.getUserPassword()) ? 1 : 2);
		if (rq.getCode() != 1) {
			return rq;
		}
		s.userId = a.user.getUserId();
		rq.setUser(copy(a.user));
		rq.setIsEmailValid(a.user.getIsEmailValid());
		rq.setIsMobileValid(a.user.getIsMobileValid());
		rq.setIntegralUrl(store.base + "/rules");
		rq.setBaiduMapUrl(store.base + "/geocoder?location=#location#&output=#output#&ak=#key#");
		rq.setShareUrl(store.base + "/share?type=#type#&id=#id#");
		rq.setWxUrl(store.base + "/wx?type=#type#&id=#id#");
		rq.setAndroidUploadLogUrl(store.base + "/upload");
		rq.setHelpUrl(store.base + "/help");
		return rq;
	}

	public Object L03(Session s, L03Bean rq) {
		rq.setWelcomeUrl(store.base + "/files/" + store.welcome);
		return rq;
	}

	public Object H01(Session s, byte[] body) {
		return new BaseProtocol("H01", new byte[0]);
	}

	public Object CUD(Session s, CUDBean rq) {
		rq.setNewVersion(store.version);
		rq.setIsUpdate(newer(store.version, rq.getOldVersion()) ? "1" : "0");
		rq.setUpdateUrl(store.base + "/update?version=" + store.version);
		rq.setVersionLog("版本 " + store.version);
		return rq;
	}

	public Object WD1(Session s, WD1Bean rq) {
		Account a = store.account(rq.getUserId());
		rq.setUser(a == null ? null : copy(a.user));
		return rq;
	}

	public Object WD2(Session s, WD2Bean rq) {
		String id = rq.getUserId();
		Account a = store.account(id);
		int integral = a == null ? 0 : a.integral;
		int myPraise = 0, praiseMe = 0, publish = 0;
		for (String p : store.praises) {
			if (p.startsWith(id + ":")) {
				myPraise++;
			}
		}
		for (com.valtevel.bean.DialectBean d : store.dialects) {
			if ((d.getUserId() + "").equals(id)) {
				publish++;
				praiseMe += num(d.getSupportPraise());
			}
		}
		rq.setFriend(store.friends.getOrDefault(id, Collections.emptySet()).size() + "");
		rq.setCollect(store.collects(id).size() + "");
		rq.setIntegral(integral + "");
		rq.setLevel((integral / 100 + 1) + "");
		rq.setMyPraise(myPraise + "");
		rq.setPraiseMe(praiseMe + "");
		rq.setPublish(publish + "");
		return rq;
	}

	public Object WD3(Session s, WD3Bean rq) {
		List<ScoreHistoryBean> mine = new ArrayList<>();
		for (ScoreHistoryBean h : store.scores) {
			if (h.getCUserId().equals(rq.getUserId())) {
				mine.add(h);
			}
		}
		rq.setScoreHistoryList(page(mine, h -> num(h.getScoreHistoryId()), num(rq.getScoreHistoryId()), rq.getFlag() == 0, rq.getPageNum()));
		return rq;
	}

	/** Changes one field of the user, by number: 1 sign, 2 name, 3 sex, 4 age, 7 region, 8 picture. */
	public Object WD5(Session s, WD5Bean rq) {
		Account a = store.account(rq.getUserId());
		rq.setCode(a == null ? 0 : 1);
		if (a == null) {
			return rq;
		}
		User u = a.user;
		switch (rq.getField()) {
		case 1: u.setUserSign(rq.getUserSign()); break;
		case 2: u.setUserName(rq.getUserName()); break;
		case 3: u.setUserSex(rq.getUserSex()); break;
		case 4: u.setUserAge(rq.getUserAge()); break;
		case 7:
			RegionBean r = store.region(rq.getUserRegionId());
			u.setUserRegionId(rq.getUserRegionId());
			u.setUserRegionName(r == null ? null : r.getRegionName());
			rq.setUserRegionName(u.getUserRegionName());
			break;
		case 8: u.setUserImageUrl(rq.getUserImageUrl()); break;
		default: rq.setCode(0);
		}
		return rq;
	}

	public Object WD6(Session s, WD6Bean rq) {
		Account a = store.account(rq.getUserId());
		String old = a == null || a.user.getUserPassword() == null ? "" : a.user.getUserPassword();
		rq.setCode(a == null ? 0 : old.equals(rq.getOldPassword() == null ? "" : rq.getOldPassword()) ? 1 : 2);
		if (rq.getCode() == 1) {
			a.user.setUserPassword(rq.getNewPassword());
		}
		return rq;
	}

	public Object WD7(Session s, WD7Bean rq) {
		Account a = store.account(rq.getUserId());
		for (Account o : store.accounts.values()) {
			if (o != a && rq.getUserEmail() != null && rq.getUserEmail().equals(o.user.getUserEmail())) {
				rq.setCode(2);
				return rq;
			}
		}
		rq.setCode(a == null ? 0 : 1);
		if (a != null) {
			a.user.setUserEmail(rq.getUserEmail());
			a.user.setIsEmailValid("0");
		}
		return rq;
	}

	/** Binding a phone: the code "sent" is kept on the account (Account.smsCode). */
	public Object SMV(Session s, SMVBean rq) {
		Account a = store.account(rq.getUserId());
		Account owner = store.accountByLogin(rq.getUserMobile());
		rq.setCode(a == null ? 0 : owner != null && owner != a ? 2 : 1);
		if (rq.getCode() == 1) {
			sms(a, rq.getUserMobile());
		}
		return rq;
	}

	public Object WD8(Session s, WD8Bean rq) {
		Account a = store.account(rq.getUserId());
		rq.setCode(a == null ? 0 : check(a, rq.getUserMobile(), rq.getValidateCode()));
		if (rq.getCode() == 1) {
			a.user.setUserMobile(rq.getUserMobile());
			a.user.setIsMobileValid("1");
			a.smsCode = null;
		}
		return rq;
	}

	/**
	 * Forgotten password, step 1: the number must be bound to a user (this device's user, or any
	 * other); that user is the one the device resets in steps 2 and 3.
	 */
	public Object SMP(Session s, SMPBean rq) {
		Account a = store.accountByUuid(rq.getUserUuid());
		if (a == null || rq.getUserMobile() == null || !rq.getUserMobile().equals(a.user.getUserMobile())) {
			a = store.accountByLogin(rq.getUserMobile());
		}
		rq.setCode(a == null ? 2 : 1);
		if (a != null) {
			sms(a, rq.getUserMobile());
			resetting.put(rq.getUserUuid(), a.user.getUserId());
		}
		return rq;
	}

	/** Step 2: 1 good, 2 too old, 3 wrong. */
	public Object VVC(Session s, VVCBean rq) {
		Account a = store.account(resetting.get(rq.getUserUuid()));
		int c = a == null ? 0 : check(a, a.smsMobile, rq.getValidateCode());
		rq.setCode(c == 1 ? 1 : c == 3 ? 2 : c == 2 ? 3 : 0);
		if (c == 1) {
			a.resetAllowed = true;
			a.smsCode = null;
		}
		return rq;
	}

	/** Step 3: the new password. */
	public Object WD9(Session s, WD9Bean rq) {
		Account a = store.account(resetting.get(rq.getUserUuid()));
		rq.setCode(a != null && a.resetAllowed ? 1 : 0);
		if (rq.getCode() == 1) {
			a.user.setUserPassword(rq.getNewPassword());
			a.resetAllowed = false;
			resetting.remove(rq.getUserUuid());
		}
		return rq;
	}

	public Object JF1(Session s, JF1Bean rq) {
		rq.setCode(1);
		rq.setIntegralUrl(store.base + "/rules?userId=" + rq.getUserId());
		return rq;
	}

	/** A new picture of the user (raw bytes); the app then sets it with WD5 field 8. */
	public Object PIC(Session s, byte[] body) throws IOException {
		PICBean rp = new PICBean();
		rp.setPicUrl(store.saveFile("pic", ".png", body));
		rp.setCode("1");
		return rp;
	}

	private void sms(Account a, String mobile) {
		a.smsCode = String.format("%06d", random.nextInt(1000000));
		a.smsMobile = mobile;
		a.smsTime = System.currentTimeMillis();
	}

	/** 1 good, 2 wrong code, 3 too old (WD8's numbering). */
	private static int check(Account a, String mobile, String code) {
		if (a.smsCode == null || !a.smsCode.equals(code) || mobile == null || !mobile.equals(a.smsMobile)) {
			return 2;
		}
		return System.currentTimeMillis() - a.smsTime > SMS_MILLIS ? 3 : 1;
	}

	private static User copy(User u) {
		return StubServer.GSON.fromJson(StubServer.GSON.toJson(u), User.class);
	}

	/** True when version a is above b, part by part ("1.10" > "1.9"). */
	private static boolean newer(String a, String b) {
		String[] x = a.split("\\."), y = (b == null ? "0" : b).split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = (i < x.length ? num(x[i]) : 0) - (i < y.length ? num(y[i]) : 0);
			if (d != 0) {
				return d > 0;
			}
		}
		return false;
	}
}

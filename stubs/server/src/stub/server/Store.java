package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import com.valtevel.bean.*;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The stand-in's in-memory data, seeded from /server/seed.json ("@BASE@" in it becomes the HTTP
 * base URL). Lists hold the app's own beans; what the beans lack (passwords are in User; a user's
 * device uuid, points and SMS code, a dialect's tag ids, a city's position) is kept beside them.
 * Handlers run one at a time (the server locks the store), so nothing here is synchronized.
 */
public class Store {
	/** The server's record of a user. smsCode is the last code "sent" by SMP/SMV, to smsMobile. */
	public static class Account {
		public User user;
		public String uuid;
		public int integral;
		public String smsCode;
		public String smsMobile;
		public long smsTime;
		/** Set when VVC accepted the code, so WD9 may reset the password. */
		public boolean resetAllowed;
	}

	public final String base;
	public String version;
	public String welcome;
	public final Map<String, Account> accounts = new LinkedHashMap<>();
	/** userId -> friend userIds (both directions are stored). */
	public final Map<String, Set<String>> friends = new HashMap<>();
	/** Friend requests not yet agreed to: "fromUserId:toUserId" -> the request text. */
	public final Map<String, String> requests = new LinkedHashMap<>();
	/** Remark names: "userId:friendUserId" -> the name that user gave the friend. */
	public final Map<String, String> remarks = new HashMap<>();
	public final List<SubjectBean> subjects;
	/** Tag groups (PTagId 0), each with its tags in tagList. */
	public final List<TagBean> tags;
	public final List<RegionBean> regions;
	/** regionId -> {lat, lng}. */
	public final Map<String, double[]> positions = new HashMap<>();
	public final List<DialectBean> dialects = new ArrayList<>();
	/** dialectId -> its tag ids, "11,21". */
	public final Map<Integer, String> dialectTags = new HashMap<>();
	public final List<HumorStoryBean> stories;
	public final List<HumorPictureBean> pictures;
	public final List<HumorComicBean> comics;
	public final List<HumorComicSubBean> comicSubs;
	public final List<CommentBean> comments;
	/** Points history of every user, newest first. */
	public final List<ScoreHistoryBean> scores;
	/** "userId:supportId" of each praise. */
	public final Set<String> praises = new HashSet<>();
	/** userId -> collected supportIds, newest first. */
	public final Map<String, List<Integer>> collects = new HashMap<>();
	/** One-to-one chat messages as sent (MF1, MF2, MF3 and PM0 beans, with their code), oldest first. */
	public final List<Object> chats = new ArrayList<>();
	/** Groups (seeded, and new ones, which the stand-in's audit approves at once). */
	public final List<ChatGroupBean> groups = new ArrayList<>();
	/** groupId -> its members' userIds, the owner first. */
	public final Map<String, List<String>> groupUsers = new HashMap<>();
	/** Join requests waiting for the owner: "groupId:userId". */
	public final Set<String> groupAsks = new HashSet<>();
	/** Group messages as sent (MG1, MG2 and MG3 beans), oldest first. */
	public final List<Object> groupChats = new ArrayList<>();
	/** Uploaded and received files. */
	public final Path files;
	private int seq = 1000;

	Store(String base) throws IOException {
		this.base = base;
		files = Files.createTempDirectory("stub-server");
		String text;
		try (InputStream in = Store.class.getResourceAsStream("/server/seed.json")) {
			text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("@BASE@", base);
		}
		JsonObject seed = JsonParser.parseString(text).getAsJsonObject();
		version = seed.get("version").getAsString();
		welcome = seed.get("welcome").getAsString();
		for (Account a : this.<Account>list(seed, "users", Account.class)) {
			accounts.put(a.user.getUserId(), a);
		}
		for (JsonElement pair : seed.getAsJsonArray("friends")) {
			befriend(pair.getAsJsonArray().get(0).getAsString(), pair.getAsJsonArray().get(1).getAsString());
		}
		subjects = list(seed, "subjects", SubjectBean.class);
		tags = list(seed, "tags", TagBean.class);
		regions = list(seed, "regions", RegionBean.class);
		for (JsonElement e : seed.getAsJsonArray("regions")) {
			JsonObject o = e.getAsJsonObject();
			if (o.has("lat")) {
				positions.put(o.get("regionId").getAsString(), new double[] { o.get("lat").getAsDouble(), o.get("lng").getAsDouble() });
			}
		}
		for (JsonElement e : seed.getAsJsonArray("dialects")) {
			DialectBean d = StubServer.GSON.fromJson(e, DialectBean.class);
			dialects.add(d);
			dialectTags.put(d.getDialectId(), e.getAsJsonObject().get("tagIds").getAsString());
		}
		stories = list(seed, "stories", HumorStoryBean.class);
		pictures = list(seed, "pictures", HumorPictureBean.class);
		comics = list(seed, "comics", HumorComicBean.class);
		comicSubs = list(seed, "comicSubs", HumorComicSubBean.class);
		comments = list(seed, "comments", CommentBean.class);
		scores = list(seed, "scores", ScoreHistoryBean.class);
		for (JsonElement e : seed.getAsJsonArray("groups")) {
			ChatGroupBean g = StubServer.GSON.fromJson(e, ChatGroupBean.class);
			groups.add(g);
			groupUsers.put(g.getGroupId(), new ArrayList<>(List.of(e.getAsJsonObject().get("memberIds").getAsString().split(","))));
		}
	}

	private <T> List<T> list(JsonObject seed, String key, Class<T> c) {
		Type t = TypeToken.getParameterized(ArrayList.class, c).getType();
		return StubServer.GSON.fromJson(seed.get(key), t);
	}

	/** A fresh id for anything created (dialects, support ids, comments, points history...). */
	public int nextId() {
		return ++seq;
	}

	public String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	public Account account(String userId) {
		return userId == null ? null : accounts.get(userId);
	}

	public Account accountByUuid(String uuid) {
		for (Account a : accounts.values()) {
			if (uuid != null && uuid.equals(a.uuid)) {
				return a;
			}
		}
		return null;
	}

	/** By user name, mobile number or account number. */
	public Account accountByLogin(String login) {
		for (Account a : accounts.values()) {
			if (login != null && (login.equals(a.user.getUserName()) || login.equals(a.user.getUserMobile())
					|| login.equals(a.user.getUserCode()))) {
				return a;
			}
		}
		return null;
	}

	public Account newAccount(String uuid) {
		int id = 1;
		for (String k : accounts.keySet()) {
			id = Math.max(id, Integer.parseInt(k) + 1);
		}
		Account a = new Account();
		a.uuid = uuid;
		a.user = new User();
		a.user.setUserId(id + "");
		a.user.setUserCode((100000 + id) + "");
		a.user.setUserUuid(uuid);
		a.user.setUserName("用户" + (100000 + id));
		a.user.setUserPassword("");
		a.user.setUserSex("0");
		a.user.setUserAge("0");
		a.user.setIsEmailValid("0");
		a.user.setIsMobileValid("0");
		accounts.put(id + "", a);
		return a;
	}

	public void befriend(String a, String b) {
		friends.computeIfAbsent(a, k -> new HashSet<>()).add(b);
		friends.computeIfAbsent(b, k -> new HashSet<>()).add(a);
	}

	public List<Integer> collects(String userId) {
		return collects.computeIfAbsent(userId, k -> new ArrayList<>());
	}

	/** The dialect, story, picture or comic page with that support id, or null. */
	public SupportBean support(int supportId) {
		List<SupportBean> all = new ArrayList<>(dialects);
		all.addAll(stories);
		all.addAll(pictures);
		all.addAll(comicSubs);
		for (SupportBean s : all) {
			if (s.getSupportId() == supportId) {
				return s;
			}
		}
		return null;
	}

	public ChatGroupBean group(String groupId) {
		for (ChatGroupBean g : groups) {
			if (g.getGroupId().equals(groupId)) {
				return g;
			}
		}
		return null;
	}

	public RegionBean region(String regionId) {
		for (RegionBean r : regions) {
			if (r.getRegionId().equals(regionId)) {
				return r;
			}
		}
		return null;
	}

	/** By name, with or without the trailing 市/省. */
	public RegionBean regionByName(String name) {
		for (RegionBean r : regions) {
			if (name != null && name.replaceAll("[市省]$", "").equals(r.getRegionName().replaceAll("[市省]$", ""))) {
				return r;
			}
		}
		return null;
	}

	public RegionBean nearestCity(double lat, double lng) {
		RegionBean best = null;
		double bestD = Double.MAX_VALUE;
		for (RegionBean r : regions) {
			double[] p = positions.get(r.getRegionId());
			double d = p == null ? Double.MAX_VALUE : (p[0] - lat) * (p[0] - lat) + (p[1] - lng) * (p[1] - lng);
			if (d < bestD) {
				best = r;
				bestD = d;
			}
		}
		return best;
	}

	/** Adds points to the user with a history entry; returns the points. */
	public int grant(String userId, int points, String name) {
		Account a = account(userId);
		if (a == null) {
			return 0;
		}
		a.integral += points;
		ScoreHistoryBean h = new ScoreHistoryBean();
		h.setScoreHistoryId(nextId() + "");
		h.setCUserId(userId);
		h.setUserScore(points + "");
		h.setScoreTypeName(name);
		h.setScoreUnit("分");
		h.setCTime(now());
		scores.add(0, h);
		return points;
	}

	/** Keeps the bytes as a new file; returns its URL. */
	public String saveFile(String prefix, String ext, byte[] data) throws IOException {
		String name = prefix + nextId() + ext;
		Files.write(files.resolve(name), data);
		return base + "/files/" + name;
	}

	/** An uploaded file, else a seeded one from /server/files/; null if neither. */
	public byte[] readFile(String name) throws IOException {
		if (name.contains("/") || name.contains("..")) {
			return null;
		}
		Path p = files.resolve(name);
		if (Files.exists(p)) {
			return Files.readAllBytes(p);
		}
		try (InputStream in = Store.class.getResourceAsStream("/server/files/" + name)) {
			return in == null ? null : in.readAllBytes();
		}
	}
}

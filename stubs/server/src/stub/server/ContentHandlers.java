/*
 * Answers the app's content requests: each public method takes the session and its decoded request
 * bean, fills the reply into that same bean, or a new one for raw uploads, and returns it. List
 * replies copy a store list, sort it by descending id, filter it and hand it to page with the id
 * the app last holds and a first-page flag. Praise, collect, comment, share and publish change the
 * counters on the store's support bean and add points through store.grant.
 */
package stub.server;

import com.valtevel.bean.*;
import com.valtevel.bean.protocol.*;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import stub.server.Store.Account;
import stub.server.StubServer.Session;

/**
 * Dialects, subjects, tags, regions, stories, pictures, comics; praise, collect, comment, share
 * (points granted: praise 1, collect 2, comment 2, share 3, publish 5); publishing. Lists go
 * newest first and are paged by the id of the last item the app holds.
 */
public class ContentHandlers extends Handlers {

	public Object FD1(Session s, FD1Bean rq) {
		SubjectBean today = subjects().get(0);
		rq.setSubject(today);
		return rq;
	}

	public Object FW1(Session s, FW1Bean rq) {
		rq.setSubjectList(page(subjects(), SubjectBean::getSubjectId, rq.getSubjectId(), rq.getFlag() == 0, rq.getPageNum()));
		return rq;
	}

	/** Dialects of a subject (type 1), region or its cities (2) or tag (3). */
	public Object FY1(Session s, final FY1Bean rq) {
		Predicate<DialectBean> of = d -> rq.getType() == 1 ? d.getSubjectId() == rq.getSubjectId()
				: rq.getType() == 2 ? inRegion(d, rq.getRegionId() + "")
				: hasTag(d, rq.getTagId());
		rq.setDialectList(page(dialects(of, rq.getUserId() + ""), DialectBean::getDialectId, rq.getDialectId(), rq.getFlag() == 0, rq.getPageNum()));
		return rq;
	}

	public Object PG1(Session s, PG1Bean rq) {
		rq.setDialectList(page(dialects(d -> d.getUserId() == rq.getUserId(), s.userId), DialectBean::getDialectId, rq.getDialectId(), rq.getFlag() == 0, rq.getPageNum()));
		return rq;
	}

	public Object FB1(Session s, FB1Bean rq) {
		rq.setTagList(new ArrayList<>(store.tags));
		return rq;
	}

	/** Hot tags: those with the most dialects, at most nine (the grid's slots). */
	public Object FB2(Session s, FB2Bean rq) {
		List<TagBean> all = new ArrayList<>();
		for (TagBean group : store.tags) {
			all.addAll(group.getTagList());
		}
		all.sort(Comparator.comparingInt(t -> -dialects(d -> hasTag(d, t.getTagId()), null).size()));
		rq.setTagList(new ArrayList<>(all.subList(0, Math.min(9, all.size()))));
		return rq;
	}

	public Object FD2(Session s, FD2Bean rq) {
		rq.setRegionList(regions(r -> "2".equals(r.getRegionLevel())));
		return rq;
	}

	public Object FD3(Session s, FD3Bean rq) {
		rq.setRegionList(regions(r -> (rq.getRegionId() + "").equals(r.getPRegionCode())));
		return rq;
	}

	/** A located city's name: the region of exactly that name (上海市 the city, not 上海 the province), else by name. */
	public Object FD4(Session s, FD4Bean rq) {
		ArrayList<RegionBean> exact = regions(r -> r.getRegionName().equals(rq.getRegionName()));
		rq.setRegion(exact.isEmpty() ? store.regionByName(rq.getRegionName()) : exact.get(0));
		return rq;
	}

	public Object FD6(Session s, FD6Bean rq) {
		rq.setHotRegionList(regions(r -> "1".equals(r.getIstop())));
		return rq;
	}

	public Object YD1(Session s, YD1Bean rq) {
		List<HumorStoryBean> all = newest(store.stories, HumorStoryBean::getStoryId);
		rq.setStoryList(views(page(all, HumorStoryBean::getStoryId, rq.getStoryId(), rq.getFlag() == 0, rq.getPageNum()), rq.getUserId() + ""));
		return rq;
	}

	public Object YQ1(Session s, YQ1Bean rq) {
		List<HumorPictureBean> all = newest(store.pictures, HumorPictureBean::getPicId);
		rq.setPicList(views(page(all, HumorPictureBean::getPicId, rq.getPicId(), rq.getFlag() == 0, rq.getPageNum()), rq.getUserId() + ""));
		return rq;
	}

	public Object YM1(Session s, YM1Bean rq) {
		rq.setComicList(new ArrayList<>(store.comics));
		return rq;
	}

	/** Pages of one comic; flag 2 asks for the first page, 1 for the next. */
	public Object YM2(Session s, YM2Bean rq) {
		List<HumorComicSubBean> all = new ArrayList<>();
		for (HumorComicSubBean c : newest(store.comicSubs, HumorComicSubBean::getComicSubId)) {
			if (c.getComicId() == rq.getComicId()) {
				all.add(c);
			}
		}
		rq.setComicSubList(views(page(all, HumorComicSubBean::getComicSubId, rq.getComicSubId(), rq.getFlag() == 2, rq.getPageNum()), rq.getUserId() + ""));
		return rq;
	}

	public Object WS1(Session s, WS1Bean rq) {
		rq.setDialectList(page(collected(rq.getUserId() + "", DialectBean.class), DialectBean::getDialectId, rq.getDialectId(), rq.getFlag() == 0, rq.getPageNum()));
		return rq;
	}

	public Object WS2(Session s, WS2Bean rq) {
		rq.setStoryList(page(collected(rq.getUserId() + "", HumorStoryBean.class), HumorStoryBean::getStoryId, rq.getStoryId(), rq.getFlag() == 0, rq.getPageNum()));
		return rq;
	}

	public Object WS3(Session s, WS3Bean rq) {
		rq.setComicSubList(page(collected(rq.getUserId() + "", HumorComicSubBean.class), HumorComicSubBean::getComicSubId, rq.getComicSubId(), rq.getFlag() == 0, rq.getPageNum()));
		return rq;
	}

	public Object WS4(Session s, WS4Bean rq) {
		rq.setPicList(page(collected(rq.getUserId() + "", HumorPictureBean.class), HumorPictureBean::getPicId, rq.getPicId(), rq.getFlag() == 0, rq.getPageNum()));
		return rq;
	}

	public Object PP1(Session s, PP1Bean rq) {
		rq.setCommentList(page(comments(rq.getSupportId()), CommentBean::getCommentId, rq.getCommentId(), rq.getCommentId() <= 0, rq.getPageNum()));
		return rq;
	}

	public Object PP5(Session s, PP5Bean rq) {
		SupportBean target = store.support(rq.getSupportId());
		rq.setCode(target == null ? 0 : 1);
		if (target == null) {
			return rq;
		}
		CommentBean c = new CommentBean();
		c.setCommentId(store.nextId());
		c.setSupportId(rq.getSupportId());
		c.setCommentContent(rq.getCommentContent());
		c.setCommentAudioUrl(rq.getCommentAudioUrl());
		c.setCommentAudioLength(num(rq.getCommentAudioLength()));
		c.setCUserId(rq.getUserId());
		c.setTUserId(target instanceof DialectBean ? ((DialectBean) target).getUserId() : 0);
		c.setCTime(store.now());
		store.comments.add(c);
		target.setSupportComment(inc(target.getSupportComment(), 1));
		rq.setIntegral(store.grant(rq.getUserId() + "", 2, "评论"));
		rq.setCommentList(new ArrayList<>(Arrays.asList(named(c))));
		return rq;
	}

	/** Praise; flag only tells the app where the item is shown. */
	public Object PZ5(Session s, PZ5Bean rq) {
		SupportBean target = store.support(rq.getSupportId());
		boolean fresh = target != null && store.praises.add(rq.getUserId() + ":" + rq.getSupportId());
		rq.setCode(fresh ? 1 : 0);
		if (fresh) {
			target.setSupportPraise(inc(target.getSupportPraise(), 1));
			rq.setIntegral(store.grant(rq.getUserId() + "", 1, "点赞"));
		}
		return rq;
	}

	/** isCollect is the state the app shows: 0 collects, 1 takes the collection back. */
	public Object PS5(Session s, PS5Bean rq) {
		SupportBean target = store.support(rq.getSupportId());
		List<Integer> mine = store.collects(rq.getUserId() + "");
		rq.setIntegral(0);
		if (target != null && rq.getIsCollect() == 0 && !mine.contains(rq.getSupportId())) {
			mine.add(0, rq.getSupportId());
			target.setSupportCollect(inc(target.getSupportCollect(), 1));
			rq.setIntegral(store.grant(rq.getUserId() + "", 2, "收藏"));
		} else if (target != null && rq.getIsCollect() == 1 && mine.remove(Integer.valueOf(rq.getSupportId()))) {
			target.setSupportCollect(inc(target.getSupportCollect(), -1));
		}
		return rq;
	}

	/** Shared to WeChat. */
	public Object PF5(Session s, PF5Bean rq) {
		SupportBean target = store.support(rq.getSupportId());
		rq.setCode(target == null ? 0 : 1);
		if (target != null) {
			target.setSupportShare(inc(target.getSupportShare(), 1));
			rq.setIntegral(store.grant(rq.getUserId() + "", 3, "分享"));
		}
		return rq;
	}

	/** The voice of a dialect about to be published (raw MP3). */
	public Object YYY(Session s, byte[] body) throws IOException {
		YYYBean rp = new YYYBean();
		rp.setDialectAudioUrl(store.saveFile("voice", ".mp3", body));
		rp.setCode(1);
		return rp;
	}

	public Object FF1(Session s, FF1Bean rq) {
		Account a = store.account(rq.getUserId() + "");
		rq.setCode(a == null || rq.getDialectAudioUrl() == null ? 0 : 1);
		if (rq.getCode() == 0) {
			return rq;
		}
		DialectBean d = new DialectBean();
		d.setDialectId(store.nextId());
		d.setSupportId(store.nextId());
		d.setSupportPraise("0");
		d.setSupportCollect("0");
		d.setSupportShare("0");
		d.setSupportComment("0");
		d.setDialectContent(rq.getDialectContent());
		d.setDialectAudioUrl(rq.getDialectAudioUrl());
		d.setDialectAudioLength(rq.getDialectAudioLength() + "");
		d.setDialectAuditState("1");
		d.setUserId(rq.getUserId());
		d.setSubjectId(rq.getSubjectId());
		for (SubjectBean sb : store.subjects) {
			if (sb.getSubjectId() == rq.getSubjectId()) {
				d.setSubjectName(sb.getSubjectName());
			}
		}
		RegionBean r = store.region(rq.getRegionId());
		d.setRegionId(num(rq.getRegionId()));
		d.setRegionName(r == null ? null : r.getRegionName());
		String tagIds = rq.getTagId() == null ? "" : rq.getTagId();
		StringBuilder names = new StringBuilder();
		for (TagBean group : store.tags) {
			for (TagBean t : group.getTagList()) {
				if (Arrays.asList(tagIds.split(",")).contains(t.getTagId() + "")) {
					names.append(names.length() == 0 ? "" : " ").append(t.getTagName());
				}
			}
		}
		d.setTagName(names.toString());
		d.setUTime(store.now());
		store.dialects.add(d);
		store.dialectTags.put(d.getDialectId(), tagIds);
		rq.setIntegral(store.grant(a.user.getUserId(), 5, "发布方言"));
		return rq;
	}

	/** Deleting one's own dialect; the app takes code 0 as deleted. */
	public Object FF2(Session s, FF2Bean rq) {
		boolean gone = store.dialects.removeIf(d -> (d.getDialectId() + "").equals(rq.getDialectId())
				&& (d.getUserId() + "").equals(rq.getUserId()));
		rq.setCode(gone ? 0 : 1);
		return rq;
	}

	/** Subjects newest first, each with its number of dialects. */
	private List<SubjectBean> subjects() {
		List<SubjectBean> all = newest(store.subjects, SubjectBean::getSubjectId);
		for (SubjectBean sb : all) {
			sb.setCommentNum(dialects(d -> d.getSubjectId() == sb.getSubjectId(), null).size() + "");
		}
		return all;
	}

	private List<DialectBean> dialects(Predicate<DialectBean> of, String userId) {
		List<DialectBean> out = new ArrayList<>();
		for (DialectBean d : newest(store.dialects, DialectBean::getDialectId)) {
			if (of.test(d)) {
				out.add(userId == null ? d : view(d, userId));
			}
		}
		return out;
	}

	private boolean hasTag(DialectBean d, int tagId) {
		return Arrays.asList(store.dialectTags.getOrDefault(d.getDialectId(), "").split(",")).contains(tagId + "");
	}

	private boolean inRegion(DialectBean d, String regionId) {
		RegionBean r = store.region(d.getRegionId() + "");
		return regionId.equals(d.getRegionId() + "") || r != null && regionId.equals(r.getPRegionCode());
	}

	private ArrayList<RegionBean> regions(Predicate<RegionBean> of) {
		ArrayList<RegionBean> out = new ArrayList<>();
		for (RegionBean r : store.regions) {
			if (of.test(r)) {
				out.add(r);
			}
		}
		return out;
	}

	private <T extends SupportBean> List<T> collected(String userId, Class<T> kind) {
		List<T> out = new ArrayList<>();
		for (int id : store.collects(userId)) {
			SupportBean b = store.support(id);
			if (kind.isInstance(b)) {
				out.add(view(kind.cast(b), userId));
			}
		}
		return out;
	}

	private List<CommentBean> comments(int supportId) {
		List<CommentBean> out = new ArrayList<>();
		for (CommentBean c : newest(store.comments, CommentBean::getCommentId)) {
			if (c.getSupportId() == supportId) {
				out.add(named(c));
			}
		}
		return out;
	}

	/** The comment with its writer's current name and picture. */
	private CommentBean named(CommentBean c) {
		Account a = store.account(c.getCUserId() + "");
		if (a != null) {
			c.setUserName(a.user.getUserName());
			c.setUserImageUrl(a.user.getUserImageUrl());
		}
		return c;
	}

	private static <T> List<T> newest(List<T> items, java.util.function.ToIntFunction<T> id) {
		List<T> out = new ArrayList<>(items);
		out.sort(Comparator.comparingInt(id).reversed());
		return out;
	}
}

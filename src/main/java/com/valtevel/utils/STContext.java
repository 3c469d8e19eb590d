/*
 * A single process-wide object holding state that screens and helpers share through public fields.
 * It holds the logged-in user, paging counters and positions, content lists, friend and group
 * lists, and per-id chat histories. STBusiness rebuilds userList from friendList, and
 * UploadHttpFile reads uploadUrl. The user and group lists are wrapped with
 * Collections.synchronizedList, so each single call is locked, but iterating them and using the
 * plain HashMaps is not. The chat helpers create a history list for an id on its first message and
 * append to it afterwards.
 */
package com.valtevel.utils;

import android.content.Context;

import com.valtevel.bean.ChatGroupBean;
import com.valtevel.bean.ChatMessage;
import com.valtevel.bean.DialectBean;
import com.valtevel.bean.GroupNoticeMsgBean;
import com.valtevel.bean.GroupUser;
import com.valtevel.bean.HumorComicBean;
import com.valtevel.bean.HumorComicSubBean;
import com.valtevel.bean.MessageboxBean;
import com.valtevel.bean.NoticeMsgBean;
import com.valtevel.bean.RegionBean;
import com.valtevel.bean.SubjectBean;
import com.valtevel.bean.TagBean;
import com.valtevel.bean.User;
import com.valtevel.bean.protocol.FF1Bean;
import com.valtevel.bean.protocol.QG5Bean;
import com.valtevel.bean.protocol.WD2Bean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Nothing here is saved or reset automatically; every field keeps its value for the life of the
 * process unless code assigns it.
 */
public class STContext {
	// 单例模式
	private static STContext context = null;
	
	/**
	 * Creates the object on the first call; every later call returns the same instance.
	 */
	public static STContext getInst() {
		if (context == null) {
			context = new STContext();
		}
		return context;
	}
	
	private STContext() {

	}
	
	public int width;
	
	public int no_sub_data;
	
	public int no_label_data;
	
	public int no_story_data;
	
	public int no_picture_data;
	
	public int no_comic_data;
	
	public int no_pralist_data;
	
	public int no_score_data;
	
	
	public int no_dialect_mine_data;
	
	
	/*
	 * 没有收藏
	 */
	public int no_store_dialect_data;
	
	//没有话题收藏
	public int no_store_story_data;
	
	//没有图集收藏
	public int no_store_pic_data;
	
	//没有漫画收藏
	public int no_store_comic_data;
	
	/*
	 * 草稿箱
	 */
	public ArrayList<DialectBean> draftsList = new ArrayList<DialectBean>();
	
	/*
	 * 标签表情和话题的分页计数
	 */
	public int keyCount = 0;
	
	public int sub_count = 0;
	
	public int label_count = 0;
	
	public int story_count = 0;
	
	public int picture_count = 0;
	
	public int comic_count = 0;
	
	public int store_comic_count = 0;
	
	public int store_dialect_count = 0;
	
	public int store_pic_count = 0;
	
	public int store_story_count = 0;
	
	public int pralist_count = 0;
	
	public int my_dialect_count = 0;
	
	public int score_count = 0;
	
	/**
	 * 登陆用户的信息
	 */
	public int userId;
	/**
	 * labelName and lableName are two separate fields; writing one does not update the other.
	 */
	public String labelName;
	public String labelId;
	public int supportId;//点赞id
	public String lableName;
	public String setGroupName;
	
	public String url;
	public String previousName;
	
	/*
	 * 最后查看的话题主题位置
	 */
	public int lastDialectSubPosition = -1;
	/**
	 * Positions start at -1, a value no list index can have, so a stored position can be told
	 * apart from "not set".
	 */
	public int lastDialectLabelPosition = -1;
	public int lastStoryPosition = -1;
	
	
	public int comicId;
	public int comicColor;
	public int firstComicSubId;
	
	/**
	 * 注册验证码的倒计时
	 */
	public String residueTime;
	/**
	 * 群的姓名和图像
	 */
	public String groupImgUrl;

	
	/**
	 * 注册验证码成功，可以点击下一步的按钮
	 */
	public boolean pp5Flag = false;
	
	/**
	 * 标签搜索页截图地址
	 */
	public String wxUrl;
	public String baiduMapUrl;
	
	/**
	 * 标签搜索页定位截图
	 */
	public String cityName;
	
	/**
	 * 手动模式标记
	 */
	public boolean isJFFromTagMine = false;
	//手动模式 话题标签
	public SubjectBean subject;
	//往期话题里选中的话题
	public SubjectBean pastSubject;
	/**
	 * 我的话题相关
	 */
	public String uploadUrl;
	public String shareUrl;
	public String helpUrl;
	public int tagId;        
	public String tagName;  
	//分享图片的地址和进度
	public float fCurProcess = 0;  
	/**
	 * 几种讲解相关
	 */
	//已免流
	public FF1Bean ff1;
	
	//地区 类型
	//1-社区位置 2-签到位置 3-表情地区 4-话题地区
	public int regionType;
	
	/*
	 * 话题所有标签
	 */
	public ArrayList<DialectBean> dialectTopicList = new ArrayList<DialectBean>();
	
	/*
	 * 标签表情所有标签
	 */
	public ArrayList<DialectBean> dialectRegionList = new ArrayList<DialectBean>();
	
	/**
	 * 搜索表情列表
	 */
	public ArrayList<DialectBean> dialectTagList = new ArrayList<DialectBean>();
	
	/*
	 * 漫画子主题表情列表
	 */
	public ArrayList<HumorComicSubBean> humerComicSubList = new ArrayList<HumorComicSubBean>();
	/*	
	 * 专题列表
	 */
	public ArrayList<SubjectBean> subjectList = new ArrayList<SubjectBean>();
	
	/*
	 * 手动模式下表情搜索页面的展示推荐标签
	 */
	public ArrayList<TagBean> tagList = new ArrayList<TagBean>();
	
	/*
	 * 热门的表情,首页的表情
	 */
	public ArrayList<TagBean> hotTagList = new ArrayList<TagBean>();
	
	/*
	 * 热门的地区列表
	 */
	public List<RegionBean> regionTwoList = new ArrayList<RegionBean>();
	
	/**
	 * Starts as an empty RegionBean, so readers get a non-null object before any region is
	 * assigned.
	 */
	public RegionBean regionOne = new RegionBean();
	
	
	//漫画的子主题id
	public int comicCount = 0;
	
	/*
	 * 登陆用户
	 */
	public User user = new User();
	
	/*
	 * 可以登录
	 */
	public int loginFlag = 0;
	
	public QG5Bean group = new QG5Bean();
	/**
	 * 签到统计
	 */
	public WD2Bean count = new WD2Bean();
	
	/*
	 * 漫画子主题列表
	 */
	public ArrayList<HumorComicSubBean> comicSubList = new ArrayList<HumorComicSubBean>();
	
	/*
	 * 当前打开的漫画子主题
	 */
	public HumorComicSubBean comicSubBean;
	
	/*
	 * 漫画主题列表
	 */
	public ArrayList<HumorComicBean> comicList = new ArrayList<HumorComicBean>();
	
	/*
	 * 漫画子主题收藏列表
	 */
	public ArrayList<HumorComicSubBean> storeComicSubList = new ArrayList<HumorComicSubBean>();
	
	/*
	 * 表情收藏列表
	 */
	public ArrayList<DialectBean> storeDialectList = new ArrayList<DialectBean>();
	
	/*
	 * 我的话题里面的newPublishedList列表、
	 */
	public ArrayList<DialectBean> dialectPersonalList = new ArrayList<DialectBean>();
	
	/*
	 * 存放最新的所有好友
	 */
	public List<User> userList = Collections.synchronizedList(new ArrayList<User>());
	
	/*
	 * 存放普通的好友列表
	 */
	public List<User> friendList = Collections.synchronizedList(new ArrayList<User>());
	
	/**
	 * msgboxList and msgboxList2 are independent lists; adding to one does not affect the other.
	 */
	public List<MessageboxBean> msgboxList = Collections.synchronizedList(new ArrayList<MessageboxBean>());
	
	public List<MessageboxBean> msgboxList2 = Collections.synchronizedList(new ArrayList<MessageboxBean>());
	
	/**
	 * 存放首页的用户列表
	 */
	public List<User> userGridList = Collections.synchronizedList(new ArrayList<User>());
	
	/**
	 * 通讯录的问候列表
	 */
	public List<User> notice = Collections.synchronizedList(new ArrayList<User>());

	/**
	 * 存放所有的通知信息
	 */
	public List<NoticeMsgBean> noticeMsgList = Collections.synchronizedList(new ArrayList<NoticeMsgBean>());
	/**
	 * 存放所有群的通知信息
	 */
	public List<GroupNoticeMsgBean> groupMsgList = Collections.synchronizedList(new ArrayList<GroupNoticeMsgBean>());
	
	/**
	 * 存放聊天相关的变量与值的Map，比如：tab标签的提示为字段是否显示、通讯录的调转方式是否为个人等等
	 */
	public Map<String, Object> chatMessage = new HashMap<String, Object>();
	
	/**
	 * 存放个人信息相关的变量与值的Map，比如：登陆校验码、用户的id等等
	 */
	public Map<String, Object> psersonalInfo = new HashMap<String, Object>();
	
	/**
	 * 存放通讯相附属的信息，比如当个人为某一个人的时候把该人的id放入该Map中，通过id来获取chatList从而显示
	 */
	public Map<String, Object> groupInfo = new HashMap<String, Object>();
	
	/**
	 * 存放聊天列表的Map，key为个人的id，用来读取；vaule为聊天的列表，用来显示和保存
	 */
	public Map<String, List<ChatMessage>> chatMap = new HashMap<String, List<ChatMessage>>();
	
	/**
	 * 存放群聊天列表的Map，key为群的id，用来读取；vaule为聊天的列表，用来显示和保存
	 */
	public Map<String, List<ChatMessage>> chatGroupMap = new HashMap<String, List<ChatMessage>>();
	
	/**
	 * 存放群的List
	 */
	public List<ChatGroupBean> groupList = Collections.synchronizedList(new ArrayList<ChatGroupBean>());
	
	
	/**
	 * 首页群的List
	 */
	public List<ChatGroupBean> groupGridList = Collections.synchronizedList(new ArrayList<ChatGroupBean>());
	
	/**
	 * 存放群用户的列表
	 */
	public List<GroupUser> groupUserList = Collections.synchronizedList(new ArrayList<GroupUser>());
	
	/**
	 * 存放热门地区的集合
	 */
	public List<RegionBean> hotRegionList = Collections.synchronizedList(new ArrayList<RegionBean>());
	
	/**
	 * 当前聊天的群id
	 */
	public String groupId = "";
	
	/**
	 * context，用来跳转用的
	 */
	public Context con;

	/**
	 * A context stored through setCon stays referenced by this singleton until it is replaced.
	 */
	public Context getCon() {
		return con;
	}

	public void setCon(Context con) {
		this.con = con;
	}

	public String getSetGroupName() {
		return setGroupName;
	}

	public void setSetGroupName(String setGroupName) {
		this.setGroupName = setGroupName;
	}

	/**
	 * Returns null, not an empty list, when the id has no history yet.
	 */
	public List<ChatMessage> getChatList(String id){
		//有对应的id，获取对应的item
		return chatMap.get(id);
	}
	
	/**
	 * Stores the caller's list object itself, so later changes the caller makes to it show up
	 * here.
	 */
	public void setChatList(String id, List<ChatMessage> chat){
		chatMap.put(id, chat);
	}
	
	/**
	 * On the first message for an id a new list is created; after that the existing list is
	 * appended to in place. Two calls with id "7" leave one list of two messages.
	 */
	public void setChatList(String id, ChatMessage chat){
		List<ChatMessage> list = new ArrayList<ChatMessage>();
		if(chatMap.get(id) == null){
			list.add(chat);
		} else {
			list = chatMap.get(id);
			list.add(chat);
		}
		chatMap.put(id, list);
	}
	
	/**
	 * Group histories live in chatGroupMap, apart from chatMap, so a user id and a group id with
	 * the same text do not collide.
	 */
	public List<ChatMessage> getChatGroupList(String id){
		//有对应的id，获取对应的item
		return chatGroupMap.get(id);
	}
	
	public void setChatGroupList(String id, List<ChatMessage> chat){
		chatGroupMap.put(id, chat);
	}
	
	/**
	 * Same create-or-append rule as the one-to-one setChatList, applied to chatGroupMap.
	 */
	public void setChatGroupList(String id, ChatMessage chat){
		List<ChatMessage> list = new ArrayList<ChatMessage>();
		if(chatGroupMap.get(id) == null){
			list.add(chat);
		} else {
			list = chatGroupMap.get(id);
			list.add(chat);
		}
		chatGroupMap.put(id, list);
	}
	
	/**
	 * Separate from residueTime; it stays null until assigned.
	 */
	public String forgetPwdResidueTime = null;
	
	/**
	 * 返回消息交流值：达到9999时重置为1
	 */
	public int getKeyCount(){
		// Nothing here increments keyCount; it changes only at exactly 9999, and any other change
		// must come from writing the public field. Values above 9999 are returned unchanged.
		if(keyCount==9999){
			keyCount = 0;
			keyCount++;
		}
		return keyCount;
	}
}

/*
 * Bridges the socket protocol layer and the app screens. As the Sender's Receiver, it turns each
 * decoded reply or push into changes to the STContext singleton and the MyDatabase2 store, then
 * posts an EventBus event so views refresh. Requests go out through the send methods, which fill a
 * protocol bean and hand it to the shared Sender. The matching reply is handled by the onRecv
 * method named with the same code, such as sendLogin (L02) and onRecvL02. Connection callbacks
 * start the Sender and log in, and a successful login reply fans out into the first data requests.
 * Chat and notice handlers share one unread-count pattern for message-box rows.
 */
package com.valtevel.service;

import com.valtevel.bean.ChatGroupBean;
import com.valtevel.bean.ChatMessage;
import com.valtevel.bean.ChatMessage.FromToType;
import com.valtevel.bean.ChatMessage.Type;
import com.valtevel.bean.CommentBean;
import com.valtevel.bean.DialectBean;
import com.valtevel.bean.GroupNoticeMsgBean;
import com.valtevel.bean.GroupUser;
import com.valtevel.bean.HumorComicSubBean;
import com.valtevel.bean.MessageboxBean;
import com.valtevel.bean.NoticeMsgBean;
import com.valtevel.bean.RegionBean;
import com.valtevel.bean.SubjectBean;
import com.valtevel.bean.User;
import com.valtevel.bean.event.BindingPhoneEvent;
import com.valtevel.bean.event.ChatGroupUpdateEvent;
import com.valtevel.bean.event.ChatUpdateEvent;
import com.valtevel.bean.event.CityUpdateEvent;
import com.valtevel.bean.event.ComicViewEvent;
import com.valtevel.bean.event.CommentChangeEvent;
import com.valtevel.bean.event.ContactGridUpdateEvent;
import com.valtevel.bean.event.ContactListUpdateEvent;
import com.valtevel.bean.event.DelectFriendsEvent;
import com.valtevel.bean.event.DialectPerviousEvent;
import com.valtevel.bean.event.DialectRegionUpdateEvent;
import com.valtevel.bean.event.DialectSubjecListUpdate;
import com.valtevel.bean.event.DialectTagUpdateEvent;
import com.valtevel.bean.event.DialectUpdateEvent;
import com.valtevel.bean.event.DialectUpdatePublishEvent;
import com.valtevel.bean.event.ForgetPwdEvent;
import com.valtevel.bean.event.FriendAddAgreeEvent;
import com.valtevel.bean.event.FriendAddListEvent;
import com.valtevel.bean.event.GroupUpdateGridEvent;
import com.valtevel.bean.event.GroupUpdateListEvent;
import com.valtevel.bean.event.GroupUserUpdateListEvent;
import com.valtevel.bean.event.HumorComicSubUpdateEvent;
import com.valtevel.bean.event.HumorComicUpdateEvent;
import com.valtevel.bean.event.HumorComicViewUpdateEvent;
import com.valtevel.bean.event.HumorPictureListUpdateEvent;
import com.valtevel.bean.event.HumorPictureUpdateEvent;
import com.valtevel.bean.event.HumorStoryListUpdateEvent;
import com.valtevel.bean.event.HumorStoryUpdateEvent;
import com.valtevel.bean.event.IntegralHistoryEvent;
import com.valtevel.bean.event.LabelChangeEvent;
import com.valtevel.bean.event.LabelHotChangeEvent;
import com.valtevel.bean.event.LocationRegionEvent;
import com.valtevel.bean.event.MessageBoxEvent;
import com.valtevel.bean.event.NetWorkLastEvent;
import com.valtevel.bean.event.NotifyMsgEvent;
import com.valtevel.bean.event.PassWordClearEvent;
import com.valtevel.bean.event.PassWordResetEvent;
import com.valtevel.bean.event.PersonalUpdateEvent;
import com.valtevel.bean.event.RegionUpdateListEvent;
import com.valtevel.bean.event.ScoreIntegralEvent;
import com.valtevel.bean.event.StartMainActivityEvent;
import com.valtevel.bean.event.StoreComicUpdateListEvent;
import com.valtevel.bean.event.StoreDialectUpdateListEvent;
import com.valtevel.bean.event.StorePictureUpdateListEvent;
import com.valtevel.bean.event.StoreStoryUpdateListEvent;
import com.valtevel.bean.event.SubRegionUpdateEvent;
import com.valtevel.bean.event.TopicDialectListUpdate;
import com.valtevel.bean.event.UpdateApkEvent;
import com.valtevel.bean.event.UpdatePwdEvent;
import com.valtevel.bean.event.UserUpdateEvent;
import com.valtevel.bean.protocol.CUDBean;
import com.valtevel.bean.protocol.FB1Bean;
import com.valtevel.bean.protocol.FB2Bean;
import com.valtevel.bean.protocol.FD1Bean;
import com.valtevel.bean.protocol.FD2Bean;
import com.valtevel.bean.protocol.FD3Bean;
import com.valtevel.bean.protocol.FD4Bean;
import com.valtevel.bean.protocol.FD6Bean;
import com.valtevel.bean.protocol.FF1Bean;
import com.valtevel.bean.protocol.FF2Bean;
import com.valtevel.bean.protocol.FR3Bean;
import com.valtevel.bean.protocol.FW1Bean;
import com.valtevel.bean.protocol.FY1Bean;
import com.valtevel.bean.protocol.GR3Bean;
import com.valtevel.bean.protocol.JF1Bean;
import com.valtevel.bean.protocol.L01Bean;
import com.valtevel.bean.protocol.L02Bean;
import com.valtevel.bean.protocol.L03Bean;
import com.valtevel.bean.protocol.MF1Bean;
import com.valtevel.bean.protocol.MF2Bean;
import com.valtevel.bean.protocol.MF3Bean;
import com.valtevel.bean.protocol.MG1Bean;
import com.valtevel.bean.protocol.MG2Bean;
import com.valtevel.bean.protocol.MG3Bean;
import com.valtevel.bean.protocol.PF5Bean;
import com.valtevel.bean.protocol.PG1Bean;
import com.valtevel.bean.protocol.PI2Bean;
import com.valtevel.bean.protocol.PICBean;
import com.valtevel.bean.protocol.PM0Bean;
import com.valtevel.bean.protocol.PP1Bean;
import com.valtevel.bean.protocol.PP5Bean;
import com.valtevel.bean.protocol.PS5Bean;
import com.valtevel.bean.protocol.PZ5Bean;
import com.valtevel.bean.protocol.QF1Bean;
import com.valtevel.bean.protocol.QF5Bean;
import com.valtevel.bean.protocol.QF6Bean;
import com.valtevel.bean.protocol.QF7Bean;
import com.valtevel.bean.protocol.QF8Bean;
import com.valtevel.bean.protocol.QG0Bean;
import com.valtevel.bean.protocol.QG1Bean;
import com.valtevel.bean.protocol.QG2Bean;
import com.valtevel.bean.protocol.QG3Bean;
import com.valtevel.bean.protocol.QG4Bean;
import com.valtevel.bean.protocol.QG5Bean;
import com.valtevel.bean.protocol.QG6Bean;
import com.valtevel.bean.protocol.QG7Bean;
import com.valtevel.bean.protocol.QG8Bean;
import com.valtevel.bean.protocol.QGRBean;
import com.valtevel.bean.protocol.SMPBean;
import com.valtevel.bean.protocol.SMVBean;
import com.valtevel.bean.protocol.VVCBean;
import com.valtevel.bean.protocol.WD1Bean;
import com.valtevel.bean.protocol.WD2Bean;
import com.valtevel.bean.protocol.WD3Bean;
import com.valtevel.bean.protocol.WD5Bean;
import com.valtevel.bean.protocol.WD6Bean;
import com.valtevel.bean.protocol.WD7Bean;
import com.valtevel.bean.protocol.WD8Bean;
import com.valtevel.bean.protocol.WD9Bean;
import com.valtevel.bean.protocol.WS1Bean;
import com.valtevel.bean.protocol.WS2Bean;
import com.valtevel.bean.protocol.WS3Bean;
import com.valtevel.bean.protocol.WS4Bean;
import com.valtevel.bean.protocol.YD1Bean;
import com.valtevel.bean.protocol.YM1Bean;
import com.valtevel.bean.protocol.YM2Bean;
import com.valtevel.bean.protocol.YQ1Bean;
import com.valtevel.bean.protocol.YY2Bean;
import com.valtevel.bean.protocol.YYYBean;
import com.valtevel.task.DownPicTask;
import com.valtevel.task.DownVoiceTask;
import com.valtevel.utils.AppContext;
import com.valtevel.utils.DateUtil;
import com.valtevel.utils.MyDatabase2;
import com.valtevel.utils.STBusiness;
import com.valtevel.utils.STContext;
import com.valtevel.utils.UploadHttpFile;

import de.greenrobot.event.EventBus;

import in.srain.cube.audio.AudioItem;
import in.srain.cube.communicate.BaseProtocol;
import in.srain.cube.communicate.ProtocolWrapper;
import in.srain.cube.communicate.Receiver;
import in.srain.cube.communicate.Sender;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Single process-wide instance that onNetworkConnect registers as the Sender's Receiver. Every
 * handler and sender reads and writes the same STContext state, so replies for different screens
 * share lists such as dialectTopicList and groupList.
 */
public class BusinessManager implements Receiver {

	/**
	 * Created on the first getInst call and kept for the life of the process.
	 */
	private static BusinessManager manager = null;
	/**
	 * Taken once when the instance is built. Every send method below writes through it, and
	 * onNetworkConnect and onNetworkDisconnect start and stop it.
	 */
	private Sender sender = Sender.getInst();

	/**
	 * Private, so getInst is the only way to obtain the instance.
	 */
	private BusinessManager() {
	}

	/**
	 * Builds the instance on the first call and returns that same object on every later call.
	 */
	public static BusinessManager getInst() {
		if (manager == null) {
			manager = new BusinessManager();
		}

		return manager;
	}
    /**
     * Passed with the bean package to ProtocolWrapper.setProtoclBase; because it is empty, no
     * names beyond that package are given.
     */
    private  String[] extendProctocol = new String[] {};
	/**
	 * Runs each time the socket connects. loginFlag in STContext stays 0 until onRecvL02 sets it
	 * to 1 after a password login in this process. While it is 0, a device login may be sent; once
	 * it is 1, a reconnect only asks again for the current subject, whose reply starts a fresh
	 * topic page.
	 */
	@Override
	public void onConnectSuccess() {
		String flag = MyDatabase2.getInst().getLoginFlag();
		// Posted before any login check, so listeners hear about the link even when no request
		// follows.
		EventBus.getDefault().post(new NetWorkLastEvent());
		if(STContext.getInst().loginFlag==0){
			// A saved value of "1" (written by onRecvL02) or an empty value sends the device
			// login. Any other saved value sends nothing.
			if (flag.equals("1")||"".equals(flag)) {
				login();
		}
		}else{
		
			sendWhenDialect();
		}
	}

	/**
	 * Only shows a toast saying the network is unstable; no retry is scheduled here.
	 */
	@Override
	public void onConnectFailed() {
		AppContext.getInst().showToast("网络连接不稳定，请稍后再试！！");
	}

	/**
	 * Failed sends are neither retried nor reported by this handler.
	 */
	@Override
	public void onSendFailed() {
		
	}

	/**
	 * Starts the link when the device network comes up. The bean package is registered before init
	 * and start, so incoming codes can be turned into beans. setReceiver runs before start, so
	 * this instance is in place when the connection opens.
	 */
	@Override
	public void onNetworkConnect() {
		
		  ProtocolWrapper.setProtoclBase("com.valtevel.bean.protocol", extendProctocol);
		sender.init();
		sender.setReceiver(AppContext.getInst(), BusinessManager.getInst());
			// Host and port come from the valtevel.server.host and valtevel.server.port system
			// properties, falling back to the built-in defaults when they are unset.
			sender.start(System.getProperty("valtevel.server.host", "203.0.113.10"), Integer.getInteger("valtevel.server.port", 9999));
	}

	/**
	 * Stops the heartbeat before the Sender itself, then asks the user to check the network. The
	 * link comes back only through onNetworkConnect.
	 */
	@Override
	public void onNetworkDisconnect() {
		sender.stopHeartBeep();
		sender.stop();
		AppContext.getInst().showToast("请检查您的网络连接！！");
	}

	/**
	 * Reads the Sender's state directly; nothing is cached here.
	 */
	public int getConnectState() {
		return Sender.getInst().getConnectState();
	}
	/**
	 * Full profile reply to sendGetUser. The reply's User replaces STContext.user as a whole, so
	 * code still holding the previous object keeps its old fields. A reply without a user changes
	 * nothing and posts no event.
	 */
	public void onRecvWD1(BaseProtocol bp) {
		WD1Bean rb=(WD1Bean)ProtocolWrapper.decode(bp);
		if(rb.getUser()!=null){
		STContext.getInst().user=rb.getUser ();
		UserUpdateEvent updateEvent = new UserUpdateEvent();
		EventBus.getDefault().post(updateEvent);	
		}
	};
	/**
	 * Reply to the device login sent by login(), and only code 1 acts. It fires the startup
	 * requests, copies the ids and URLs from the reply into STContext, then sends the calls that
	 * need them. Unlike onRecvL02, it leaves loginFlag alone and posts no StartMainActivityEvent.
	 */
	public void onRecvL01(BaseProtocol bp) {
		L01Bean rb=(L01Bean)ProtocolWrapper.decode(bp);
		if(rb.getCode()==1){
			
		// These four requests carry no user id, so they can go out before the ids are stored.
		sendWhenDialect();
		sendTagList();
		sendComicStyleList();
		sendHotCity();
		// The numeric user id is saved as the local logon name.
		MyDatabase2.getInst().saveSelfLogonName(rb.getUserId()+"");
		STContext.getInst().user.setUserId(rb.getUserId()+"");
		STContext.getInst().user.setUserCode(rb.getUserCode()+"");
		// The uuid comes from the device, not from the reply.
		STContext.getInst().user.setUserUuid(AppContext.getInst().getDeviceUuid());
		STContext.getInst().user.setUserPassword(rb.getUserPassword());
		// Most send methods read this int field, so it must be set before sendcount just below and
		// before the contact-list request.
		STContext.getInst().userId = rb.getUserId();
		sendcount();
		STContext.getInst().baiduMapUrl = rb.getBaiduMapUrl();
		STContext.getInst().shareUrl = rb.getShareUrl();
		STContext.getInst().wxUrl = rb.getWxUrl();
		STContext.getInst().uploadUrl = rb.getAndroidUploadLogUrl();
		STContext.getInst().helpUrl = rb.getHelpUrl();
		// Crash files are sent once the session ids and URLs from the reply are in place.
		uploadLog();
		// sendGetUser reads user.getUserId, set a few lines above. Its WD1 reply replaces the
		// whole user object.
		sendGetUser();
		sendContactList();
		UserUpdateEvent updateEvent = new UserUpdateEvent();
		EventBus.getDefault().post(updateEvent);	
		// Asks for the welcome picture, which onRecvL03 downloads.
		welcome();
		}
		
	};
	/**
	 * Reply to sendLogin, the password login. Code 0 means an unknown login name and code 2 a
	 * wrong password, each shown as a toast. Code 1 stores the session, and any other code is
	 * ignored.
	 */
	public void onRecvL02(BaseProtocol bp) {
		L02Bean rb=(L02Bean)ProtocolWrapper.decode(bp);
		if(rb.getCode()==0){
			AppContext.getInst().showToast("用户名不存在");
		};if(rb.getCode()==2){
			AppContext.getInst().showToast("密码错误");
		};
		if(rb.getCode()==1){
			
		// Persisting "1" makes the next cold start log in by device uuid in onConnectSuccess.
		// Setting loginFlag to 1 makes reconnects in this process skip login.
		MyDatabase2.getInst().updateLoginFlag("1");
		STContext.getInst().loginFlag=1;
		STContext.getInst().user.setUserId(rb.getUser().getUserId());
		STContext.getInst().user.setUserCode(rb.getUser().getUserCode ()+"");
		STContext.getInst().user.setUserUuid(AppContext.getInst().getDeviceUuid());
		STContext.getInst().user.setUserPassword(rb.getUser().getUserPassword());
		// The reply carries the id as a string; parseInt throws if it is not a plain integer.
		STContext.getInst().userId = Integer.parseInt(rb.getUser().getUserId());
		STContext.getInst().baiduMapUrl = rb.getBaiduMapUrl();
		STContext.getInst().shareUrl = rb.getShareUrl();
		STContext.getInst().wxUrl = rb.getWxUrl();
		STContext.getInst().uploadUrl = rb.getAndroidUploadLogUrl();
		STContext.getInst().helpUrl = rb.getHelpUrl();
		// These follow-up requests run after the ids are stored, because sendGetUser and
		// sendContactList read them.
		sendGetUser();
		sendContactList();
		UserUpdateEvent updateEvent = new UserUpdateEvent();
		EventBus.getDefault().post(updateEvent);	
		sendWhenDialect();
		sendTagList();
		sendComicStyleList();
		sendHotCity();
		MyDatabase2.getInst().saveSelfLogonName(rb.getUser().getUserId()+"");
		// Only the password login moves the app to the main screen.
		EventBus.getDefault().post(new StartMainActivityEvent());
		uploadLog();
		
		}
	};
	
	/**
	 * Sends each file found in the crash folder under the save path, tagged with the last login
	 * name. It returns without work when the path is not a directory or the listing is null or
	 * empty. This method deletes nothing.
	 */
	private void uploadLog(){
		File file = new File(AppContext.getInst().getSavePath() + "/" + "crash" +
				"/");
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files == null || files.length == 0) {
				return;
			} 
			for (int i = 0; i < files.length; i++) {
				UploadHttpFile.getInst().uploadFile(files[i].getPath(), MyDatabase2.getInst().getLastLoginName(), "4", "0");
			}
		}
	}
	
	/**
	 * Downloads the welcome picture in a DownPicTask only when the reply holds a non-null,
	 * non-empty URL.
	 */
	public void onRecvL03(BaseProtocol bp) {
		L03Bean rb=(L03Bean)ProtocolWrapper.decode(bp);
		if(rb.getWelcomeUrl()!=null&&!"".equals(rb.getWelcomeUrl())){
         DownPicTask downPicTask = new DownPicTask();
         downPicTask.execute(rb.getWelcomeUrl());
		}
	};
	/**
	 * Version-check reply to sendUpdateAPK. An isUpdate of "0" or "1" becomes the int 0 or 1 in an
	 * UpdateApkEvent with the download URL. Any other value, including null, posts nothing.
	 */
	public void onRecvCUD(BaseProtocol bp) {
		CUDBean rb=(CUDBean)ProtocolWrapper.decode(bp);
		if("0".equals(rb.getIsUpdate())){
			EventBus.getDefault().post(new UpdateApkEvent(rb.getUpdateUrl(),0));
		}else if("1".equals(rb.getIsUpdate())){
			EventBus.getDefault().post(new UpdateApkEvent(rb.getUpdateUrl(),1));
		}
	};
	/**
	 * Story page reply to sendStoryList. The flag and list go to the screen unchanged, and no
	 * shared state is kept here.
	 */
	public void onRecvYD1(BaseProtocol bp) {
		YD1Bean rb=(YD1Bean)ProtocolWrapper.decode(bp);
		EventBus.getDefault().post(new HumorStoryListUpdateEvent(rb.getFlag(),rb.getStoryList()));
	};
	/**
	 * Picture page reply to sendPictureList, forwarded the same way.
	 */
	public void onRecvYQ1(BaseProtocol bp) {
		YQ1Bean rb=(YQ1Bean)ProtocolWrapper.decode(bp);
		EventBus.getDefault().post(new HumorPictureListUpdateEvent(rb.getFlag(),rb.getPicList() ));
	};
	/**
	 * Comic chapter reply to sendComicList. Flag 1 appends a page to STContext.comicSubList and
	 * flag 2 replaces it; other flags leave the list alone. Whatever the flag,
	 * HumorComicSubUpdateEvent is posted at the end.
	 */
	public void onRecvYM2(BaseProtocol bp) {
		YM2Bean rb=(YM2Bean)ProtocolWrapper.decode(bp);
		List<HumorComicSubBean> comicSubList = rb.getComicSubList();
		if(rb.getFlag() == 1){
			STContext.getInst().comicSubList.addAll(comicSubList);
			// comic_count counts real chapters only; the end row added below is not included.
			// Example: 20 held plus a page of 7 gives 27.
			STContext.getInst().comic_count = STContext.getInst().comic_count + comicSubList.size();
			// A page shorter than 10 is taken as the last one. The type-1 end row is added only
			// once, because no_comic_data turns 1. Example: a page of 7 with the flag still 0 adds
			// the row; a following page of 0 adds none.
			if(comicSubList.size() < 10 && STContext.getInst().no_comic_data != 1){
				HumorComicSubBean comicSubBean = new HumorComicSubBean();
				comicSubBean.setType(1);
				STContext.getInst().no_comic_data = 1;
				STContext.getInst().comicSubList.add(comicSubBean);
			}
			// Posted after the end row is added: ComicViewActivity marks the entry it shows as the oldest.
			if(comicSubList.size() == 0){
				EventBus.getDefault().post(new HumorComicViewUpdateEvent(STContext.getInst().comicSubList,0));
			}else{
				EventBus.getDefault().post(new HumorComicViewUpdateEvent(STContext.getInst().comicSubList,1));
			}
		}else if(rb.getFlag() == 2){
			// A replace resets the end-of-data flag so paging can add the end row again. The count
			// restarts from this page's size.
			STContext.getInst().comicSubList.clear();
			STContext.getInst().no_comic_data = 0;
			STContext.getInst().comic_count = comicSubList.size();
			STContext.getInst().comicSubList.addAll(comicSubList);
		}
		EventBus.getDefault().post(new HumorComicSubUpdateEvent());
	};
	/**
	 * Comment page reply to sendCommentList. The list goes straight to the screen and is not
	 * stored.
	 */
	public void onRecvPP1(BaseProtocol bp) {
		PP1Bean rb=(PP1Bean)ProtocolWrapper.decode(bp);
		List<CommentBean> commentList = rb.getCommentList(); 
		// The page asked for by onRecvPP5 answers the user's own new comment (type 2).
		EventBus.getDefault().post(new CommentChangeEvent(commentList, STContext.getInst().pp5Flag ? 2 : 0));
	};
	
	/**
	 * Reply to sendComment. On code 1 it asks for a comment page for the supportId of the first
	 * comment in the reply, so a success reply must carry at least one comment. It then sets
	 * pp5Flag for onRecvPP1 and credits the points in the reply.
	 */
	public void onRecvPP5(BaseProtocol bp) {
		PP5Bean rb=(PP5Bean)ProtocolWrapper.decode(bp);
		List<CommentBean> commentList = rb.getCommentList(); 
		if(rb.getCode()==1){
		// Passes 10 as pageNum and 0 as commentId.
		sendCommentList(commentList.get(0).getSupportId(), 10, 0);
		STContext.getInst().pp5Flag = true;
		AppContext.getInst().Integral(rb.getIntegral());
		}
	};
	
	/**
	 * Reply to sendPraise. On code 1 the points are credited and the flag chooses what is updated.
	 * Flags 1 to 3 update the topic, region or tag list, and 4 updates the topic and tag lists
	 * after a DialectUpdateEvent. Flags 5 and 8 go to stories, 6 and 10 to comics, 7 and 9 to
	 * pictures. Any other code shows a praise-failed toast.
	 */
	public void onRecvPZ5(BaseProtocol bp) {
		PZ5Bean rb=(PZ5Bean)ProtocolWrapper.decode(bp);
	if(rb.getCode()==1){
			AppContext.getInst().Integral(rb.getIntegral());
		switch (rb.getFlag()){
		case 1:
			 
             // Each entry with the praised supportId is marked praised. Its count, kept as a
             // string, is parsed, raised by one and stored back, so "12" becomes "13". The list
             // event is posted once per matching entry.
             for(DialectBean dialect : STContext.getInst().dialectTopicList){
	            	 if(dialect.getSupportId() == rb.getSupportId()){
	            		 dialect.setIsPraise(1);		
	            		 dialect.setSupportPraise((Integer.parseInt(dialect.getSupportPraise())+1)+"");
	            		 EventBus.getDefault().post(new TopicDialectListUpdate());
	            	 }
	             }
	
			break;
		case 2:
			for(DialectBean dialect : STContext.getInst().dialectRegionList){
				if(dialect.getSupportId() == rb.getSupportId()){
					dialect.setIsPraise(1);
					dialect.setSupportPraise((Integer.parseInt(dialect.getSupportPraise())+1)+"");
					EventBus.getDefault().post(new DialectRegionUpdateEvent());
				}
			
			}
			break;
		case 3:
			for(DialectBean dialect : STContext.getInst().dialectTagList){
				if(dialect.getSupportId() == rb.getSupportId()){
					dialect.setIsPraise(1);
					dialect.setSupportPraise((Integer.parseInt(dialect.getSupportPraise())+1)+"");
					EventBus.getDefault().post(new DialectTagUpdateEvent());
				}
			
			}
			break;
		case 4:
			 // A second value of -1 marks a praise; the collect reply passes its isCollect state
			 // in this slot instead.
			 EventBus.getDefault().post(new DialectUpdateEvent(rb.getSupportId(),-1));
	            // Both lists are updated without their own list events; only the
	            // DialectUpdateEvent above is sent.
	            for(DialectBean dialect : STContext.getInst().dialectTopicList){
	            	 if(dialect.getSupportId() == rb.getSupportId()){
	            		 dialect.setIsPraise(1);		
	            		 dialect.setSupportPraise((Integer.parseInt(dialect.getSupportPraise())+1)+"");
	            	 }
	            }
	            for(DialectBean dialect : STContext.getInst().dialectTagList){
	            	 if(dialect.getSupportId() == rb.getSupportId()){
	            		 dialect.setIsPraise(1);		
	            		 dialect.setSupportPraise((Integer.parseInt(dialect.getSupportPraise())+1)+"");
	            	 }
	            }
			
			break;
		case 5:
			// Only an event is posted for story, comic and picture flags; the cached dialect lists
			// are not touched.
			EventBus.getDefault().post(new HumorStoryUpdateEvent(rb.getSupportId(),-1,rb.getIntegral()));
			break;
		case 6:
			EventBus.getDefault().post(new ComicViewEvent(rb.getSupportId(),-1));
			break;
		case 7:
			EventBus.getDefault().post(new HumorPictureUpdateEvent(rb.getSupportId(),-1));
			break;
		case 8:
			EventBus.getDefault().post(new HumorStoryUpdateEvent(rb.getSupportId(),-1,rb.getIntegral()));
			break;
		case 9:
			EventBus.getDefault().post(new HumorPictureUpdateEvent(rb.getSupportId(),-1));
			break;
		case 10:
			EventBus.getDefault().post(new ComicViewEvent(rb.getSupportId(),-1));
			break;
		}
	}else{
		AppContext.getInst().showToast("点赞失败");
	}
		
 };
	 
	 /**
	  * Reply to sendCollect, which toggles a favourite. The reply's isCollect is the state before
	  * the toggle: 0 means the item becomes collected, its count rises by one and the points are
	  * credited. 1 means it is removed and the count falls by one. The flag routes the change as
	  * in onRecvPZ5, and no success code is checked.
	  */
	 public void onRecvPS5(BaseProtocol bp) {
			PS5Bean rb=(PS5Bean)ProtocolWrapper.decode(bp);
			// Points are credited only when collecting, never when removing.
			if(rb.getIsCollect() == 0){
				AppContext.getInst().Integral(rb.getIntegral());
			}
			switch (rb.getFlag()){
			case 1:
				 
	             for(DialectBean dialect : STContext.getInst().dialectTopicList){
		            	 if(dialect.getSupportId() == rb.getSupportId()){
		            		 // Example: supportCollect "5" with isCollect 0 becomes "6" and
		            		 // isCollect becomes 1; with isCollect 1 the count becomes "4" and
		            		 // isCollect 0. Any other isCollect value leaves the entry unchanged
		            		 // but still posts the event.
		            		 if(rb.getIsCollect() == 0){
		            			 dialect.setIsCollect(1);	
			            		 dialect.setSupportCollect((Integer.parseInt(dialect.getSupportCollect())+1)+"");
		            		 }else if(rb.getIsCollect() == 1){
		            			 dialect.setIsCollect(0);	
			            		 dialect.setSupportCollect((Integer.parseInt(dialect.getSupportCollect())-1)+"");
		            		 }
		            		 EventBus.getDefault().post(new TopicDialectListUpdate());
		            	 }
		             }
		
				break;
			case 2:
				for(DialectBean dialect : STContext.getInst().dialectRegionList){
					if(dialect.getSupportId() == rb.getSupportId()){
						 if(rb.getIsCollect() == 0){
	            			 dialect.setIsCollect(1);	
		            		 dialect.setSupportCollect((Integer.parseInt(dialect.getSupportCollect())+1)+"");
	            		 }else if(rb.getIsCollect() == 1){
	            			 dialect.setIsCollect(0);	
		            		 dialect.setSupportCollect((Integer.parseInt(dialect.getSupportCollect())-1)+"");
	            		 }
						 EventBus.getDefault().post(new DialectRegionUpdateEvent());
					}
				
				}
				break;
			case 3:
				for(DialectBean dialect : STContext.getInst().dialectTagList){
					if(dialect.getSupportId() == rb.getSupportId()){
						if(rb.getIsCollect() == 0){
	            			 dialect.setIsCollect(1);	
		            		 dialect.setSupportCollect((Integer.parseInt(dialect.getSupportCollect())+1)+"");
	            		 }else if(rb.getIsCollect() == 1){
	            			 dialect.setIsCollect(0);	
		            		 dialect.setSupportCollect((Integer.parseInt(dialect.getSupportCollect())-1)+"");
	            		 }
						EventBus.getDefault().post(new DialectTagUpdateEvent());
					}
				
				}
				break;
			case 4:
	             // The event carries the pre-toggle state, so its receiver gets the same input
	             // this handler used.
	             EventBus.getDefault().post(new DialectUpdateEvent(rb.getSupportId(),rb.getIsCollect()));
	             for(DialectBean dialect : STContext.getInst().dialectTopicList){
	            	 if(dialect.getSupportId() == rb.getSupportId()){
	            		 if(rb.getIsCollect() == 0){
	            			 dialect.setIsCollect(1);	
		            		 dialect.setSupportCollect((Integer.parseInt(dialect.getSupportCollect())+1)+"");
	            		 }else if(rb.getIsCollect() == 1){
	            			 dialect.setIsCollect(0);	
		            		 dialect.setSupportCollect((Integer.parseInt(dialect.getSupportCollect())-1)+"");
	            		 }
	            	 }
	             }
	             for(DialectBean dialect : STContext.getInst().dialectTagList){
	            	 if(dialect.getSupportId() == rb.getSupportId()){
	            		 if(rb.getIsCollect() == 0){
	            			 dialect.setIsCollect(1);	
		            		 dialect.setSupportCollect((Integer.parseInt(dialect.getSupportCollect())+1)+"");
	            		 }else if(rb.getIsCollect() == 1){
	            			 dialect.setIsCollect(0);	
		            		 dialect.setSupportCollect((Integer.parseInt(dialect.getSupportCollect())-1)+"");
	            		 }
	            	 }
	             }
				
				
				break;
			case 5:
				// For flags 5 to 10 the pre-toggle state travels in the event, and for stories the
				// points do too.
				EventBus.getDefault().post(new HumorStoryUpdateEvent(rb.getSupportId(),rb.getIsCollect(),rb.getIntegral()));
				break;
			case 6:
				EventBus.getDefault().post(new ComicViewEvent(rb.getSupportId(),rb.getIsCollect()));
				break;
			case 7:
				EventBus.getDefault().post(new HumorPictureUpdateEvent(rb.getSupportId(),rb.getIsCollect()));
				break;
			case 8:
				EventBus.getDefault().post(new HumorStoryUpdateEvent(rb.getSupportId(),rb.getIsCollect(),rb.getIntegral()));
				break;
			case 9:
				EventBus.getDefault().post(new HumorPictureUpdateEvent(rb.getSupportId(),rb.getIsCollect()));
				break;
			case 10:
				EventBus.getDefault().post(new ComicViewEvent(rb.getSupportId(),rb.getIsCollect()));
				break;
			}
	 };
	
	
	 /**
	  * Reply to the profile setters. On code 1 the field number picks the one value copied from
	  * the reply into STContext.user: 1 sign, 2 name, 3 sex, 4 age, 7 region name, 8 image URL.
	  * Other numbers copy nothing but still post UserUpdateEvent. Codes other than 1 are ignored.
	  */
	 public void onRecvWD5(BaseProtocol bp) {
			WD5Bean rb=(WD5Bean)ProtocolWrapper.decode(bp);
			
			User user =  STContext.getInst().user;
			if(rb.getCode()==1){
			switch (rb.getField()) {
			case 1:
				user.setUserSign(rb.getUserSign());
				break;
				
			case 2:
				user.setUserName(rb.getUserName());
				break;
				
			case 3:
				user.setUserSex(rb.getUserSex());
				break;
				
			case 4:
				user.setUserAge(rb.getUserAge());
				break;
				
			case 7:
				user.setUserRegionName(rb.getUserRegionName());
				break;
				
			case 8:
				user.setUserImageUrl(rb.getUserImageUrl());
				break;
			}
			EventBus.getDefault().post(new UserUpdateEvent());
			}
	 };
	 
	 /**
	  * Past-subject page reply to sendPastSubject, forwarded with its flag.
	  */
	 public void onRecvFW1(BaseProtocol bp) {
			FW1Bean rb=(FW1Bean)ProtocolWrapper.decode(bp);
			ArrayList<SubjectBean> subjectList = rb.getSubjectList();
			EventBus.getDefault().post(new DialectSubjecListUpdate(rb.getFlag(),subjectList));
	 };
	
	 /**
	  * Dialect page reply to sendDialectList. Each dialect is first written to the local store
	  * under "admin": updated when getCommentCount for its subject id is above 0, saved otherwise.
	  * The list chosen by type (1 topic, 2 region, 3 tag) is then reset when the flag is 0, and
	  * extended. Other types are stored but change no list.
	  */
	 public void onRecvFY1(BaseProtocol bp) {
			FY1Bean rb=(FY1Bean)ProtocolWrapper.decode(bp);
			System.out.println("fy1send");
			List<DialectBean> dialectList = rb.getDialectList();
			for(DialectBean dialect : dialectList ){
				int count = 0;
				count = MyDatabase2.getInst().getCommentCount("admin", String.valueOf(dialect.getSubjectId()));
				if(count > 0){
					MyDatabase2.getInst().updateDialect("admin", dialect);
				}else{
					MyDatabase2.getInst().saveDialect("admin", dialect);
				}
			}
			if(rb.getFlag() == 0){
				// A flag-0 topic page clears the list and resets its paging state. It then puts a
				// placeholder row (isTop 1, dialectId -1) ahead of the real entries.
				if(rb.getType() == 1){
					STContext.getInst().dialectTopicList.clear();
					STContext.getInst().no_sub_data = 0;
					STContext.getInst().sub_count = 0;
					DialectBean dialect = new DialectBean();
					dialect.setIsTop(1);
					dialect.setDialectId(-1);
					STContext.getInst().dialectTopicList.add(dialect);
				}else if(rb.getType() == 2){
					STContext.getInst().dialectRegionList.clear();
				}else if(rb.getType() == 3){
					// A flag-0 tag page resets the same way, with a placeholder row marked isTop
					// 3.
					STContext.getInst().dialectTagList.clear();
					STContext.getInst().no_label_data = 0;
					STContext.getInst().label_count = 0;
					DialectBean dialect = new DialectBean();
					dialect.setIsTop(3);
					dialect.setDialectId(-1);
					STContext.getInst().dialectTagList.add(dialect);
				}
			}
			if(rb.getType() == 1){
				STContext.getInst().dialectTopicList.addAll(dialectList);	
				// sub_count counts real entries only; the placeholder and end rows are not added
				// to it.
				STContext.getInst().sub_count = STContext.getInst().sub_count + dialectList.size();
				
				// Only follow-on pages (flag 1) shorter than 10 add the isTop-10 end row, and only
				// while no_sub_data is not yet 1; a short first page gets none. Example: sub_count
				// is 10 after the first page; a flag-1 page of 4 makes it 14 and adds the end row.
				if(rb.getFlag() == 1 && dialectList.size() < 10 && STContext.getInst().no_sub_data != 1){
					DialectBean dialect = new DialectBean();
					dialect.setIsTop(10);
					STContext.getInst().no_sub_data = 1;
					STContext.getInst().dialectTopicList.add(dialect);
				}
				EventBus.getDefault().post(new TopicDialectListUpdate());
			}else if(rb.getType() == 2){
				
				STContext.getInst().dialectRegionList.addAll(dialectList);
				EventBus.getDefault().post(new DialectRegionUpdateEvent());
			}else if(rb.getType() == 3){
				STContext.getInst().dialectTagList.addAll(dialectList);
				STContext.getInst().label_count = STContext.getInst().label_count + dialectList.size();
				// The tag list follows the same rule, with end row isTop 9 and no_label_data.
				if(rb.getFlag() == 1 && dialectList.size()<10 && STContext.getInst().no_label_data != 1 ){
					DialectBean dialect = new DialectBean();
					dialect.setIsTop(9);
					STContext.getInst().no_label_data = 1;
					STContext.getInst().dialectTagList.add(dialect);
				}
				EventBus.getDefault().post(new DialectTagUpdateEvent());
			}
			
	 };
	 
	 /**
	  * Replaces the shared tag list with the reply's list and passes that same list in the event.
	  */
	 public void onRecvFB1(BaseProtocol bp) {
			FB1Bean rb=(FB1Bean)ProtocolWrapper.decode(bp);
			STContext.getInst().tagList.clear();
			STContext.getInst().tagList.addAll(rb.getTagList());
			EventBus.getDefault().post(new LabelChangeEvent(rb.getTagList()));
	 };
	 
	 /**
	  * Does the same for the hot tag list.
	  */
	 public void onRecvFB2(BaseProtocol bp) {
			FB2Bean rb=(FB2Bean)ProtocolWrapper.decode(bp);
			STContext.getInst().hotTagList.clear();
			STContext.getInst().hotTagList.addAll(rb.getTagList());
			EventBus.getDefault().post(new LabelHotChangeEvent(rb.getTagList()));
	 };
	 /**
	  * City list reply to sendCityList. A region is rewritten when the store already counts rows
	  * for its id and saved otherwise, so a stored region is not added again. The event carries no
	  * data.
	  */
	 public void onRecvFD2(BaseProtocol bp) {
		 FD2Bean rb=(FD2Bean)ProtocolWrapper.decode(bp);
		 List<RegionBean> regionList = rb.getRegionList();
		 for(RegionBean region : regionList){
			 int count = MyDatabase2.getInst().getCityCount(region.getRegionId());
			 if(count > 0){
				 MyDatabase2.getInst().updateRegion(region);
			 }else{
				 MyDatabase2.getInst().saveRegion(region);
			 }
		 }
		 EventBus.getDefault().post(new CityUpdateEvent());
	 };
	 /**
	  * Sub-region reply to sendRegionTwoList. The list is rebuilt with STContext.regionOne first
	  * and the reply's regions after it, so regionOne should hold the parent before the request is
	  * sent.
	  */
	 public void onRecvFD3(BaseProtocol bp) {
		 FD3Bean rb=(FD3Bean)ProtocolWrapper.decode(bp);
		 List<RegionBean> regionList = rb.getRegionList();
		 STContext.getInst().regionTwoList.clear();
		 STContext.getInst().regionTwoList.add(STContext.getInst().regionOne);
		 STContext.getInst().regionTwoList.addAll(regionList);
		 EventBus.getDefault().post(new SubRegionUpdateEvent());
	 };
	 
	 /**
	  * Comic style reply; the shared comic list is replaced in full.
	  */
	 public void onRecvYM1(BaseProtocol bp) {
			YM1Bean rb=(YM1Bean)ProtocolWrapper.decode(bp);
			STContext.getInst().comicList.clear();
			STContext.getInst().comicList.addAll(rb.getComicList());
			EventBus.getDefault().post(new HumorComicUpdateEvent());
	 };
	 
	 
	 
	 /**
	  * Reply to sendVoiceByte, the upload of a dialect recording. On code 1 the uploaded audio URL
	  * goes into the FF1 bean already held in STContext.ff1, and that bean is sent to publish, so
	  * ff1 must be stored before uploading. Any other code shows a publish-failed toast.
	  */
	 public void onRecvYYY(BaseProtocol bp) {
			YYYBean rb=(YYYBean)ProtocolWrapper.decode(bp);
			if(rb.getCode()==1){
			FF1Bean ff1 = STContext.getInst().ff1;
				ff1.setDialectAudioUrl(rb.getDialectAudioUrl());
				sendVoice(ff1);			
					}else{
				AppContext.getInst().showToast("发布失败");
			}
	 };
	 
	 /**
	  * Publish reply. Code 1 shows success, credits the points and posts
	  * DialectUpdatePublishEvent; every other code shows failure.
	  */
	 public void onRecvFF1(BaseProtocol bp) {
			FF1Bean rb=(FF1Bean)ProtocolWrapper.decode(bp);
			if(rb.getCode()==1){
				AppContext.getInst().showToast("发布成功");
				AppContext.getInst().Integral(rb.getIntegral());	
				 EventBus.getDefault().post(new DialectUpdatePublishEvent());
			}else{		
				AppContext.getInst().showToast("发布失败");
			}
	 };
	 
	 /**
	  * Reply to sendWhenDialect with the current subject. The first topic page is requested before
	  * the subject is stored. It passes type 1, dialectId -1 and flag 0, so onRecvFY1 starts the
	  * topic list over.
	  */
	 public void onRecvFD1(BaseProtocol bp) {
			FD1Bean rb=(FD1Bean)ProtocolWrapper.decode(bp);
			sendDialectList(rb.getSubject().getSubjectId(),1,-1,0,0,10,0);
			STContext.getInst().subject = rb.getSubject();
			EventBus.getDefault().post(new DialectPerviousEvent(rb.getSubject()));
	 };
	 
	 /**
	  * Hot region reply to sendHotCity; the regions are added to hotRegionList without clearing it
	  * first.
	  */
	 public void onRecvFD6(BaseProtocol bp) {
			FD6Bean rb=(FD6Bean)ProtocolWrapper.decode(bp);
			STContext.getInst().hotRegionList.addAll(rb.getHotRegionList());
			EventBus.getDefault().post(new RegionUpdateListEvent());
	 };
	 /**
	  * Reply to sendPIC, the avatar upload. The code arrives as a string. On "1" the new URL is
	  * sent as profile field 8, and onRecvWD5 then stores it in the user.
	  */
	 public void onRecvPIC(BaseProtocol bp) {
			PICBean rb=(PICBean)ProtocolWrapper.decode(bp);
			
			if("1".equals(rb.getCode())){
				
			
			sendUpdateUserImageUrl(8,rb.getPicUrl());
			}
	 };
	 
	 /**
	  * Favourite dialect page reply to sendCollectDialect, forwarded with its flag. The next three
	  * handlers do the same for stories, comics and pictures.
	  */
	 public void onRecvWS1(BaseProtocol bp) {
			WS1Bean rb=(WS1Bean)ProtocolWrapper.decode(bp);
			EventBus.getDefault().post(new StoreDialectUpdateListEvent(rb.getFlag(),rb.getDialectList()));
	 };
	 public void onRecvWS2(BaseProtocol bp) {
			WS2Bean rb=(WS2Bean)ProtocolWrapper.decode(bp);
			EventBus.getDefault().post(new StoreStoryUpdateListEvent(rb.getFlag(),rb.getStoryList()));
	 };
	 public void onRecvWS3(BaseProtocol bp) {
			WS3Bean rb=(WS3Bean)ProtocolWrapper.decode(bp);
			EventBus.getDefault().post(new StoreComicUpdateListEvent(rb.getFlag(),rb.getComicSubList()));
	 };
	 public void onRecvWS4(BaseProtocol bp) {
			WS4Bean rb=(WS4Bean)ProtocolWrapper.decode(bp);
			EventBus.getDefault().post(new StorePictureUpdateListEvent(rb.getFlag(),rb.getPicList()));
	 };
	 /**
	  * Personal dialect page reply to sendPersonal. Flag 0 replaces dialectPersonalList and any
	  * other flag appends; the event also carries the reply's page.
	  */
	 public void onRecvPG1(BaseProtocol bp) {
			PG1Bean rb=(PG1Bean)ProtocolWrapper.decode(bp);
			if(rb.getFlag()==0) STContext.getInst().dialectPersonalList.clear();
			STContext.getInst().dialectPersonalList.addAll(rb.getDialectList());
			EventBus.getDefault().post(new PersonalUpdateEvent(rb.getFlag(),rb.getDialectList()));
	 };
	 /**
	  * Contact list reply to sendContactList. The list is handed to STBusiness.getUserList before
	  * the screen is told to refresh.
	  */
	 public void onRecvQF1(BaseProtocol bp) {
		 QF1Bean rb=(QF1Bean)ProtocolWrapper.decode(bp);
			STBusiness.getInst().getUserList(rb.getContactList());
			EventBus.getDefault().post(new ContactListUpdateEvent());
	 };
	 
	 /**
	  * Friend request result, received by both sides. Code 0 shows a send failure. For code 1 the
	  * branch depends on whether the reply's userId is this user: the requester records the
	  * request as sent, the other side records an incoming request. Both keep one HYTZ row with
	  * toUserId -1 in the message box and save a NoticeMsgBean.
	  */
	 public void onRecvQF5(BaseProtocol bp) {
		 QF5Bean rb=(QF5Bean)ProtocolWrapper.decode(bp);
		 switch (rb.getCode()) {
		case 0:{
			AppContext.getInst().showToast("发送失败，请稍后重试");
				break;
				}
		case 1:{
			// parseInt throws if the reply's userId is not a plain integer.
			if(STContext.getInst().userId==Integer.parseInt(rb.getUserId())){
			AppContext.getInst().showToast("好友请求已发送...");
			MessageboxBean msgbox = new MessageboxBean();
			msgbox.setName("通知");
			msgbox.setContent("添加好友请求已发送,请等待对方处理..");
			msgbox.setTime(rb.getContactNotifyTime());
			msgbox.setType("HYTZ");
			msgbox.setSequence(0);
			msgbox.setToUserId(-1);
			// Here the row's count is the number of existing HYTZ rows, not an unread total. When
			// a row exists, setMessageBoxCountValue and setMessageBoxSequence run, then the old
			// row is deleted and saved again with sequence 0. As a result only one HYTZ row
			// remains.
			int count = MyDatabase2.getInst().getMessageBoxCount(STContext.getInst().userId+"", "HYTZ", "-1");
			msgbox.setCount(count);
			if(count != 0){
				MyDatabase2.getInst().setMessageBoxCountValue(STContext.getInst().userId+"", "HYTZ", "-1");
    			MyDatabase2.getInst().setMessageBoxSequence(STContext.getInst().userId+"", "HYTZ");
    			msgbox.setSequence(0);
    			MyDatabase2.getInst().delectMessageBox(STContext.getInst().userId+"",msgbox.getToUserId()+"", "HYTZ");
				MyDatabase2.getInst().saveMessageBox(msgbox, STContext.getInst().userId+"");
			}else{
				MyDatabase2.getInst().setMessageBoxSequence(STContext.getInst().userId+"", "HYTZ");
				MyDatabase2.getInst().saveMessageBox(msgbox, STContext.getInst().userId+"");
			}
			EventBus.getDefault().post(new MessageBoxEvent());
			NoticeMsgBean noticemsg = new NoticeMsgBean();
			// The "personInfo" entry may be a User or a DialectBean. A User notice uses a fixed
			// text and a DialectBean notice uses its dialect content. Any other value saves no
			// notice.
			if(STContext.getInst().psersonalInfo.get("personInfo") instanceof User){
				User psersonInfo = (User)STContext.getInst().psersonalInfo.get("personInfo");
				noticemsg.setImageUrl(psersonInfo.getUserImageUrl());
				noticemsg.setUserName(psersonInfo.getUserName());
				// State "2" marks the requester's own copy; the receiving side below uses "0".
				noticemsg.setNoticeState("2");
				noticemsg.setNoticeTime(rb.getContactNotifyTime());
				noticemsg.setNoticeContent("您的好友请求已发送");
				noticemsg.setNoticeId(STContext.getInst().userId+"");
				noticemsg.setToUserId(psersonInfo.getUserId());
				MyDatabase2.getInst().saveNoticeMsg(noticemsg);
			}else if(STContext.getInst().psersonalInfo.get("personInfo") instanceof DialectBean){
				DialectBean psersonInfo = (DialectBean)STContext.getInst().psersonalInfo.get("personInfo");
				noticemsg.setImageUrl(psersonInfo.getUserImageUrl());
				noticemsg.setUserName(psersonInfo.getUserName());
				noticemsg.setNoticeState("2");
				noticemsg.setNoticeTime(rb.getContactNotifyTime());
				noticemsg.setNoticeContent(psersonInfo.getDialectContent());
				noticemsg.setNoticeId(STContext.getInst().userId+"");
				noticemsg.setToUserId(psersonInfo.getUserId()+"");
				MyDatabase2.getInst().saveNoticeMsg(noticemsg);
			}
			
			EventBus.getDefault().post(new MessageBoxEvent());
			EventBus.getDefault().post(new FriendAddListEvent());
				break;
			}else{
				// Receiving side: the request comes from the reply's user, whose name and picture
				// fill both the row and the notice.
				AppContext.getInst().showToast("您有新的消息，请注意查收");
				MessageboxBean msgbox = new MessageboxBean();
				msgbox.setName("通知");
				msgbox.setContent(rb.getUser().getUserName()+"请求加你为好友");
				msgbox.setTime(rb.getContactNotifyTime());
				msgbox.setType("HYTZ");
				msgbox.setSequence(0);
				msgbox.setToUserId(-1);
				msgbox.setImgUrl(rb.getUser().getUserImageUrl());
				int count = MyDatabase2.getInst().getMessageBoxCount(STContext.getInst().userId+"", "HYTZ", "-1");
				msgbox.setCount(count);
				if(count != 0){
					MyDatabase2.getInst().setMessageBoxCountValue(STContext.getInst().userId+"", "HYTZ", "-1");
        			MyDatabase2.getInst().setMessageBoxSequence(STContext.getInst().userId+"", "HYTZ");
        			msgbox.setSequence(0);
        			MyDatabase2.getInst().delectMessageBox(STContext.getInst().userId+"",msgbox.getToUserId()+"", "HYTZ");
					MyDatabase2.getInst().saveMessageBox(msgbox, STContext.getInst().userId+"");
				}else{
					MyDatabase2.getInst().setMessageBoxSequence(STContext.getInst().userId+"", "HYTZ");
					MyDatabase2.getInst().saveMessageBox(msgbox, STContext.getInst().userId+"");
				}
				EventBus.getDefault().post(new MessageBoxEvent());
				NoticeMsgBean noticemsg = new NoticeMsgBean();
				noticemsg.setImageUrl(rb.getUser().getUserImageUrl());
				noticemsg.setUserName(rb.getUser().getUserName());
				noticemsg.setNoticeState("0");
				noticemsg.setNoticeTime(rb.getContactNotifyTime());
				noticemsg.setNoticeContent(rb.getSendContent());
				// The notice id is the receiver, this user, and toUserId is the requester.
				noticemsg.setNoticeId(rb.getToUserId());
				noticemsg.setToUserId(rb.getUserId());
				MyDatabase2.getInst().saveNoticeMsg(noticemsg);
				EventBus.getDefault().post(new MessageBoxEvent());
				EventBus.getDefault().post(new FriendAddListEvent());
				break;
			
			}
			} 
		default:
			break;
		}
	 }
	 
	 /**
	  * Incoming text from a friend. Replies whose userId is this user, such as the echo of
	  * sendMessage, are dropped. The message is added to the in-memory chat for that peer and
	  * posted, then the peer's message-box row is rewritten with a running unread count.
	  */
	 public void onRecvMF1(BaseProtocol bp) {
		 MF1Bean rb=(MF1Bean)ProtocolWrapper.decode(bp);
		 if("1".equals(rb.getCode())&&rb.getUserId()!=STContext.getInst().userId){
			 ChatMessage msge = new ChatMessage();
			 msge.setDate(DateUtil.getSystemDateTime());
			 msge.setName("");
			 msge.setType(Type.MESSAGE_TEXT);
			 msge.setFromToType(FromToType.CHAT_TO);
			 msge.setText(rb.getMessageContent());
			 msge.setUserIconId("0");
			 msge.setUserShowName("Bobo");
			 MessageboxBean box = new MessageboxBean();
			 box.setContent(rb.getMessageContent());
			 box.setSequence(0);
			 box.setName(STBusiness.getInst().getName(rb.getUserId()+""));
			 box.setTime(DateUtil.getSystemDateTime());
			 box.setType("C");
			 box.setToUserId(rb.getUserId());
			 box.setImgUrl(STBusiness.getInst().getImg(rb.getUserId()+""));
			 STContext.getInst().setChatList(rb.getUserId()+"", msge);
			 EventBus.getDefault().post(new ChatUpdateEvent(msge));
			 // Unread-count rule shared by the chat handlers. If a row exists for this type and
			 // peer, the new count is the stored value plus one; setMessageBoxSequence runs, the
			 // old row is deleted and the new one saved with sequence 0. Otherwise the count
			 // starts at 1. Example: 3 unread becomes 4.
			 if(MyDatabase2.getInst().getMessageBoxCount(STContext.getInst().userId+"", "C",rb.getUserId()+"") > 0){
				 box.setCount(MyDatabase2.getInst().getMessageBoxCountValue(STContext.getInst().userId+"","C",rb.getUserId()+"") + 1);
				 MyDatabase2.getInst().setMessageBoxSequence(STContext.getInst().userId+"", "C");
				 MyDatabase2.getInst().delectMessageBox(STContext.getInst().userId+"",rb.getUserId()+"", "C");
        		MyDatabase2.getInst().saveMessageBox(box, STContext.getInst().userId+"");
			 }else{
				 box.setCount(1);
        		MyDatabase2.getInst().saveMessageBox(box, STContext.getInst().userId+"");
			 }
			 EventBus.getDefault().post(new MessageBoxEvent());
		 }
	 };
	 
	 /**
	  * Grid reply to sendContactGrid; userGridList is replaced in full.
	  */
	 public void onRecvFR3(BaseProtocol bp) {
			FR3Bean rb=(FR3Bean)ProtocolWrapper.decode(bp);
			STContext.getInst().userGridList.clear();
			STContext.getInst().userGridList.addAll(rb.getUserList());
			EventBus.getDefault().post(new ContactGridUpdateEvent());
	 };
	 
	 /**
	  * Result of sendAgreeAdd. Code 0 shows a failure. Code 1 adds the new friend, refreshes
	  * contact state, greets the friend with a text message and updates the stored notice for that
	  * user. Other codes do nothing.
	  */
	 public void onRecvQF6(BaseProtocol bp) {
			QF6Bean rb=(QF6Bean)ProtocolWrapper.decode(bp);
			switch (rb.getCode()) {
			case 0:{
				AppContext.getInst().showToast("添加失败，请稍后重试...");
					break;
					}
			case 1:{
				EventBus.getDefault().post(new FriendAddAgreeEvent());
				AppContext.getInst().showToast("好友添加成功");
				STContext.getInst().friendList.add(rb.getUser());
				STBusiness.getInst().getUserList();
				EventBus.getDefault().post(new ContactListUpdateEvent());
				EventBus.getDefault().post(new NotifyMsgEvent());
				// The greeting goes out as MF1; onRecvMF1 drops its echo because the sender is
				// this user.
				sendMessage(Integer.parseInt(rb.getUserId()), "我们已经是好友啦！！");
				MyDatabase2.getInst().updateNoticeState(rb.getUserId());
				break;
				}
			default:
				break;
			}
	 };
	 
	 
	 /**
	  * Reply to sendChatVoiceByte. On code 1 the audio is downloaded, an outgoing voice message is
	  * built, and the chat message is sent. An AudioItem userId of "-1" means a group chat keyed
	  * by groupId (type Q, MG3); any other userId means a single chat (type C, MF3). The pending
	  * entry is removed at the end. On failure it stays and a toast shows.
	  */
	 public void onRecvYY2(BaseProtocol bp) {
		 YY2Bean rb=(YY2Bean)ProtocolWrapper.decode(bp);
		 if(rb.getCode()==1){
			 // The entry must be an AudioItem stored before the upload; a missing one fails when
			 // its time is read below.
			 AudioItem audio = (AudioItem)STContext.getInst().chatMessage.get(rb.getKey());
			 DownVoiceTask downVoiceTask = new DownVoiceTask();
			 downVoiceTask.execute(rb.getAudioUrl(),"2");
			 ChatMessage msge = new ChatMessage();
			 msge.setDate(DateUtil.getSystemDateTime());
			 msge.setName("");
			 msge.setType(Type.MESSAGE_VIDEO);
			 msge.setFromToType(FromToType.CHAT_FROM);
			 msge.setVoiceUrl(rb.getAudioUrl());
			 msge.setVoiceTime(audio.time);
			 msge.setIsPaly("2");
			 MessageboxBean box = new MessageboxBean();
			 box.setContent("语音");
			 box.setSequence(0);
			 box.setTime(DateUtil.getSystemDateTime());
			 String type;
			 String id;
			 if(audio.userId.equals("-1")){
				 type = "Q";
				 box.setType(type);
				 box.setToUserId(Integer.parseInt(audio.groupId));
				 box.setName(STBusiness.getInst().getGroupName(audio.groupId+""));
				 box.setImgUrl(STBusiness.getInst().getGroupImg(audio.groupId+""));
				 STContext.getInst().setChatGroupList(audio.groupId+"", msge);
				 EventBus.getDefault().post(new ChatGroupUpdateEvent(msge));
				 sendGroupVoice(audio.groupId,rb.getAudioUrl(),audio.time+"");
				 id = audio.groupId;
			 }else{
				 type = "C";
				 box.setType(type);
				 box.setToUserId(Integer.parseInt(audio.userId));
				 box.setName(STBusiness.getInst().getName(audio.userId+""));
				 box.setImgUrl(STBusiness.getInst().getImg(audio.userId+""));
				 STContext.getInst().setChatList(audio.userId+"", msge);
				 EventBus.getDefault().post(new ChatUpdateEvent(msge));
				 // The single chat passes the length as an int; the group call above passes it as
				 // a string.
				 sendChatVoice(Integer.parseInt(audio.userId),rb.getAudioUrl(),audio.time);
				 id = audio.userId;
			 }
			 // Same unread-count rule as onRecvMF1, applied to this conversation's type and id.
			 if(MyDatabase2.getInst().getMessageBoxCount(STContext.getInst().userId+"", type,id+"") > 0){
				 box.setCount(MyDatabase2.getInst().getMessageBoxCountValue(STContext.getInst().userId+"",type,id+"") + 1);
				 MyDatabase2.getInst().setMessageBoxSequence(STContext.getInst().userId+"", type);
				 MyDatabase2.getInst().delectMessageBox(STContext.getInst().userId+"",id+"", type);
        		MyDatabase2.getInst().saveMessageBox(box, STContext.getInst().userId+"");
			 }else{
				 box.setCount(1);
        		MyDatabase2.getInst().saveMessageBox(box, STContext.getInst().userId+"");
			 }
			 STContext.getInst().chatMessage.remove(rb.getKey());
			 EventBus.getDefault().post(new MessageBoxEvent());
		 }else{
			 AppContext.getInst().showToast("失败");
		 }
		 
	 };
	 
	 /**
	  * Incoming voice from a friend, skipped when the sender is this user. The audio is downloaded
	  * and the message added to that peer's chat. The C row is rewritten with the onRecvMF1 count
	  * rule, and FriendAddListEvent is posted as well.
	  */
	 public void onRecvMF3(BaseProtocol bp) {
		 MF3Bean rb=(MF3Bean)ProtocolWrapper.decode(bp);
		 if("1".equals(rb.getCode())&&rb.getUserId()!=STContext.getInst().userId){
			 DownVoiceTask downVoiceTask = new DownVoiceTask();
			 downVoiceTask.execute(rb.getMessageContent(),"2");
			 ChatMessage msge = new ChatMessage();
			 msge.setDate(DateUtil.getSystemDateTime());
			 msge.setName("");
			 msge.setType(Type.MESSAGE_VIDEO);
			 msge.setFromToType(FromToType.CHAT_TO);
			 msge.setVoiceUrl(rb.getMessageContent());
			 msge.setVoiceTime(rb.getAudioLength());
			 msge.setUserIconId("0");
			 msge.setUserShowName("Bobo");
			 MessageboxBean box = new MessageboxBean();
			 box.setContent("语音");
			 box.setSequence(0);
			 box.setName(STBusiness.getInst().getName(rb.getUserId()+""));
			 box.setTime(DateUtil.getSystemDateTime());
			 box.setType("C");
			 box.setToUserId(rb.getUserId());
			 STContext.getInst().setChatList(rb.getUserId()+"", msge);
			 box.setImgUrl(STBusiness.getInst().getImg(rb.getUserId()+""));
			 EventBus.getDefault().post(new ChatUpdateEvent(msge));
			 if(MyDatabase2.getInst().getMessageBoxCount(STContext.getInst().userId+"", "C",rb.getUserId()+"") > 0){
				 box.setCount(MyDatabase2.getInst().getMessageBoxCountValue(STContext.getInst().userId+"","C",rb.getUserId()+"") + 1);
				 MyDatabase2.getInst().setMessageBoxSequence(STContext.getInst().userId+"", "C");
				 MyDatabase2.getInst().delectMessageBox(STContext.getInst().userId+"",rb.getUserId()+"", "C");
        		MyDatabase2.getInst().saveMessageBox(box, STContext.getInst().userId+"");
			 }else{
				 box.setCount(1);
        		MyDatabase2.getInst().saveMessageBox(box, STContext.getInst().userId+"");
			 }
			 EventBus.getDefault().post(new MessageBoxEvent());
			 EventBus.getDefault().post(new FriendAddListEvent());
		 }
	 };
	 
	 /**
	  * Result of sendDelFriend, received by both sides. When this user sent it, the friend
	  * matching the reply's toUserId is removed. Otherwise the other side deleted this user, and
	  * the entry matching the reply's userId is removed. Either way the friend's C row is deleted
	  * and contacts refresh. Code 0 shows a failure.
	  */
	 public void onRecvQF7(BaseProtocol bp) {
			QF7Bean rb=(QF7Bean)ProtocolWrapper.decode(bp);
			switch (rb.getCode()) {
			case 0:{
				AppContext.getInst().showToast("删除失败，请重试...");
				break;
				}
			case 1:{
				if(STContext.getInst().userId==Integer.parseInt(rb.getUserId())){
					AppContext.getInst().showToast("好友已删除");
					EventBus.getDefault().post(new DelectFriendsEvent());
					for(User user: STContext.getInst().friendList){
						if(rb.getToUserId().equals(user.getUserId())){
							// The loop breaks straight after remove, so iteration stops before it
							// could continue over the changed list.
							STContext.getInst().friendList.remove(user);
							MyDatabase2.getInst().delectMessageBox(STContext.getInst().userId+"",rb.getToUserId(), "C");
							STBusiness.getInst().getUserList();
							EventBus.getDefault().post(new MessageBoxEvent());
							EventBus.getDefault().post(new ContactListUpdateEvent());
							break;
						}
					}
					// Leaves the switch; when no friend matched, nothing is changed or posted.
					break;
					
					}else{
						for(User user: STContext.getInst().friendList){
							if(rb.getUserId().equals(user.getUserId())){
								STContext.getInst().friendList.remove(user);
								MyDatabase2.getInst().delectMessageBox(STContext.getInst().userId+"",rb.getUserId(), "C");
								STBusiness.getInst().getUserList();
								EventBus.getDefault().post(new MessageBoxEvent());
								EventBus.getDefault().post(new ContactListUpdateEvent());
								break;
							}
						}
					break;
					}
			}
			default:
				break;
			}
	 }
	 
	 /**
	  * Reply to sendChatPicByte. The key finds what the picture was uploaded for in
	  * STContext.chatMessage. A QG5Bean finishes a group creation with the picture as icon, and a
	  * GroupUser sets a group picture. A ChatGroupBean sends it into a group chat, and anything
	  * else is taken as a peer user id string for a single chat. Only the two chat branches remove
	  * the key and touch the message box.
	  */
	 public void onRecvPI2(BaseProtocol bp) {
		 PI2Bean rb=(PI2Bean)ProtocolWrapper.decode(bp);
		 // Built before the branch but used only by the two chat branches, as an outgoing picture.
		 ChatMessage msge = new ChatMessage();
		 msge.setDate(DateUtil.getSystemDateTime());
		 msge.setName("");
		 msge.setType(Type.MESSAGE_CAMERA);
		 msge.setFromToType(FromToType.CHAT_FROM);
		 msge.setSmallImgUrl(rb.getPicUrl());
		 if(STContext.getInst().chatMessage.get(rb.getKey()) instanceof QG5Bean ){
			 QG5Bean qg5 = (QG5Bean)STContext.getInst().chatMessage.get(rb.getKey());
			 BusinessManager.getInst().sendGroupCreate(qg5.getGroupName(), qg5.getTagId(), qg5.getRegionId(), qg5.getOwnerUserId(), qg5.getGroupLevelId(), rb.getPicUrl());
		 }
		 else if(STContext.getInst().chatMessage.get(rb.getKey()) instanceof GroupUser ){
			 GroupUser group = (GroupUser)STContext.getInst().chatMessage.get(rb.getKey());
			 BusinessManager.getInst().sendGroupSetImg(group.getOwnerUserId(), rb.getPicUrl());
		 }else if(STContext.getInst().chatMessage.get(rb.getKey()) instanceof ChatGroupBean ){
			 ChatGroupBean group = (ChatGroupBean)STContext.getInst().chatMessage.get(rb.getKey());
			 STContext.getInst().groupImgUrl = rb.getPicUrl();
			 BusinessManager.getInst().sendGroupPic(group.getGroupId(), rb.getPicUrl());
			 MessageboxBean box = new MessageboxBean();
			 box.setContent("图片");
			 box.setSequence(0);
			 box.setName(STBusiness.getInst().getGroupName(group.getGroupId()));
			 box.setTime(DateUtil.getSystemDateTime());
			 box.setType("Q");
			 box.setToUserId(Integer.parseInt(group.getGroupId()));
			 box.setImgUrl(STBusiness.getInst().getGroupImg(group.getGroupId()+""));
			 STContext.getInst().setChatGroupList(group.getGroupId(), msge);
			 if(MyDatabase2.getInst().getMessageBoxCount(STContext.getInst().userId+"", "Q",group.getGroupId()+"") > 0){
				 box.setCount(MyDatabase2.getInst().getMessageBoxCountValue(STContext.getInst().userId+"","Q",group.getGroupId()+"") + 1);
				 MyDatabase2.getInst().setMessageBoxSequence(STContext.getInst().userId+"", "Q");
				 MyDatabase2.getInst().delectMessageBox(STContext.getInst().userId+"",group.getGroupId()+"","Q");
        		MyDatabase2.getInst().saveMessageBox(box, STContext.getInst().userId+"");
			 }else{
				 box.setCount(1);
        		MyDatabase2.getInst().saveMessageBox(box, STContext.getInst().userId+"");
			 }
			 EventBus.getDefault().post(new ChatGroupUpdateEvent(msge));
			 EventBus.getDefault().post(new MessageBoxEvent());
			 STContext.getInst().chatMessage.remove(rb.getKey());
		 }
		 else{
			 // The pending value must be a String user id here; a value of another type fails the
			 // cast.
			 String userId = (String)STContext.getInst().chatMessage.get(rb.getKey());
			 sendChatPic(rb.getPicUrl(),userId);
			 MessageboxBean box = new MessageboxBean();
			 box.setContent("图片");
			 box.setSequence(0);
			 box.setName(STBusiness.getInst().getName(userId+""));
			 box.setTime(DateUtil.getSystemDateTime());
			 box.setType("C");
			 box.setToUserId(Integer.parseInt(userId));
			 box.setImgUrl(STBusiness.getInst().getImg(userId));
			 STContext.getInst().setChatList(userId, msge);
			 if(MyDatabase2.getInst().getMessageBoxCount(STContext.getInst().userId+"", "C",userId+"") > 0){
				 box.setCount(MyDatabase2.getInst().getMessageBoxCountValue(STContext.getInst().userId+"","C",userId+"") + 1);
				 MyDatabase2.getInst().setMessageBoxSequence(STContext.getInst().userId+"", "C");
				 MyDatabase2.getInst().delectMessageBox(STContext.getInst().userId+"",userId+"","C");
        		MyDatabase2.getInst().saveMessageBox(box, STContext.getInst().userId+"");
			 }else{
				 box.setCount(1);
        		MyDatabase2.getInst().saveMessageBox(box, STContext.getInst().userId+"");
			 }
			 EventBus.getDefault().post(new ChatUpdateEvent(msge));
			 STContext.getInst().chatMessage.remove(rb.getKey());
		 }
		 
	 }
	 
	 /**
	  * Result of sendUpdateRemarksName. On code "1" the friend's message-box name is changed, and
	  * type-0 contacts whose id matches get the new nickname and pinyin name; contacts then
	  * refresh. Any other code shows a failure toast.
	  */
	 public void onRecvQF8(BaseProtocol bp) {
			QF8Bean rb=(QF8Bean)ProtocolWrapper.decode(bp);
			if("1".equals(rb.getCode())){
				AppContext.getInst().showToast("修改成功...");
				List<User> contactList =  STContext.getInst().friendList;
				MyDatabase2.getInst().updateMessageBoxName(STContext.getInst().userId+"", rb.getCommentName(), rb.getToUserId());
				for(int i=0;i<contactList.size();i++){
					if(contactList.get(i).getType() == 0 && contactList.get(i).getUserId().equals(rb.getToUserId())){
						contactList.get(i).setContactUserNickname(rb.getCommentName());
						contactList.get(i).setPinyinName(rb.getPinyinName());
					}
				}	
				STBusiness.getInst().getUserList();		
				EventBus.getDefault().post(new ContactListUpdateEvent());
				EventBus.getDefault().post(new MessageBoxEvent());
			}else{
				AppContext.getInst().showToast("修改失败，请重试...");
			}
	 }
	 
	 /**
	  * Incoming picture from a friend, skipped when the sender is this user. The content URL fills
	  * both the voice and small-picture fields and is also passed to a DownVoiceTask. The C row
	  * follows the onRecvMF1 count rule.
	  */
	 public void onRecvMF2(BaseProtocol bp) {
		 MF2Bean rb=(MF2Bean)ProtocolWrapper.decode(bp);
		 if("1".equals(rb.getCode())&&rb.getUserId()!=STContext.getInst().userId){
			 DownVoiceTask downVoiceTask = new DownVoiceTask();
			 downVoiceTask.execute(rb.getMessageContent(),"2");
			 ChatMessage msge = new ChatMessage();
			 msge.setDate(DateUtil.getSystemDateTime());
			 msge.setName("");
			 msge.setType(Type.MESSAGE_CAMERA);
			 msge.setFromToType(FromToType.CHAT_TO);
			 msge.setVoiceUrl(rb.getMessageContent());
			 msge.setSmallImgUrl(rb.getMessageContent());
			 msge.setUserIconId("0");
			 msge.setUserShowName("Bobo");
			 MessageboxBean box = new MessageboxBean();
			 box.setContent("图片");
			 box.setSequence(0);
			 box.setName(STBusiness.getInst().getName(rb.getUserId()+""));
			 box.setTime(DateUtil.getSystemDateTime());
			 box.setType("C");
			 box.setToUserId(rb.getUserId());
			 box.setImgUrl(STBusiness.getInst().getImg(rb.getUserId()+""));
			 STContext.getInst().setChatList(rb.getUserId()+"", msge);
			 EventBus.getDefault().post(new ChatUpdateEvent(msge));
			 if(MyDatabase2.getInst().getMessageBoxCount(STContext.getInst().userId+"", "C",rb.getUserId()+"") > 0){
				 box.setCount(MyDatabase2.getInst().getMessageBoxCountValue(STContext.getInst().userId+"","C",rb.getUserId()+"") + 1);
				 MyDatabase2.getInst().setMessageBoxSequence(STContext.getInst().userId+"", "C");
				 MyDatabase2.getInst().delectMessageBox(STContext.getInst().userId+"",rb.getUserId()+"","C");
        		MyDatabase2.getInst().saveMessageBox(box, STContext.getInst().userId+"");
			 }else{
				 box.setCount(1);
        		MyDatabase2.getInst().saveMessageBox(box, STContext.getInst().userId+"");
			 }
			 EventBus.getDefault().post(new MessageBoxEvent());
		 }
	 };
	 
	 /**
	  * Group list reply to sendGroupList; groupList is replaced in full.
	  */
	 public void onRecvQG1(BaseProtocol bp) {
		 QG1Bean rb=(QG1Bean)ProtocolWrapper.decode(bp);
		 STContext.getInst().groupList.clear();
		 STContext.getInst().groupList.addAll(rb.getGroupList());
		 EventBus.getDefault().post(new GroupUpdateListEvent());
	 };
	 
	 /**
	  * Reply to sendGroupCreate. On code 1 the QTZ row is rewritten as in onRecvQF5. A group
	  * notice with state "3" is kept in groupMsgList in memory only, where onRecvQGR later finds
	  * it by group id. Other codes show a failure toast.
	  */
	 public void onRecvQG5(BaseProtocol bp) {
		 QG5Bean rb=(QG5Bean)ProtocolWrapper.decode(bp);
		 if(rb.getCode()==1){
			AppContext.getInst().showToast("审核已提交，请等待");
			MessageboxBean box = new MessageboxBean();
			box.setContent("群"+rb.getGroupName()+"创建审核中");
			box.setSequence(0);
			box.setName("群通知");
			box.setTime(rb.getTime());
			box.setToUserId(-1);
			box.setType("QTZ");
			int count = MyDatabase2.getInst().getMessageBoxCount(STContext.getInst().userId+"", "QTZ", "-1");
			box.setCount(count);
			if(count != 0){
				MyDatabase2.getInst().setMessageBoxCountValue(STContext.getInst().userId+"", "QTZ", "-1");
    			MyDatabase2.getInst().setMessageBoxSequence(STContext.getInst().userId+"", "QTZ");
    			box.setSequence(0);
    			MyDatabase2.getInst().delectMessageBox(STContext.getInst().userId+"",box.getToUserId()+"", "QTZ");
				MyDatabase2.getInst().saveMessageBox(box, STContext.getInst().userId+"");
			}else{
				MyDatabase2.getInst().setMessageBoxSequence(STContext.getInst().userId+"", "QTZ");
				MyDatabase2.getInst().saveMessageBox(box, STContext.getInst().userId+"");
			}
			EventBus.getDefault().post(new MessageBoxEvent());
			GroupNoticeMsgBean noticemsg = new GroupNoticeMsgBean();
			noticemsg.setGroupImgUrl(rb.getGroupIconUrl());
			noticemsg.setGroupName(rb.getGroupName());
			noticemsg.setNoticeState("3");
			noticemsg.setNoticeTime(rb.getTime());
			noticemsg.setContent("群创建请求已发送");
			noticemsg.setGroupId(rb.getGroupId());
			EventBus.getDefault().post(new MessageBoxEvent());
			STContext.getInst().groupMsgList.add(noticemsg);
		 }else{
			 AppContext.getInst().showToast("提交失败，请重试...");
		 }
	 };
	 
	 
	 
	 /**
	  * Group grid reply to sendGroupGrid; groupGridList is replaced.
	  */
	 public void onRecvGR3(BaseProtocol bp) {
			GR3Bean rb=(GR3Bean)ProtocolWrapper.decode(bp);
			STContext.getInst().groupGridList.clear();
			STContext.getInst().groupGridList.addAll(rb.getGroupList());
			EventBus.getDefault().post(new GroupUpdateGridEvent());
		}
		/**
		 * Member list reply to sendGroupUserList; groupUserList is replaced.
		 */
		public void onRecvQG2(BaseProtocol bp) {
			QG2Bean rb=(QG2Bean)ProtocolWrapper.decode(bp);
			STContext.getInst().groupUserList.clear();
			STContext.getInst().groupUserList.addAll(rb.getGroupUserList());
			EventBus.getDefault().post(new GroupUserUpdateListEvent());
		}
		
		/**
		 * Member change for a group, from sendGroupUserUpdate, and only code "1" acts. For a group
		 * this user does not own, flag "0" removes it from groupList and any other flag adds the
		 * reply's group; the owner's list is left alone. If the group is the one in
		 * STContext.groupId, its member list is requested again.
		 */
		public void onRecvQG8(BaseProtocol bp) {
			QG8Bean rb=(QG8Bean)ProtocolWrapper.decode(bp);
			if("1".equals(rb.getCode())){
				if(!rb.getGroup().getOwnerUserId().equals(STContext.getInst().userId+"")){
					if("0".equals(rb.getFlag())){
						for(ChatGroupBean group :STContext.getInst().groupList){
							if(group.getGroupId().equals(rb.getGroupId())){
								// Breaking right after remove stops the loop before it moves on
								// over the changed list.
								STContext.getInst().groupList.remove(group);
								break;
							}
						}
					}else{
						STContext.getInst().groupList.add(rb.getGroup());
					}
				}
				// STContext.groupId must be non-null here.
				if(STContext.getInst().groupId.equals(rb.getGroupId())){
					BusinessManager.getInst().sendGroupUserList(rb.getGroupId());
				}
				EventBus.getDefault().post(new GroupUpdateListEvent());
			}
		}
		
		/**
		 * Incoming group voice, skipped when the sender is this user. The length arrives as a
		 * string and is parsed to an int, which throws if it is not numeric. The group's Q row
		 * follows the onRecvMF1 count rule.
		 */
		public void onRecvMG3(BaseProtocol bp) {
			MG3Bean rb=(MG3Bean)ProtocolWrapper.decode(bp);
			if("1".equals(rb.getCode())&&!rb.getUserId().equals(STContext.getInst().userId+"")){
				DownVoiceTask downVoiceTask = new DownVoiceTask();
				 downVoiceTask.execute(rb.getMessageContent(),"2");
				 ChatMessage msge = new ChatMessage();
				 msge.setDate(DateUtil.getSystemDateTime());
				 msge.setName("");
				 msge.setFromToType(FromToType.CHAT_TO);
				 msge.setType(Type.MESSAGE_VIDEO);
				 msge.setVoiceUrl(rb.getMessageContent());
				 msge.setVoiceTime(Integer.parseInt(rb.getAudioLength()));
				 MessageboxBean box = new MessageboxBean();
				 box.setContent("语音");
				 box.setSequence(0);
				 box.setName(STBusiness.getInst().getGroupName(rb.getGroupId()+""));
				 box.setTime(DateUtil.getSystemDateTime());
				 box.setType("Q");
				 box.setToUserId(Integer.parseInt(rb.getGroupId()));
				 STContext.getInst().setChatGroupList(rb.getGroupId()+"", msge);
				 EventBus.getDefault().post(new ChatGroupUpdateEvent(msge));
				 if(MyDatabase2.getInst().getMessageBoxCount(STContext.getInst().userId+"", "Q",rb.getGroupId()+"") > 0){
					 box.setCount(MyDatabase2.getInst().getMessageBoxCountValue(STContext.getInst().userId+"","Q",rb.getGroupId()+"") + 1);
					 MyDatabase2.getInst().setMessageBoxSequence(STContext.getInst().userId+"", "Q");
					 MyDatabase2.getInst().delectMessageBox(STContext.getInst().userId+"",rb.getGroupId()+"","Q");
	        		MyDatabase2.getInst().saveMessageBox(box, STContext.getInst().userId+"");
				 }else{
					 box.setCount(1);
	        		MyDatabase2.getInst().saveMessageBox(box, STContext.getInst().userId+"");
				 }
				 EventBus.getDefault().post(new MessageBoxEvent());
			}
		}
		
		/**
		 * Incoming group text, skipped for this user's own messages. The message name and the row
		 * name come from the group, and the Q row uses the onRecvMF1 count rule.
		 */
		public void onRecvMG1(BaseProtocol bp) {
			MG1Bean rb=(MG1Bean)ProtocolWrapper.decode(bp);
			if("1".equals(rb.getCode())&&!rb.getUserId().equals(STContext.getInst().userId+"")){
				 ChatMessage msge = new ChatMessage();
				 msge.setDate(DateUtil.getSystemDateTime());
				 msge.setName(STBusiness.getInst().getGroupName(rb.getGroupId()));
				 msge.setType(Type.MESSAGE_TEXT);
				 msge.setFromToType(FromToType.CHAT_TO);
				 msge.setText(rb.getMessageContent());
				 msge.setUserIconId("0");
				 msge.setUserShowName("Bobo");
				 MessageboxBean box = new MessageboxBean();
				 box.setContent(rb.getMessageContent());
				 box.setSequence(0);
				 box.setName(STBusiness.getInst().getGroupName(rb.getGroupId()));
				 box.setImgUrl(STBusiness.getInst().getGroupImg(rb.getGroupId()));
				 box.setTime(DateUtil.getSystemDateTime());
				 box.setType("Q");
				 box.setToUserId(Integer.parseInt(rb.getGroupId()));
				 STContext.getInst().setChatGroupList(rb.getGroupId()+"", msge);
				 EventBus.getDefault().post(new ChatGroupUpdateEvent(msge));
				 if(MyDatabase2.getInst().getMessageBoxCount(STContext.getInst().userId+"", "Q",rb.getGroupId()+"") > 0){
					 box.setCount(MyDatabase2.getInst().getMessageBoxCountValue(STContext.getInst().userId+"","Q",rb.getGroupId()+"") + 1);
					 MyDatabase2.getInst().setMessageBoxSequence(STContext.getInst().userId+"", "Q");
					 MyDatabase2.getInst().delectMessageBox(STContext.getInst().userId+"",rb.getGroupId()+"","Q");
	        		MyDatabase2.getInst().saveMessageBox(box, STContext.getInst().userId+"");
				 }else{
					 box.setCount(1);
	        		MyDatabase2.getInst().saveMessageBox(box, STContext.getInst().userId+"");
				 }
				 EventBus.getDefault().post(new MessageBoxEvent());
			}
		}
		
		/**
		 * Incoming group picture, handled like onRecvMG1, with the picture URL as the small image.
		 */
		public void onRecvMG2(BaseProtocol bp) {
			MG2Bean rb=(MG2Bean)ProtocolWrapper.decode(bp);
			if("1".equals(rb.getCode())&&!rb.getUserId().equals(STContext.getInst().userId+"")){
				DownVoiceTask downVoiceTask = new DownVoiceTask();
				 downVoiceTask.execute(rb.getMessageContent(),"2");
				 ChatMessage msge = new ChatMessage();
				 msge.setDate(DateUtil.getSystemDateTime());
				 msge.setName("图片");
				 msge.setType(Type.MESSAGE_CAMERA);
				 msge.setFromToType(FromToType.CHAT_TO);
				 msge.setSmallImgUrl(rb.getMessageContent());
				 MessageboxBean box = new MessageboxBean();
				 box.setContent("图片");
				 box.setSequence(0);
				 box.setName(STBusiness.getInst().getGroupName(rb.getGroupId()+""));
				 box.setTime(DateUtil.getSystemDateTime());
				 box.setType("Q");
				 box.setToUserId(Integer.parseInt(rb.getGroupId()));
				 STContext.getInst().setChatGroupList(rb.getGroupId(), msge);
				 EventBus.getDefault().post(new ChatGroupUpdateEvent(msge));
				 if(MyDatabase2.getInst().getMessageBoxCount(STContext.getInst().userId+"", "Q",rb.getGroupId()) > 0){
					 box.setCount(MyDatabase2.getInst().getMessageBoxCountValue(STContext.getInst().userId+"","Q",rb.getGroupId()) + 1);
					 MyDatabase2.getInst().setMessageBoxSequence(STContext.getInst().userId+"", "Q");
					 MyDatabase2.getInst().delectMessageBox(STContext.getInst().userId+"",rb.getGroupId()+"","Q");
	        		MyDatabase2.getInst().saveMessageBox(box, STContext.getInst().userId+"");
				 }else{
					 box.setCount(1);
	        		MyDatabase2.getInst().saveMessageBox(box, STContext.getInst().userId+"");
				 }
				 EventBus.getDefault().post(new MessageBoxEvent());
			}
		}
		
		/**
		 * Join-request reply to sendAddGroup, received by the requester and the group owner. On
		 * code "1" the requester records the request as sent, using the group under "groupInfo" in
		 * STContext.groupInfo, which must be a ChatGroupBean. The owner records the applicant with
		 * an unread count. Each side adds a group notice to groupMsgList.
		 */
		public void onRecvQG3(BaseProtocol bp) {
			QG3Bean rb=(QG3Bean)ProtocolWrapper.decode(bp);
			if("1".equals(rb.getCode())){
				if(rb.getUserId().equals(STContext.getInst().userId+"")){
					AppContext.getInst().showToast("请求已发送，等待群主验证");
					MessageboxBean msgbox = new MessageboxBean();
					msgbox.setName("群通知");
					msgbox.setContent("加群请求已发送,请等待群主同意");
					msgbox.setType("QTZ");
					msgbox.setSequence(0);
					msgbox.setToUserId(-1);
					int count = MyDatabase2.getInst().getMessageBoxCount(STContext.getInst().userId+"", "QTZ", "-1");
					// As in onRecvQF5, this count is the number of existing QTZ rows.
					msgbox.setCount(count);
					if(count != 0){
						MyDatabase2.getInst().setMessageBoxCountValue(STContext.getInst().userId+"", "QTZ", "-1");
		    			MyDatabase2.getInst().setMessageBoxSequence(STContext.getInst().userId+"", "QTZ");
		    			msgbox.setSequence(0);
		    			MyDatabase2.getInst().delectMessageBox(STContext.getInst().userId+"",msgbox.getToUserId()+"", "QTZ");
						MyDatabase2.getInst().saveMessageBox(msgbox, STContext.getInst().userId+"");
					}else{
						MyDatabase2.getInst().setMessageBoxSequence(STContext.getInst().userId+"", "QTZ");
						MyDatabase2.getInst().saveMessageBox(msgbox, STContext.getInst().userId+"");
					}
					EventBus.getDefault().post(new MessageBoxEvent());
					ChatGroupBean groupInfo = (ChatGroupBean)STContext.getInst().groupInfo.get("groupInfo");
					GroupNoticeMsgBean groupNoticeMsg = new GroupNoticeMsgBean();
					groupNoticeMsg.setUser(rb.getUser());
					groupNoticeMsg.setNoticeTime(rb.getTime());
					// State "2" marks the requester's copy; the owner's copy below uses "0".
					groupNoticeMsg.setNoticeState("2");
					groupNoticeMsg.setContent("您请求加入群"+groupInfo.getGroupName()+"已发送");
					groupNoticeMsg.setGroupName(groupInfo.getGroupName());
					groupNoticeMsg.setGroupId(groupInfo.getGroupId());
					groupNoticeMsg.setGroupImgUrl(groupInfo.getGroupIconUrl());
					EventBus.getDefault().post(new MessageBoxEvent());
					STContext.getInst().groupMsgList.add(groupNoticeMsg);
				}else{
					User user = rb.getUser();
					MessageboxBean box = new MessageboxBean();
					 box.setContent(user.getUserName()+"申请入群");
					 box.setSequence(0);
					 box.setName("群通知");
					 box.setTime(rb.getTime());
					 box.setType("QTZ");
					 box.setToUserId(-1);
					 // The owner's unread count follows the onRecvMF1 rule for the single QTZ row
					 // with toUserId -1.
					 if(MyDatabase2.getInst().getMessageBoxCount(STContext.getInst().userId+"", "QTZ","-1") > 0){
						 box.setCount(MyDatabase2.getInst().getMessageBoxCountValue(STContext.getInst().userId+"","QTZ","-1") + 1);
						 MyDatabase2.getInst().setMessageBoxSequence(STContext.getInst().userId+"", "QTZ");	
						 MyDatabase2.getInst().delectMessageBox(STContext.getInst().userId+"",box.getToUserId()+"","QTZ");
		        		MyDatabase2.getInst().saveMessageBox(box, STContext.getInst().userId+"");
					 }else{
						 box.setCount(1);
		        		MyDatabase2.getInst().saveMessageBox(box, STContext.getInst().userId+"");
					 }
					 GroupNoticeMsgBean groupNoticeMsg = new GroupNoticeMsgBean();
					 groupNoticeMsg.setUser(rb.getUser());
					 groupNoticeMsg.setNoticeTime(rb.getTime());
					 groupNoticeMsg.setNoticeState("0");
					 groupNoticeMsg.setGroupName(rb.getGroupName());
					 groupNoticeMsg.setGroupId(rb.getGroupId());
					 groupNoticeMsg.setGroupImgUrl(user.getUserImageUrl());
					 EventBus.getDefault().post(new MessageBoxEvent());
					 STContext.getInst().groupMsgList.add(groupNoticeMsg);
				}
			}
		}
		
		/**
		 * Audit result for a created group. An auditState of "1" marks each matching notice in
		 * groupMsgList as "4" and adds a ChatGroupBean, copied from the reply's group, to
		 * groupList once per match. Any other state marks the matches "5". Both paths rewrite the
		 * QTZ row as in onRecvQF5 and refresh the group list.
		 */
		public void onRecvQGR(BaseProtocol bp) {
			QGRBean rb=(QGRBean)ProtocolWrapper.decode(bp);
			if("1".equals(rb.getAuditState())){
				AppContext.getInst().showToast("您的审核已通过");
				MessageboxBean msgbox = new MessageboxBean();
				// Built once before the loop and filled from the reply's group, not from the
				// notice.
				ChatGroupBean group = new ChatGroupBean();
				for(GroupNoticeMsgBean groupMsg: STContext.getInst().groupMsgList){
					if(rb.getGroupId().equals(groupMsg.getGroupId())){
						groupMsg.setNoticeState("4");
						group.setGroupId(rb.getGroupId());
						group.setGroupName(rb.getGroup().getGroupName());
						group.setGroupIconUrl(rb.getGroup().getGroupIconUrl());
						group.setPersonNum(rb.getGroup().getPersonNum());
						group.setRegionId(rb.getGroup().getRegionId());
						group.setRegionName(rb.getGroup().getRegionName());
						group.setIsManager(rb.getGroup().getIsManager());
						group.setGroupLevelName(rb.getGroup().getGroupLevelName());
						group.setGroupLevelMaxPerson(rb.getGroup().getGroupLevelMaxPerson());
						group.setGroupLevelId(rb.getGroup().getGroupLevelId());
						group.setGroupSessionCode(rb.getGroup().getGroupSessionCode());
						group.setOwnerUserId(rb.getGroup().getOwnerUserId());
						group.setOwnerUserName(rb.getGroup().getOwnerUserName());
						group.setCUserId(rb.getGroup().getCUserId());
						group.setCTime(rb.getGroup().getCTime());
						group.setTagList(rb.getGroup().getTagList());
						STContext.getInst().groupList.add(group);
					}
				}
				msgbox.setName("群通知");
				msgbox.setContent("群"+rb.getGroup().getGroupName()+"审核通过");
				msgbox.setTime(rb.getTime());
				msgbox.setType("QTZ");
				msgbox.setSequence(0);
				msgbox.setToUserId(-1);
				int count = MyDatabase2.getInst().getMessageBoxCount(STContext.getInst().userId+"", "QTZ", "-1");
				msgbox.setCount(count);
				if(count != 0){
					MyDatabase2.getInst().setMessageBoxCountValue(STContext.getInst().userId+"", "QTZ", "-1");
	    			MyDatabase2.getInst().setMessageBoxSequence(STContext.getInst().userId+"", "QTZ");
	    			msgbox.setSequence(0);
	    			MyDatabase2.getInst().delectMessageBox(STContext.getInst().userId+"",msgbox.getToUserId()+"", "QTZ");
					MyDatabase2.getInst().saveMessageBox(msgbox, STContext.getInst().userId+"");
				}else{
					MyDatabase2.getInst().setMessageBoxSequence(STContext.getInst().userId+"", "QTZ");
					MyDatabase2.getInst().saveMessageBox(msgbox, STContext.getInst().userId+"");
				}
				EventBus.getDefault().post(new MessageBoxEvent());
				EventBus.getDefault().post(new GroupUpdateListEvent());
			}else{
				AppContext.getInst().showToast("您的审核未通过");
				MessageboxBean msgbox = new MessageboxBean();
				for(GroupNoticeMsgBean groupMsg: STContext.getInst().groupMsgList){
					if(rb.getGroupId().equals(groupMsg.getGroupId())){
						groupMsg.setNoticeState("5");
					}
				}
				msgbox.setName("群通知");
				msgbox.setContent("群"+rb.getGroup().getGroupName()+"未通过审核");
				msgbox.setTime(rb.getTime());
				msgbox.setType("QTZ");
				msgbox.setSequence(0);
				msgbox.setToUserId(-1);
				int count = MyDatabase2.getInst().getMessageBoxCount(STContext.getInst().userId+"", "QTZ", "-1");
				msgbox.setCount(count);
				if(count != 0){
					MyDatabase2.getInst().setMessageBoxCountValue(STContext.getInst().userId+"", "QTZ", "-1");
	    			MyDatabase2.getInst().setMessageBoxSequence(STContext.getInst().userId+"", "QTZ");
	    			msgbox.setSequence(0);
	    			MyDatabase2.getInst().delectMessageBox(STContext.getInst().userId+"",msgbox.getToUserId()+"", "QTZ");
					MyDatabase2.getInst().saveMessageBox(msgbox, STContext.getInst().userId+"");
				}else{
					MyDatabase2.getInst().setMessageBoxSequence(STContext.getInst().userId+"", "QTZ");
					MyDatabase2.getInst().saveMessageBox(msgbox, STContext.getInst().userId+"");
				}
				EventBus.getDefault().post(new MessageBoxEvent());
				EventBus.getDefault().post(new GroupUpdateListEvent());
			}
		}
		
		/**
		 * Result of sendGroupRename (type "1") or sendGroupSetImg (type "3"). On code "1" every
		 * matching group in groupList gets the new name or icon, and the group's message-box row
		 * is updated to match. Both events are posted for any type once the code is "1".
		 */
		public void onRecvQG6(BaseProtocol bp) {
			QG6Bean rb=(QG6Bean)ProtocolWrapper.decode(bp);
			if("1".equals(rb.getCode())){
				if("1".equals(rb.getType())){
					AppContext.getInst().showToast("群名称修改成功");
					for(int i =0 ; i<STContext.getInst().groupList.size() ; i++){
						if(rb.getGroupId().equals(STContext.getInst().groupList.get(i).getGroupId())){
							STContext.getInst().groupList.get(i).setGroupName(rb.getGroupName());
							MyDatabase2.getInst().updateMessageBoxName(STContext.getInst().userId+"", rb.getGroupName(), rb.getGroupId());
						}
					}
				}else if("3".equals(rb.getType())){
					AppContext.getInst().showToast("群头像修改成功");
					for(int i =0 ; i<STContext.getInst().groupList.size() ; i++){
						if(rb.getGroupId().equals(STContext.getInst().groupList.get(i).getGroupId())){
							STContext.getInst().groupList.get(i).setGroupIconUrl(rb.getGroupIconUrl());
							MyDatabase2.getInst().updateMessageBoxImg(STContext.getInst().userId+"", rb.getGroupIconUrl(), rb.getGroupId());
						}
					}
				}
				EventBus.getDefault().post(new GroupUpdateListEvent());
				EventBus.getDefault().post(new MessageBoxEvent());
			}
		}
		
		/**
		 * Join approval. Only when the joined user is this user is the group added and the list
		 * refreshed; approvals for others change nothing here.
		 */
		public void onRecvQG4(BaseProtocol bp) {
			QG4Bean rb=(QG4Bean)ProtocolWrapper.decode(bp);
			if("1".equals(rb.getCode())&&rb.getUserId().equals(STContext.getInst().userId+"")){
				AppContext.getInst().showToast("您已成功加入群"+rb.getGroup().getGroupName());
				STContext.getInst().groupList.add(rb.getGroup());
				EventBus.getDefault().post(new GroupUpdateListEvent());
			}
		}
		
		/**
		 * Quit result. Only when the quitting user is this user are matching groups removed from
		 * groupList and their Q rows deleted; other users' quits are ignored.
		 */
		public void onRecvQG0(BaseProtocol bp) {
			QG0Bean rb=(QG0Bean)ProtocolWrapper.decode(bp);
			if(rb.getUserId().equals(STContext.getInst().userId+"")){
				AppContext.getInst().showToast("退群成功");
				for(int i =0 ; i<STContext.getInst().groupList.size() ; i++){
					if(rb.getGroupId().equals(STContext.getInst().groupList.get(i).getGroupId())){
						STContext.getInst().groupList.remove(i);
						MyDatabase2.getInst().delectMessageBox(STContext.getInst().userId+"", rb.getGroupId(), "Q");
					}
				}
				EventBus.getDefault().post(new MessageBoxEvent());
				EventBus.getDefault().post(new GroupUpdateListEvent());
				return;
			}
		}
		
		/**
		 * System message for a conversation. A non-empty group id selects the group conversation
		 * (type Q); otherwise it is a single chat (type C) whose id is the peer. The reply's type
		 * "1" or "2" decides which in-memory chat gets the message and fills the row name. The
		 * message-box row is rewritten with the onRecvMF1 count rule in every case.
		 */
		public void onRecvPM0(BaseProtocol bp) {
			PM0Bean rb=(PM0Bean)ProtocolWrapper.decode(bp);
			String id;
			String type;
			if(rb.getGroupId()!=null && !rb.getGroupId().equals("")){
				 id=rb.getGroupId();
				 type="Q";
			}
			else{
				type="C";
				 //toUserId可能是好友，可能是本人的userId
				 if(rb.getUserId().equals(STContext.getInst().userId+"")){
					 id=rb.getToUserId();
				 }else{
					 //接受消息，对方的userId
					 id=rb.getUserId();
				 }
			}
			
			 ChatMessage msge = new ChatMessage();
			 msge.setDate(DateUtil.getSystemDateTime());
			 msge.setType(Type.MESSAGE_SYS);
			 msge.setFromToType(FromToType.CHAT_MIDDLE);
			 msge.setText(rb.getMessage());
			 MessageboxBean box = new MessageboxBean();
			 box.setContent(rb.getMessage());
			 box.setSequence(0);
			 box.setTime(DateUtil.getSystemDateTime());
			 // parseInt throws when the id is empty or not numeric.
			 box.setToUserId(Integer.parseInt(id));
			 box.setType(type);
			 if("1".equals(rb.getType())){
				 box.setName(STBusiness.getInst().getName(id));
				//单聊
				 STContext.getInst().setChatList(id, msge);
				 EventBus.getDefault().post(new ChatUpdateEvent(msge));
			 }
			 else if("2".equals(rb.getType())){
				//群聊
				 box.setName(STBusiness.getInst().getGroupName(id));
				 STContext.getInst().setChatGroupList(id, msge);
				 EventBus.getDefault().post(new ChatGroupUpdateEvent(msge));
			 }
			 if(MyDatabase2.getInst().getMessageBoxCount(STContext.getInst().userId+"", type,id+"") > 0){
				 box.setCount(MyDatabase2.getInst().getMessageBoxCountValue(STContext.getInst().userId+"",type,id+"") + 1);
				 MyDatabase2.getInst().setMessageBoxSequence(STContext.getInst().userId+"", type);
				 MyDatabase2.getInst().delectMessageBox(STContext.getInst().userId+"",id, type);
        		MyDatabase2.getInst().saveMessageBox(box, STContext.getInst().userId+"");
			 }else{
				 box.setCount(1);
        		MyDatabase2.getInst().saveMessageBox(box, STContext.getInst().userId+"");
			 }
			 EventBus.getDefault().post(new MessageBoxEvent());
			
		}
		
		/**
		 * Dissolve result. Only when the reply's userId is this user are matching groups removed
		 * and their Q rows deleted; other replies change nothing.
		 */
		public void onRecvQG7(BaseProtocol bp) {
			QG7Bean rb=(QG7Bean)ProtocolWrapper.decode(bp);
			if("1".equals(rb.getCode())&&rb.getUserId().equals(STContext.getInst().userId+"")){
				AppContext.getInst().showToast("群:"+rb.getGroupName()+"已解散");
				for(int i =0 ; i<STContext.getInst().groupList.size() ; i++){
					if(rb.getGroupId().equals(STContext.getInst().groupList.get(i).getGroupId())){
						STContext.getInst().groupList.remove(i);
						MyDatabase2.getInst().delectMessageBox(STContext.getInst().userId+"", rb.getGroupId(), "Q");
					}
				}
				
				EventBus.getDefault().post(new MessageBoxEvent());
				EventBus.getDefault().post(new GroupUpdateListEvent());
				return;
			}
			
		}
		
		
	 /**
	  * Counter reply to sendcount. Friend, collect, points, level, praise and publish counts are
	  * copied into STContext.count, then ContactListUpdateEvent prompts a redraw.
	  */
	 public void onRecvWD2(BaseProtocol bp) {
			WD2Bean rb=(WD2Bean)ProtocolWrapper.decode(bp);
			STContext.getInst().count.setFriend(rb.getFriend());
			STContext.getInst().count.setCollect(rb.getCollect());
			STContext.getInst().count.setIntegral(rb.getIntegral());
			STContext.getInst().count.setLevel(rb.getLevel());
			STContext.getInst().count.setMyPraise(rb.getMyPraise());
			STContext.getInst().count.setPraiseMe(rb.getPraiseMe());
			STContext.getInst().count.setPublish(rb.getPublish());
			STContext.getInst().count.setIntegral(rb.getIntegral());
			EventBus.getDefault().post(new ContactListUpdateEvent());
	 };
	
	 /**
	  * Points history page reply to sendIntegralHistory, forwarded with its flag.
	  */
	 public void onRecvWD3(BaseProtocol bp) {
			WD3Bean rb=(WD3Bean)ProtocolWrapper.decode(bp);
			EventBus.getDefault().post(new IntegralHistoryEvent(rb.getFlag(),rb.getScoreHistoryList()));
	 };
	 
	 /**
	  * Password change reply to sendUpdatePwd. Code 0 means the server was busy, 1 success
	  * (followed by UpdatePwdEvent), and 2 a wrong old password; other codes show nothing.
	  */
	 public void onRecvWD6(BaseProtocol bp) {
			WD6Bean rb=(WD6Bean)ProtocolWrapper.decode(bp);
			switch (rb.getCode()) {
			case 0:
				AppContext.getInst().showToast("服务器正忙，修改失败");
				break;
			case 1:
				AppContext.getInst().showToast("修改成功");
				EventBus.getDefault().post(new UpdatePwdEvent());
				break;
			case 2:
				AppContext.getInst().showToast("原密码输入有误，请重新输入");
				break;
			default:
				break;
			}
	 };
	 
	 /**
	  * Email reply to sendEmail. Code 1 stores the address and marks it not yet validated ("0"),
	  * and code 2 says the address is taken. Every other code shows a busy message.
	  */
	 public void onRecvWD7(BaseProtocol bp) {
			WD7Bean rb=(WD7Bean)ProtocolWrapper.decode(bp);
			if(rb.getCode()==1){
				User user =  STContext.getInst().user;
				user.setUserEmail(rb.getUserEmail());
				user.setIsEmailValid("0");
				EventBus.getDefault().post(new UserUpdateEvent());
				return;
			}
			if(rb.getCode()==2){
				AppContext.getInst().showToast("邮箱已存在");
				return;
				}
			AppContext.getInst().showToast("服务器正忙，修改失败");
	 }
	 
	 /**
	  * Verification code reply to sendMobileCode; the code is passed on in BindingPhoneEvent.
	  */
	 public void onRecvSMV(BaseProtocol bp) {
			SMVBean rb=(SMVBean)ProtocolWrapper.decode(bp);
			EventBus.getDefault().post(new BindingPhoneEvent(rb.getCode()));
	 };
	 /**
	  * Forgotten-password code reply to sendMobilePwdCode, passed on as ForgetPwdEvent.
	  */
	 public void onRecvSMP(BaseProtocol bp) {
			SMPBean rb=(SMPBean)ProtocolWrapper.decode(bp);
			EventBus.getDefault().post(new ForgetPwdEvent(rb.getCode()));
	 };
	 
	 /**
	  * Mobile change reply to sendUpdateMobile. Code 0 means busy, 2 a wrong verification code and
	  * 3 an expired code. Code 1 stores the number and marks it validated ("1"), and other codes
	  * do nothing.
	  */
	 public void onRecvWD8(BaseProtocol bp) {
			WD8Bean rb=(WD8Bean)ProtocolWrapper.decode(bp);
			if(rb.getCode()==0){
				AppContext.getInst().showToast("服务器忙，修改失败");
				return;
			}
			if(rb.getCode()==2){
				AppContext.getInst().showToast("验证码输入有误，请重新验证");
				return;
				}
			if(rb.getCode()==3){
				AppContext.getInst().showToast("验证码超时！");
				return;
				}
			if(rb.getCode()==1){
				AppContext.getInst().showToast("修改成功");
				STContext.getInst().user.setUserMobile(rb.getUserMobile());
				STContext.getInst().user.setIsMobileValid("1");
				EventBus.getDefault().post(new UserUpdateEvent());
			}
	 }
	 
	 /**
	  * Delete reply to sendDelDialect. Here code 0 removes the dialect with that id from
	  * dialectPersonalList, comparing ids as strings. Other codes leave the list, and no event is
	  * posted.
	  */
	 public void onRecvFF2(BaseProtocol bp) {
			FF2Bean rb=(FF2Bean)ProtocolWrapper.decode(bp);
			if(rb.getCode()==0){
				for(DialectBean dialect : STContext.getInst().dialectPersonalList){
            		if(rb.getDialectId().equals(dialect.getDialectId()+"")){
            			STContext.getInst().dialectPersonalList.remove(dialect);
            			break;
            		}
            	}
			}
	 };
	 
	 /**
	  * Points page reply to sendGetInintegralUrl. Code 1 stores the URL in STContext.url before
	  * posting ScoreIntegralEvent; code 0 shows a busy toast.
	  */
	 public void onRecvJF1(BaseProtocol bp) {
		 JF1Bean rb=(JF1Bean)ProtocolWrapper.decode(bp);
		 if(rb.getCode()==0){
			 AppContext.getInst().showToast("服务器忙");
		 }else if(rb.getCode()==1){
			 STContext.getInst().url = rb.getIntegralUrl();
			 EventBus.getDefault().post(new ScoreIntegralEvent());
		 }
	 };
	 
	 /**
	  * Share-score reply to sendWxScore. Code 1 credits the points; other codes are silent.
	  */
	 public void onRecvPF5(BaseProtocol bp) {
		 PF5Bean rb = (PF5Bean)ProtocolWrapper.decode(bp);
		 if(rb.getCode() == 1){
			 AppContext.getInst().Integral(rb.getIntegral());
		 }
	 };
	 
	 /**
	  * Password reset reply to sendForgetPwd, passed on as PassWordResetEvent.
	  */
	 public void onRecvWD9(BaseProtocol bp) {
		WD9Bean rb = (WD9Bean)ProtocolWrapper.decode(bp);
		EventBus.getDefault().post(new PassWordResetEvent(rb.getCode()));
	 };
	 
	 /**
	  * Final-step reply to sendForgetPwdOver, passed on as PassWordClearEvent.
	  */
	 public void onRecvVVC(BaseProtocol bp) {
		VVCBean rb = (VVCBean)ProtocolWrapper.decode(bp);
		EventBus.getDefault().post(new PassWordClearEvent(rb.getCode()));
	 };
	 
	 /**
	  * Region lookup reply to sendGetRegionId, passed on with the region.
	  */
	 public void onRecvFD4(BaseProtocol bp) {
		FD4Bean rb = (FD4Bean)ProtocolWrapper.decode(bp);
		EventBus.getDefault().post(new LocationRegionEvent(rb.getRegion()));
	 };
	 
	 
	 

	/**
	 * H01 packets reach this Receiver method, but nothing is done with them.
	 */
	@Override
	public void onRecvH01(BaseProtocol bp) {
	}
	
	/**
	 * Device login: sends the device uuid with type 1, and onRecvL01 handles the answer.
	 */
	public void login(){
		L01Bean l01 = new L01Bean();
			l01.setUserUuid(AppContext.getInst().getDeviceUuid());
			l01.setType(1);
		sender.send(l01);

	}
	/**
	 * Asks for the welcome picture URL, which onRecvL03 handles.
	 */
	public void welcome(){
		L03Bean l03 = new L03Bean();
		sender.send(l03);
	}
	/**
	 * Story page request. orderDesc and orderType always go out as 0, whatever is passed, and the
	 * user id comes from STContext.
	 */
	public void sendStoryList(int orderDesc, int orderType, int pageNum,  int storyId,int flag){
		YD1Bean yd1 = new YD1Bean();
		yd1.setOrderDesc(0);
		yd1.setOrderType(0);
		yd1.setPageNum(pageNum);
		yd1.setStoryId(storyId);
		yd1.setFlag(flag);
		yd1.setUserId(STContext.getInst().userId);
		
		sender.send(yd1);
	}
	/**
	 * Picture page request; as with stories, both order values go out as 0.
	 */
	public void sendPictureList(int picId,  int orderDese, int orderType, int pageNum, int flag){
		YQ1Bean yq1 = new YQ1Bean();
		yq1.setPicId(picId);
		yq1.setOrderDese(0);
		yq1.setOrderType(0);
		yq1.setPageNum(pageNum);
		yq1.setUserId(STContext.getInst().userId);
		yq1.setFlag(flag);
		
		sender.send(yq1);
	}
	/**
	 * Comic chapter request. All arguments pass through, and the flag decides in onRecvYM2 whether
	 * the reply replaces or extends the list.
	 */
	public void sendComicList(int comicId, int flag, int orderDesc, int orderType, int pageNum, int comicSubId){
		YM2Bean ym2 = new YM2Bean();
		ym2.setFlag(flag);
		ym2.setComicId(comicId);
		ym2.setComicSubId(comicSubId);
		ym2.setOrderDesc(orderDesc);
		ym2.setOrderType(orderType);
		ym2.setPageNum(pageNum);
		ym2.setUserId(STContext.getInst().userId);
		
		sender.send(ym2);
	}
	/**
	 * Comment page request, answered by onRecvPP1.
	 */
	public void sendCommentList(int supportId, int pageNum, int commentId){
		PP1Bean pp1 = new PP1Bean(); 
		pp1.setSupportId(supportId);
		pp1.setPageNum(pageNum);
		pp1.setCommentId(commentId);
		
		sender.send(pp1);
	}
	/**
	 * New comment, answered by onRecvPP5, which then asks for a comment page.
	 */
	public void sendComment(int supportId, int userId, String commentAudioUrl, String commentAudioLength, String commentContent){
		PP5Bean pp5 = new PP5Bean();
		pp5.setSupportId(supportId);
		pp5.setUserId(userId);
		pp5.setCommentAudioUrl(commentAudioUrl);
		pp5.setCommentAudioLength(commentAudioLength);
		pp5.setCommentContent(commentContent);
		
		sender.send(pp5);
	}
	
	/**
	 * Praise request. The flag routes the reply in onRecvPZ5, so it must match the list or screen
	 * to update.
	 */
	public void sendPraise(int supportId, int userId, int isPraise, int tuserId, int flag){
		PZ5Bean pz5 = new PZ5Bean();
		pz5.setSupportId(supportId);
		pz5.setUserId(userId);
		pz5.setIsPraise(isPraise);
		pz5.setTuserId(tuserId);
		pz5.setFlag(flag);
		sender.send(pz5);
	}
	
	/**
	 * Collect toggle. isCollect is the current state, which onRecvPS5 reads back to decide the
	 * direction. The user id comes from STContext, unlike in sendPraise.
	 */
	public void sendCollect(int supportId, int isCollect, int tUserId,int flag){
		PS5Bean ps5 = new PS5Bean();
		ps5.setSupportId(supportId);
		ps5.setIsCollect(isCollect);
		ps5.setUserId(STContext.getInst().userId);
		ps5.setFlag(flag);
		ps5.setTuserId(tUserId);
		sender.send(ps5);
	}
	
	/**
	 * Past-subject page request, answered by onRecvFW1.
	 */
	public void sendPastSubject(int subjectId, int pageNum, int flag){
		FW1Bean fw1 = new FW1Bean();
		fw1.setSubjectId(subjectId);
		fw1.setPageNum(pageNum);
		fw1.setFlag(flag);
		sender.send(fw1);
	}
	
	

	/**
	 * Each profile setter sends one value with the field number given by the caller. onRecvWD5
	 * maps the number back (2 name, 1 sign, 4 age, 3 sex, 8 image), so the number must match the
	 * value sent.
	 */
	public void sendUpdateUserName(int requestCode, String value){
		WD5Bean wd5 = new WD5Bean();
		wd5.setUserId(STContext.getInst().user.getUserId());
		wd5.setField(requestCode);
		wd5.setUserName(value);
		sender.send(wd5);
	}

	public void sendUpdateUserSign(int requestCode, String value){
		WD5Bean wd5 = new WD5Bean();
		wd5.setUserId(STContext.getInst().user.getUserId());
		wd5.setField(requestCode);
		wd5.setUserSign(value);
		sender.send(wd5);
	}
	
	/**
	 * Dialect page request, answered by onRecvFY1. The id is sent as subject, region or tag id for
	 * type 1, 2 or 3; other types send no id. pageNum goes out as 10 and both order values as 0,
	 * whatever is passed. Example: onRecvFD1 calls it with the subject id, type 1, dialectId -1
	 * and flag 0.
	 */
	public void sendDialectList(int id, int type,int dialectId,int orderDesc,int orderType,int pageNum,int flag){
		FY1Bean fy1 = new FY1Bean();
		if(type == 1){
			fy1.setSubjectId(id);
		}else if(type == 2){
			fy1.setRegionId(id);
		}else if(type == 3){
			fy1.setTagId(id);
		}
		
		fy1.setDialectId(dialectId);
		fy1.setType(type);
		fy1.setUserId(STContext.getInst().userId);
		fy1.setOrderDesc(0);
		fy1.setOrderType(0);
		fy1.setPageNum(10);
		fy1.setFlag(flag);
		sender.send(fy1);
		
	}
	
	/**
	 * Tag list request, answered by onRecvFB1.
	 */
	public void sendTagList(){
		FB1Bean fb1 = new FB1Bean();
		sender.send(fb1);
	}
	
	public void sendUpdateUserAge(int requestCode, String value){
		WD5Bean wd5 = new WD5Bean();
		wd5.setUserId(STContext.getInst().user.getUserId());
		wd5.setField(requestCode);
		wd5.setUserAge(value);
		sender.send(wd5);
	}
	
	public void sendUpdateUserSex(int requestCode, String value){
		WD5Bean wd5 = new WD5Bean();
		wd5.setUserId(STContext.getInst().user.getUserId());
		wd5.setField(requestCode);
		wd5.setUserSex(value);
		sender.send(wd5);
	}
	
	/**
	 * Mobile setter. onRecvWD5 copies no mobile field, so in this class only onRecvWD8 or a fresh
	 * WD1 profile changes the local number.
	 */
	public void sendUpdateUserMobile(int requestCode, String value){
		WD5Bean wd5 = new WD5Bean();
		wd5.setUserId(STContext.getInst().user.getUserId());
		wd5.setField(requestCode);
		wd5.setUserMobile(value);
		sender.send(wd5);
	}
	
	/**
	 * Region setter. onRecvWD5 has a case only for the region name (field 7), not for the region
	 * id.
	 */
	public void sendUpdateUserRegionId(int requestCode, String value){
		WD5Bean wd5 = new WD5Bean();
		wd5.setUserId(STContext.getInst().user.getUserId());
		wd5.setField(requestCode);
		wd5.setUserRegionId(value);
		sender.send(wd5);
	}
	
	/**
	 * Image URL setter; onRecvPIC calls it with field 8.
	 */
	public void sendUpdateUserImageUrl(int requestCode, String value){
		WD5Bean wd5 = new WD5Bean();
		wd5.setUserId(STContext.getInst().user.getUserId());
		wd5.setField(requestCode);
		wd5.setUserImageUrl(value);
		sender.send(wd5);
	}
	
	/**
	 * Uses the string id held in the user object, not the int userId.
	 */
	public void sendGetUser(){
		WD1Bean wd1 = new WD1Bean();
		wd1.setUserId(STContext.getInst().user.getUserId());
		sender.send(wd1);
	}
	
	/**
	 * City list request, answered by onRecvFD2.
	 */
	public void sendCityList(){
		FD2Bean fd2 = new FD2Bean();
		sender.send(fd2);
	}
	
	/**
	 * Children of a region. Set STContext.regionOne first, since onRecvFD3 puts it at the head of
	 * the result.
	 */
	public void sendRegionTwoList(int regionId){
		FD3Bean fd3 = new FD3Bean();
		fd3.setRegionId(regionId);
		sender.send(fd3);
	}
	
	/**
	 * Hot tag request, answered by onRecvFB2.
	 */
	public void sendTagHotList(){
		FB2Bean fb2 = new FB2Bean();
		sender.send(fb2);
	}
	
	/**
	 * Comic style request, answered by onRecvYM1.
	 */
	public void sendComicStyleList(){
		YM1Bean ym1 = new YM1Bean();
		sender.send(ym1);
	}

	/**
	 * Raw dialect audio upload under code YYY. STContext.ff1 must already hold the dialect to
	 * publish, since onRecvYYY sends it after the upload.
	 */
	public void sendVoiceByte(byte[] data){
		sender.send("YYY", data);
	}	
	
	
	/**
	 * Raw chat audio upload under code YY2. The matching AudioItem must be in
	 * STContext.chatMessage under the key the reply returns.
	 */
	public void sendChatVoiceByte(byte[] data){
		sender.send("YY2", data);
	}
	
	
	/**
	 * Publishes a prepared dialect; onRecvFF1 reports the result.
	 */
	public void sendVoice(FF1Bean ff1){
		sender.send(ff1);
	}

	/**
	 * Asks for the current subject; onRecvFD1 then requests its first topic page.
	 */
	public void sendWhenDialect(){
	FD1Bean fd1 = new FD1Bean();
	sender.send(fd1);
	}
	
	/**
	 * Hot region request; each reply adds to hotRegionList.
	 */
	public void sendHotCity(){
		FD6Bean fd6 = new FD6Bean();
		sender.send(fd6);
	}
	
	/**
	 * Favourite dialects page, answered by onRecvWS1. The next three methods ask for favourite
	 * stories, comics and pictures the same way.
	 */
	public void sendCollectDialect(int dialectId, int pageNum, int userId,int flag){
		WS1Bean ws1 = new WS1Bean();
		ws1.setFlag(flag);
		ws1.setDialectId(dialectId);
		ws1.setPageNum(pageNum);
		ws1.setUserId(userId);
		sender.send(ws1);
	}
	
	public void sendCollectStory(int storyId, int pageNum, int userId,int flag){
		WS2Bean ws2 = new WS2Bean();
		ws2.setStoryId(storyId);
		ws2.setPageNum(pageNum);
		ws2.setUserId(userId);
		ws2.setFlag(flag);
		sender.send(ws2);
	}
	
	public void sendCollectComic(int comicSubId, int pageNum, int userId,int flag){
		WS3Bean ws3 = new WS3Bean();
		ws3.setComicSubId(comicSubId);
		ws3.setPageNum(pageNum);
		ws3.setUserId(userId);
		ws3.setFlag(flag);
		sender.send(ws3);
	}
	
	public void sendCollectPicture(int picId, int pageNum, int userId,int flag){
		WS4Bean ws4 = new WS4Bean();
		ws4.setPicId(picId);
		ws4.setPageNum(pageNum);
		ws4.setUserId(userId);
		ws4.setFlag(flag);
		sender.send(ws4);
	}
	
	/**
	 * Raw avatar upload under code PIC; onRecvPIC then sends the URL as profile field 8.
	 */
	public void sendPIC(byte[] data){
		sender.send("PIC", data);
	}
	
	/**
	 * Personal dialect page; flag 0 makes onRecvPG1 replace the list.
	 */
	public void sendPersonal(int userId , int pageNum , int dialectId , int flag){
		PG1Bean pg1 = new PG1Bean();
		pg1.setUserId(userId);
		pg1.setPageNum(pageNum);
		pg1.setDialectId(dialectId);
		pg1.setFlag(flag);
		sender.send(pg1);
	}
	
	/**
	 * Contact list request for the logged-in user, answered by onRecvQF1.
	 */
	public void sendContactList(){
		QF1Bean qf1 = new QF1Bean();
		qf1.setUserId(STContext.getInst().userId+"");
		sender.send(qf1);
	}
	
	/**
	 * Friend request, answered to both sides by onRecvQF5.
	 */
	public void sendFriendAdd(String toUserId, String sendContent){
		QF5Bean qf5 = new QF5Bean();
		qf5.setUserId(STContext.getInst().userId+"");
		qf5.setToUserId(toUserId);
		qf5.setSendContent(sendContent);
		sender.send(qf5);
	}
	
	/**
	 * Text chat message; onRecvMF1 ignores the echo that comes back to this user.
	 */
	public void sendMessage(int toUserId,String message){
		MF1Bean mf1 = new MF1Bean();
		mf1.setUserId(STContext.getInst().userId);
		mf1.setToUserId(toUserId);
		mf1.setMessageContent(message);
		sender.send(mf1);
	}
	
	/**
	 * Voice chat message carrying the uploaded URL and an int length.
	 */
	public void sendChatVoice(int toUserId,String message,int audioLength){
		MF3Bean mf3 = new MF3Bean();
		mf3.setUserId(STContext.getInst().userId);
		mf3.setToUserId(toUserId);
		mf3.setMessageContent(message);
		mf3.setAudioLength(audioLength);
		sender.send(mf3);
	}
	
	/**
	 * Grid request, answered by onRecvFR3.
	 */
	public void sendContactGrid(){
		FR3Bean fr3 = new FR3Bean();
		fr3.setUserId(STContext.getInst().userId);
		sender.send(fr3);
	}
	
	/**
	 * Accepts a friend request, answered by onRecvQF6.
	 */
	public void sendAgreeAdd(String toUserId){
		QF6Bean qf6 = new QF6Bean();
		qf6.setUserId(STContext.getInst().userId+"");
		qf6.setToUserId(toUserId);
		sender.send(qf6);
	}

	/**
	 * Removes a friend, answered to both sides by onRecvQF7.
	 */
	public void sendDelFriend(String toUserId){
		QF7Bean qf7 = new QF7Bean();
		qf7.setUserId(STContext.getInst().userId+"");
		qf7.setToUserId(toUserId);
		sender.send(qf7);
	}
	
	/**
	 * Raw picture upload under code PI2. The caller stores what the picture is for in
	 * STContext.chatMessage, under the key the reply returns.
	 */
	public void sendChatPicByte(byte[] data){
		sender.send("PI2", data);
	}
	
	/**
	 * Remark name change, answered by onRecvQF8.
	 */
	public void sendUpdateRemarksName(String toUserId,String commentName){
		QF8Bean qf8 = new QF8Bean();
		qf8.setUserId(STContext.getInst().userId+"");
		qf8.setToUserId(toUserId);
		qf8.setCommentName(commentName);
		sender.send(qf8);
	}
	
	/**
	 * Picture chat message; parseInt throws on a non-numeric user id.
	 */
	public void sendChatPic(String url, String userId){
		MF2Bean mf2 = new MF2Bean();
		mf2.setUserId(STContext.getInst().userId);
		mf2.setToUserId(Integer.parseInt(userId));
		mf2.setMessageContent(url);
		sender.send(mf2);
	}
	
	/**
	 * Group list request, answered by onRecvQG1.
	 */
	public void sendGroupList(){
		QG1Bean qg1 = new QG1Bean();
		qg1.setUserId(STContext.getInst().userId+"");
		sender.send(qg1);
	}
	
	/**
	 * Group creation, answered by onRecvQG5 and later by the audit result in onRecvQGR.
	 */
	public void sendGroupCreate(String groupName, String tagId, String regionId, String ownerUserId, String groupLevelId, String groupIconUrl){
		QG5Bean qg5 = new QG5Bean();
		qg5.setGroupName(groupName);
		qg5.setTagId(tagId);
		qg5.setRegionId(regionId);
		qg5.setOwnerUserId(ownerUserId);
		qg5.setGroupLevelId(groupLevelId);
		qg5.setGroupIconUrl(groupIconUrl);
		sender.send(qg5);
	}
	
	/**
	 * Group grid request, answered by onRecvGR3.
	 */
	public void sendGroupGrid(){
		GR3Bean gr3 = new GR3Bean();
		gr3.setUserId(STContext.getInst().userId+"");
		sender.send(gr3);
	}
	
	/**
	 * Member list request, answered by onRecvQG2.
	 */
	public void sendGroupUserList(String groupId){
		QG2Bean qg2 = new QG2Bean();
		qg2.setGroupId(groupId);
		sender.send(qg2);
	}
	
	/**
	 * Group text message, answered by onRecvMG1, which skips this user's own copy.
	 */
	public void sendGroupMsg(String groupId,String messageContent){
		MG1Bean mg1 = new MG1Bean();
		mg1.setUserId(STContext.getInst().userId+"");
		mg1.setGroupId(groupId);
		mg1.setMessageContent(messageContent);
		sender.send(mg1);
	}
	
	/**
	 * Member change. Flag "0" makes onRecvQG8 remove the group for members who are not its owner.
	 */
	public void sendGroupUserUpdate(String groupId,String userId,String flag){
		QG8Bean qg8 = new QG8Bean();
		qg8.setGroupId(groupId);
		qg8.setUserId(userId);
		qg8.setFlag(flag);
		sender.send(qg8);
	}
	
	/**
	 * Group voice. The length is a string here and onRecvMG3 parses it back to an int.
	 */
	public void sendGroupVoice(String groupId,String url,String audioLength){
		MG3Bean mg3 = new MG3Bean();
		mg3.setGroupId(groupId);
		mg3.setUserId(STContext.getInst().userId+"");
		mg3.setMessageContent(url);
		mg3.setAudioLength(audioLength);
		sender.send(mg3);
	}
	
	/**
	 * Group picture message, answered by onRecvMG2.
	 */
	public void sendGroupPic(String groupId,String messageContent){
		MG2Bean mg2 = new MG2Bean();
		mg2.setUserId(STContext.getInst().userId+"");
		mg2.setGroupId(groupId);
		mg2.setMessageContent(messageContent);
		sender.send(mg2);
	}
	
	/**
	 * Join request, answered to requester and owner by onRecvQG3.
	 */
	public void sendAddGroup(String groupId){
		QG3Bean qg3 = new QG3Bean();
		qg3.setUserId(STContext.getInst().userId+"");
		qg3.setGroupId(groupId);
		sender.send(qg3);
	}
	
	/**
	 * Type "1" tells onRecvQG6 that this is a rename.
	 */
	public void sendGroupRename(String groupId, String groupName){
		QG6Bean qg6 = new QG6Bean();
		qg6.setGroupId(groupId);
		qg6.setGroupName(groupName);
		qg6.setType("1");
		qg6.setUserId(STContext.getInst().userId+"");
		sender.send(qg6);
	}
	
	/**
	 * Type "3" tells onRecvQG6 that this is an icon change.
	 */
	public void sendGroupSetImg(String groupId, String groupIconUrl){
		QG6Bean qg6 = new QG6Bean();
		qg6.setGroupId(groupId);
		qg6.setGroupIconUrl(groupIconUrl);
		qg6.setType("3");
		qg6.setUserId(STContext.getInst().userId+"");
		sender.send(qg6);
	}
	
	/**
	 * Approves a join for the given user, not the current one; onRecvQG4 acts only when that user
	 * is this user.
	 */
	public void sendGroupAddAgree(String userId, String groupId){
		QG4Bean qg4 = new QG4Bean();
		qg4.setUserId(userId);
		qg4.setGroupId(groupId);
		sender.send(qg4);
	}
	
	/**
	 * Quit request, answered by onRecvQG0.
	 */
	public void sendQuitGroup(String groupId){
		QG0Bean qg0 = new QG0Bean();
		qg0.setGroupId(groupId);
		qg0.setUserId(STContext.getInst().userId+"");
		sender.send(qg0);
	}
	
	/**
	 * Dissolve request, answered by onRecvQG7.
	 */
	public void sendDissolutionGroup(String groupId, String groupName){
		QG7Bean qg7 = new QG7Bean();
		qg7.setGroupId(groupId);
		qg7.setGroupName(groupName);
		qg7.setUserId(STContext.getInst().userId+"");
		sender.send(qg7);
	}
	
	/**
	 * Counter request, answered by onRecvWD2.
	 */
	public void sendcount(){
		WD2Bean wd2 = new WD2Bean();
		wd2.setUserId(STContext.getInst().userId+"");
		sender.send(wd2);
	}
	
	/**
	 * Points history page, answered by onRecvWD3.
	 */
	public void sendIntegralHistory(String scoreHistoryId, int flag, int pageNum){
		WD3Bean wd3 = new WD3Bean();
		wd3.setUserId(STContext.getInst().userId+"");
		wd3.setFlag(flag);
		wd3.setPageNum(pageNum);
		wd3.setScoreHistoryId(scoreHistoryId);
		sender.send(wd3);
	}
	
	/**
	 * Password change, answered by onRecvWD6.
	 */
	public void sendUpdatePwd(String oldPassword,String newPassword){
		WD6Bean wd6 = new WD6Bean();
		wd6.setUserId(STContext.getInst().userId+"");
		wd6.setOldPassword(oldPassword);
		wd6.setNewPassword(newPassword);
		sender.send(wd6);
	}
	
	/**
	 * Password login, answered by onRecvL02.
	 */
	public void sendLogin(String userLoginName,String userPassword){
		L02Bean l02 = new L02Bean();
		l02.setUserLoginName(userLoginName);
		l02.setUserPassword(userPassword);
		sender.send(l02);
	}
	
	/**
	 * Version check, answered by onRecvCUD. If reading the version name throws, the trace is
	 * printed and the bean still goes out. Type 1 is then left unset as well, since it follows in
	 * the same try block.
	 */
	public void sendUpdateAPK(){
		CUDBean cud = new CUDBean();
		try {
			cud.setOldVersion(AppContext.getInst().getVersionName());
			cud.setType(1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		sender.send(cud);
	}
	
	/**
	 * Email change, answered by onRecvWD7.
	 */
	public void sendEmail(String userEmail){
		WD7Bean wd7 = new WD7Bean();
		wd7.setUserId(STContext.getInst().userId+"");
		wd7.setUserEmail(userEmail);
		sender.send(wd7);
	}
	/**
	 * Verification code request sent with the logged-in id, answered by onRecvSMV.
	 */
	public void sendMobileCode(String userMobile){
		SMVBean smv = new SMVBean();
		smv.setUserId(STContext.getInst().userId+"");
		smv.setUserMobile(userMobile);
		sender.send(smv);
	}
	/**
	 * Identifies the caller by device uuid instead of user id; answered by onRecvSMP.
	 */
	public void sendMobilePwdCode(String userMobile){
		SMPBean smp = new SMPBean();
		smp.setUserUuid(AppContext.getInst().getDeviceUuid());
		smp.setUserMobile(userMobile);
		sender.send(smp);
	}
	/**
	 * Mobile change with its verification code, answered by onRecvWD8.
	 */
	public void sendUpdateMobile(String userMobile,String validateCode){
		WD8Bean wd8 = new WD8Bean();
		wd8.setUserId(STContext.getInst().userId+"");
		wd8.setUserMobile(userMobile);
		wd8.setValidateCode(validateCode);
		sender.send(wd8);

	}
	
	
	/**
	 * Delete request; onRecvFF2 drops the entry on its code 0.
	 */
	public void sendDelDialect(String dialectId){
		FF2Bean ff2 = new FF2Bean();
		ff2.setUserId(STContext.getInst().userId+"");
		ff2.setDialectId(dialectId);
		sender.send(ff2);
	}
	
	/**
	 * Points page URL request, answered by onRecvJF1.
	 */
	public void sendGetInintegralUrl(){
		JF1Bean jf1 = new JF1Bean();
		jf1.setUserId(STContext.getInst().userId+"");
		sender.send(jf1);
	}
	
	/**
	 * Share-score request, answered by onRecvPF5.
	 */
	public void sendWxScore(int supportId){
		PF5Bean pf5 = new PF5Bean();
		pf5.setSupportId(supportId);
		pf5.setUserId(STContext.getInst().userId);
		sender.send(pf5);
	}
	
	/**
	 * Forgotten-password reset, identified by device uuid like sendForgetPwdOver below.
	 */
	public void sendForgetPwd(String newPassword){
		WD9Bean wd9 = new WD9Bean();
		wd9.setUserUuid(AppContext.getInst().getDeviceUuid());
		wd9.setNewPassword(newPassword);
		sender.send(wd9);
	}
	
	/**
	 * Final forgotten-password step with the verification code, answered by onRecvVVC.
	 */
	public void sendForgetPwdOver(String validateCode){
		VVCBean vvc = new VVCBean();
		vvc.setUserUuid(AppContext.getInst().getDeviceUuid());
		vvc.setValidateCode(validateCode);
		sender.send(vvc);
	}
	
	/**
	 * Region lookup by name, answered by onRecvFD4.
	 */
	public void sendGetRegionId(String regionName){
		FD4Bean fd4 = new FD4Bean();
		fd4.setRegionName(regionName);
		sender.send(fd4);
	}
}

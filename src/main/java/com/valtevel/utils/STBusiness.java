/*
 * A singleton of app helpers, most of which read or rebuild lists held by the shared STContext
 * singleton. It opens share choosers, reads a file into memory or writes bytes to external
 * storage, and puts a target user id in front of voice bytes. It moves audio between HTTP, Base64
 * text and AudioCacheManager. It rebuilds STContext.userList from friendList as contacts sectioned
 * by letter, and looks up names, images and publisher ids in STContext lists. It also checks
 * connectivity and keeps weak references to activities so that exit can finish them. The
 * no-argument getUserList only has data after friendList was filled, for example by the list
 * overload.
 */
package com.valtevel.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Base64;

import com.valtevel.bean.ChatGroupBean;
import com.valtevel.bean.DialectBean;
import com.valtevel.bean.HumorComicSubBean;
import com.valtevel.bean.HumorPictureBean;
import com.valtevel.bean.HumorStoryBean;
import com.valtevel.bean.User;

import in.srain.cube.audio.AudioCacheManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class STBusiness {
	// 单例模式
	private static STBusiness mInstance = null;
    /**
     * Weak references to the activities passed to addActivity, so finished ones can be released.
     */
    private List<WeakReference<Activity>> activityList = new LinkedList<WeakReference<Activity>>();

	/**
	 * Creates the instance on the first call; every later call returns that same object.
	 */
	public static STBusiness getInst() {
		if (mInstance == null) {
			mInstance = new STBusiness();
		}
		return mInstance;
	}

	private STBusiness() {

	}
	
	/**
	 * The path is wrapped as a file Uri in EXTRA_STREAM and typed image/jpeg whatever the file
	 * holds; the user picks the target app in a chooser titled with title.
	 */
	public void SharePhoto(String photoUri, Context context, CharSequence title){
		Intent shareIntent = new Intent("android.intent.action.SEND");
		shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(photoUri)));
		shareIntent.setType("image/jpeg");
		context.startActivity(Intent.createChooser(shareIntent, title));
	}
	
	public void ShareText(String shareText, Context context, CharSequence title){
		 //分享
		 Intent intent=new Intent(Intent.ACTION_SEND); 
		 intent.setType("text/plain"); 
		 // The subject is a fixed string; only the body comes from shareText.
		 intent.putExtra(Intent.EXTRA_SUBJECT, "好友分享");
		 intent.putExtra(Intent.EXTRA_TEXT,shareText);
		 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		 context.startActivity(Intent.createChooser(intent, title));
	}
	
	//一次性读取文件
	public byte[] getByte(File file) throws Exception{
		// Returns null when file is null; otherwise the array is sized from file.length() and
		// filled from the stream.
		byte[] bytes = null;
		if (file!=null){
		    InputStream is = new FileInputStream(file);
		    int length = (int) file.length();
		    if (length>Integer.MAX_VALUE){
		      System.out.println("this file is max ");
		      return null;
		    }
		    bytes = new byte[length];
		    int offset = 0;
		    int numRead = 0;
		    // A single read may return fewer bytes than asked, so offset advances until the array
		    // is full or read returns -1 at end of stream; if the stream ends early the rest of
		    // the array stays zero.
		    while (offset < bytes.length
		           && (numRead=is.read(bytes, offset, bytes.length - offset)) >= 0) {
		        offset += numRead;
		    }
		    is.close();
		}
		return bytes;
	}
	
	//一次性保存到本地SD
	public String getFile(byte[] b){
		// The name is the current time in milliseconds with a .png extension, so two calls in the
		// same millisecond share a path and the second write replaces the first.
		String filePath = "/sdcard/" + System.currentTimeMillis() + ".png";
		// Prints every byte to standard output, with a break after indexes 10, 20, 30 and so on;
		// for example, 25 bytes print as 11, 10 and 4 values per line.
		for(int i = 0; i < b.length; i++){
			System.out.print(b[i]);
			if(i % 10 == 0 && i != 0){
				System.out.print("\n");
			}
		}
		File newFile = new File(filePath);
		//通过FileOutputStream来将byte数组的数据写入到文件中
        OutputStream os;
        // On a write error nothing usable was saved, so no path is returned.
        try {
                // An existing file at the path is overwritten, not appended to.
                os = new FileOutputStream(newFile);
                os.write(b);
                //别忘了关闭输入/输出流
                os.flush();
                os.close();
        } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
        } catch (IOException e) {
                e.printStackTrace();
                return null;
        }
		return filePath;
	}
	
	/**
	 * 将目标用户id写在语音数据前面，拼成一个字节数组
	 * 
	 * @param voice
	 * @param toUserId
	 * @return
	 */
	public byte[] getVoiceByte(byte[] voice, int toUserId){
		// The result is the bytes from DataUtils.int2byte(toUserId) followed by all of voice; the
		// receiver must split at the prefix length that int2byte produces.
		ByteArrayOutputStream  bos = new ByteArrayOutputStream ();
		try {
			bos.write(DataUtils.int2byte(toUserId));
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		try {
			bos.write(voice);
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			// Closing a ByteArrayOutputStream has no effect on its buffer, so toByteArray still
			// returns everything written.
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bos.toByteArray();
	}
	
	private String getKeyFromUrl(String url){
		return url.substring(url.lastIndexOf("/"));
	}
	
	/**
	 * Returns the decoded bytes stored under the URL's key, or null when nothing is cached. Data
	 * saved by getDataFromHttp is found here only if the caller passed the same key that
	 * getKeyFromUrl derives from the URL.
	 */
	public byte[] hitCache(String url) {
		byte[] data = null;
    	String encodeKey = getKeyFromUrl(url);
		AudioCacheManager instance = AudioCacheManager.getInstance();
	    try {
		    String dataStr = instance.getCache(encodeKey);
	        if(dataStr != null) {
	    	    data = decode(dataStr);
		    }
	    } catch (UnsupportedEncodingException e1) {
		    e1.printStackTrace();
	    }
	    return data;
    }
	
	public byte[] decode(String data) {
		// Uses the same DEFAULT flags as encode, so cached strings round-trip; input that is not
		// valid Base64 makes Base64.decode throw IllegalArgumentException.
		return Base64.decode(data.getBytes(), Base64.DEFAULT);
    }

    private String encode(byte[] data) {
    	return Base64.encodeToString(data, Base64.DEFAULT);
    }

	/**
	 * Blocking request on a new DefaultHttpClient each call, so it must run off the main thread.
	 * Only a 200 response's body is returned and stored, as Base64 text, under encodeKey; any
	 * other status or an I/O error returns null and caches nothing.
	 */
	public byte[] getDataFromHttp(final String encodeKey, final String url) {
		byte[] data = null;
		AudioCacheManager acm = AudioCacheManager.getInstance();
	    HttpGet getMethod = new HttpGet(url);
	    HttpClient httpClient = new DefaultHttpClient(); 
	    try {
	        HttpResponse response = httpClient.execute(getMethod);
	        if(response != null &&
	           response.getStatusLine() != null &&
	           response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
	        	data = EntityUtils.toByteArray(response.getEntity());
	        	acm.requestCache(encodeKey, encode(data));
	        }
	    } catch (ClientProtocolException e) {
			e.printStackTrace();
	    } catch (IOException e) {
			e.printStackTrace();
	    }
	    return data;

	}

    	/**
    	 * 将普通的用户列表转换成通讯录的格式
    	 * @param list
    	 */
	public void getUserList(final List<User> list){
		// friendList keeps the flat copy of list, while userList is rebuilt as sections. list must
		// not be null, or addAll throws.
		STContext.getInst().friendList.clear();
		STContext.getInst().friendList.addAll(list);
		STContext.getInst().userList.clear();
		STContext.getInst().userList.addAll(list);
		// Users whose pinyinName is null or empty fall into no bucket and are dropped from
		// userList, but stay in friendList.
		TreeMap<String, List<User>> tm = new TreeMap<String, List<User>>();
    		// Each user becomes a fresh type-0 copy, so setting types never changes the objects in
    		// friendList; only the fields set below carry over. Users are bucketed by the
    		// upper-cased first character of pinyinName.
    		for(User user: STContext.getInst().userList){
    			User item = new User();
    			item.setType(0);
    			item.setUserImageUrl(user.getUserImageUrl());
    			item.setUserNowRegionId(user.getUserNowRegionId());
    			item.setUserCode(user.getUserCode());
    			item.setUserId(user.getUserId());
    			item.setUserSex(user.getUserSex());
    			item.setUserName(user.getUserName());
    			item.setRegionName(user.getRegionName());
    			item.setUserAge(user.getUserAge());
    			item.setUserMobile(user.getUserMobile());
    			item.setUserEmail(user.getUserEmail());
    			item.setUserSign(user.getUserSign());
    			item.setContactUserNickname(user.getContactUserNickname());
    			item.setPinyinName(user.getPinyinName());
    			String fname = user.getPinyinName();
    			if(fname != null && fname.length() > 0){
	    			//将英文字母转成大写
	    			fname = fname.toUpperCase();
	    			List<User> ls = tm.get(String.valueOf(fname.charAt(0)));
	    			if(ls == null){
	    				ls = new ArrayList<User>();
	    				tm.put(String.valueOf(fname.charAt(0)), ls);
	    			}
	    			ls.add(item);
    			}
    		}
    		// Cleared only now, because the loop above read userList as its source.
    		STContext.getInst().userList.clear();
    		//加入相同字母开头的,如果是新的就创建Entry
    		for (Map.Entry<String, List<User>> entry : tm.entrySet()) {
    			//加入字母项
			    User u = new User();
			    u.setPinyinName(entry.getKey());
			    u.setType(1);
			    STContext.getInst().userList.add(u);
			    //加入全部的项
			    STContext.getInst().userList.addAll(entry.getValue());
		    }
    }
	
	/**
	 * 用friendList中的普通用户列表重新生成通讯录格式的用户列表
	 */
	public void getUserList(){
    		// Same rebuild as the list overload, but it takes friendList as the source and leaves
    		// friendList untouched; with an empty friendList the result is an empty userList.
    		STContext.getInst().userList.clear();
    		STContext.getInst().userList.addAll(STContext.getInst().friendList);
		TreeMap<String, List<User>> tm = new TreeMap<String, List<User>>();
    		for(User user: STContext.getInst().userList){
    			User item = new User();
    			item.setType(0);
    			item.setUserImageUrl(user.getUserImageUrl());
    			item.setUserNowRegionId(user.getUserNowRegionId());
    			item.setUserCode(user.getUserCode());
    			item.setUserId(user.getUserId());
    			item.setUserSex(user.getUserSex());
    			item.setUserName(user.getUserName());
    			item.setRegionName(user.getRegionName());
    			item.setUserAge(user.getUserAge());
    			item.setUserMobile(user.getUserMobile());
    			item.setUserEmail(user.getUserEmail());
    			item.setUserSign(user.getUserSign());
    			item.setContactUserNickname(user.getContactUserNickname());
    			item.setPinyinName(user.getPinyinName());
    			String fname = user.getPinyinName();
    			if(fname != null && fname.length() > 0){
	    			//将英文字母转成大写
	    			fname = fname.toUpperCase();
	    			List<User> ls = tm.get(String.valueOf(fname.charAt(0)));
	    			if(ls == null){
	    				ls = new ArrayList<User>();
	    				tm.put(String.valueOf(fname.charAt(0)), ls);
	    			}
	    			ls.add(item);
    			}
    		}
    		STContext.getInst().userList.clear();
    		//加入相同字母开头的,如果是新的就创建Entry
    		for (Map.Entry<String, List<User>> entry : tm.entrySet()) {
    			//加入字母项
			    User u = new User();
			    u.setPinyinName(entry.getKey());
			    u.setType(1);
			    STContext.getInst().userList.add(u);
			    //加入全部的项
			    STContext.getInst().userList.addAll(entry.getValue());
		    }
	}
	
	/**
	 * 根据用户id获取用户名称
	 * @param userId
	 * @return
	 */
    	public String getName(String userId){
    		// Scans the whole list without stopping, so the last friend with a matching id wins.
    		// It returns the contact nickname, not the user name, and returns an empty string for
    		// a null or unknown id.
    		String name = "";
    		for(User user: STContext.getInst().friendList){
    			if(userId != null && userId.equals(user.getUserId())){
    				name = user.getContactUserNickname();
    			}
    		}
        return name;
    }
    
    /**
     * 根据用户id获取用户头像
     * @param userId
     * @return
     */
    public String getImg(String userId){
	    	// Same scan as getName with the last match winning; returns an empty string when no
	    	// friend matches.
	    	String imgUrl = "";
	    	for(User user: STContext.getInst().friendList){
			if(userId != null && userId.equals(user.getUserId())){
				imgUrl = user.getUserImageUrl();
			}
		}
    	return imgUrl;
    }
    
    /**
     * 根据话题开始的storyId 得到tuserId 并赋值
     */
    public int getHumorStoryTuserId(ArrayList<HumorStoryBean> humorStoryList,int storyId){
    	// Returns the publisher id of the first story whose id matches, or 0 when none does, so a
    	// result of 0 cannot be told apart from a real id of 0.
    	int tuser_id = 0;
    	Iterator<HumorStoryBean> iter= humorStoryList.iterator(); 
        	while (iter.hasNext()) {
        		HumorStoryBean humorStory= iter.next();
        		if(humorStory.getStoryId()==storyId){
        			tuser_id = humorStory.getCPublishAdminId();
        			break;
        		}
        	}
    	return tuser_id;
    }
         
    /**
     * 根据图片开始的picId 得到tuserId 并赋值
     */
    public int getHumorPictureTuserId(ArrayList<HumorPictureBean> humerPictureList,int picId){
    	int tuser_id = 0;
    	Iterator<HumorPictureBean> iter= humerPictureList.iterator(); 
        	while (iter.hasNext()) {
        		HumorPictureBean humorpic= iter.next();
        		if(humorpic.getPicId()==picId){
        			tuser_id = humorpic.getCPublishAdminId();
        			break;
        		}
        	}
    	return tuser_id;
    }
    
    /**
     * 根据漫画开始的comicId 得到tuserId 并赋值
     */
    public int getHumorComicTuserId(int comicId){
    	// Searches STContext.comicSubList instead of a passed list; the first match wins, and 0
    	// means not found.
    	int tuser_id = 0;
    	Iterator<HumorComicSubBean> iter= STContext.getInst().comicSubList.iterator(); 
        	while (iter.hasNext()) {
        		HumorComicSubBean humorComic= iter.next();
        		if(humorComic.getComicId()==comicId){
        			tuser_id = humorComic.getCPublishAdminId();
        			break;
        		}
        	}
    	return tuser_id;
    }
    
    /**
     * 根据话题开始的dialectId 得到tuserId 并赋值
     */
    public int getDialectTuserId(int dialectId){
    	// Searches only the favourites list storeDialectList, so a dialect missing from it yields
    	// 0.
    	int tuser_id = 0;
    	Iterator<DialectBean> iter = STContext.getInst().storeDialectList.iterator(); 
        	while (iter.hasNext()) {
        		DialectBean dialect= iter.next();
        		if(dialect.getDialectId()==dialectId){
        			tuser_id = dialect.getCPublishAdminId();
        			break;
        		}
        	}
    	return tuser_id;
    }

    /**
     * 根据群id获取群名称
     * @param groupId 
     * @return
     */
    public String getGroupName(String groupId){
	    	// The last group with a matching id wins; returns an empty string for a null or
	    	// unknown id.
	    	String name = "";
	    	for(ChatGroupBean group: STContext.getInst().groupList){
			if(groupId != null && groupId.equals(group.getGroupId())){
				name = group.getGroupName();
			}
		}
	    	return name;
    }
        
    /**
     * 根据群id获取群图像
     * @param groupId 
     * @return
     */
    public String getGroupImg(String groupId){
	    	String imgUrl = "";
	    	for(ChatGroupBean group: STContext.getInst().groupList){
			if(groupId != null && groupId.equals(group.getGroupId())){
				// Returns the icon URL field, which may itself be null even when a group matches.
				imgUrl = group.getGroupIconUrl();
			}
		}
	    	return imgUrl;
	}

	/**
	 * Returns false for a null context or when there is no active network; otherwise it returns
	 * isAvailable, not isConnected.
	 */
	public boolean   isNetworkConnected(Context context)   {
	    if(context!=null)   {  
	        ConnectivityManager   mConnectivityManager   =   (ConnectivityManager)   context.getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo   mNetworkInfo   =   mConnectivityManager.getActiveNetworkInfo();
	        if(mNetworkInfo   !=   null)   {
	            return   mNetworkInfo.isAvailable();
	        }
	    }
	    return   false;
	}

    public void addActivity(Activity activity) {
        // Entries are never removed here; references whose activity has been collected just return
        // null later.
        activityList.add(new WeakReference<Activity>(activity));
    }

    /**
     * Calls finish on each activity still reachable. It neither clears the list nor ends the
     * process.
     */
    public void exit() {
        for (WeakReference<Activity> activity : activityList) {
            if (activity.get() != null) activity.get().finish();
        }
    }
}

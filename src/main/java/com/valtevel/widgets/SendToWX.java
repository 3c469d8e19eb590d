/*
 * Singleton that turns a WXShareBean into a WeChat share request and sends it through IWXAPI. The
 * target URL comes from the STContext template with #type# and #id# filled in; flag picks the
 * message: 1 music, 2 webpage with the launcher icon as thumbnail, 3 webpage whose thumbnail is
 * downloaded from dataUrl on a background thread. Any other flag sends nothing.
 */
package com.valtevel.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.valtevel.R;
import com.valtevel.bean.WXShareBean;
import com.valtevel.utils.AppContext;
import com.valtevel.utils.STContext;
import com.valtevel.utils.Util;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX.Req;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXMusicObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.net.URL;

public class SendToWX {
    // 缩略图的宽高的上限值
    private static final int THUMB_SIZE = 150;
    private static SendToWX instance = null;
    
    /**
     * Created on the first call and reused afterwards.
     */
    public static SendToWX getInst(){
    	if(instance == null) {
    		instance = new SendToWX();
    	}
    	return instance;
    }
    
    private SendToWX(){
    	
    }
    
    @SuppressLint("NewApi")
	public void send(WXShareBean wx,int flag,Context context){
    	String wxUrl = STContext.getInst().wxUrl;
    	// replaceAll reads the pattern as a regex and the replacement as text with group
    	// references, so a $ or backslash in type or id would not be copied literally.
    	String url = wxUrl.replaceAll("#type#", wx.type+"");
    	url = url.replaceAll("#id#", wx.id+"");
        String  dataUrl = wx.dataUrl;
        String  title = wx.title;
        String  message = wx.message;
        int scene = wx.scene;
		IWXAPI api = WXAPIFactory.createWXAPI(context,"YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");
        switch (flag) {
        case 1:
        	//微信接口1音乐分享
        	WXMusicObject music = new WXMusicObject();
            music.musicUrl = url;
            music.musicDataUrl = dataUrl;
            
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = music;
            // Title and description come from the bean here; the webpage cases use a fixed
            // description instead.
            msg.title = title;
            msg.description = message;
            Bitmap bmp = BitmapFactory.decodeResource(AppContext.getInst().getResources(), R.drawable.ic_launcher);
            msg.thumbData = Util.bmpToByteArray(bmp, true);

            Req req = new Req();
            req.transaction = buildTransaction("music");
            req.message = msg;
            req.scene = scene;
            
            api.sendReq(req);
			break;
		case 2:
			//微信接口2.网页分享
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = url;
			WXMediaMessage msg2 = new WXMediaMessage(webpage);
			msg2.title = title;
			msg2.description = "分享来自@我嘿嘿";
			bmp = BitmapFactory.decodeResource(AppContext.getInst().getResources(), R.drawable.ic_launcher);
			msg2.thumbData = Util.bmpToByteArray(bmp, true);

			Req req2 = new Req();
			req2.transaction = buildTransaction("webpage");
			req2.message = msg2;
			req2.scene = scene;
			api.sendReq(req2);
			break;
		case 3:
			//微信接口3.网页分享，缩略图取自dataUrl
			final String pageUrl = url;
			// The download runs off the calling thread and send returns at once; any failure,
			// including a null bitmap when the stream cannot be decoded, ends in the catch with no
			// request sent.
			new Thread() {
			public void run() {
			try {
			WXWebpageObject webpage2 = new WXWebpageObject();
			webpage2.webpageUrl = pageUrl;
			WXMediaMessage msg3 = new WXMediaMessage(webpage2);
			msg3.title = title;
			msg3.description = "分享来自@我嘿嘿";

			URL httpurl = new URL(dataUrl);
			Bitmap bmp = BitmapFactory.decodeStream(httpurl.openStream()); // 从Internet获取网络图片
			// Scales to THUMB_SIZE x THUMB_SIZE whatever the source aspect ratio, before the
			// helper makes the thumbnail.
			Bitmap newbmp = Util.createBitmapThumbnail(Bitmap.createScaledBitmap(bmp,THUMB_SIZE, THUMB_SIZE, true));
			bmp.recycle();
			msg3.thumbData = Util.bmpToByteArray(newbmp, true);
				Req req3 = new Req();
				req3.transaction = buildTransaction("img");
				req3.message = msg3;
				req3.scene = scene;
				api.sendReq(req3);
			} catch (Exception e) {
				e.printStackTrace();
			} 
			}
			}.start();
			break;

		default:
			break;
		}

    }
    
    /**
     * Appends the millisecond clock to the type, so "music" and 12345 give "music12345"; a null
     * type yields the bare number.
     */
    private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
				+ System.currentTimeMillis();
	}
}

/*
 * Shows the signed-in user's profile from STContext.user and lets the user edit it, change the
 * avatar, set a password, open the about screen or log out. onCreate registers on EventBus and
 * onDestroy unregisters; each UserUpdateEvent redraws the profile through initView. Each profile
 * row starts an editor screen, and text returned under a CODE_USER_* request code goes to
 * BusinessManager as an update. For the avatar, a camera shot or a gallery pick ends up as a 192
 * by 192 JPEG in one temp file whose bytes are sent with sendPIC. The static addCityName sets the
 * region label from any thread.
 */
package com.valtevel.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtevel.R;
import com.valtevel.bean.User;
import com.valtevel.bean.event.FinishEvent;
import com.valtevel.bean.event.UserUpdateEvent;
import com.valtevel.service.BusinessManager;
import com.valtevel.utils.MyDatabase2;
import com.valtevel.utils.STBusiness;
import com.valtevel.utils.STContext;
import com.valtevel.widgets.PopupWindows;
import com.valtevel.widgets.PopupWindowsListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.IoUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.lang.StringUtils;

public class SettingActivity extends TitleBaseFragmentActivity implements View.OnClickListener {

    private static final String TAG = "MainActivity";

    /**
     * Request codes that double as the "type" extra for the editor screens; values 1 to 10 reach
     * the default branch of onActivityResult.
     */
    public static final int CODE_USER_SIGN = 1;
    public static final int CODE_USER_NAME = 2;
    public static final int CODE_USER_SEX = 3;
    public static final int CODE_USER_AGE = 4;
    public static final int CODE_USER_EMAIL = 5;
    public static final int CODE_USER_REGION_ID = 7;
    public static final int CODE_USER_URL = 8;
    public static final int CODE_GROUP_NAME = 9;
    public static final int CODE_FRIEND_NAME = 10;

    /**
     * Request codes for the avatar flow; onActivityResult handles TAKE_BIG_PICTURE,
     * CROP_BIG_PICTURE and CHOOSE_BIG_PICTURE.
     */
    private static final int TAKE_BIG_PICTURE = 11;
    private static final int TAKE_SMALL_PICTURE = 12;
    private static final int CROP_BIG_PICTURE = 13;
    private static final int CROP_SMALL_PICTURE = 14;
    private static final int CHOOSE_BIG_PICTURE = 15;
    private static final int CHOOSE_SMALL_PICTURE = 16;

    /**
     * One file in the external storage root that serves as the camera output, the crop input and
     * output, and the target of the gallery copy.
     */
    private static final String IMAGE_FILE_LOCATION = "temp.jpg";//temp file
    /**
     * Built once in onCreate from IMAGE_FILE_LOCATION and reused by every step of the avatar flow.
     */
    private Uri imageUri;

    private RelativeLayout ll_user_sign;
    private LinearLayout ll_user_mobile, ll_user_sex,
            ll_user_name, ll_user_age, ll_user_email, ll_user_region_id, ll_quit, ll_update_pwd, ll_about;
    private ImageView usericon;
    private TextView tv_user_sign, tv_user_code, tv_user_sex, tv_user_name,
            tv_user_age, tv_user_email, tv_user_phone_bind, tv_user_email_bind;

    /**
     * Static so that addCityName can reach it without an instance; it holds the view from the most
     * recent onCreate.
     */
    private static TextView user_region_id;
    private TextView tv_user_mobile;

    private ImageLoader imageLoader = null;
    /**
     * Written by addCityName.
     */
    private static String cityName;
    private DisplayImageOptions options;// 显示图片的配置

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with unregister in onDestroy; while registered, posted UserUpdateEvents reach
        // onEventMainThread.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_setting);
        String title = "设置";
        initActionBar(getWindow().getDecorView(),
                title, R.drawable.default_btn_back_style, -1, -1);
        // The default drawable covers loading, an empty uri and a failed load. A 1000 px corner
        // radius is larger than half of an avatar-sized image, so a square picture is drawn as a
        // circle. RGB_565 uses two bytes per pixel instead of four and has no alpha.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.iv_pic_default) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.iv_pic_default)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.iv_pic_default) // 设置图片加载/解码过程中错误时候显示的图片
                .imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .displayer(new RoundedBitmapDisplayer(1000))// 是否设置为圆角，弧度为多少

                .bitmapConfig(Bitmap.Config.RGB_565).build();// 设置图片的解码类型

        // The avatar flow starts no request in onCreate, so this uri is set before any click can
        // use it.
        imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_LOCATION));

        tv_user_sign = (TextView) findViewById(R.id.tv_user_sign);
        tv_user_code = (TextView) findViewById(R.id.tv_user_code);
        tv_user_sex = (TextView) findViewById(R.id.tv_user_sex);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_user_age = (TextView) findViewById(R.id.tv_user_age);
        tv_user_email = (TextView) findViewById(R.id.tv_user_email);

        tv_user_mobile = (TextView) findViewById(R.id.tv_user_mobile);
        user_region_id = (TextView) findViewById(R.id.user_region_id);
        tv_user_phone_bind = (TextView) findViewById(R.id.tv_user_phone_bind);
        tv_user_email_bind = (TextView) findViewById(R.id.tv_user_email_bind);

        usericon = (ImageView) findViewById(R.id.usericon);
        ll_quit = (LinearLayout) findViewById(R.id.ll_quit);

        ll_user_mobile = (LinearLayout) findViewById(R.id.ll_user_mobile);
        ll_user_sign = (RelativeLayout) findViewById(R.id.ll_user_sign);
        ll_user_name = (LinearLayout) findViewById(R.id.ll_user_name);
        ll_user_sex = (LinearLayout) findViewById(R.id.ll_user_sex);
        ll_user_age = (LinearLayout) findViewById(R.id.ll_user_age);
        ll_user_email = (LinearLayout) findViewById(R.id.ll_user_email);
        ll_user_region_id = (LinearLayout) findViewById(R.id.ll_user_region_id);

        ll_update_pwd = (LinearLayout) findViewById(R.id.ll_update_pwd);
        ll_about = (LinearLayout) findViewById(R.id.ll_about);

        ll_user_mobile.setOnClickListener(this);
        ll_user_sex.setOnClickListener(this);
        ll_user_sign.setOnClickListener(this);
        ll_user_name.setOnClickListener(this);
        ll_user_age.setOnClickListener(this);
        ll_user_email.setOnClickListener(this);
        ll_user_region_id.setOnClickListener(this);
        ll_quit.setOnClickListener(this);
        ll_update_pwd.setOnClickListener(this);
        usericon.setOnClickListener(this);
        ll_about.setOnClickListener(this);

        // Must run after every findViewById above, because initView writes to those fields.
        initView();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    public void initView() {
        // With no user in STContext, every label keeps its layout text.
        User user = STContext.getInst().user;
        if (user != null) {

            tv_user_sign.setText(textOrPlaceholder(user.getUserSign()));
            tv_user_code.setText(textOrPlaceholder(user.getUserCode()));
            tv_user_sex.setText(sexOrPlaceholder(user.getUserSex()));
            tv_user_name.setText(textOrPlaceholder(user.getUserName()));
            tv_user_age.setText(textOrPlaceholder(user.getUserAge()));

            // Addresses longer than 16 characters are cut, so a 20-character address shows its
            // first 16 followed by "..."; shorter ones are shown whole, or as the placeholder if
            // blank.
            if (user.getUserEmail() != null && user.getUserEmail().length() > 16) {
                tv_user_email.setText(user.getUserEmail().subSequence(0, 16) + "...");
            } else {
                tv_user_email.setText(textOrPlaceholder(user.getUserEmail()));
            }
            tv_user_mobile.setText(textOrPlaceholder(user.getUserMobile()));
            user_region_id.setText(hometownOrPlaceholder(user.getUserRegionName()));
            // Loads the avatar with the round options; a null url shows the default drawable.
            ImageLoader.getInstance().displayImage(user.getUserImageUrl(), usericon, options);
            // Email status label: empty or null gets the not-bound text, "0" gets red unverified
            // text, "1" gets green verified text, and any other value leaves the label as it is.
            if (user.getUserEmail() == null || "".equals(user.getUserEmail())) {
                tv_user_email_bind.setText("未绑定");
            } else {
                if ("0".equals(user.getIsEmailValid())) {
                    tv_user_email_bind.setText("未验证");
                    tv_user_email_bind.setTextColor(Color.parseColor("#FF0000"));
                } else if ("1".equals(user.getIsEmailValid())) {
                    tv_user_email_bind.setText("已验证");
                    tv_user_email_bind.setTextColor(Color.parseColor("#00FF00"));
                }
            }

            // A mobile of "0" counts as not bound as well. Only "1" sets the verified label; any
            // other value leaves the label unchanged.
            if (user.getUserMobile() == null || "".equals(user.getUserMobile()) || "0".equals(user.getUserMobile())) {
                tv_user_phone_bind.setText("未绑定");
            } else {
                if ("1".equals(user.getIsMobileValid())) {
                    tv_user_phone_bind.setText("已验证");
                    tv_user_phone_bind.setTextColor(Color.parseColor("#00FF00"));
                }
            }
        }
    }


    /**
     * Type 1 is the extra that the password row also sends when the user has no password. This
     * screen closes after starting the password screen.
     */
    public void updatePwd() {
        Intent intent = new Intent();
        intent.setClass(this, UpdatePwdActivity.class);
        intent.putExtra("type", 1);
        startActivity(intent);
        finish();
    }

    /**
     * Stores login flag "0" and records the user code as the login name, saving it when none is
     * stored yet and updating it otherwise. Then it opens the login screen and posts FinishEvent
     * to any subscribers before closing this screen. STContext.user must be non-null.
     */
    public void quit() {
        MyDatabase2.getInst().saveLoginFlag("0");
        if (MyDatabase2.getInst().getLoginName() == null || "".equals(MyDatabase2.getInst().getLoginName())) {
            MyDatabase2.getInst().saveLoginName(STContext.getInst().user.getUserCode());
        } else {
            MyDatabase2.getInst().updateLoginName(STContext.getInst().user.getUserCode());
        }
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        startActivity(intent);
        EventBus.getDefault().post(new FinishEvent());
        this.finish();
    }

    /**
     * Returns a display string: the placeholder for blank text, or the text itself.
     */
    public String textOrPlaceholder(String text) {
        return StringUtils.isBlank(text) ? "未填写" : text;
    }

    /**
     * Same blank test as textOrPlaceholder, but with the "必填" placeholder.
     */
    public String hometownOrPlaceholder(String text) {
        return StringUtils.isBlank(text) ? "必填" : text;
    }


    public String sexOrPlaceholder(String text) {
        // Blank gives the placeholder, "1" gives one label and any other non-blank value gives the
        // other, so "0" and "2" both show "女".
        return StringUtils.isBlank(text) ? "必填" : ("1".equals(text) ? "男" : "女");
    }

    /**
     * Under EventBus's onEventMainThread naming, this runs on the UI thread, so initView can touch
     * views directly; it re-reads STContext.user each time.
     */
    public void onEventMainThread(UserUpdateEvent event) {
        initView();
    }

    @Override
    public void onLeftButtonClick() {
        this.finish();
    }

    @Override
    public void onRight1ButtonClick() {
    }

    @Override
    public void onRight2ButtonClick() {
    }

    @Override
    public void onClick(View v) {
        // The edit branches read fields of this user, so these rows need a signed-in user in
        // STContext.
        User user = STContext.getInst().user;
        Intent intent;

        switch (v.getId()) {
            case R.id.usericon:

                // Popup index 0 starts the camera and 1 starts the gallery; any other index does
                // nothing.
                new PopupWindows(this, v, new String[]{"拍照", "从相机中选取"}, new PopupWindowsListener() {
                    @Override
                    public void onPopupClick(int num) {
                        switch (num) {
                            case 0:
                                // The camera writes the full photo to imageUri; its result then
                                // starts the crop in onActivityResult.
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//action is capture
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                startActivityForResult(intent, TAKE_BIG_PICTURE);
                                break;
                            case 1:
                                // Asks the gallery picker to crop to a 1:1, 192 by 192 JPEG and
                                // write it to imageUri instead of returning it in the result
                                // intent; pickers that ignore these extras are handled in
                                // onActivityResult.
                                Intent intentFromGallery = new Intent(Intent.ACTION_GET_CONTENT, null);
                                intentFromGallery.setType("image/*");
                                intentFromGallery.putExtra("crop", "true");
                                intentFromGallery.putExtra("aspectX", 1);
                                intentFromGallery.putExtra("aspectY", 1);
                                intentFromGallery.putExtra("outputX", 192);
                                intentFromGallery.putExtra("outputY", 192);
                                intentFromGallery.putExtra("scale", true);
                                intentFromGallery.putExtra("return-data", false);
                                intentFromGallery.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                intentFromGallery.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                                intentFromGallery.putExtra("noFaceDetection", false);
                                startActivityForResult(intentFromGallery, CHOOSE_BIG_PICTURE);
                                break;
                            default:
                                break;
                        }
                    }
                });

                break;
            case R.id.ll_user_name:
                intent = new Intent(this, UpdateTextActivity.class);
                intent.putExtra("title", "昵称");
                intent.putExtra("type", CODE_USER_NAME);
                intent.putExtra("user", user.getUserName());
                startActivityForResult(intent, CODE_USER_NAME);
                break;

            // Uses startActivity with no result, so the new region reaches this screen through
            // addCityName.
            case R.id.ll_user_region_id:

                intent = new Intent();
                //将要跳转的页面
                intent.setClass(this, CitySelectActivity.class);
                // Region type 4 is put both in STContext and in the intent extra.
                STContext.getInst().regionType = 4;
                intent.putExtra("regionType", 4);
                //启动
                startActivity(intent);
                break;
            case R.id.ll_user_age:
                intent = new Intent(this, UpdateTextActivity.class);
                intent.putExtra("title", "年龄");
                intent.putExtra("type", CODE_USER_AGE);
                intent.putExtra("user", user.getUserAge());
                startActivityForResult(intent, CODE_USER_AGE);
                break;
            case R.id.ll_user_sex:
                intent = new Intent(this, UpdateSexActivity.class);
                intent.putExtra("title", "性别");
                intent.putExtra("default", user.getUserSex());
                intent.putExtra("type", CODE_USER_SEX);
                startActivityForResult(intent, CODE_USER_SEX);
                break;

            // The phone screen gets the current mobile and is started without a result code.
            case R.id.ll_user_mobile:
                intent = new Intent(this, UpdatePhoneActivity.class);
                intent.putExtra("userPhone", user.getUserMobile());
                startActivity(intent);
                break;

            case R.id.ll_user_email:
                intent = new Intent(this, UpdateTextActivity.class);
                intent.putExtra("title", "邮箱");
                intent.putExtra("type", CODE_USER_EMAIL);
                intent.putExtra("user", user.getUserEmail());
                startActivityForResult(intent, CODE_USER_EMAIL);
                break;

            case R.id.ll_user_sign:
                intent = new Intent(this, UpdateTextActivity.class);
                intent.putExtra("title", "个性签名");
                intent.putExtra("type", CODE_USER_SIGN);
                intent.putExtra("user", user.getUserSign());
                startActivityForResult(intent, CODE_USER_SIGN);
                break;

            case R.id.ll_about:
                intent = new Intent();
                //将要跳转的页面
                intent.setClass(this, AboutActivity.class);
                //启动
                startActivity(intent);
                break;

            case R.id.ll_update_pwd:
                intent = new Intent();
                //将要跳转的页面
                intent.setClass(this, UpdatePwdActivity.class);
                // Type 2 when a non-empty password exists, type 1 otherwise; updatePwd also sends
                // 1 for the no-password case.
                if (STContext.getInst().user.getUserPassword() != null && !"".equals(STContext.getInst().user.getUserPassword())) {
                    intent.putExtra("type", 2);
                } else {
                    intent.putExtra("type", 1);
                }
                startActivity(intent);
                break;

            case R.id.ll_quit:
                // Logging out is offered only when a password exists; without one, the dialog
                // offers to set a password first through updatePwd.
                if (STContext.getInst().user.getUserPassword() != null && !"".equals(STContext.getInst().user.getUserPassword())) {
                    new AlertDialog.Builder(this)
                            .setTitle("提示")
                            .setMessage("确定要退出登录吗？")
                            .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    quit();
                                }
                            })
                            .setNegativeButton("取消", null)
                            .show();
                } else {
                    new AlertDialog.Builder(this)
                            .setTitle("提示")
                            .setMessage("您还没有设置登录密码，是否设置密码？")
                            .setPositiveButton("现在就去", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    updatePwd();
                                }
                            })
                            .setNegativeButton("取消", null)
                            .show();
                }

                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as a cancel, is ignored in every branch.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case TAKE_BIG_PICTURE:
                    Log.d(TAG, "TAKE_BIG_PICTURE: data = " + data);
                    // Crops the photo in place: input and output are both imageUri, so temp.jpg is
                    // overwritten by the 192 by 192 crop.
                    cropImageUri(imageUri, 192, 192, CROP_BIG_PICTURE);
                    break;
                case CROP_BIG_PICTURE:
                    Log.d(TAG, "CROP_BIG_PICTURE: data = " + data);
                    // Reads the cropped file's bytes through STBusiness and sends them; any
                    // exception is only printed, and the user sees no message.
                    if (imageUri != null) {
                        File file = new File(imageUri.getPath());
                        try {
                            BusinessManager.getInst().sendPIC(STBusiness.getInst().getByte(file));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case CHOOSE_BIG_PICTURE:
                    Log.d(TAG, "CHOOSE_BIG_PICTURE: data = " + data);
                    if (imageUri != null) {
                        File file = new File(imageUri.getPath());
                        try {
                            // A gallery that ignores the crop and output extras only returns the
                            // picked picture's uri, so that picture is copied to the temp file.
                            if (data != null && data.getData() != null && !imageUri.equals(data.getData())) {
                                // Overwrites the temp file with the picked picture's bytes, then
                                // closes both streams.
                                InputStream in = getContentResolver().openInputStream(data.getData());
                                OutputStream out = new FileOutputStream(file);
                                IoUtils.copyStream(in, out, null);
                                IoUtils.closeSilently(in);
                                IoUtils.closeSilently(out);
                            }
                            // Sends whatever temp.jpg now holds: the gallery's own crop or the
                            // copied picture.
                            BusinessManager.getInst().sendPIC(STBusiness.getInst().getByte(file));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                default:
                    // Editor screens return their text in the "result" extra; blank text sends
                    // nothing.
                    String text = data.getStringExtra("result");
                    if (!StringUtils.isBlank(text)) {
                        // Only sign, name, sex and age are forwarded here, each with the request
                        // code as its first argument.
                        switch (requestCode) {
                            case CODE_USER_SIGN:
                                BusinessManager.getInst().sendUpdateUserSign(requestCode, text);
                                break;
                            case CODE_USER_NAME:
                                BusinessManager.getInst().sendUpdateUserName(requestCode, text);
                                break;
                            case CODE_USER_SEX:
                                BusinessManager.getInst().sendUpdateUserSex(requestCode, text);
                                break;
                            case CODE_USER_AGE:
                                BusinessManager.getInst().sendUpdateUserAge(requestCode, text);
                                break;
                            default:
                                break;
                        }
                    }
                    break;
            }

        }
    }

    /**
     * Static, so callers need no instance; posting to the main looper lets them call from any
     * thread. The label's text comes from STContext.regionOne, not from the argument, and
     * user_region_id must already be set by an onCreate.
     */
    public static void addCityName(String cityname) {
        cityName = cityname;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                user_region_id.setText(STContext.getInst().regionOne.getRegionName());
            }});

    }

    /**
     * Starts the system crop action with a square aspect, the given output size and JPEG output
     * written back to the same uri. The result arrives under requestCode.
     */
    private void cropImageUri(Uri uri, int outputX, int outputY, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, requestCode);
    }

}

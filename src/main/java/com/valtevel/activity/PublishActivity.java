/*
 * Runs a screen where the user records a voice clip of up to 60 seconds, plays it back or deletes
 * it, adds text, tags, a region and a subject, and publishes it. Recording and playback go through
 * the AudioRecordMp3 and AudioPlayMp3 singletons. The recorder hands the finished clip to
 * onSuccess, and publishing is refused until that clip exists and is at least one second long. The
 * region comes from MyDatabase2 when one is stored, otherwise from a LocationRegionEvent,
 * otherwise from the default set in onCreate. Other screens update the city and tags through the
 * static addCityName and addLabelList, which write to static views. Publishing stores an FF1Bean
 * in STContext, sends the audio bytes through BusinessManager and closes the screen.
 */
package com.valtevel.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtevel.R;
import com.valtevel.bean.DialectBean;
import com.valtevel.bean.RegionBean;
import com.valtevel.bean.SubjectBean;
import com.valtevel.bean.TagBean;
import com.valtevel.bean.event.LocationRegionEvent;
import com.valtevel.bean.protocol.FF1Bean;
import com.valtevel.service.BusinessManager;
import com.valtevel.utils.AppContext;
import com.valtevel.utils.MyDatabase2;
import com.valtevel.utils.ProcessDialog;
import com.valtevel.utils.STBusiness;
import com.valtevel.utils.STContext;

import de.greenrobot.event.EventBus;

import in.srain.cube.audio.AudioItem;
import in.srain.cube.audio.AudioPlayMp3;
import in.srain.cube.audio.AudioRecordMp3;
import in.srain.cube.audio.OnAudioRecorderListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class PublishActivity extends BaseFragmentActivity implements View.OnClickListener, OnAudioRecorderListener {
    /**
     * Replaced as a whole by addLabelList and not read anywhere else here.
     */
    private static ArrayList<TagBean> labelSelectedList = new ArrayList<TagBean>();
    /**
     * paper and tab come from the launching intent, default to 0, and are read only in onStart.
     */
    private int paper;
    private int tab;
    /**
     * Written by addCityName and used there as the name whose recent-city entry is deleted.
     */
    private static String cityName;
    private Button btn_publish_cancel;
    private Button btn_publish;
    /**
     * These two views are static so the static addCityName and addLabelList can reach them; they
     * hold the views of whichever instance ran onCreate last.
     */
    private static TextView tv_publish_area;
    private static TextView tv_drafts;
    /**
     * Comma-separated tag ids, for example "3,7", sent as the tag id of the published item.
     */
    private static String tagConnectId;
    private EditText et_public_text;
    private RelativeLayout rl_publish_blank;
    private LinearLayout ll_area;
    private LinearLayout ll_tag_area;
    private ImageButton btn_publish_hidden;
    private ImageButton ib_publish;
    private TextView ib_play;
    private TextView ib_stop;
    private TextView ib_del;
    private Chronometer chronometer;
    private Chronometer chronometer2;
    private LinearLayout ll_chronometer;
    private LinearLayout ll_publish_hidden;
    /**
     * Whole seconds since the recording chronometer's base, refreshed on each tick; stopRecord
     * passes it to the recorder as the clip length.
     */
    private int time = 0;
    /**
     * city is written by MyThread on a background thread. cityId is the region id used only when
     * MyDatabase2 holds none.
     */
    String city = "";
    String cityId = "";
    private CheckBox mIsPubishToStory;
    /**
     * Stays -1 unless onStart finds a subject for tab 0, paper 0.
     */
    private int subjectId = -1;
    private SubjectBean subjectBean = null;

    /**
     * EventBus delivers this on the main thread because of the method name. A region stored in
     * MyDatabase2 takes precedence, so the event fills in the label and cityId only when none is
     * stored.
     */
    public void onEventMainThread(LocationRegionEvent event) {
        if (MyDatabase2.getInst().getRegionId() == null) {
            tv_publish_area.setText(event.regionBean.getRegionName());
            cityId = event.regionBean.getRegionId();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish);
        // Paired with the unregister call in onDestroy, so events stop reaching a destroyed
        // screen.
        EventBus.getDefault().register(this);
        Intent it = getIntent();
        paper = it.getIntExtra("paper", 0);
        tab = it.getIntExtra("tab", 0);
        // The subject passed in the intent wins; STContext.pastSubject is the fallback, and
        // subjectBean may still end up null.
        subjectBean = (SubjectBean) it.getSerializableExtra("SubjectBean");
        if (subjectBean == null) {
            subjectBean = STContext.getInst().pastSubject;
        }
        btn_publish_cancel = (Button) findViewById(R.id.btn_publish_cancel);

        btn_publish = (Button) findViewById(R.id.btn_publish);
        btn_publish_hidden = (ImageButton) findViewById(R.id.btn_publish_hidden);
        rl_publish_blank = (RelativeLayout) findViewById(R.id.rl_publish_blank);
        ll_publish_hidden = (LinearLayout) findViewById(R.id.ll_publish_hidden);
        ll_area = (LinearLayout) findViewById(R.id.ll_area);
        ll_tag_area = (LinearLayout) findViewById(R.id.ll_tag_area);
        tv_drafts = (TextView) findViewById(R.id.tv_drafts);
        et_public_text = (EditText) findViewById(R.id.et_public_text);
        tv_publish_area = (TextView) findViewById(R.id.tv_publish_area);
        ib_publish = (ImageButton) findViewById(R.id.ib_publish);
        ib_play = (TextView) findViewById(R.id.ib_play);
        ib_stop = (TextView) findViewById(R.id.ib_stop);
        ib_del = (TextView) findViewById(R.id.ib_del);
        chronometer = (Chronometer) findViewById(R.id.chronometer);
        chronometer2 = (Chronometer) findViewById(R.id.chronometer2);
        ll_chronometer = (LinearLayout) findViewById(R.id.ll_chronometer);
        mIsPubishToStory = (CheckBox) findViewById(R.id.cb_ispublish_to_story);
        // A label chosen earlier is restored together with its ids, so tagConnectId survives
        // reopening the screen.
        if (STContext.getInst().labelName == null || "".equals(STContext.getInst().labelName)) {
            tv_drafts.setText("点击选择标签");
        } else {
            tv_drafts.setText(STContext.getInst().labelName);
            tagConnectId = STContext.getInst().labelId;
        }
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        // Only the network provider's cached fix is used. If one exists, updates are requested
        // every 2000 ms or 10 m, and MyThread geocodes it off the main thread because getAddress
        // blocks on HTTP. Without a fix, a default label and region id "1" are set.
        location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (location != null) {
            //添加监听到的location
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 2000, 10, locationListener);
            new Thread(new MyThread()).start();
        } else {
            tv_publish_area.setText("北京市");
            cityId = "1";
        }
        // A regionName extra replaces only the label; cityId keeps whatever the location branch
        // set.
        if (getIntent().getStringExtra("regionName") != null) {
            tv_publish_area.setText(getIntent().getStringExtra("regionName"));
        }

        chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            public void onChronometerTick(Chronometer chronometer) {
                // Integer division already truncates, so Math.ceil changes nothing. For example,
                // 59 999 ms gives 59, and the cap below first fires at 60 000 ms.
                long elapsedSeconds = (SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000;
                time = (int) Math.ceil(elapsedSeconds);
                // The isRecord check keeps the cap from firing when the chronometer is still
                // ticking with no recording in progress. stopRecord only posts UI changes to the
                // main thread and hands the duration to the recorder, so the flag is cleared here
                // as the ib_publish handler clears it after a tap.
                if (time >= 60 && isRecord == true) {
                    chronometer.setText("01:00");
                    new AlertDialog.Builder(PublishActivity.this).setTitle("提示").setMessage("亲，语音时间不能超过60秒的哦").setPositiveButton("确定", null).show();
                    stopRecord();
                    isRecord = false;
                }
            }
        });
        chronometer2.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            public void onChronometerTick(Chronometer meter) {
                // 播放时长超过录音时长后恢复播放按钮
                if (SystemClock.elapsedRealtime() - chronometer2.getBase() > (audioItem.time + 1) * 1000) {
                    chronometer2.stop();
                    chronometer2.setVisibility(View.GONE);
                    ib_play.setVisibility(View.VISIBLE);
                    ib_stop.setVisibility(View.GONE);
                    btn_publish.setTextColor(Color.parseColor("#0A7EC6"));
                    btn_publish.setOnClickListener(PublishActivity.this);
                }
            }
        });
        mIsPubishToStory.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });

        // Every clickable view is routed to the single onClick switch below.
        btn_publish_cancel.setOnClickListener(this);
        btn_publish.setOnClickListener(this);
        btn_publish_hidden.setOnClickListener(this);
        rl_publish_blank.setOnClickListener(this);
        ll_area.setOnClickListener(this);
        ll_tag_area.setOnClickListener(this);
        ib_publish.setOnClickListener(this);
        ib_play.setOnClickListener(this);
        ib_stop.setOnClickListener(this);
        ib_del.setOnClickListener(this);
        ll_publish_hidden.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        // Only tab 0 uses paper. Case 0 binds the subject id, and case 2 shows and sends the label
        // that the label page shows.
        if (tab == 0) {
            switch (paper) {
                case 0:
                    if (subjectBean != null) {
                        subjectId = subjectBean.getSubjectId();
                    }
                    break;
                case 1:
                    break;
                case 2:
                    tv_drafts.setText(STContext.getInst().lableName);
                    tagConnectId = STContext.getInst().tagId + "";
                    break;
                case 3:
                    break;
                default:
                    break;
            }
        }
        // The fields above are set before the superclass's onStart runs.
        super.onStart();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_publish:
                // A clip stopped under one second is saved with length 0, so it lands here as well
                // as the case where no clip exists yet.
                if (audioItem == null || audioItem.time < 1) {
                    new AlertDialog.Builder(this).setTitle("提示").setMessage("亲 小于1秒不能发布的哦！").setPositiveButton("确定", null).show();
                } else if (audioItem != null) {


                    // The draft entry holds the raw text and length and is added to
                    // STContext.draftsList before the text checks below.
                    DialectBean item = new DialectBean();
                    item.setUserName(STContext.getInst().user.getUserName());
                    item.setDialectContent(et_public_text.getText().toString());
                    item.setDialectAudioLength(audioItem.time + "");

                    STContext.getInst().draftsList.add(item);

                    FF1Bean ff1 = new FF1Bean();
                    ff1.setDialectAudioLength(audioItem.time);
                    ff1.setTagId(tagConnectId);
                    // A region stored in MyDatabase2 wins over the one found by location or the
                    // default.
                    if (MyDatabase2.getInst().getRegionId() != null) {
                        ff1.setRegionId(MyDatabase2.getInst().getRegionId());
                    } else {

                        ff1.setRegionId(cityId);
                    }
                    ff1.setUserId(STContext.getInst().userId);
                    // The placeholder text is swapped for a default sentence. Text over 30
                    // characters shows a toast, and break leaves the screen open without sending.
                    // Otherwise each backslash is doubled, for example a\b becomes a\\b.
                    if ("请填写方言内容".equals(et_public_text.getText().toString())) {
                        ff1.setDialectContent("这个人很懒，什么都没写");
                    } else if (et_public_text.getText().toString().length() > 30) {
                        AppContext.getInst().showToast("发布方言内容不能超过30个字符喔.");
                        break;
                    } else {
                        ff1.setDialectContent(et_public_text.getText().toString().replace("\\", "\\\\"));
                    }
                    if (subjectBean != null)
                        ff1.setSubjectId(subjectBean.getSubjectId());
                    ff1.setIsPublishStory(0);
                    // Only the audio bytes go to sendVoiceByte, and the metadata is left in
                    // STContext.ff1.
                    STContext.getInst().ff1 = ff1;
                    try {
                        // Any exception from reading the file or sending is printed, and the
                        // screen still stops playback and finishes.
                        BusinessManager.getInst().sendVoiceByte(STBusiness.getInst().getByte(audioItem.file));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    AudioPlayMp3.getInst().stop();

                    ib_play.setVisibility(View.VISIBLE);
                    ib_stop.setVisibility(View.GONE);
                    finish();
                }
                break;

            case R.id.ll_publish_hidden:
                finish();
                break;
            case R.id.ll_area:
                // Sets the region type before CitySelectActivity opens; a chosen city comes back
                // through addCityName.
                STContext.getInst().regionType = 1;
                Intent it = new Intent();
                it.setClass(getApplicationContext(), CitySelectActivity.class);
                startActivity(it);
                break;

            case R.id.ll_tag_area:
                // Passes the current label text and ids so the label page can show what is already
                // selected; the result returns through addLabelList or STContext.
                Intent labelIntent = new Intent();
                labelIntent.setClass(getApplicationContext(), LabelSelectActivity.class);
                labelIntent.putExtra("type", "publish");
                labelIntent.putExtra("tagName", tv_drafts.getText().toString());
                labelIntent.putExtra("tagId", tagConnectId);
                startActivity(labelIntent);
                break;
            case R.id.ib_play:
                if (audioItem != null) {
                    if (!"".equals(audioItem)) {

                        // Rebasing to now gives the tick listener on chronometer2 its zero point
                        // for the length check.
                        chronometer2.setVisibility(View.VISIBLE);
                        chronometer2.setBase(SystemClock.elapsedRealtime());
                        chronometer2.start();

                        ib_play.setVisibility(View.GONE);
                        ib_stop.setVisibility(View.VISIBLE);
                        // Re-arms publishing, because startRecord may have left a no-op listener
                        // on btn_publish.
                        btn_publish.setTextColor(Color.parseColor("#0A7EC6"));
                        btn_publish.setOnClickListener(this);
                        if (audioItem != null) {
                            AudioPlayMp3.getInst().start(audioItem.file.getPath());
                        }
                    }
                }
                break;
            case R.id.ib_stop:
                // Manual stop undoes what the chronometer2 tick listener undoes on its own at the
                // end of the clip.
                ib_play.setVisibility(View.VISIBLE);
                ib_stop.setVisibility(View.GONE);
                chronometer2.stop();
                chronometer2.setVisibility(View.GONE);
                AudioPlayMp3.getInst().stop();
                btn_publish.setTextColor(Color.parseColor("#0A7EC6"));
                btn_publish.setOnClickListener(this);
                break;
            case R.id.ib_publish:
                AudioRecordMp3.getInst();
                // The flag flips after the call, so a tap during recording runs stopRecord and
                // leaves isRecord false, and a tap while idle runs startRecord and leaves it true.
                if (isRecord) {
                    stopRecord();
                } else {
                    startRecord();
                }
                isRecord = !isRecord;


                break;

            // With no finished recording, this only resets the buttons. Otherwise it also stops
            // playback, drops the recording, clears isRecord and rebases the recording chronometer.
            case R.id.ib_del:
                if (audioItem == null) {
                    ib_del.setVisibility(View.GONE);
                    ib_play.setVisibility(View.GONE);
                    ib_stop.setVisibility(View.GONE);
                    ib_publish.setVisibility(View.VISIBLE);
                    ll_chronometer.setVisibility(View.GONE);
                    chronometer2.setVisibility(View.GONE);
                    btn_publish.setTextColor(Color.parseColor("#999999"));
                    break;
                }
                AudioPlayMp3.getInst().stop();
                audioItem = null;
                isRecord = false;
                ib_del.setVisibility(View.GONE);
                ib_play.setVisibility(View.GONE);
                ib_stop.setVisibility(View.GONE);
                ib_publish.setVisibility(View.VISIBLE);
                ll_chronometer.setVisibility(View.GONE);
                // Rebasing keeps a later recording from showing time left over from the deleted
                // one.
                chronometer.setBase(SystemClock.elapsedRealtime());
                chronometer2.stop();
                chronometer2.setVisibility(View.GONE);
                btn_publish.setTextColor(Color.parseColor("#999999"));
                break;

            case R.id.btn_publish_cancel:
                finish();
                break;
        }
    }


    /**
     * Saves the region id from STContext.regionOne under the given name, updating the row when one
     * exists and saving a new one otherwise. It then refreshes the recent-city list: entries with
     * the same name are removed, delectRecentlyLast runs when 4 or more remain, and the new city
     * is appended. The label update is posted to the main looper because the caller's thread is
     * not fixed, and it shows regionOne's name rather than the argument.
     */
    public static void addCityName(String cityname) {
        cityName = cityname;
        if (MyDatabase2.getInst().getRegionId() != null) {
            MyDatabase2.getInst().updateRegion("region", STContext.getInst().regionOne.getRegionId(), cityname);
        } else {
            MyDatabase2.getInst().saveRegion("region", STContext.getInst().regionOne.getRegionId(), cityname);
        }
        List<RegionBean> list = MyDatabase2.getInst().getRecentlyList();
        // 最近查看的城市中已存在同名城市时先删除
        for (int i = 0; i < MyDatabase2.getInst().getRecentlyCount(); i++) {
            if (list.get(i).getRegionName().equals(cityname)) {
                MyDatabase2.getInst().delectRecentlyByName(cityName);
            }
        }
        // For example, with 4 recent cities and a new name, one entry is deleted and one is saved,
        // so the count stays at 4.
        if (MyDatabase2.getInst().getRecentlyCount() >= 4) {
            MyDatabase2.getInst().delectRecentlyLast();
        }
        MyDatabase2.getInst().saveRecently(cityname, STContext.getInst().regionOne.getRegionId());
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                tv_publish_area.setText(STContext.getInst().regionOne.getRegionName());
            }
        });
    }

    /**
     * Joins tag names with two spaces and ids with commas, then cuts the trailing separators. For
     * example, tags A(3) and B(7) give "A  B" and "3,7". An empty list only resets the prompt text
     * and leaves tagConnectId and STContext unchanged. It touches the view directly, so it has to
     * be called on the main thread.
     */
    public static void addLabelList(ArrayList<TagBean> list) {

        labelSelectedList = list;
        if (labelSelectedList.size() > 0) {
            String labelname = "";
            String id = "";
            for (TagBean lb : labelSelectedList) {
                labelname = labelname + lb.getTagName() + "  ";
                id = id + lb.getTagId() + ",";
            }
            labelname = labelname.substring(0, labelname.length() - 2);
            id = id.substring(0, id.length() - 1);

            STContext.getInst().labelName = labelname;
            STContext.getInst().labelId = id;

            tagConnectId = id;

            tv_drafts.setText(labelname);
        } else {
            tv_drafts.setText("点击选择标签");
        }
    }


    @Override
    protected void onDestroy() {
        // Updates are removed, playback is stopped, and this screen is unregistered from EventBus,
        // so nothing reaches a dead activity.
        EventBus.getDefault().unregister(this);
        ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
        AudioPlayMp3.getInst().stop();
        super.onDestroy();
    }

    /**
     * Turned on and off by ib_publish, and cleared by the 60-second cap and by delete.
     */
    private boolean isRecord = false;
    /**
     * Null until the recorder calls onSuccess; startRecord and delete set it back to null.
     */
    private AudioItem audioItem = null;

    @Override
    public void onSuccess(AudioItem audioItem) {
        this.audioItem = audioItem;
        ProcessDialog.getInst().closeRoundProcessDialog();
        if (isRecord) {
            stopRecord();
        }
    }

    @Override
    public void onMessgae(int messageId) {
    }

    @Override
    public void onDecibelsChange(double decibels) {
    }

    /**
     * The UI is reset through the main looper so this can be called from the recorder callback as
     * well as from the UI thread. A recording shorter than one second is stopped without the
     * progress dialog, and its length of 0 keeps publishing refused.
     */
    private void stopRecord() {
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ib_publish.setImageResource(R.drawable.iv_tab_audio);
                ib_publish.setVisibility(View.VISIBLE);
                ib_play.setVisibility(View.VISIBLE);
                ib_stop.setVisibility(View.GONE);
                ib_del.setVisibility(View.VISIBLE);
                chronometer.stop();
                // Restores the publish listener that startRecord replaced with a no-op.
                btn_publish.setOnClickListener(PublishActivity.this);
                btn_publish.setTextColor(Color.parseColor("#0A7EC6"));
            }
        });
        if (time < 1) {
            btn_publish.setTextColor(Color.parseColor("#999999"));
            AudioRecordMp3.getInst().stop(time);
            return;
        } else {
            ProcessDialog.getInst().showRoundProcessDialog(PublishActivity.this, R.layout.loading_process_dialog_anim);
            AudioRecordMp3.getInst().stop(time);
        }
    }


    /**
     * Clearing audioItem first means publishing is refused until the new clip arrives in
     * onSuccess, and any playback is stopped. The posted UI work swaps in the stop icon and gives
     * btn_publish a no-op listener so taps during recording do nothing. It rebases the chronometer
     * so time counts from zero and hides the playback chronometer if it is showing.
     */
    private void startRecord() {
        audioItem = null;
        AudioRecordMp3.getInst().start(this);

        AudioPlayMp3.getInst().stop();

        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                ib_publish.setImageResource(R.drawable.btn_publish_stop);
                //按钮控制
                chronometer.setVisibility(View.VISIBLE);
                ib_play.setVisibility(View.GONE);
                ib_stop.setVisibility(View.GONE);
                ib_del.setVisibility(View.GONE);
                btn_publish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                ll_chronometer.setVisibility(View.VISIBLE);
                chronometer.setBase(SystemClock.elapsedRealtime());
                //开始计时
                chronometer.start();
                if (chronometer2.getVisibility() == View.VISIBLE) {
                    chronometer2.setVisibility(View.GONE);
                    chronometer2.stop();
                }
                btn_publish.setTextColor(Color.parseColor("#999999"));
            }
        });
    }

    /**
     * The network provider's cached fix read in onCreate; MyThread is started only when it is
     * non-null.
     */
    private Location location;

    /**
     * All callbacks are empty; the listener is only the handle passed to requestLocationUpdates
     * and removeUpdates.
     */
    private final LocationListener locationListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }
    };

    /**
     * 根据位置获取城市名并请求地区id
     */
    private class MyThread implements Runnable {

        @Override
        public void run() {
            // Runs off the main thread because getAddress does blocking network I/O. city may be
            // null, and it is passed on as is.
            city = getAddress(location.getLongitude(), location.getLatitude());
            BusinessManager.getInst().sendGetRegionId(city);
        }

    }

    /**
     * Fills the URL template in STContext, inserting latitude before longitude in #location# (for
     * example 12.5 and 45.25 give "12.5,45.25"), "json" in #output# and the key in #key#. A
     * missing or empty template returns null at once. The body is read line by line with the line
     * breaks dropped, and the city is taken from result.addressComponent.city. A network error
     * leaves the body empty, so the JSON parse fails and the method returns null.
     */
    public String getAddress(Double longitude, Double latitude) {
        String key = "YOUR_MAP_API_KEY";
        String result = null;
        if (STContext.getInst().baiduMapUrl == null || "".equals(STContext.getInst().baiduMapUrl)) {
            return null;
        }
        String url = STContext.getInst().baiduMapUrl.replaceAll("#location#", latitude + "," + longitude);
        url = url.replaceAll("#output#", "json");
        url = url.replaceAll("#key#", key);
        HttpClient client = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(url);
        StringBuilder builder = new StringBuilder();
        try {
            HttpResponse response = client.execute(httpGet);
            HttpEntity entity = response.getEntity();
            BufferedReader reader = new BufferedReader(new InputStreamReader(entity.getContent()));
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            JSONObject json = new JSONObject(builder.toString());
            JSONObject resultJson = new JSONObject(json.getString("result"));
            JSONObject addressJson = new JSONObject(resultJson.getString("addressComponent"));
            result = addressJson.getString("city");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return result;
    }

}

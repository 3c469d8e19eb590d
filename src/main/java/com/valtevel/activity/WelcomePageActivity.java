/*
 * Shows a three-page swipeable introduction and, on leaving it, records that it has been seen
 * before opening MainActivity. onCreate inflates the three page layouts into a list that is handed
 * to MyPagerAdapter. It also registers MyOnPageChangeListener, which switches the three indicator
 * dots between the current and plain drawables as pages change. The enter control sits on the last
 * page's layout and is wired only once that page is selected. Its click saves the flag through
 * MyDatabase2, starts MainActivity and finishes this activity, so back does not return here.
 */
package com.valtevel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtevel.R;
import com.valtevel.adapter.MyPagerAdapter;
import com.valtevel.utils.MyDatabase2;

import java.util.ArrayList;

/**
 * 欢迎页面
 */
public class WelcomePageActivity extends Activity {
    //定义ViewPager对象
    private ViewPager mViewPager;

    //底部小点图片.
    private ImageView mPage0;
    private ImageView mPage1;
    private ImageView mPage2;
    //最后一页的按钮
    private TextView btn_enter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before setContentView, which is why this call
        // comes ahead of the layout being set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_page);

        mViewPager = (ViewPager) findViewById(R.id.whatsnew_viewpager);
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());

        mPage0 = (ImageView) findViewById(R.id.page0);
        mPage1 = (ImageView) findViewById(R.id.page1);
        mPage2 = (ImageView) findViewById(R.id.page2);

        // Pages are inflated with a null parent and added to the list in the same order as the
        // dots mPage0 to mPage2.
        LayoutInflater mLi = LayoutInflater.from(this);
        View view1 = mLi.inflate(R.layout.activity_wel_pager_0, null);
        View view2 = mLi.inflate(R.layout.activity_wel_pager_1, null);
        View view3 = mLi.inflate(R.layout.activity_wel_pager_2, null);

        //定义一个ArrayList来存放View
        ArrayList<View> views = new ArrayList<>();
        views.add(view1);
        views.add(view2);
        views.add(view3);

        MyPagerAdapter mPagerAdapter = new MyPagerAdapter(views);
        mViewPager.setAdapter(mPagerAdapter);
    }

    //设置监听器
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int page) {
            // Each case lights the selected page's dot and resets its neighbouring dots to the
            // plain drawable.
            switch (page) {
                case 0:
                    mPage0.setImageDrawable(getResources().getDrawable(R.drawable.page_now));
                    mPage1.setImageDrawable(getResources().getDrawable(R.drawable.page));
                    break;
                case 1:
                    mPage1.setImageDrawable(getResources().getDrawable(R.drawable.page_now));
                    mPage0.setImageDrawable(getResources().getDrawable(R.drawable.page));
                    mPage2.setImageDrawable(getResources().getDrawable(R.drawable.page));
                    break;
                case 2:
                    mPage2.setImageDrawable(getResources().getDrawable(R.drawable.page_now));
                    mPage1.setImageDrawable(getResources().getDrawable(R.drawable.page));
                    // The enter view belongs to the last page's layout and is looked up through
                    // the activity only when page 2 is selected. Selecting page 2 again sets a
                    // fresh listener that replaces the old one.
                    btn_enter = (TextView) findViewById(R.id.tv_enter);
                    btn_enter.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(WelcomePageActivity.this, MainActivity.class);
                            // The welcome flag is saved before MainActivity starts, and finish
                            // removes this screen from the back stack.
                            MyDatabase2.getInst().saveWelFlag();
                            startActivity(intent);
                            finish();
                        }
                    });
                    break;

            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }


}

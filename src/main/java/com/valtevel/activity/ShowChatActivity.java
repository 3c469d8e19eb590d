/*
 * Shows a screen with a fixed title and the layout's image view, which is looked up here but given
 * no content; the action bar's back button closes the screen.
 */
package com.valtevel.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.valtevel.R;

public class ShowChatActivity extends TitleBaseFragmentActivity {

    private ImageView iv_show_chat;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_chat);
        String title = "秀场";
        initActionBar(getWindow().getDecorView(),
                title, R.drawable.default_btn_back_style, -1, -1);
        iv_show_chat = (ImageView) findViewById(R.id.iv_show_chat);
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
}

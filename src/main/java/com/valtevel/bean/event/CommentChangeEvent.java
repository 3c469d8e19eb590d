/*
 * Carries a list of CommentBean, with an optional int type; no constructor sets supportId, so it
 * stays 0.
 */
package com.valtevel.bean.event;

import com.valtevel.bean.CommentBean;

import java.util.ArrayList;
import java.util.List;

public class CommentChangeEvent {
    private static final String TAG = "CommentChangeEvent";
    /**
     * Both constructors overwrite this empty default with their argument, so passing null leaves
     * the field null.
     */
    public List<CommentBean> commentList = new ArrayList<>();
    public int supportId;
    public int type;

    /**
     * Leaves type at its default of 0.
     */
    public CommentChangeEvent(List<CommentBean> commentList){
        this.commentList = commentList;
    }

    public CommentChangeEvent(List<CommentBean> commentList,int type){
        this.commentList = commentList;
        this.type = type;
    }
}

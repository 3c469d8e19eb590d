/*
 * Pairs an int flag with a list of ScoreHistoryBean, both public; the constructor stores the
 * caller's list reference, so changes to that list stay visible through this object.
 */
package com.valtevel.bean.event;

import com.valtevel.bean.ScoreHistoryBean;

import java.util.ArrayList;

public class IntegralHistoryEvent {
    private static final String TAG = "IntegralHistoryEvent";
    public int flag;
    public ArrayList<ScoreHistoryBean> scoreHistoryList;
    public IntegralHistoryEvent(int flag, ArrayList<ScoreHistoryBean> scoreHistoryList){
        this.flag = flag;
        this.scoreHistoryList = scoreHistoryList;
    }
}

/*
 * Holds the values for one invite-list row as built by InviteListFragment.createItem, exposing
 * them through getters and a debug toString.
 */
package com.torrora.android.sdk.ui.invite.model;

public class InviteItem {
    public String main;
    public String sub;
    /**
     * Drawable resource id for the row's mail icon.
     */
    public Integer mail;
    /**
     * Drawable resource id, or null when the task is neither finished nor claimable.
     */
    public Integer award;
    /**
     * Current and total counts are kept as the strings TaskInfo supplies, not parsed to numbers.
     */
    public String curNum;
    public String totalNum;

    public InviteItem(String main, String sub, Integer mail, Integer award, String curNum, String totalNum) {
        this.main = main;
        this.sub = sub;
        this.mail = mail;
        this.award = award;
        this.curNum = curNum;
        this.totalNum = totalNum;
    }

    public String getMain() {
        return main;
    }

    public String getSub() {
        return sub;
    }

    public Integer getMail() {
        return mail;
    }

    public Integer getAward() {
        return award;
    }

    public String getCurNum() {
        return curNum;
    }

    public String getTotalNum() {
        return totalNum;
    }


    @Override
    public String toString() {
        return "InviteItem{" +
                "main='" + main + '\'' +
                ", sub='" + sub + '\'' +
                ", mail=" + mail +
                ", award=" + award +
                ", curNum='" + curNum + '\'' +
                ", totalNum='" + totalNum + '\'' +
                '}';
    }
}

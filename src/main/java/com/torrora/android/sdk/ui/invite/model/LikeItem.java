/*
 * Holds the values for one like-list row as built by LikeListFragment.createItem.
 */
package com.torrora.android.sdk.ui.invite.model;

public class LikeItem {
    public String main;
    public String sub;
    public int praise;
    /**
     * Holds the award icon resource id chosen by LikeListFragment.resolveIcon, whichever state the
     * task is in; toString prints it under the key unfini.
     */
    public int unfinished;

    public LikeItem(String main, String sub, int praise, int unfinished) {
        this.main = main;
        this.sub = sub;
        this.praise = praise;
        this.unfinished = unfinished;
    }

    public String getMain() {
        return main;
    }

    public String getSub() {
        return sub;
    }

    public int getPraise() {
        return praise;
    }

    public int getUnfinished() {
        return unfinished;
    }

    @Override
    public String toString() {
        return "LikeItem{" +
                "main='" + main + '\'' +
                ", sub='" + sub + '\'' +
                ", praise=" + praise +
                ", unfini=" + unfinished +
                '}';
    }
}

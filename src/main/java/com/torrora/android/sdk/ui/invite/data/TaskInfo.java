/*
 * Parses the tasks of a Facebook task reply into plain objects and answers state questions from
 * its type and status. fromJsonArray walks a JSON array text and builds each entry with fromJson.
 * Missing fields become empty strings, or "0" for the counts and 0 for the status.
 */
package com.torrora.android.sdk.ui.invite.data;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One Facebook invite or like task from the "data" array of the Facebook task replies
 * (FB_ACT_INIT): {actId, type "invite"|"like", mainText, subText, inviteText, likeText, curNum,
 * totalNum, status 0 pending / 1 award claimable / 2 award claimed}.
 */
public class TaskInfo {
    public String actId;
    public String type;
    public String mainText;
    public String subText;
    public String inviteText;
    public String likeText;
    public String curNum;
    public String totalNum;
    public int status;

    public static TaskInfo fromJson(JSONObject json) {
        TaskInfo info = new TaskInfo();
        info.actId = json.optString("actId");
        info.type = json.optString("type");
        info.mainText = json.optString("mainText");
        info.subText = json.optString("subText");
        info.inviteText = json.optString("inviteText");
        info.likeText = json.optString("likeText");
        // The counts stay text; a missing count reads "0", so a progress shown from them would be
        // "0/0".
        info.curNum = json.optString("curNum", "0");
        info.totalNum = json.optString("totalNum", "0");
        // A missing status gives 0, which counts as pending.
        info.status = json.optInt("status");
        return info;
    }

    /**
     * Throws JSONException when data is not a JSON array or an element is not an object, and then
     * no list is returned.
     */
    public static List<TaskInfo> fromJsonArray(String data) throws org.json.JSONException {
        List<TaskInfo> tasks = new ArrayList<>();
        JSONArray array = new JSONArray(data);
        for (int i = 0; i < array.length(); i++) {
            tasks.add(fromJson(array.getJSONObject(i)));
        }
        return tasks;
    }

    public boolean isInvite() {
        return "invite".equals(type);
    }

    public String getActId() {
        return actId;
    }

    public String getInviteText() {
        return inviteText;
    }

    public String getLikeText() {
        return likeText;
    }

    public String getMainText() {
        return mainText;
    }

    public String getSubText() {
        return subText;
    }

    public String getCurNum() {
        return curNum;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public boolean isFinished() {
        return status == 2;
    }

    /**
     * Both claim checks need status 1.
     */
    public boolean canClaimInviteAward() {
        return isInvite() && status == 1;
    }

    /**
     * Any type other than "invite" counts as a like, so type "" with status 1 also returns true
     * here.
     */
    public boolean canClaimLikeAward() {
        return !isInvite() && status == 1;
    }
}

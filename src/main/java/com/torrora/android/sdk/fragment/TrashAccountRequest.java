/*
 * Background job behind the delete button: it builds a request from the current uid and tStatus 1,
 * sends it through ApiRequests.checkUserTrash and reads the boolean result. True clears the
 * session and shows TrashSuccessFragment through showFragment(); false finishes the activity. Any
 * exception, including a missing result key, is printed and logged, and the screen stays as it
 * was.
 */
package com.torrora.android.sdk.fragment;

import com.torrora.android.sdk.server.ApiRequests;
import com.torrora.android.sdk.server.RequestBuilder;
import com.torrora.android.sdk.service.UserSession;
import com.torrora.android.sdk.k.LoginResult;
import com.torrora.android.sdk.utils.log.QGLog;

import java.util.HashMap;

import org.json.JSONObject;

public class TrashAccountRequest implements Runnable {
    public final TrashAccountFragment fragment;

    public TrashAccountRequest(TrashAccountFragment trashAccountFragment) {
        this.fragment = trashAccountFragment;
    }

    @Override
    public void run() {
        try {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("uid", UserSession.InstanceHolder.instance.getSession().getUserData().getUid());
            hashMap.put("tStatus", 1);
            // The call blocks this worker thread until the server answers; RequestBuilder is given
            // the fragment's activity along with the parameters.
            JSONObject checkUserTrash = ApiRequests.checkUserTrash(RequestBuilder.build(this.fragment.getActivity(), hashMap));
            if (checkUserTrash.getBoolean("result")) {
                UserSession.InstanceHolder.instance.setSession((LoginResult) null);
                TrashSuccessFragment trashSuccessFragment = new TrashSuccessFragment();
                this.fragment.showFragment(trashSuccessFragment);
                return;
            }
            this.fragment.getActivity().finish();
        } catch (Exception e) {
            e.printStackTrace();
            QGLog.LogException(e);
        }
    }
}

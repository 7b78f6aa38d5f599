/*
 * Sends a game role's details to the server in one request, and gives a toString that encodes this
 * object as Base64 Java-serialized bytes. submitRoleInfo builds a parameter map from the role info
 * and the given token, passes it through RequestBuilder.build and ApiRequests.setGameRoleInfo, and
 * reads the boolean result flag from the returned JSON.
 */
package com.torrora.android.sdk.k;

import android.content.Context;
import android.util.Base64;

import com.torrora.android.sdk.bean.QGRoleInfo;
import com.torrora.android.sdk.server.ApiRequests;
import com.torrora.android.sdk.server.RequestBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONObject;

public class RoleInfoSubmitter implements Serializable {

    /**
     * ApiRequests.setGameRoleInfo hands back the response object directly, so this method waits
     * for it on the calling thread.
     */
    public static void submitRoleInfo(final Context context, String token, final QGRoleInfo roleInfo) {

        try {
            HashMap<String, Object> params = new HashMap<>();
            // The token argument is sent under the uid key, and every other key maps to one role
            // info getter.
            params.put("uid",token);
            params.put("gameRoleId", roleInfo.getRoleId());
            params.put("gameRoleName", roleInfo.getRoleName());
            params.put("serverName", roleInfo.getServerName());
            params.put("gameRoleLevel", roleInfo.getRoleLevel());
            params.put("vipLevel", roleInfo.getVipLevel());
            params.put("partyName", roleInfo.getRolePartyName());
            params.put("gameRoleBalance", roleInfo.getRoleBalance());
            JSONObject responseJson = ApiRequests.setGameRoleInfo(RequestBuilder.build(context, params));
            // getBoolean accepts a boolean or the string true or false, and throws JSONException
            // when the key is missing or holds anything else.
            boolean result = responseJson.getBoolean("result");
            if (!result) {
                String msg = "submit fail :" + responseJson.getString("error");
            }
        } catch (Exception ex) {
        }
    }


    /**
     * Serializes this object with Java serialization and returns the bytes as Base64 without line
     * breaks.
     */
    public String toString() {
        // The class declares no instance fields, so the serialized bytes hold only its class
        // description.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        try {
            ObjectOutputStream oos = new ObjectOutputStream(baos);

            oos.writeObject(this);
            return new String(
                Base64.encode(
                    baos.toByteArray(), Base64.NO_WRAP));
        } catch (IOException localIOException) {

        }
        // Returns null when serialization fails.
        return null;
    }
}

/*
 * Holds a game role's details and, when run on the thread pool, sends them as the updateRoleInfo
 * request. The create flag is turned into a string before the map is built. The common fields are
 * added by SdkNetwork.addCommonParams, and the result goes through doRequest like the other tasks.
 */
package sdk.device.util;

import java.util.HashMap;

public class RoleInfoTask implements Runnable {

    public final Boolean isCreate;
    public final String gameRoleId;
    public final String gameRoleName;
    public final String gameRoleLevel;
    public final String gameRoleServerId;
    public final String gameRoleServerName;
    public final String gameRoleBalance;
    public final String vipLevel;
    public final String partyName;
    public final String uid;
    public final String username;

    /**
     * The uid and username come second and third here, after isCreate. SdkNetwork.updateRoleInfo
     * takes them last and reorders them when it builds the task.
     */
    public RoleInfoTask(Boolean isCreate, String uid, String username,
                 String gameRoleId, String gameRoleName,
                 String gameRoleLevel, String gameRoleServerId,
                 String gameRoleServerName, String gameRoleBalance,
                 String vipLevel, String partyName) {
        this.isCreate = isCreate;
        this.uid = uid;
        this.username = username;
        this.gameRoleId = gameRoleId;
        this.gameRoleName = gameRoleName;
        this.gameRoleLevel = gameRoleLevel;
        this.gameRoleServerId = gameRoleServerId;
        this.gameRoleServerName = gameRoleServerName;
        this.gameRoleBalance = gameRoleBalance;
        this.vipLevel = vipLevel;
        this.partyName = partyName;
    }

    @Override
    public void run() {
        String createRole;
        // The server receives the flag as "1" for a new role and "0" for an update, not as a JSON
        // boolean.
        if (isCreate) {
            createRole = "1";
        } else {
            createRole = "0";
        }
        HashMap<String, Object> roleInfo = new HashMap<String, Object>();
        roleInfo.put("uid", this.uid);
        roleInfo.put("username", this.username);
        roleInfo.put("isCreate", createRole);
        roleInfo.put("gameRoleId", this.gameRoleId);
        roleInfo.put("gameRoleName", this.gameRoleName);
        roleInfo.put("gameRoleLevel", this.gameRoleLevel);
        roleInfo.put("gameRoleServerId", this.gameRoleServerId);
        roleInfo.put("gameRoleServerName", this.gameRoleServerName);
        roleInfo.put("gameRoleBalance", this.gameRoleBalance);
        roleInfo.put("vipLevel", this.vipLevel);
        roleInfo.put("partyName", this.partyName);

        // The common fields such as deviceId, adId and time are added to this map. If no context
        // is stored, the map comes back null and nothing is sent.
        HashMap<String, Object> realParams = SdkNetwork.addCommonParams(roleInfo);
        SdkNetwork.doRequest(SdkNetwork.appContext, SdkConstants.updateRoleInfoType, realParams);
    }
}

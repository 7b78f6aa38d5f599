/*
 * Part of the server stand-in: the account screens' endpoints (delete and recover an account, the
 * server agreement, the Facebook task reports) and the update file. Tasks are kept in memory per uid.
 */
package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ScreenEndpoints {

    /** Agreements by agmId: {title, content (HTML)}. */
    public static final Map<String, String[]> agreements = new HashMap<>();
    /** uid -> that player's Facebook tasks. */
    public static final Map<String, List<JSONObject>> tasks = new HashMap<>();

    static {
        agreements.put("1", new String[]{"User Agreement",
                "<html><body><h3>User Agreement</h3><p>Play fair and keep your account safe.</p></body></html>"});
    }

    private ScreenEndpoints() {
    }

    static void register() {
        StubServer.register("/v1/auth/cUserTrash", ScreenEndpoints::userTrash);
        StubServer.register("/v1/user/getServerAgreement", ScreenEndpoints::serverAgreement);
        StubServer.register("/v1/auth/fbActInit", ScreenEndpoints::fbActInit);
        StubServer.register("/v1/auth/fbUserClaimEvent", ScreenEndpoints::fbUserClaim);
        StubServer.register("/v1/auth/fbInviteEvent", ScreenEndpoints::fbInvite);
        StubServer.register("/v1/auth/fbLikeEvent", ScreenEndpoints::fbLike);
        StubServer.register("/v1/auth/fbShareEvent", ScreenEndpoints::fbShare);
        // A fixed body of 65,536 characters (the 16-character text repeated 4096 times), not a ZIP
        // archive as a real APK is; since it starts with neither { nor [, serve sends it as
        // text/html.
        StubServer.register("/update/game.apk", r -> "0123456789abcdef".repeat(4096));
    }

    /** tStatus 1 marks the account as being deleted, 2 recovers it; the login reply's isTrash shows it. */
    static synchronized String userTrash(StubServer.Request r) throws Exception {
        AccountEndpoints.Account account = AccountEndpoints.accountsByUid.get(r.get("uid"));
        if (account == null) {
            return AccountEndpoints.error(101, "No such account");
        }
        if ("1".equals(r.get("tStatus"))) {
            account.trash = 1;
        } else if ("2".equals(r.get("tStatus"))) {
            account.trash = 0;
        } else {
            return AccountEndpoints.error(102, "Unknown tStatus");
        }
        return new JSONObject().put("result", true).put("data", new JSONObject().put("uid", account.uid)
                .put("isTrash", account.trash)).toString();
    }

    static String serverAgreement(StubServer.Request r) throws Exception {
        String[] agreement = agreements.get(r.get("agmId"));
        if (agreement == null) {
            return AccountEndpoints.error(103, "No such agreement");
        }
        return AccountEndpoints.ok(new JSONObject().put("agreement",
                new JSONObject().put("title", agreement[0]).put("content", agreement[1])));
    }

    static synchronized String fbActInit(StubServer.Request r) throws Exception {
        return taskReply(tasksOf(r));
    }

    /** Claims the award of a task whose award is claimable (status 1 -> 2). */
    static synchronized String fbUserClaim(StubServer.Request r) throws Exception {
        for (JSONObject task : tasksOf(r)) {
            if (task.getString("actId").equals(r.get("actId"))) {
                if (task.getInt("status") != 1) {
                    return AccountEndpoints.error(104, "Award not available");
                }
                task.put("status", 2);
                return taskReply(tasksOf(r));
            }
        }
        return AccountEndpoints.error(105, "No such task");
    }

    /** Counts invited friends on the invite tasks; a task whose count is reached becomes claimable. */
    static synchronized String fbInvite(StubServer.Request r) throws Exception {
        int invited = Integer.parseInt(r.get("totalUser"));
        for (JSONObject task : tasksOf(r)) {
            if ("invite".equals(task.getString("type")) && task.getInt("status") == 0) {
                int cur = Math.min(task.getInt("curNum") + invited, task.getInt("totalNum"));
                task.put("curNum", cur);
                if (cur >= task.getInt("totalNum")) {
                    task.put("status", 1);
                }
            }
        }
        return taskReply(tasksOf(r));
    }

    /** A like of the page makes the like task claimable. */
    static synchronized String fbLike(StubServer.Request r) throws Exception {
        for (JSONObject task : tasksOf(r)) {
            if ("like".equals(task.getString("type")) && task.getInt("status") == 0) {
                task.put("status", 1);
            }
        }
        return taskReply(tasksOf(r));
    }

    static synchronized String fbShare(StubServer.Request r) throws Exception {
        return taskReply(tasksOf(r));
    }

    private static List<JSONObject> tasksOf(StubServer.Request r) throws Exception {
        String uid = r.get("uid");
        if (uid == null || !AccountEndpoints.accountsByUid.containsKey(uid)) {
            throw new IllegalArgumentException("unknown uid " + uid);
        }
        List<JSONObject> list = tasks.get(uid);
        if (list == null) {
            list = new ArrayList<>();
            list.add(task("1", "invite", "Invite 3 friends", "Reward: 100 gems", 0, 3));
            list.add(task("2", "invite", "Invite 10 friends", "Reward: 500 gems", 0, 10));
            list.add(task("3", "like", "Like our page", "Reward: 50 gems", 0, 1));
            tasks.put(uid, list);
        }
        return list;
    }

    private static JSONObject task(String actId, String type, String main, String sub, int cur, int total) throws Exception {
        return new JSONObject().put("actId", actId).put("type", type).put("mainText", main).put("subText", sub)
                .put("inviteText", "Join me in the game!").put("likeText", "https://www.facebook.com/")
                .put("curNum", cur).put("totalNum", total).put("status", 0);
    }

    private static String taskReply(List<JSONObject> list) throws Exception {
        JSONArray data = new JSONArray();
        for (JSONObject task : list) {
            data.put(task);
        }
        return new JSONObject().put("result", true).put("data", data).toString();
    }
}

/*
 * Part of the server stand-in: the web shell's servers (version, login check, game page) and the
 * game server list. The version reply's type is versionType (environment variable
 * STUB_VERSION_TYPE, e.g. STUB_VERSION_TYPE=1 ./start.sh; default "0": splash, SDK and login first;
 * "1": the page at once, without the SDK).
 */
package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

public final class HostEndpoints {

    public static volatile String versionType =
            System.getenv("STUB_VERSION_TYPE") == null ? "0" : System.getenv("STUB_VERSION_TYPE");

    /** The game servers of the list: {id, name, state}. */
    public static final List<String[]> gameServers = new ArrayList<>();

    static {
        gameServers.add(new String[]{"1", "Server 1", "open"});
        gameServers.add(new String[]{"2", "Server 2", "maintenance"});
    }

    private HostEndpoints() {
    }

    static void register() {
        StubServer.register("/version", HostEndpoints::version);
        StubServer.register("/login/check", HostEndpoints::loginCheck);
        StubServer.register("/game/", HostEndpoints::gamePage);
        StubServer.register("/api/serverlist", HostEndpoints::serverList);
    }

    /** resource_mode "0": the page's files from the app's assets; video_url "": the bundled splash video. */
    static String version(StubServer.Request r) throws Exception {
        return new JSONObject().put("type", versionType).put("resource_mode", "0").put("video_url", "")
                .put("base_url", "http://127.0.0.1:" + StubServer.PORT + "/game").toString();
    }

    /** True only for a token the SDK server issued to that uid. */
    static String loginCheck(StubServer.Request r) throws Exception {
        AccountEndpoints.Account account;
        synchronized (AccountEndpoints.class) {
            account = r.get("token") == null ? null : AccountEndpoints.tokens.get(r.get("token"));
        }
        boolean ok = account != null && account.uid.equals(r.get("uid"));
        return new JSONObject().put("status", ok).toString();
    }

    /** Shows the account and, once loaded, tells the app it is shown (one location-scheme message). */
    static String gamePage(StubServer.Request r) {
        String account = r.get("account") == null ? "(none)" : escape(r.get("account"));
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Game</title></head><body>\n"
                + "<h1>Game</h1><p id=\"account\">Account: " + account + "</p><pre id=\"log\"></pre>\n"
                + "<script>\n"
                + "var cc = {m: {handler: {emit: function (scheme, msg) {\n"
                + "  document.getElementById('log').textContent += scheme + ' ' + JSON.stringify(msg) + '\\n';\n"
                + "}}}};\n"
                + "window.onload = function () {\n"
                + "  location.href = 'location-scheme://' + encodeURIComponent(JSON.stringify("
                + "{handler: 'track_event', track_event: 'game_page_shown'}));\n"
                + "};\n"
                + "</script></body></html>";
    }

    /** The game servers; "host" is the SDK server the request names (Base64, as ApiClient sends it). */
    static String serverList(StubServer.Request r) throws Exception {
        String host = r.get("host") == null ? "" : new String(Base64.getMimeDecoder().decode(r.get("host")),
                StandardCharsets.UTF_8);
        JSONArray list = new JSONArray();
        synchronized (gameServers) {
            for (String[] server : gameServers) {
                list.put(new JSONObject().put("id", server[0]).put("name", server[1]).put("state", server[2]));
            }
        }
        return new JSONObject().put("result", true).put("data",
                new JSONObject().put("host", host).put("servers", list)).toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}

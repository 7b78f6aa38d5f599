/*
 * Part of the server stand-in: turns the parameters the app sends into plain fields, undoing the
 * encoding and signing that the app's request builders apply (server.RequestBuilder for the SDK,
 * ad.sdk.net.RequestSigner for the ad SDK).
 */
package stub.server;

import java.util.Map;

final class Codec {

    private Codec() {
    }

    /** Plain parameters as sent are returned as they are. */
    static Map<String, String> decode(Map<String, String> params) {
        return params;
    }
}

package app.support.sdk.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Plain HTTP requests of the web shell; the reply body is returned as text. */
public class HttpFetcher {

    /** GET; a failed connection or a non-2xx reply throws IOException. */
    public static String fetch(String url) throws IOException {
        // A null form body selects GET.
        return request(url, null);
    }

    /** POST of a form body; a failed request gives an empty body. */
    public static String fetch(String url, String formBody) {
        try {
            return request(url, formBody);
        } catch (IOException e) {
            e.printStackTrace();
            // A failed POST and an empty reply both give "".
            return "";
        }
    }

    private static String request(String url, String formBody) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // 15 seconds each for connect and read, so an unresponsive server fails instead of
        // blocking.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            // Any non-null body, even "", makes the request a POST.
            if (formBody != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(formBody.getBytes(StandardCharsets.UTF_8));
                }
            }
            // HttpURLConnection throws IOException here for an HTTP error status.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // read returns -1 at the end of the stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                // The reply is decoded as UTF-8 whatever charset the server names.
                return body.toString("UTF-8");
            }
        } finally {
            // In finally, so the connection is released on errors too.
            connection.disconnect();
        }
    }
}

/*
 * Sends one form-encoded POST over HttpURLConnection and reads the whole answer into a string. Any
 * IOException or any status other than 200 becomes null, so callers need only a null check. Once
 * the connection is open, the finally block disconnects it on every way out of the method.
 */
package com.norrinix.app.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class WebTools {

    /**
     * Posts params form-encoded in UTF-8 and returns the body of the reply, or null when the
     * request fails or the server does not answer 200.
     */
    public static String postURL(String url, HashMap<String, String> params) {
        HttpURLConnection connection = null;
        try {
            StringBuilder form = new StringBuilder();
            // Keys and values are URL-encoded and joined with '&', so {a: "x y"} gives a=x+y.
            // HashMap order is unspecified, so the pairs may come in any order. A null value is
            // sent as the text null through String.valueOf, and empty params give an empty body.
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Connecting and waiting for data each give up after 15 seconds with a timeout, which
            // is an IOException and so ends in null.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // try-with-resources closes the request stream before the response code is asked for.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            // Any other status, including other 2xx codes such as 201 or 204, returns null without
            // reading the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Reads in 4096-byte chunks until end of stream. Decoding only after all bytes are
                // in means a multi-byte UTF-8 character split across two chunks is still read
                // correctly.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                return body.toString("UTF-8");
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}

// Stand-in for the com.ly HTTP client, which is not served: a real HTTP GET on a worker thread.
package com.ly.http;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {
    private String url;
    private Object tag;

    // Told on the worker thread.
    public interface Callback {
        void onResponse(InputStream body, long length) throws IOException;

        void onFailure(IOException e);
    }

    public static HttpUtils getInstance() {
        return new HttpUtils();
    }

    public HttpUtils get(String url) {
        this.url = url;
        return this;
    }

    public HttpUtils tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public void enqueue(Callback callback) {
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try {
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
                    }
                    try (InputStream in = connection.getInputStream()) {
                        callback.onResponse(in, connection.getContentLengthLong());
                    }
                } finally {
                    connection.disconnect();
                }
            } catch (IOException e) {
                callback.onFailure(e);
            }
        }, "http-" + tag).start();
    }
}

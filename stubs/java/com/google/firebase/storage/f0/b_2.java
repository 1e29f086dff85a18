// Stands in for Firebase Storage's network request base (shrunk storage.f0.b): keeps the headers that
// B(name, value) sets; send() sends method d() to the location's URL with the query j() and keeps the
// status and body.
package com.google.firebase.storage.f0;

import android.net.Uri;

import com.google.firebase.h_2;
import com.google.firebase.storage.e0.g_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class b_2 {
    private final g_2 location;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private int resultCode;
    private byte[] responseBody;

    protected b_2(g_2 location, h_2 app) {
        this.location = location;
    }

    protected abstract String d();

    protected abstract Map<String, String> j();

    public void B(String name, String value) {
        headers.put(name, value);
    }

    public void send() throws IOException {
        Uri.Builder url = Uri.parse(location.a()).buildUpon();
        for (Map.Entry<String, String> query : j().entrySet()) {
            url.appendQueryParameter(query.getKey(), query.getValue());
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url.build().toString()).openConnection();
        try {
            connection.setRequestMethod(d());
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            resultCode = connection.getResponseCode();
            InputStream in = resultCode < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    body.write(buffer, 0, n);
                }
                in.close();
            }
            responseBody = body.toByteArray();
        } finally {
            connection.disconnect();
        }
    }

    public int getResultCode() {
        return resultCode;
    }

    public byte[] getResponseBody() {
        return responseBody;
    }
}

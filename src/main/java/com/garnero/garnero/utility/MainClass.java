package com.garnero.garnero.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Network, image and connectivity helpers shared by the screens and the background tasks.
 */
public class MainClass {

    Context context;

    public MainClass(Context _context) {
        context = _context;
    }

    /**
     * Fetches the URL with GET and returns the body. Any failure, a refused connection or an
     * answer other than 200, throws IOException.
     */
    public String readUrl(String sUrl) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(sUrl).openConnection();
        try {
            return readBody(connection);
        } finally {
            connection.disconnect();
        }
    }

    /**
     * POSTs the form-encoded query and returns the body, or null on any failure.
     */
    public String postURL(String sUrl, String query) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(sUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream os = connection.getOutputStream();
            os.write(query.getBytes("UTF-8"));
            os.close();
            return readBody(connection);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private String readBody(HttpURLConnection connection) throws IOException {
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + connection.getResponseCode());
        }
        InputStream is = connection.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = is.read(buffer)) != -1) {
            body.write(buffer, 0, n);
        }
        is.close();
        return body.toString("UTF-8");
    }

    /**
     * Decodes a Base64 image into a Bitmap, or null when the text is not a Base64 image.
     */
    public Bitmap StringToBitMap(String encodedString) {
        try {
            byte[] bytes = Base64.decode(encodedString, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * True when the active network is connected.
     */
    public boolean checkNetworkConnections() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}

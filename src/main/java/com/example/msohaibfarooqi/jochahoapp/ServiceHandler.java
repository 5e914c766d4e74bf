package com.example.msohaibfarooqi.jochahoapp;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Makes one blocking HTTP call, so it must run off the UI thread.
 */
public class ServiceHandler {

    /**
     * method 1 is a GET with the params URL-encoded into the query; method 2 is a POST with them as
     * an application/x-www-form-urlencoded body. The url is sent as given. Returns the reply body
     * read as UTF-8, or null when the call fails or the server answers with an error status.
     */
    public String makeServiceCall(String url, int method, List<NameValuePair> params) {
        try {
            String query = "";
            if (params != null)
                for (NameValuePair p : params)
                    query += (query.isEmpty() ? "" : "&") + URLEncoder.encode(p.getName(), "UTF-8") + "=" + URLEncoder.encode(p.getValue(), "UTF-8");
            if (method == 1 && !query.isEmpty())
                url += "?" + query;
            HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
            if (method == 2) {
                con.setDoOutput(true);
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = con.getOutputStream();
                out.write(query.getBytes("UTF-8"));
                out.close();
            }
            InputStream in = con.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; )
                body.write(buffer, 0, n);
            in.close();
            return body.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

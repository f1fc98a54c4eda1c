/*
 * Performs one HTTP call described by a RequestBuilder and turns every outcome into a
 * NetworkResponse. execute opens the connection, copies the method and headers, writes a JSON body
 * when one is present, then passes either the success stream or the error stream to read. A 200
 * puts the text in responseBody, any other status puts it in errorMessage, and an exception gives
 * status -1. The connection is disconnected in finally on every path.
 */
package com.moengage.core.m0;

import com.moengage.core.Logger;
import com.moengage.core.network.NetworkResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Sends a request over HttpURLConnection.
 */
public class RequestExecutor {
    /**
     * execute reads its uri, method, headers and body; a null body means nothing is written.
     */
    private final RequestBuilder request;

    public RequestExecutor(RequestBuilder request) {
        this.request = request;
    }

    public NetworkResponse execute() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.uri.toString()).openConnection();
            connection.setRequestMethod(request.method.name());
            for (Map.Entry<String, String> header : request.headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (request.body != null) {
                connection.setDoOutput(true);
                // Set after the header loop, so it replaces any Content-Type passed in headers.
                connection.setRequestProperty("Content-Type", "application/json");
                OutputStream output = connection.getOutputStream();
                output.write(request.body.toString().getBytes("UTF-8"));
                output.close();
            }
            int statusCode = connection.getResponseCode();
            // Codes from 400 up are read from the error stream, which can be null; read turns null
            // into an empty string.
            String text = read(statusCode < 400 ? connection.getInputStream() : connection.getErrorStream());
            Logger.info("Core_RequestExecutor execute() : " + request.uri + " answered " + statusCode);
            if (statusCode == HttpURLConnection.HTTP_OK) {
                // Only exactly 200 counts here: a 200 with an empty body gives a null
                // responseBody, and a 201 or 204 falls through with its text as errorMessage.
                return new NetworkResponse(statusCode, text.isEmpty() ? null : text, null);
            }
            return new NetworkResponse(statusCode, null, text);
        } catch (Exception e) {
            Logger.error("Core_RequestExecutor execute() : ", e);
            // -1 marks a call that produced no HTTP status, such as an unreachable host.
            return new NetworkResponse(-1, null, e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Copies the stream in 4096-byte chunks until read returns -1, then decodes all the bytes at
     * once as UTF-8.
     */
    private static String read(InputStream input) throws Exception {
        if (input == null) {
            return "";
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int count; (count = input.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, count);
        }
        input.close();
        return bytes.toString("UTF-8");
    }
}

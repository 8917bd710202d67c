/*
 * Sends a UTF-8 string body by POST through the JDK HTTP client and returns the response body as a
 * string. Transport failures, interruption and any non-2xx status all become a DuoDocException
 * that names the URL.
 */
package com.jalverio.doc.adapter;

import com.jalverio.doc.exceptions.DuoDocException;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * 基于 JDK 17 HttpClient 的请求适配器
 */
public class HttpJdk17Adapter implements HttpAdapter {

    /**
     * One client, built when the adapter is constructed, is reused for every post call made on
     * this instance.
     */
    private final HttpClient httpClient = HttpClient.newHttpClient();

    @Override
    public String post(String url, Map<String, String> headers, String body) {
        HttpRequest.Builder builder = HttpRequest.newBuilder(URI.create(url))
                .POST(HttpRequest.BodyPublishers.ofString(body, StandardCharsets.UTF_8));
        headers.forEach(builder::header);
        HttpResponse<String> response;
        try {
            response = httpClient.send(builder.build(), HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new DuoDocException("请求失败：" + url, e);
        } catch (InterruptedException e) {
            // Catching InterruptedException clears the thread's interrupt flag, so it is set again
            // here; callers further up can still see that the thread was interrupted.
            Thread.currentThread().interrupt();
            throw new DuoDocException("请求被中断：" + url, e);
        }
        // Integer division keeps only the status class. For example, 200 and 204 give 2 and pass,
        // while 401 gives 4 and throws with the status and the reply body in the message.
        if (response.statusCode() / 100 != 2) {
            throw new DuoDocException("请求失败：" + url + "，status=" + response.statusCode() + "，body=" + response.body());
        }
        return response.body();
    }
}

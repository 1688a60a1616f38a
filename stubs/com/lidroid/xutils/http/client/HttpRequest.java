/*
 * Stand-in for xUtils 2's HTTP part, which no registry serves: the called members only.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        GET, POST
    }
}

/*
 * Stand-in for xUtils 2's HTTP part, which no registry serves: the called members only.
 */
package com.lidroid.xutils.http;

/** The request's body parameters; the app sends none. */
public class RequestParams {
}

/*
 * Stand-in for xUtils 2's HTTP part, which no registry serves: the called members only.
 */
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}

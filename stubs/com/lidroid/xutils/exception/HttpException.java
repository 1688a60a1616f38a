/*
 * Stand-in for xUtils 2's HTTP part, which no registry serves: the called members only.
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}

// Stand-in for xUtils 2.x com.lidroid.xutils.exception.HttpException: the error handed to
// RequestCallBack.onFailure (I/O error or HTTP status >= 300).
package com.lidroid.xutils.exception;

/**
 * The HTTP status goes into the message only, whereas xUtils also keeps it as the exception code.
 */
public class HttpException extends Exception {

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}

package com.ralvelio.trafficmanager.data.entity;

/**
 * The server's answer: code 200 is success, any other code comes with msg.
 */
public class BaseResponse<T> {

    private int code;
    private String msg;
    /**
     * The payload of type T; Gson leaves it null when the answer carries none.
     */
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}

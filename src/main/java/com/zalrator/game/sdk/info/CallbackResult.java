package com.zalrator.game.sdk.info;

import java.io.Serializable;

/**
 * Reply of the real-name check {"code":"1","msg":..,"data":{"isadult":0/1,"isreal":0/1}};
 * Serializable because the dialog passes it through a Bundle.
 */
public class CallbackResult implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The code is text, so compare it as a string such as "1", not as a number.
     */
    private String code;
    private String msg;
    private Data data;

    /** 实名结果，拒绝时服务器可不返回 */
    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;
        private int isadult;//是否成年 0/1
        private int isreal;//是否实名 0/1
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /** 0 when the reply has no data */
    public int getIsadult() {
        return data == null ? 0 : data.isadult;
    }

    /** 0 when the reply has no data */
    public int getIsreal() {
        return data == null ? 0 : data.isreal;
    }

    @Override
    public String toString() {
        return "CallbackResult{code=" + code + ", msg=" + msg
                + ", isadult=" + getIsadult() + ", isreal=" + getIsreal() + "}";
    }
}

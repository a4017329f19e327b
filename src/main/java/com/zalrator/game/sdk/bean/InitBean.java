package com.zalrator.game.sdk.bean;

/**
 * Reply of the server's init {"code","msg","data":{..}}, kept as the process-wide instance once init
 * succeeds; before that the instance has no data.
 */
public class InitBean {

    /**
     * Starts as an empty bean, so getInstance is not null before init, but getData is. Volatile
     * because init replaces it on the main looper while other threads may read it.
     */
    private static volatile InitBean instance = new InitBean();

    private int code;
    private String msg;
    private InitData data;

    /** 初始化配置 */
    public static class InitData {
        private int visible_float;//是否显示悬浮球 0不显示
        private int open_heartbeat;//是否开启心跳 0/1
        private int open_realname;//是否开启防沉迷(实名) 0/1
        private int heartbeat_frequency;//心跳间隔(秒)

        public int getVisible_float() {
            return visible_float;
        }

        public int getOpen_heartbeat() {
            return open_heartbeat;
        }

        public int getOpen_realname() {
            return open_realname;
        }

        public int getHeartbeat_frequency() {
            return heartbeat_frequency;
        }
    }

    public static InitBean getInstance() {
        return instance;
    }

    public static void setInstance(InitBean initBean) {
        instance = initBean;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public InitData getData() {
        return data;
    }
}

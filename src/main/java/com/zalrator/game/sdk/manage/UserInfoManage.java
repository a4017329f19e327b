package com.zalrator.game.sdk.manage;

/**
 * The signed-in session: user name and token from the game's own sign-in, plus login, age and the
 * real-name results. Fields are volatile because heartbeat and toast threads read them.
 */
public class UserInfoManage {

    /**
     * Built eagerly, so getInstance never returns null.
     */
    private static final UserInfoManage instance = new UserInfoManage();

    private volatile String userName;
    private volatile String accessToken;
    private volatile boolean login;//是否已登录
    private volatile int age;
    private volatile boolean reanName;//是否已实名
    private volatile int isadult;//是否成年 0/1
    private volatile int isreal;//是否实名 0/1

    private UserInfoManage() {
    }

    public static UserInfoManage getInstance() {
        return instance;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public boolean isReanName() {
        return reanName;
    }

    public void setReanName(boolean reanName) {
        this.reanName = reanName;
    }

    public int getIsadult() {
        return isadult;
    }

    public void setIsadult(int isadult) {
        this.isadult = isadult;
    }

    public int getIsreal() {
        return isreal;
    }

    public void setIsreal(int isreal) {
        this.isreal = isreal;
    }

    /** 退出登录：清空会话 */
    public void logout() {
        login = false;
        userName = null;
        accessToken = null;
        age = 0;
        reanName = false;
        isadult = 0;
        isreal = 0;
    }

    /** The token is left out so it never reaches the log. */
    @Override
    public String toString() {
        return "UserInfoManage{userName=" + userName + ", login=" + login + ", age=" + age
                + ", reanName=" + reanName + ", isadult=" + isadult + ", isreal=" + isreal + "}";
    }
}

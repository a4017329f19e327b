package com.zalrator.game.sdk.info;

/**
 * The signed-in user as the game hands it in: user name and token.
 */
public class UserInfo {

    private String userName;
    private String token;

    public UserInfo() {
    }

    public UserInfo(String userName, String token) {
        this.userName = userName;
        this.token = token;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}

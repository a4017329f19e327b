package com.zalrator.game.sdk.info;

/**
 * The signed-in user as the game hands it in.
 */
public class UserInfo {

    /**
     * The name as handed in; it may be null.
     */
    private String userName;

    public UserInfo(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }
}

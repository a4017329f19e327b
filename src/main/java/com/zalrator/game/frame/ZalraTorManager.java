package com.zalrator.game.frame;

import com.zalrator.game.model.RoleInfos;

/**
 * Holds the game role the game submits; server requests and orders read it from here.
 */
public class ZalraTorManager {

    /**
     * Null until the game submits a role. The setter keeps the object handed in, so later changes
     * to it show here.
     */
    public static RoleInfos sdkgameinfo;//游戏提交的角色信息

    /** Progress of a file download: what 0 = total length, 1 = bytes written so far, 2 = file already there. */
    public interface DownloadFileMessager {
        void sendMsg(int what, int value);
    }

    private ZalraTorManager() {
    }

    public static RoleInfos getGameRoleInfo() {
        return sdkgameinfo;
    }

    /** 游戏提交角色信息 */
    public static void setGameRoleInfo(RoleInfos roleInfos) {
        sdkgameinfo = roleInfos;
    }
}

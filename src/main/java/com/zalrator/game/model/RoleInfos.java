/*
 * Nine string fields with getters and setters that store values as given; all start null.
 * SdkRequest.request reads server_id and role_id from the instance that
 * ZalraTorManager.getGameRoleInfo returns and adds them to every request. A null getter value is
 * skipped rather than sent.
 */
package com.zalrator.game.model;

/**
 * The game role the game submits through ZalraTorManager.setGameRoleInfo.
 */
public class RoleInfos {

    /**
     * Sent with each request as server_id once the role is set.
     */
    private String server_id;
    /**
     * Sent with each request as role_id; null leaves it out of the form.
     */
    private String role_id;
    private String role_name;
    private String server_name;
    private String role_balance;
    private String role_level;
    private String vip_level;
    private String party_name;
    /**
     * Not read by SdkRequest; it only goes where callers pass it.
     */
    private String chl_uid;

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public String getServer_name() {
        return server_name;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public String getRole_balance() {
        return role_balance;
    }

    public void setRole_balance(String role_balance) {
        this.role_balance = role_balance;
    }

    public String getRole_level() {
        return role_level;
    }

    public void setRole_level(String role_level) {
        this.role_level = role_level;
    }

    public String getVip_level() {
        return vip_level;
    }

    public void setVip_level(String vip_level) {
        this.vip_level = vip_level;
    }

    public String getParty_name() {
        return party_name;
    }

    public void setParty_name(String party_name) {
        this.party_name = party_name;
    }

    public String getChl_uid() {
        return chl_uid;
    }

    public void setChl_uid(String chl_uid) {
        this.chl_uid = chl_uid;
    }
}

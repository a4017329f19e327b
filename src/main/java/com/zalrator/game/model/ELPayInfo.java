/*
 * A mutable holder with seventeen fields, each with a getter and setter that store and return the
 * value with no checks. Strings start as null, amount as 0.0 and acttype as 0, so unset fields
 * keep those defaults. Its role fields are the same nine that RoleInfos carries, followed by
 * order, goods and activity fields.
 */
package com.zalrator.game.model;

/**
 * An order for ELSdkManager.pay; every field is sent to the server's pay path under its own name.
 */
public class ELPayInfo {

    private String server_id;
    /**
     * The only float field; float cannot hold every decimal exactly, so for example 0.1 is stored
     * as the nearest binary value.
     */
    private float amount;
    private String role_id;
    private String role_name;
    private String server_name;
    /**
     * Balance and levels are kept as text, so nothing here parses or range-checks them.
     */
    private String role_balance;
    private String role_level;
    private String vip_level;
    private String party_name;
    /**
     * The caller's own order id, kept as given; uniqueness is not checked here.
     */
    private String cp_orderid;
    private String goods_id;
    private String goods_name;
    /**
     * A count held as a string, so a non-numeric value is accepted.
     */
    private String goods_num;
    private String goods_desc;
    private String chl_uid;
    /**
     * An int that stays 0 when never set, unlike activityid, which stays null.
     */
    private int acttype;
    /**
     * Held as a string even though acttype beside it is an int.
     */
    private String activityid;

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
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

    public String getCp_orderid() {
        return cp_orderid;
    }

    public void setCp_orderid(String cp_orderid) {
        this.cp_orderid = cp_orderid;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public String getGoods_desc() {
        return goods_desc;
    }

    public void setGoods_desc(String goods_desc) {
        this.goods_desc = goods_desc;
    }

    public String getChl_uid() {
        return chl_uid;
    }

    public void setChl_uid(String chl_uid) {
        this.chl_uid = chl_uid;
    }

    public int getActtype() {
        return acttype;
    }

    public void setActtype(int acttype) {
        this.acttype = acttype;
    }

    public String getActivityid() {
        return activityid;
    }

    public void setActivityid(String activityid) {
        this.activityid = activityid;
    }
}

/*
 * Carries one purchase from the game into OrderManager.startPay, which fills serverPayData from
 * the plugin's pay-data response and then hands this same object to the plugin's pay call. It has
 * only getters and setters, and no field is checked here.
 */
package com.lorvetor.sdk.api;

/**
 * 支付参数。
 */
public class PayInfo {
    private int price;              //价格，单位：元。
    /**
     * This field has no setter, so inside this class every PayInfo reports a quantity of 1.
     */
    private int buyNum = 1;         //购买数量。
    private String orderId;         //游戏订单号。
    private String roleId;          //角色id。
    private String roleName;        //角色名。
    private String roleLevel;       //角色等级。
    private String serverId;        //服务器id。
    private String serverName;      //服务器名。
    private String ext;             //透传字段。
    /**
     * Written by OrderManager after a successful requestPayData and null until then; it stays null
     * when that call returned no response.
     */
    private String serverPayData;   //服务端返回的支付数据。

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setServerPayData(String serverPayData) {
        this.serverPayData = serverPayData;
    }
}

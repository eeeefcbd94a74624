/*
 * Plain holder for the player's current role and server; each field starts null and is set one by
 * one by the caller.
 */
package com.lorvetor.sdk.api;

/**
 * 游戏角色信息。
 */
public class RoleInfo {
    private String roleId;      //角色id。
    private String roleName;    //角色名。
    private String roleLevel;   //角色等级。
    private String serverId;    //服务器id。
    private String serverName;  //服务器名。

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

    @Override
    public String toString() {
        // Fields are joined as they are, so unset ones print as "null": roleId "7" with nothing
        // else set gives RoleInfo{roleId=7, roleName=null, roleLevel=null, serverId=null,
        // serverName=null}.
        return "RoleInfo{roleId=" + roleId + ", roleName=" + roleName + ", roleLevel=" + roleLevel
                + ", serverId=" + serverId + ", serverName=" + serverName + "}";
    }
}

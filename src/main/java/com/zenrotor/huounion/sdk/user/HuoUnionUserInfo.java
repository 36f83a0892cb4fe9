/*
 * An immutable record of one game role: its server, its role identity, its level and two times.
 * Every value is a string, fixed in the constructor and read back through getters.
 */
package com.zenrotor.huounion.sdk.user;

/**
 * The role the game reports to the channel.
 */
public class HuoUnionUserInfo {
    private final String serverId;
    private final String serverName;
    private final String roleId;
    private final String roleName;
    private final String roleLevel;
    /**
     * Kept exactly as given; nothing here checks the format of either time.
     */
    private final String create_time;
    private final String levelup_time;

    /**
     * All seven arguments are strings, so a swapped pair still compiles; keep the order serverId,
     * serverName, roleId, roleName, roleLevel, create_time, levelup_time.
     */
    public HuoUnionUserInfo(String serverId, String serverName, String roleId, String roleName,
                            String roleLevel, String create_time, String levelup_time) {
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.create_time = create_time;
        this.levelup_time = levelup_time;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getLevelup_time() {
        return levelup_time;
    }
}

/*
 * Holds the role a channel's onUpRole reports: server name, role name and level, each a plain
 * unchecked string, so a level need not be numeric.
 */
package com.weltania.android.bean;

public class WeltaNiaRole
{
    private String serverName;
    private String roleName;
    private String roleLevel;

    public String getServerName()
    {
        return serverName;
    }

    public void setServerName(String serverName)
    {
        this.serverName = serverName;
    }

    public String getRoleName()
    {
        return roleName;
    }

    public void setRoleName(String roleName)
    {
        this.roleName = roleName;
    }

    public String getRoleLevel()
    {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel)
    {
        this.roleLevel = roleLevel;
    }
}

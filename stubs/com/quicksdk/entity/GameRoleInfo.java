/*
 * Stand-in for QuickSDK's role info, which no registry serves: it keeps the values that the game
 * sets.
 */
package com.quicksdk.entity;

public class GameRoleInfo {
    private String serverID, serverName, gameRoleName, gameRoleID, gameUserLevel, vipLevel, gameBalance,
            partyName, roleCreateTime, partyId, gameRoleGender, gameRolePower, partyRoleId, partyRoleName,
            professionId, profession, friendlist;

    public void setServerID(String v) { serverID = v; }
    public void setServerName(String v) { serverName = v; }
    public void setGameRoleName(String v) { gameRoleName = v; }
    public void setGameRoleID(String v) { gameRoleID = v; }
    public void setGameUserLevel(String v) { gameUserLevel = v; }
    public void setVipLevel(String v) { vipLevel = v; }
    public void setGameBalance(String v) { gameBalance = v; }
    public void setPartyName(String v) { partyName = v; }
    public void setRoleCreateTime(String v) { roleCreateTime = v; }
    public void setPartyId(String v) { partyId = v; }
    public void setGameRoleGender(String v) { gameRoleGender = v; }
    public void setGameRolePower(String v) { gameRolePower = v; }
    public void setPartyRoleId(String v) { partyRoleId = v; }
    public void setPartyRoleName(String v) { partyRoleName = v; }
    public void setProfessionId(String v) { professionId = v; }
    public void setProfession(String v) { profession = v; }
    public void setFriendlist(String v) { friendlist = v; }

    public String getServerID() { return serverID; }
    public String getServerName() { return serverName; }
    public String getGameRoleName() { return gameRoleName; }
    public String getGameRoleID() { return gameRoleID; }
    public String getGameUserLevel() { return gameUserLevel; }
    public String getVipLevel() { return vipLevel; }
    public String getGameBalance() { return gameBalance; }
    public String getPartyName() { return partyName; }
    public String getRoleCreateTime() { return roleCreateTime; }
    public String getPartyId() { return partyId; }
    public String getGameRoleGender() { return gameRoleGender; }
    public String getGameRolePower() { return gameRolePower; }
    public String getPartyRoleId() { return partyRoleId; }
    public String getPartyRoleName() { return partyRoleName; }
    public String getProfessionId() { return professionId; }
    public String getProfession() { return profession; }
    public String getFriendlist() { return friendlist; }
}

// Stand-in for the WuKong IM SDK's entry point (the SDK is not served by the registries here):
// the managers the app reaches through WKIM.getInstance(), keeping channels, members, messages and
// robots on the device (WKIMApplication's SQLite database). Called members only; each manager is
// its own file, so an area adds the members it calls there.
package com.xinbida.wukongim;

import com.xinbida.wukongim.manager.ChannelManager;
import com.xinbida.wukongim.manager.ChannelMembersManager;
import com.xinbida.wukongim.manager.ConnectionManager;
import com.xinbida.wukongim.manager.MsgManager;
import com.xinbida.wukongim.manager.RobotManager;

public final class WKIM {
    private static final WKIM instance = new WKIM();
    private final ConnectionManager connectionManager = new ConnectionManager();
    private final ChannelManager channelManager = new ChannelManager();
    private final ChannelMembersManager channelMembersManager = new ChannelMembersManager();
    private final MsgManager msgManager = new MsgManager();
    private final RobotManager robotManager = new RobotManager();

    public static WKIM getInstance() {
        return instance;
    }

    public ConnectionManager getConnectionManager() {
        return connectionManager;
    }

    public ChannelManager getChannelManager() {
        return channelManager;
    }

    public ChannelMembersManager getChannelMembersManager() {
        return channelMembersManager;
    }

    public MsgManager getMsgManager() {
        return msgManager;
    }

    public RobotManager getRobotManager() {
        return robotManager;
    }

    private WKIM() {
    }
}

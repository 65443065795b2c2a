// Stand-in for the WuKong IM SDK's paged member query callback (the SDK is not served here).
package com.xinbida.wukongim.interfaces;

import com.xinbida.wukongim.entity.WKChannelMember;

import java.util.List;

public interface IGetChannelMemberListResult {
    void onResult(List<WKChannelMember> members, boolean hasMore);
}

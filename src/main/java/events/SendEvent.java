/*
 * An immutable pair of the target channel and the send options.
 */
package events;

import com.xinbida.wukongim.entity.WKChannel;
import com.xinbida.wukongim.entity.WKSendOptions;

/**
 * A message being sent: the channel it goes to and the options it goes with.
 */
public class SendEvent {
    public final WKChannel channel;
    public final WKSendOptions options;

    public SendEvent(WKChannel channel, WKSendOptions options) {
        this.channel = channel;
        this.options = options;
    }
}

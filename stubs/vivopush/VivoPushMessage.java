// Stand-in for the vivo push SDK's message (not served here): the app only hands it on.
package vivopush;

public class VivoPushMessage {
}

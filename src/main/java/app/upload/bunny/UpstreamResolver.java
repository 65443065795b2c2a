/*
 * Builds a fixed pool of at most eight public IP addresses for the Bunny upload host from an
 * UploadInfo, and hands out indexes into it in rotation. create accepts the info only for the
 * Bunny TUS URL and host, and only while it is unexpired. It parses IPv4 entries before IPv6 ones,
 * drops duplicates and non-public addresses, and keeps insertion order; empty() and every rejected
 * input give a pool with no addresses.
 */
package app.upload.bunny;

import app.video.bunny.UploadInfo;

import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public final class UpstreamResolver {
    private final List addresses;
    private final AtomicInteger nextIndex = new AtomicInteger();

    private UpstreamResolver(List addressList) {
        this.addresses = Collections.unmodifiableList(new ArrayList(addressList));
    }

    /**
     * Both calls share the set, and its size is checked before each parse, so the cap of 8 counts
     * IPv4 and IPv6 together and IPv4 entries can fill it.
     */
    private static void addAddresses(Set set, List list, boolean ipv6) {
        if (list == null) {
            return;
        }
        for (String text : (List<String>) list) {
            if (set.size() >= 8) {
                return;
            }
            InetAddress address = parseAddress(text, ipv6);
            if (address != null && isPublicRoutable(address)) {
                set.add(address);
            }
        }
    }

    public static UpstreamResolver create(URL url, UploadInfo info, long nowSeconds) {
        // Any mismatch gives an empty pool rather than an error. An expiresAt equal to nowSeconds
        // already counts as expired.
        if (!BunnyTusUrls.isBunnyTusUrl(url) || info == null || !BunnyTusUrls.UPLOAD_HOST.equals(info.getHostname()) || info.getExpiresAt() <= nowSeconds) {
            return empty();
        }
        Set addresses = new LinkedHashSet();
        addAddresses(addresses, info.getIpv4(), false);
        addAddresses(addresses, info.getIpv6(), true);
        return new UpstreamResolver(new ArrayList(addresses));
    }

    /**
     * Compares the leading bytes as unsigned values; an address shorter than the prefix never
     * matches.
     */
    private static boolean matchesPrefix(byte[] bytes, int... prefix) {
        if (bytes.length < prefix.length) {
            return false;
        }
        for (int i = 0; i < prefix.length; i++) {
            if ((bytes[i] & 255) != prefix[i]) {
                return false;
            }
        }
        return true;
    }

    // Compares the first "bits" bits of the address with the given prefix.
    private static boolean matchesPrefixBits(byte[] bytes, int[] prefix, int bits) {
        int fullBytes = bits / 8;
        if (!matchesPrefix(bytes, Arrays.copyOf(prefix, fullBytes))) {
            return false;
        }
        int remainder = bits % 8;
        if (remainder == 0) {
            return true;
        }
        // For 28 bits against {32, 1, 0, 16}, bytes 0..2 must be 32, 1, 0, and mask 255 << 4 keeps
        // the top four bits of byte 3, so values 16 through 31 match.
        int mask = 255 << (8 - remainder);
        return (bytes[fullBytes] & mask) == (prefix[fullBytes] & mask);
    }

    // Rejects local, private, reserved and documentation ranges.
    private static boolean isPublicRoutable(InetAddress address) {
        if (address.isAnyLocalAddress()
                || address.isLoopbackAddress()
                || address.isLinkLocalAddress()
                || address.isSiteLocalAddress()
                || address.isMulticastAddress()) {
            return false;
        }
        byte[] raw = address.getAddress();
        if (raw.length == 4) {
            int first = raw[0] & 0xFF;
            int second = raw[1] & 0xFF;
            int third = raw[2] & 0xFF;
            return first != 0
                    && first < 224
                    && !(first == 100 && second >= 64 && second <= 127)
                    && !(first == 192 && second == 0 && (third == 0 || third == 2))
                    && !(first == 192 && second == 88 && third == 99)
                    && !(first == 198 && (second == 18 || second == 19))
                    && !(first == 198 && second == 51 && third == 100)
                    && !(first == 203 && second == 0 && third == 113);
        }
        // An IPv6 address is refused when its first byte is 252 or 253 (mask 254), when its first
        // twelve bytes are zero, or when it matches another listed prefix; e.g. an address
        // starting 2001:db8 matches 32, 1, 13, 184.
        if ((raw[0] & 254) == 252
                || matchesPrefix(raw, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0)
                || matchesPrefix(raw, 0, 100, 255, 155, 0, 0, 0, 0, 0, 0, 0, 0)
                || matchesPrefix(raw, 0, 100, 255, 155, 0, 1)
                || matchesPrefix(raw, 1, 0, 0, 0, 0, 0, 0, 0)
                || matchesPrefix(raw, 32, 1, 0, 0)
                || matchesPrefix(raw, 32, 1, 0, 2, 0, 0)
                || matchesPrefixBits(raw, new int[]{32, 1, 0, 16}, 28)
                || matchesPrefixBits(raw, new int[]{32, 1, 0, 32}, 28)
                || matchesPrefixBits(raw, new int[]{32, 1, 0, 48}, 28)
                || matchesPrefix(raw, 32, 1, 13, 184)
                || matchesPrefix(raw, 32, 2)
                || matchesPrefixBits(raw, new int[]{63, 255, 0}, 20)
                || matchesPrefix(raw, 95, 0)) {
            return false;
        }
        return true;
    }

    private static InetAddress parseAddress(String text, boolean ipv6) {
        if (text == null || text.isBlank()) {
            return null;
        }
        try {
            if (ipv6) {
                if (text.indexOf(':') < 0 || text.indexOf('%') >= 0 || !text.matches("[0-9A-Fa-f:.]+")) {
                    return null;
                }
                InetAddress address = InetAddress.getByName(text);
                return address.getAddress().length == 16 ? address : null;
            }
            // Limit -1 keeps trailing empty parts, so "1.2.3." splits into four parts and fails
            // the empty check. Each part must be 1 to 3 digits and no more than 255, and
            // getByAddress builds the address without any lookup.
            String[] parts = text.split("\\.", -1);
            if (parts.length != 4) {
                return null;
            }
            byte[] bytes = new byte[4];
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].isEmpty() || !parts[i].matches("[0-9]{1,3}")) {
                    return null;
                }
                int value = Integer.parseInt(parts[i]);
                if (value > 255) {
                    return null;
                }
                bytes[i] = (byte) value;
            }
            return InetAddress.getByAddress(bytes);
        } catch (UnknownHostException | NumberFormatException e) {
            return null;
        }
    }

    public static UpstreamResolver empty() {
        return new UpstreamResolver(Collections.EMPTY_LIST);
    }

    int nextAddressIndex() {
        if (this.addresses.isEmpty()) {
            return 0;
        }
        // floorMod keeps the index non-negative after the counter wraps past Integer.MAX_VALUE;
        // with three addresses, successive calls return 0, 1, 2, 0.
        return Math.floorMod(this.nextIndex.getAndIncrement(), this.addresses.size());
    }

    List getAddresses() {
        return this.addresses;
    }

    public boolean hasAddresses() {
        return !this.addresses.isEmpty();
    }
}

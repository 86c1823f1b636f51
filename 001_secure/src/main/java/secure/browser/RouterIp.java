/*
 * Scans the network interfaces in the order the platform lists them and takes the first private
 * IPv4 address it finds.
 */
package secure.browser;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class RouterIp {

    // The first three parts of this machine's LAN address; the setting secure.subnet overrides it
    public static String getRouterIp() throws SocketException {
        String subnet = System.getProperty("secure.subnet");
        // A property that is set is returned without any check, even when it is empty.
        if (subnet != null) {
            return subnet;
        }
        for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                // Only private-range IPv4 addresses count, so loopback and IPv6 addresses are
                // skipped. When several addresses qualify, the enumeration order decides which one
                // is used.
                if (address instanceof Inet4Address && address.isSiteLocalAddress()) {
                    String ip = address.getHostAddress();
                    return ip.substring(0, ip.lastIndexOf('.'));
                }
            }
        }
        throw new SocketException("No LAN address found on this machine");
    }
}

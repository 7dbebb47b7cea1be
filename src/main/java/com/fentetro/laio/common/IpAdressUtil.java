package com.fentetro.laio.common;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class IpAdressUtil {

    /**
     * The device's IPv4 address, sent as the client IP of a WeChat payment; "127.0.0.1" when the
     * device has no other. Runs off the main thread (PayActivity calls it from a thread).
     */
    public static String GetNetIpByJsoup() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // The first non-loopback IPv4 address wins; with several, the interface order
                    // decides which.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // After a failure the method falls through to the loopback address.
            e.printStackTrace();
        }
        return "127.0.0.1";
    }
}

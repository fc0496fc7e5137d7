/*
 * Static helpers with no shared state. They make random text, convert a day to the long form that
 * dates take in the database, and query the device's network state.
 */
package com.norrinix.app.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.norrinix.app.config.GeneralConfig;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Random;

public class Utils {

    /**
     * Ten random lower-case letters.
     */
    public static String randomString() {
        int leftLimit = 'a';
        int rightLimit = 'z';
        int targetStringLength = 10;
        Random random = new Random();
        StringBuilder buffer = new StringBuilder(targetStringLength);
        for (int i = 0; i < targetStringLength; i++) {
            // nextInt(26) gives 0 to 25, so each character lies between 'a' (0) and 'z' (25)
            // inclusive.
            buffer.append((char) (leftLimit + random.nextInt(rightLimit - leftLimit + 1)));
        }
        return buffer.toString();
    }

    /**
     * "20200715" gives 20200715000000, the form in which the database stores a day.
     */
    public static long yyyyMMdd_to_long(String day) {
        // A day that is not a number, such as 2020-07-15, throws NumberFormatException.
        return Long.parseLong(day) * GeneralConfig.intDateFactor;
    }

    public static boolean isInternetAvailable(Activity activity) {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when there is no active network, which counts as offline; a
        // network that exists but is not connected also gives false.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * The first IPv4 address of a non-loopback interface, or null when there is none.
     */
    public static String getIpv4() {
        try {
            // Interfaces and their addresses are visited in the order the system lists them, so
            // "first" follows that order. IPv6 addresses are skipped even on a non-loopback
            // interface.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // A SocketException while listing is printed, and the method falls through to null, as
            // if no address existed.
            e.printStackTrace();
        }
        return null;
    }
}

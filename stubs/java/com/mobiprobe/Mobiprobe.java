/*
 * Stand-in for the Mobiprobe analytics SDK (not served by any registry): it only records the events
 * the app sends, so that they can be read back; nothing leaves the device.
 */
package com.mobiprobe;

import java.util.ArrayList;
import java.util.List;

public class Mobiprobe {

    public static final List<String> events = new ArrayList<>();

    public static void sendLEvent(String name, String value) {
        events.add(name + "=" + value);
    }
}

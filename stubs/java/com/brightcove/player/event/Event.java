// Stand-in for the Brightcove Player SDK's Event: the properties of a player event.
package com.brightcove.player.event;

import java.util.Map;

public class Event {
    /** Key of the playhead position, in milliseconds (an Integer), of PROGRESS events. */
    public static final String PLAYHEAD_POSITION = "playheadPosition";

    public final Map<String, Object> properties;

    public Event(Map<String, Object> properties) {
        this.properties = properties;
    }
}

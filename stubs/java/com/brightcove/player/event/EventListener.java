// Stand-in for the Brightcove Player SDK's EventListener.
package com.brightcove.player.event;

public interface EventListener {
    void processEvent(Event event);
}

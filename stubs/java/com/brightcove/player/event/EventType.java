// Stand-in for the Brightcove Player SDK's EventType: the player events the app listens to.
package com.brightcove.player.event;

public final class EventType {
    public static final String PLAY = "play";
    public static final String PROGRESS = "progress";
    public static final String COMPLETED = "completed";

    private EventType() {
    }
}

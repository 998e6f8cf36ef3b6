package com.sollario.feedapp.metering;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the metering map Flutter last sent with loadedition: for each metered edition guid, the
 * page numbers the user may read.
 */
public class MeteringSingleton {
    private static final MeteringSingleton instance = new MeteringSingleton();
    private Map<String, Object> map = new HashMap<>();

    public static MeteringSingleton getInstance() {
        return instance;
    }

    Map<String, Object> getMap() {
        return map;
    }

    void setMap(Map<String, Object> map) {
        this.map = map == null ? new HashMap<>() : map;
    }

    public int getMapLength() {
        return map.size();
    }
}

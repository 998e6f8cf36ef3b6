package com.sollario.reader_sdk.component.object.config;

/**
 * The states of a configured toolbar item.
 */
public class PSConfigItemState {
    public enum ITEM_STATE {
        DEFAULT,
        ACTIVE
    }
}

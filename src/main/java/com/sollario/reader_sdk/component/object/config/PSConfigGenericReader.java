package com.sollario.reader_sdk.component.object.config;

/**
 * The configuration of one reader screen.
 */
public class PSConfigGenericReader {
    public PSConfigGenericViewSettings settings;
}

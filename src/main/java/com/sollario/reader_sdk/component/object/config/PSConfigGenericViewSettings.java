package com.sollario.reader_sdk.component.object.config;

/**
 * The look of a reader view: its background colour (ARGB) and corner radius in dp.
 */
public class PSConfigGenericViewSettings {
    public int backgroundColor;
    public int bkgCornerRadius;
}

package com.sollario.reader_sdk.component.object.config;

/**
 * The configuration of a reader's floating menu, as the config holds it.
 */
public class PSConfigFloatingMenu {
}

package com.sollario.reader_sdk.component.object.config;

/**
 * The configuration of a reader's floating menu; no screen reads an option of it yet.
 */
public class PSConfigFloatingMenu {
}

package com.sollario.reader_sdk.component.object.config;

/**
 * The advert options sent with loadedition, kept as read with Gson; no screen reads them yet.
 */
public class PSAdvert {
}

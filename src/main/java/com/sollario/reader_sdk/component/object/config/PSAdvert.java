package com.sollario.reader_sdk.component.object.config;

/**
 * The advert options sent with loadedition, as read with Gson.
 */
public class PSAdvert {
}

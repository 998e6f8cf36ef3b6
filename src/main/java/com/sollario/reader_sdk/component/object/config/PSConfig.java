package com.sollario.reader_sdk.component.object.config;

import java.util.List;

/**
 * The reader configuration, read with Gson from config/default.json, config/&lt;publication&gt;.json
 * or an asset config.
 */
public class PSConfig {
    /** Settings of the article (popup) reader. */
    public PSConfigGenericReader articles;
    /** The article reader's floating menu. */
    public PSConfigFloatingMenu articlesFloatingMenu;
    /** Files the reader uses (fonts, images), relative to the content server, cached ahead. */
    public List<String> resources;
}

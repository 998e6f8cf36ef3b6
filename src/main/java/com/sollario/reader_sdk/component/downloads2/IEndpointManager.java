package com.sollario.reader_sdk.component.downloads2;

import android.net.Uri;

import com.sollario.reader_sdk.component.object.content.ReaderEdition;

/**
 * The content server's addresses. Each carries the API key as the query parameter apiKey.
 */
public interface IEndpointManager {
    /**
     * config/default.json
     */
    Uri getConfigEndpoint();

    /**
     * config/&lt;publicationId&gt;.json, or the default config for a null edition.
     */
    Uri getConfigEndpoint(ReaderEdition edition);

    /**
     * pages/&lt;pageId&gt;.jpg with lastModified.
     */
    Uri getPageJpgEndpoint(String pageId, long lastModified);

    /**
     * As getPageJpgEndpoint(pageId, lastModified), marked encrypted=true for an encrypted page.
     */
    Uri getPageJpgEndpoint(String pageId, boolean isEncrypted, long lastModified);

    /**
     * editions/&lt;editionGuid&gt;/&lt;file&gt;: "edition.json", or a file it lists.
     */
    Uri getEditionEndpoint(String editionGuid, String file);

    /**
     * A file at the given path on the server, such as a config resource.
     */
    Uri getResourceEndpoint(String path);
}

// Stand-in for the Dotmetrics audience-measurement SDK (an outside service, not rebuilt): keeps the
// endpoint it is switched to.
package dotmetrics.analytics;

import android.content.Context;

public final class Dotmetrics {
    private static String endpoint;

    private Dotmetrics() {
    }

    public static void init(Context appContext) {
    }

    public static void switchToNewEndpointWithApiKey(String url, Context appContext) {
        endpoint = url;
    }

    public static String getEndpoint() {
        return endpoint;
    }
}

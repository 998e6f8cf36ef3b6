// Stand-in for the Dotmetrics audience-measurement SDK (an outside service, not rebuilt): keeps the
// context it is initialised with and the endpoint it is switched to.
package dotmetrics.analytics;

import android.content.Context;

public final class Dotmetrics {
    private static Context context;
    private static String endpoint;

    private Dotmetrics() {
    }

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static void switchToNewEndpointWithApiKey(String url, Context appContext) {
        context = appContext.getApplicationContext();
        endpoint = url;
    }

    public static String getEndpoint() {
        return endpoint;
    }
}

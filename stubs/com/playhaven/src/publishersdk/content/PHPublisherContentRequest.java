// Stand-in for the PlayHaven SDK's content request (ad services are not rebuilt here): send()
// only logs its placement under the tag "PlayHaven". No network, no content.
package com.playhaven.src.publishersdk.content;

import android.app.Activity;
import android.util.Log;

public class PHPublisherContentRequest {
    private final String placement;

    /**
     * The activity is ignored here; the PlayHaven SDK uses it to show the content.
     */
    public PHPublisherContentRequest(Activity activity, String placement) {
        this.placement = placement;
    }

    public void send() {
        Log.i("PlayHaven", "content request: " + placement);
    }
}

// Stand-in for vimeo-networking's VimeoError (com.vimeo.networking, not on Maven Central): the
// error the app's Vimeo calls hand to their callbacks, carrying the failure's message.
package com.vimeo.networking.model.error;

public class VimeoError extends RuntimeException {
    public VimeoError(String message) {
        super(message);
    }

    public String getDeveloperMessage() {
        return getMessage();
    }
}

// Stand-in for Vivo push (com.vivo.push.model.UnvarnishedMessage), which is not served.
package com.vivo.push.model;

public class UnvarnishedMessage {
    public String message;

    public String getMessage() {
        return message;
    }
}

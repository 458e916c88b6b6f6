// Stand-in for Vivo push (com.vivo.push.model.UPSNotificationMessage), which is not served.
package com.vivo.push.model;

public class UPSNotificationMessage {
    public String title;
    public String content;

    @Override
    public String toString() {
        return "UPSNotificationMessage{title=" + title + ", content=" + content + "}";
    }
}

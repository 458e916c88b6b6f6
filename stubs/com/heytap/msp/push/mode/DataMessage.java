// Stand-in for HeyTap push (com.heytap.msp.push.mode.DataMessage), which is not served.
package com.heytap.msp.push.mode;

public class DataMessage {
    public String content;

    @Override
    public String toString() {
        return "DataMessage{content=" + content + "}";
    }
}

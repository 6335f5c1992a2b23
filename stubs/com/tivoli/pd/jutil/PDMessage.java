// Stand-in for the vendor API com.tivoli.pd.jutil (Access Manager Java runtime): one message of the server.
package com.tivoli.pd.jutil;

public class PDMessage {
    private final int msgCode;
    private final String msgText;

    public PDMessage(int msgCode, String msgText) {
        this.msgCode = msgCode;
        this.msgText = msgText;
    }

    public int getMsgCode() {
        return msgCode;
    }

    public String getMsgText() {
        return msgText;
    }
}

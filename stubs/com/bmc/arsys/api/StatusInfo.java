// Stand-in for the vendor API com.bmc.arsys.api (Remedy AR System Java API): one status message of the server.
package com.bmc.arsys.api;

public class StatusInfo {
    private final long messageNum;
    private final String messageText;

    public StatusInfo(long messageNum, String messageText) {
        this.messageNum = messageNum;
        this.messageText = messageText;
    }

    public long getMessageNum() {
        return messageNum;
    }

    public String getMessageText() {
        return messageText;
    }

    @Override
    public String toString() {
        return "ARERR [" + messageNum + "] " + messageText;
    }
}

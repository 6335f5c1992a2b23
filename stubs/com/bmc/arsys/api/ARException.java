// Stand-in for the vendor API com.bmc.arsys.api (Remedy AR System Java API): an error status of the server.
package com.bmc.arsys.api;

import java.util.ArrayList;
import java.util.List;

public class ARException extends Exception {
    private static final long serialVersionUID = 1L;
    private final List<StatusInfo> lastStatus = new ArrayList<StatusInfo>();

    public ARException(long messageNum, String messageText) {
        super("ERROR (" + messageNum + "): " + messageText);
        lastStatus.add(new StatusInfo(messageNum, messageText));
    }

    public List<StatusInfo> getLastStatus() {
        return lastStatus;
    }
}

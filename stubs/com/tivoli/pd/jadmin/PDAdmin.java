// Stand-in for the vendor API com.tivoli.pd.jadmin (Access Manager administration API): start and end of the API.
package com.tivoli.pd.jadmin;

import com.tivoli.pd.jutil.PDException;
import com.tivoli.pd.jutil.PDMessages;

public class PDAdmin {
    private static boolean initialized;

    public static synchronized void initialize(String programName, PDMessages msgs) throws PDException {
        // This stub only sets the flag and ignores programName and msgs, unlike the real API,
        // which prepares its runtime here.
        initialized = true;
    }

    public static synchronized void shutdown(PDMessages msgs) {
        initialized = false;
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }
}

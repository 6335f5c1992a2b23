// Stand-in for the vendor API com.tivoli.pd.jutil (Access Manager Java runtime): the messages a call leaves.
package com.tivoli.pd.jutil;

import java.util.ArrayList;

public class PDMessages extends ArrayList<PDMessage> {
    private static final long serialVersionUID = 1L;
}

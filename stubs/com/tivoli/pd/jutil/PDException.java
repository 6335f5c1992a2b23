// Stand-in for the vendor API com.tivoli.pd.jutil (Access Manager Java runtime): an error of the server, with its messages.
package com.tivoli.pd.jutil;

public class PDException extends Exception {
    private static final long serialVersionUID = 1L;
    /** The codes the server answers with. */
    public static final int NOT_FOUND = 348132082;
    public static final int USER_EXISTS = 348132084;
    public static final int GROUP_EXISTS = 348132088;
    public static final int BAD_CONTEXT = 813334628;
    public static final int NOT_AUTHORIZED = 813334650;
    private final PDMessages messages = new PDMessages();

    public PDException(int code, String text) {
        super(text);
        messages.add(new PDMessage(code, text));
    }

    public PDMessages getMessages() {
        return messages;
    }
}

package branobex.connector;

import branobex.tools.GeneralException;

/**
 * Receives the pages of a host's response to a command run through the screen scraper, one call
 * a page, in the order the host sends them.
 */
public interface HAPageListener {

    /**
     * May throw GeneralException to report a page it cannot take in.
     */
    void pageReceived(String page) throws GeneralException;
}

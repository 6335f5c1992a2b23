package branobex.connector;

import com.ibm.eNetwork.ECL.ECLPS;
import com.ibm.eNetwork.ECL.ECLPSNotify;

import branobex.tools.GeneralException;

/**
 * Runs a command on the host through the screen scraper and collects its response: it clears the
 * screen, sends the command, and waits for the host to change the screen. A page that ends in the
 * more prompt is handed on and the next one asked for with enter, until a page without it (the
 * ready prompt) ends the response. Each page is the screen's text less its blank rows and the
 * prompt.
 */
public class HACommandHandler implements ECLPSNotify {

    private final HAScreenScraper _scraper;
    private int _updates;

    public HACommandHandler(HAScreenScraper scraper) {
        _scraper = scraper;
    }

    /** Told by the presentation space each time the host changes the screen. */
    public synchronized void NotifyEvent(ECLPS ps, int type) {
        // Counted rather than flagged, so a screen change between reading the count and waiting is
        // not lost.
        _updates++;
        notifyAll();
    }

    /** The whole response to the command, its pages joined. */
    public String execute(String cmd, int timeout) throws GeneralException {
        final StringBuilder response = new StringBuilder();
        execute(cmd, new HAPageListener() {
            public void pageReceived(String page) {
                // A newline goes only between non-empty pages, so empty pages add no blank lines.
                if (response.length() > 0 && page.length() > 0)
                    response.append('\n');
                response.append(page);
            }
        }, timeout);
        return response.toString();
    }

    public void execute(String cmd, HAPageListener listener, int timeout) throws GeneralException {
        String keys = HAScreenScraper.CLEAR_KEY + cmd + HAScreenScraper.ENTER_KEY;
        String morePrompt = _scraper.getMorePrompt();
        while (true) {
            // The count is read before sending, so an update that arrives before awaitUpdate
            // starts still counts.
            int seen = updates();
            _scraper.send(keys);
            awaitUpdate(seen, timeout, cmd);
            if (!_scraper.waitForInput())
                throw new GeneralException("Timed out waiting for the host to answer [" + cmd + "]");
            boolean more = morePrompt != null && _scraper.searchScreen(morePrompt) > 0;
            listener.pageReceived(page(_scraper.getScreen(), more ? morePrompt : _scraper.getReadyPrompt()));
            if (!more)
                return;
            // Later pages send only clear and enter, not the command.
            keys = HAScreenScraper.CLEAR_KEY + HAScreenScraper.ENTER_KEY;
        }
    }

    private synchronized int updates() {
        return _updates;
    }

    private synchronized void awaitUpdate(int seen, int timeout, String cmd) throws GeneralException {
        // The timeout bounds the whole wait for one page; each wake-up without a change waits only
        // for the time left.
        long end = System.currentTimeMillis() + timeout;
        try {
            while (_updates == seen) {
                long left = end - System.currentTimeMillis();
                if (left <= 0)
                    throw new GeneralException("No response to [" + cmd + "] within " + timeout + " ms");
                wait(left);
            }
        } catch (InterruptedException e) {
            throw new GeneralException("Interrupted waiting for [" + cmd + "]");
        }
    }

    /** The screen's rows, trimmed, without blank ones and without the prompt's row. */
    private String page(String screen, String prompt) {
        int cols = _scraper.getColCount();
        StringBuilder page = new StringBuilder();
        // The screen arrives as one string cut into rows of getColCount characters: with 80
        // columns, rows start at 0, 80 and 160. The last row may be short.
        for (int i = 0; i < screen.length(); i += cols) {
            String row = screen.substring(i, Math.min(screen.length(), i + cols)).trim();
            // Only a row equal to the whole trimmed prompt is dropped; a row holding the prompt
            // along with other text stays.
            if (row.length() == 0 || (prompt != null && row.equals(prompt.trim())))
                continue;
            if (page.length() > 0)
                page.append('\n');
            page.append(row);
        }
        return page.toString();
    }
}

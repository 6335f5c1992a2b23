/*
 * Stand-in for the Domino Java API (lotus.domino), which no registry serves: a date.
 * It works on the in-memory address book of standin.iqservice.DominoServer.
 */
package lotus.domino;

import java.util.Calendar;

public class DateTime {

    private final Calendar calendar = Calendar.getInstance();

    /**
     * The date given is ignored here, whereas Domino parses it.
     */
    DateTime(String date) {
    }

    public void setNow() {
        calendar.setTimeInMillis(System.currentTimeMillis());
    }

    public void adjustYear(int years) {
        calendar.add(Calendar.YEAR, years);
    }

    public java.util.Date toJavaDate() { return calendar.getTime(); }
}

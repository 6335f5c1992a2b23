package branobex.connector;

/**
 * One field of a fixed width line record: its name and the columns it spans, 1-based and
 * inclusive (start 5, end 8 covers the four characters at columns 5 to 8). A field is read as
 * text, or as a boolean flag, and may collect one value per line (multi-valued).
 */
public class LineRecordField {

    private String _name;
    private int _start;
    private int _end;
    private int _length;
    private boolean _boolean;
    private boolean _multi;

    public LineRecordField(String name, int start, int end) {
        // The length is derived from the inclusive span. For example, start 5 and end 8 give
        // length 4.
        this(name, start, end, end - start + 1);
    }

    /**
     * The length is stored as given and is not checked against start and end.
     */
    public LineRecordField(String name, int start, int end, int length) {
        _name = name;
        _start = start;
        _end = end;
        _length = length;
    }

    public String getName() {
        return _name;
    }

    public int getStart() {
        return _start;
    }

    public int getEnd() {
        return _end;
    }

    public int getLength() {
        return _length;
    }

    public boolean isBoolean() {
        return _boolean;
    }

    public void setBoolean(boolean isBoolean) {
        _boolean = isBoolean;
    }

    public boolean isMulti() {
        return _multi;
    }

    public void setMulti(boolean multi) {
        _multi = multi;
    }
}

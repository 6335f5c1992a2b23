package branobex.connector;

import java.util.ArrayList;
import java.util.List;

/**
 * The definition of one kind of line in a fixed width record file: the record code that starts
 * the line (its id) and the fields cut from it. A permission record is not parsed into
 * attributes; its lines feed the permissions of an object.
 */
public class LineRecord {

    private String _id;
    private List<LineRecordField> _fields = new ArrayList<LineRecordField>();
    private boolean _permissionAttribute;

    public LineRecord(String id) {
        _id = id;
    }

    public LineRecord(String id, LineRecordField field) {
        this(id);
        add(field);
    }

    public String getId() {
        return _id;
    }

    public List<LineRecordField> getFields() {
        return _fields;
    }

    public void add(LineRecordField field) {
        // A null field is ignored, so the record may be built from optional definitions.
        if (field != null)
            _fields.add(field);
    }

    /**
     * Same as add.
     */
    public void addField(LineRecordField field) {
        add(field);
    }

    /** A field read as a flag rather than as text. */
    public void addBoolean(LineRecordField field) {
        // The flag is set on the given field object itself, so a field shared with another record
        // changes there too.
        if (field != null)
            field.setBoolean(true);
        add(field);
    }

    /**
     * Same as addBoolean.
     */
    public void addBooleanField(LineRecordField field) {
        addBoolean(field);
    }

    /** A field that gathers the value of every line of this code for the same object. */
    public void addMultiValuedField(LineRecordField field) {
        // As with addBoolean, the field object itself is marked multi-valued.
        if (field != null)
            field.setMulti(true);
        add(field);
    }

    /**
     * True when any one field is marked multi-valued.
     */
    public boolean hasMultiValuedField() {
        for (LineRecordField field : _fields)
            if (field.isMulti())
                return true;
        return false;
    }

    public boolean isPermissionAttribute() {
        return _permissionAttribute;
    }

    public void setPermissionAttribute(boolean permissionAttribute) {
        _permissionAttribute = permissionAttribute;
    }
}

package app.ui;

/**
 * One instruction type of the type list: its id and name.
 */
public class InstructTypeBean {
    private String typeId;
    private String typeName;

    public String getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }
}

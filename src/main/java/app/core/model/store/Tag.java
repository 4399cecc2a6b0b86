package app.core.model.store;

/**
 * A result: index 0 or 2 is a success, any other a failure described by the label.
 */
public class Tag {
    public int index;
    public String label;

    public Tag(int index, String label) {
        this.index = index;
        this.label = label;
    }
}

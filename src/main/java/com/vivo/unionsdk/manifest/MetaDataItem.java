package com.vivo.unionsdk.manifest;

/** A meta-data entry that the app must declare; an empty value accepts any value. */
public class MetaDataItem extends Component {
    private final String value;

    public MetaDataItem(String name, String value) {
        super(name);
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}

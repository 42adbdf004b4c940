package app.receipt;

public final class FullParam {
    private String description;
    private String format;
    private String value;
    private String writable;
    private String name;

    public FullParam(String nameParam, String descriptionParam, String formatParam, String valueParam, String writableParam) {
        this.name = nameParam;
        this.description = descriptionParam;
        this.format = formatParam;
        this.value = valueParam;
        this.writable = writableParam;
    }

    /**
     * Elements always appear in this order: NAME, DESCRIPTION, FORMAT, VALUE, WRITABLE. Values are
     * inserted as given, so an empty value gives <VALUE></VALUE>.
     */
    public final String toXml() {
        return ("<PARAMETER>"
                + "<NAME>" + name + "</NAME>"
                + "<DESCRIPTION>" + description + "</DESCRIPTION>"
                + "<FORMAT>" + format + "</FORMAT>"
                + "<VALUE>" + value + "</VALUE>"
                + "<WRITABLE>" + writable + "</WRITABLE>"
                + "</PARAMETER>");
    }
}

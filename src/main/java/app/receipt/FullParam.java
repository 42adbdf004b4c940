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
     * Elements always appear in this order: NAME, DESCRIPTION, FORMAT, VALUE, WRITABLE. The typed
     * values are XML-escaped, so an empty value gives <VALUE></VALUE>.
     */
    public final String toXml() {
        return ("<PARAMETER>"
                + "<NAME>" + escapeXml(name) + "</NAME>"
                + "<DESCRIPTION>" + escapeXml(description) + "</DESCRIPTION>"
                + "<FORMAT>" + format + "</FORMAT>"
                + "<VALUE>" + escapeXml(value) + "</VALUE>"
                + "<WRITABLE>" + writable + "</WRITABLE>"
                + "</PARAMETER>");
    }

    /** The text with &, < and > written as entities. */
    static String escapeXml(String text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}

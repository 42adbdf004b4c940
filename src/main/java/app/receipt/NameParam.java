/*
 * Wraps one parameter name. ParamNameListener adds these to the owner's check-parameter list, and
 * toXml turns each into a PARAMETER element that holds only NAME.
 */
package app.receipt;

public final class NameParam {
    private String name;

    public NameParam(String name) {
        this.name = name;
    }

    /**
     * Gives exactly <PARAMETER><NAME>name</NAME></PARAMETER>, with name XML-escaped.
     */
    public final String toXml() {
        return "<PARAMETER>"
                + "<NAME>" + FullParam.escapeXml(name) + "</NAME>"
                + "</PARAMETER>";

    }
}

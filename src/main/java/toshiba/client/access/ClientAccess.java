/*
 * Turns an account XML reply into the client id and a map of the function codes the account may
 * use, with one AccessFunction per code.
 */
package toshiba.client.access;

import HTTP_URL.Igicu;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ClientAccess {

  public String clientId;
  // Map(CODE_FUNC,AccessFunction)
  public HashMap functions;

  public ClientAccess(String xml) {
    functions = new HashMap();
    clientId = Igicu.getTagValue("ID_CLIENT", xml);
    functions = (parseFunctions(Igicu.getTagValue("ACCESS", xml)));
  }

  /*
   * Splits the <CODE_FUNCTION> entries of the ACCESS block into a map keyed by function code.
   */
  private HashMap parseFunctions(String accessXml) {
    HashMap map = new HashMap();
    // Splitting on the closing tag and stripping the opening one leaves the bare code:
    // "<CODE_FUNCTION>CLIENT</CODE_FUNCTION><CODE_FUNCTION>X</CODE_FUNCTION>" yields keys CLIENT
    // and X. Text between entries stays part of the key, and a repeated code keeps one entry.
    String pieces[] = accessXml.split("</CODE_FUNCTION>");
    for (int k = 0; k < pieces.length; k++) {
      String piece = pieces[k];
      String code = piece.replaceAll("<CODE_FUNCTION>", "");
      map.put(code, new AccessFunction(this, code));
    }

    for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
      System.out
            .println(new StringBuilder().append("CODE FUNC: ")
                    .append(((AccessFunction) entry.getValue()).code).toString());
    }

    return map;
  }
}

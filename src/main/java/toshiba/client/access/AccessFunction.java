package toshiba.client.access;

/**
 * One function code granted to a client account.
 */
public final class AccessFunction {

  ClientAccess access;
  public String code;

  public AccessFunction(ClientAccess access, String code) {
    this.access = access;
    this.code = code;
  }
}

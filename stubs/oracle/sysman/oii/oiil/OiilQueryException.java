// Stand-in for the installer framework's OiilQueryException, written from its callers.
package oracle.sysman.oii.oiil;

public class OiilQueryException extends Exception
{
  public OiilQueryException(String name, String description)
  {
    super(name + ": " + description);
  }
}

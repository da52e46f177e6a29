// Stand-in for the installer framework's OiilQuery, written from its callers.
package oracle.sysman.oii.oiil;

import java.util.Vector;

public interface OiilQuery
{
  public Object performQuery(Vector inputs) throws OiilQueryException;
}

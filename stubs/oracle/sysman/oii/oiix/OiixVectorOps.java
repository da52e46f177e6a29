// Stand-in for the installer framework's OiixVectorOps, written from its callers.
package oracle.sysman.oii.oiix;

import java.util.Vector;

import oracle.sysman.oii.oiil.OiilActionInputElement;

public class OiixVectorOps
{
  // The index of the first input named name, else -1.
  public static int vectIndexOf(Vector inputs, String name)
  {
    for (int i = 0; i < inputs.size(); i++)
    {
      Object elem = inputs.elementAt(i);
      if (elem instanceof OiilActionInputElement &&
          name.equals(((OiilActionInputElement)elem).getName()))
        return i;
    }
    return -1;
  }
}

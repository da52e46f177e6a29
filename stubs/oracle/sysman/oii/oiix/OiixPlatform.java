// Stand-in for the installer framework's OiixPlatform, written from its callers: the id of
// the platform named by the system property oii.platform where it is set, else by os.name.
package oracle.sysman.oii.oiix;

public class OiixPlatform
{
  public int getCurrentPlatform()
  {
    String name = System.getProperty("oii.platform", System.getProperty("os.name"));
    switch (name)
    {
      case "Linux": return 46;
      case "HP-UX": return 2;
      case "OSF1":  return 87;  // Tru64
      case "AIX":   return 610;
      default:      return 0;   // any other platform, "swap -s"
    }
  }
}

/*
 * Reports the machine's total swap space in megabytes as a query result. It picks a listing
 * command from the current platform ID, runs it as a child process and waits for it to finish. It
 * then parses the command's standard output with a parser chosen by the same ID test. The ID test
 * is written twice, once for the command and once for the parser, so the two chains must be kept
 * in step. I/O failures and interrupts become OiilQueryException, and the total is printed and
 * returned as an Integer.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilQuery;
import oracle.sysman.oii.oiil.OiilQueryException;
import oracle.sysman.oii.oiix.OiixPlatform;
import oracle.sysman.oii.oiix.OiixVectorOps;

public class getTotalSwapspace implements OiilQuery
{
  //Total swapspace commands for various platform
  public static String swapcmd = "/usr/sbin/swap -s";
  /**
   * Each command string is public, static and non-final, so reassigning one changes what every
   * instance runs on that branch.
   */
  public static String hpuxSwapcmd = "/usr/sbin/swapinfo -t";
  public static String lnxSwapcmd = "/bin/cat /proc/swaps";
  public static String decSwapcmd = "/sbin/swapon -s";
  public static String aixSwapcmd = "lsps -a";
  
  /**
   * The inputs vector is never read, so a null argument works. Each parser truncates toward zero
   * through integer division.
   */
  public Object performQuery(Vector inputs) throws OiilQueryException
  {
     
    // Stays 0 only when the generic branch's command prints no lines and the method returns early.
    Integer retVal = new Integer(0);      // return value ...
    int totalSwap = 0;                   // Total Swapspace                    
    OiixPlatform plt = new OiixPlatform();
    // This one ID drives both the command choice and the parser choice below.
    int platID = plt.getCurrentPlatform();  //get current platform
    Process p = null;
    try
    {
      //command needs to executed depending on platform
      if (platID != 2 &&  platID != 197)
      {
        // On Non-HPUX
        if (platID != 46 &&
            platID != 211 &&
            platID != 110)
        {
          if (platID == 87) // Compaq TRU64
            p = Runtime.getRuntime().exec(decSwapcmd);
           else if (platID == 610) // IBM AIX
              p = Runtime.getRuntime().exec(aixSwapcmd);
             else
              p = Runtime.getRuntime().exec(swapcmd);
        }
        else
          p = Runtime.getRuntime().exec(lnxSwapcmd); // On LINUX platforms 
      }
      else
        p = Runtime.getRuntime().exec(hpuxSwapcmd); // Get the total swapspace on HP platform.
    }catch (IOException ioex)
    {
       // exec reports a missing or unrunnable command as an IOException.
       throw new OiilQueryException("RuntimeException", "RuntimeException_desc");
    }
    InputStreamReader pIs = new InputStreamReader(p.getInputStream());
    BufferedReader pBr = new BufferedReader(pIs);

    String fline = "";
    try
    {
      // The output is read only after the child exits. On interrupt the child is destroyed before
      // the exception is raised.
      p.waitFor();
     }catch (InterruptedException ie)
     {
       p.destroy();
       throw new OiilQueryException("RuntimeException", "RuntimeException_desc");
     }
    try
    {
      // On Non-HPUX
      if (platID != 2 &&  platID != 197)
      {
        if (platID != 46 &&
            platID != 211 &&
            platID != 110)
        {
          if (platID == 87) //Tru64 Unix
          {
            fline = pBr.readLine();
            while(fline != null)
            {
              // The line after the marker holds a page count in its third field. For example,
              // 131072 pages times 8 divided by 1024 gives 1024 MB.
              if (fline.indexOf("Total swap allocation") != -1)
              {
                fline = pBr.readLine();
                StringTokenizer swpstrtok = new StringTokenizer(fline, " ");
                String curToken = swpstrtok.nextToken();
                curToken = swpstrtok.nextToken();
                curToken = swpstrtok.nextToken();
                totalSwap += Integer.parseInt(curToken);
                break;
              }else
                fline = pBr.readLine();
            }
             // Memory size is in terms of pages, multiply it with the pagesize[8] to get it in Kb
             // Divide it with 1024 to get it in Mb
          totalSwap = (totalSwap * 8) / 1024;
          }else if (platID == 610) //AIX
          {
             // Rows with more than four tokens add their fourth field with any MB suffix cut off.
             // For example, "512MB" adds 512, which is already in MB, so no division follows.
             fline = pBr.readLine(); // Ignore the first line
             fline = pBr.readLine();
             while(fline != null)
             {
               StringTokenizer swpstrtok = new StringTokenizer(fline, " ");
               if (swpstrtok.countTokens() > 4)
               {
                // Skip the first three fields; the fourth holds the size
                swpstrtok.nextToken();
                swpstrtok.nextToken();
                swpstrtok.nextToken();
                String curToken = swpstrtok.nextToken();
                 if (curToken.indexOf("MB") != -1)
                  curToken = curToken.substring(0, (curToken.indexOf("MB")));
                totalSwap += Integer.parseInt(curToken);
               }
               fline = pBr.readLine();
             }
          }else
          {
            // Only tokens ending in "k" are kept, with the suffix removed. totalSwap is
            // overwritten on each line, so the last line's final k-value remains. For example,
            // "2097152k" gives 2048 MB.
            fline =pBr.readLine();
            if (fline == null) return retVal;
            while (fline != null)
            {
                 StringTokenizer swpstrtok =
                    new StringTokenizer(fline, " ");
                 String[] swapOut = new String[swpstrtok.countTokens()];
                 int i = 0;
                 while ( swpstrtok.hasMoreTokens() )
                 {
                   String token = swpstrtok.nextToken();
                   if (token.endsWith("k"))
                   {
                     swapOut[i] = token.substring(0,token.length()-1);
                     i++;
                   }
                 }
                 totalSwap = Integer.parseInt(swapOut[i-1]) / 1024;
                 fline = pBr.readLine();
             }
          }// End of TRU64 Check
        }else
        { // Linux
           // The header line is dropped. Each swap row's second tab-separated field is a size in
           // KB.
           fline = pBr.readLine(); // Ignore the first line
           fline = pBr.readLine();
           while (fline != null)
           {
             if (fline.indexOf("partition") != -1 || fline.indexOf("file") != -1)
             {
               // Fields are tab-separated and the second one is the size in KB; both swap
               // partitions and swap files are counted.
               StringTokenizer swpstrtok = new StringTokenizer(fline, "\t");
               String curToken = swpstrtok.nextToken(); // Ignore the partition name
               curToken = swpstrtok.nextToken();
               totalSwap += Integer.parseInt(curToken);
             }
             fline = pBr.readLine();
           }
           // For example, 2097148 plus 1048572 KB gives 3145720, and dividing by 1024 gives 3071
           // MB after truncation.
           totalSwap = totalSwap / 1024;
        }// end of Linux check
      }else
      { // HPUX
         fline = pBr.readLine();
         while (fline != null)
         {
           // Only rows starting with dev, fs or localfs that have at least two tokens count. Their
           // second field, in KB, is summed and then divided by 1024 below.
           if (fline.startsWith("dev") || fline.startsWith("fs") ||
               fline.startsWith("localfs"))
           {
             StringTokenizer swpstrtok = new StringTokenizer(fline, " ");
             if (swpstrtok.countTokens() > 1)
             {
               String curToken = swpstrtok.nextToken(); // Ignore the device name.
               curToken = swpstrtok.nextToken();
               totalSwap += Integer.parseInt(curToken);
             }
           }
           fline = pBr.readLine();
         }
         totalSwap = totalSwap / 1024;
      }
    } catch (IOException ioe)
      {
         throw new OiilQueryException("RuntimeException", "Exception");
      } finally
      {
         // Runs after both a normal parse and an IOException, so the child is released either way.
         p.destroy(); // closes the child's streams
      }
      retVal = new Integer(totalSwap);
      System.out.println("totalSwap is " + retVal + "Mb");
      return retVal;
  }

  /**
   * Finds the element matching param in inputs and returns its wrapped object, or null when param
   * is absent. performQuery does not call it.
   */
  public Object retItem (Vector inputs, String param)
  {
    int pos = OiixVectorOps.vectIndexOf (inputs, param);
    if (pos == -1) return null;
    OiilActionInputElement aie = (OiilActionInputElement)inputs.elementAt(pos);
    return aie.getObject();
  }
/**
 * test.
 */
  public static void main(String[] args)   {
  getTotalSwapspace query = new getTotalSwapspace();
    Integer retVal = null ;
    try
    {
      // Passing null is accepted because performQuery ignores its argument.
      retVal = (Integer)query.performQuery(null);
      System.out.println("Main : " + retVal);
    } catch (OiilQueryException q) {
       System.out.println(q.getMessage());
    }    
  }    
}

/*
 * Tests the getTotalSwapspace query by pointing its per-platform swap command fields at canned
 * output and checking the total in megabytes that it returns. Each test picks a platform through
 * the oii.platform property, which the platform stub reads, and replaces one static command string
 * with a cat of a temp file. The query then runs that command and parses the text. Because those
 * fields are static and shared, they are captured once and put back after every test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Vector;

import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilQueryException;
import org.junit.After;
import org.junit.Test;

public class getTotalSwapspaceTest
{
  /**
   * Copied when the class loads, before any test overwrites the fields, so restore can return them
   * to their starting values.
   */
  private static final String[] CMDS = {getTotalSwapspace.swapcmd, getTotalSwapspace.hpuxSwapcmd,
      getTotalSwapspace.lnxSwapcmd, getTotalSwapspace.decSwapcmd, getTotalSwapspace.aixSwapcmd};

  /**
   * Without this reset, a temp-file command or platform set by one test would leak into the tests
   * that run after it.
   */
  @After
  public void restore()
  {
    getTotalSwapspace.swapcmd = CMDS[0];
    getTotalSwapspace.hpuxSwapcmd = CMDS[1];
    getTotalSwapspace.lnxSwapcmd = CMDS[2];
    getTotalSwapspace.decSwapcmd = CMDS[3];
    getTotalSwapspace.aixSwapcmd = CMDS[4];
    System.clearProperty("oii.platform");
  }

  // Selects the platform and returns a command that prints output.
  private static String cat(String platform, String output) throws Exception
  {
    // The property chooses which of the five command fields the query uses, so it must match the
    // field the caller replaces.
    System.setProperty("oii.platform", platform);
    File f = File.createTempFile("swap", ".txt");
    f.deleteOnExit();
    Files.writeString(f.toPath(), output);
    // The query runs this command instead of the real swap tool, which needs /bin/cat on the host.
    return "/bin/cat " + f.getPath();
  }

  private static Object query() throws OiilQueryException
  {
    // Passes null inputs, so the tests depend on performQuery not reading its inputs.
    return new getTotalSwapspace().performQuery(null);
  }

  @Test
  public void linuxSumsPartitionsAndFiles() throws Exception
  {
    getTotalSwapspace.lnxSwapcmd = cat("Linux", "Filename\tType\tSize\tUsed\tPriority\n"
        + "/dev/sda2 partition\t1048576\t0\t-2\n/dev/sdb1 partition\t1048000\t0\t-3\n"
        + "/swapfile file\t524288\t0\t-4\n");
    // The sizes are in kilobytes: 1048576 + 1048000 + 524288 = 2620864 KB, and 2620864 / 1024 =
    // 2559.44, which truncates to 2559 MB.
    assertEquals(2559, query());
  }

  @Test
  public void hpuxSumsDevFsAndLocalfsRows() throws Exception
  {
    getTotalSwapspace.hpuxSwapcmd = cat("HP-UX",
        "             Kb      Kb      Kb   PCT  START/      Kb\n"
        + "TYPE      AVAIL    USED    FREE  USED   LIMIT RESERVE  PRI  NAME\n"
        + "dev     4194304       0 4194304    0%       0       -    1  /dev/vg00/lvol2\n"
        + "localfs 1048000       0 1048000    0%       0       -    1  /swap\n"
        + "reserve       -  300000 -300000\n"
        + "memory  3000000  500000 2500000   17%\n"
        + "total   8242304  800000 7442304   10%       -       0    -\n");
    // Only the dev and localfs rows count: 4194304 + 1048000 = 5242304 KB, giving 5119 MB. The
    // reserve, memory and total rows are left out.
    assertEquals(5119, query());
  }

  @Test
  public void otherPlatformsTakeLastKFigure() throws Exception
  {
    getTotalSwapspace.swapcmd = cat("SunOS",
        "total: 123456k bytes allocated + 7890k reserved = 131346k used, 2097152k available\n");
    // The last figure with a k suffix is 2097152k, and 2097152 / 1024 = 2048.
    assertEquals(2048, query());
    getTotalSwapspace.swapcmd = cat("SunOS", "");
    // Empty output gives 0 rather than an error.
    assertEquals(0, query());
  }

  @Test
  public void tru64TakesPagesAfterTotalHeading() throws Exception
  {
    getTotalSwapspace.decSwapcmd = cat("OSF1", "Swap partition /dev/disk/dsk0b (default swap):\n"
        + "    Allocated space:        65536 pages (512MB)\n"
        + "    In-use space:             123 pages (  0%)\n\n"
        + "Total swap allocation:\n"
        + "    Allocated space:       131072 pages (1.00GB)\n"
        + "    Reserved space:          5000 pages (  3%)\n");
    // The 65536 pages listed before the heading are skipped. The 131072 pages after it give 1024,
    // matching the 1.00GB shown.
    assertEquals(1024, query());
  }

  @Test
  public void aixSumsMbSizes() throws Exception
  {
    getTotalSwapspace.aixSwapcmd = cat("AIX",
        "Page Space  Physical Volume  Volume Group  Size %Used Active Auto Type\n"
        + "hd6         hdisk0           rootvg        512MB     3 yes    yes  lv\n"
        + "paging00    hdisk1           rootvg       1024MB     1 yes    yes  lv\n");
    // AIX sizes are already in MB, so 512 + 1024 is summed directly.
    assertEquals(1536, query());
  }

  @Test(expected = OiilQueryException.class)
  public void commandThatCannotRunFails() throws Exception
  {
    System.setProperty("oii.platform", "SunOS");
    getTotalSwapspace.swapcmd = "/nonexistent/swap -s";
    query();
  }

  @Test
  public void mainPrintsTotalOrMessage() throws Exception
  {
    PrintStream out = System.out;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    // Captures what main prints. The finally block restores System.out even if main throws.
    System.setOut(new PrintStream(buf, true));
    try
    {
      getTotalSwapspace.aixSwapcmd = cat("AIX", "Page Space\nhd6 hdisk0 rootvg 512MB 3 yes\n");
      getTotalSwapspace.main(new String[0]);
      getTotalSwapspace.aixSwapcmd = "/nonexistent/lsps -a";
      getTotalSwapspace.main(new String[0]);
    } finally {
      System.setOut(out);
    }
    // \R accepts any line break. The first main call prints the total twice, and the second, whose
    // command cannot run, prints the exception message instead.
    assertTrue(buf.toString(), buf.toString().matches(
        "totalSwap is 512Mb\\RMain : 512\\RRuntimeException: RuntimeException_desc\\R"));
  }

  @Test
  public void retItemFindsNamedInput()
  {
    Vector inputs = new Vector();
    inputs.add(new OiilActionInputElement("a", "first"));
    inputs.add(new OiilActionInputElement("b", "second"));
    assertEquals("second", new getTotalSwapspace().retItem(inputs, "b"));
    // A name that no input carries gives null rather than an exception.
    assertNull(new getTotalSwapspace().retItem(inputs, "c"));
  }
}

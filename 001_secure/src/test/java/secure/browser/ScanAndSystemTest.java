/*
 * Checks the scan for listeners on port 1086, the subnet prefix used for that scan, the exit of
 * the window when no URL is given, and the classes that report processor, disk, memory, running
 * applications and JS heap. Each check compares what these classes report with what the JVM or the
 * test itself controls. Exits are caught by the security manager in TestSupport and read back from
 * exitStatus.
 */
package secure.browser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static secure.browser.TestSupport.*;

import com.teamdev.jxbrowser.engine.Engine;
import com.teamdev.jxbrowser.engine.RenderingMode;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.SocketException;
import java.util.Set;

import org.junit.jupiter.api.Test;

import secure.systemInfo.JSHeapSize;
import secure.systemInfo.Machineinfo;
import secure.systemInfo.MemoryInfo;
import secure.systemInfo.RunningApplications;

class ScanAndSystemTest {

    @Test
    void scanFindsTheLoopbackHostsListeningOn1086() throws Exception {
        Main.servers.clear();
        try (ServerSocket first = new ServerSocket(1086, 50, InetAddress.getByName("127.0.0.1"));
             ServerSocket second = new ServerSocket(1086, 50, InetAddress.getByName("127.0.0.2"))) {
            assertEquals(Set.of("127.0.0.1", "127.0.0.2"), new Main().getServers(LOGGER));
        }
        // After both sockets close, the same scan is expected to find nothing, so only hosts that
        // are listening at scan time are reported.
        Main.servers.clear();
        assertEquals(Set.of(), new Main().getServers(LOGGER));
    }

    @Test
    void subnetSettingOverridesTheDetectedThreePartPrefix() throws Exception {
        // Expects secure.subnet to be set to 127.0.0 for the test run, which is what keeps the
        // scan on loopback.
        assertEquals("127.0.0", RouterIp.getRouterIp());
        // clearProperty returns the old value so the finally block can put it back for the tests
        // that scan. Without it, RouterIp must derive a three-part prefix such as 192.168.1 from
        // the machine's own address.
        String setting = System.clearProperty("secure.subnet");
        try {
            assertTrue(RouterIp.getRouterIp().matches("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}"));
        } catch (SocketException noLanAddress) {
            // a machine without a LAN address has no prefix to scan
        } finally {
            System.setProperty("secure.subnet", setting);
        }
    }

    @Test
    void windowsWindowWithoutUrlSaysSoAndExits() {
        // Reset so that the wait below only succeeds on an exit caused by this test.
        exitStatus = null;
        // show blocks in a modal dialog, so it runs on its own thread while this thread presses
        // OK.
        inBackground(() -> new WindowsBrowserWindow().show(new GlobalClass(null, "", "", "1.0.0")));
        press(dialog("No Url Found"), "OK");
        waitFor(() -> Integer.valueOf(0).equals(exitStatus), 5000);
    }

    @Test
    void systemInformationDescribesThisMachine() throws Exception {
        Machineinfo machine = new Machineinfo();
        assertTrue(machine.getProcessorName().length() > 0);
        assertEquals(Runtime.getRuntime().availableProcessors(), machine.getLogicalProcessorCount());
        assertTrue(machine.getOperatingSystem().length() > 0);
        assertTrue(machine.getDiskUsage() > 0);
        // System.out is swapped for a buffer so the output of main can be compared. It is restored
        // before the assertion, so a failure still reports normally.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        Machineinfo.main(new String[0]);
        System.setOut(out);
        assertEquals("" + Runtime.getRuntime().availableProcessors(), printed.toString().trim());

        MemoryInfo memory = new MemoryInfo();
        assertTrue(memory.getAvailablePhysicalMemory() <= memory.getTotalPhysicalMemory());
        double ramUsed = memory.getRAMMemoryPercentage();
        assertTrue(ramUsed > 0 && ramUsed < 100);
        // Only checked not to throw.
        memory.getListOfPhysicalMemories();

        // a process of a user other than root is a running application
        boolean root = System.getProperty("user.name").equals("root");
        // When the tests run as root, setpriv starts sleep under uid and gid 65534, because the
        // test expects only processes of a user other than root to count as running applications.
        Process sleep = new ProcessBuilder(root
                ? new String[]{"setpriv", "--reuid=65534", "--regid=65534", "--clear-groups", "sleep", "30"}
                : new String[]{"sleep", "30"}).start();
        try {
            assertTrue(new RunningApplications().getRunningApplications().contains("sleep"));
        } finally {
            // In finally, so that a failed assertion does not leave a 30-second sleep process
            // behind.
            sleep.destroy();
        }

        Engine engine = Engine.newInstance(RenderingMode.HARDWARE_ACCELERATED);
        JSHeapSize heap = new JSHeapSize(engine, engine.newBrowser());
        // The maximum heap is expected to be the JVM's maxMemory in MiB; for example, 536870912
        // bytes / 1048576 gives 512.0.
        assertEquals(Runtime.getRuntime().maxMemory() / (1024.0 * 1024), heap.getMaximumHeapSize());
        double heapUsed = heap.getUtilizationHeapSizePercentage();
        assertTrue(heapUsed > 0 && heapUsed <= 100);
        engine.close();
    }
}

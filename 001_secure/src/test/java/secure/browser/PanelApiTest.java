/*
 * Tests the panel-facing helpers against the test panel from TestSupport. It covers the content of
 * each condition report, the behaviour when the panel cannot be reached, and the server clock
 * moving forward.
 */
package secure.browser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static secure.browser.TestSupport.*;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.engine.Engine;
import com.teamdev.jxbrowser.engine.RenderingMode;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

class PanelApiTest {

    @Test
    void conditionReportsCarryTheirKindsContent() throws Exception {
        Panel panel = panel();
        Engine engine = Engine.newInstance(RenderingMode.HARDWARE_ACCELERATED);
        Browser browser = engine.newBrowser();
        GlobalClass globalClass = new GlobalClass(panel.url, "", "", "1.0.0");
        ConditionsApiCall conditions = new ConditionsApiCall(engine, browser, config(panel.url, "", ""), new ArrayList<>(), globalClass);
        // One row for each condition, and every string in a row must appear in that report. Row 2
        // expects the join of the list passed in the loop below.
        String[][] expected = {
                {"\"condition\":1", "\"processor\"", "\"logicalProcessors\":" + Runtime.getRuntime().availableProcessors(), "\"operatingSystem\"", "\"diskUsedGB\""},
                {"\"condition\":2", "\"exceptionDetails\":\"Disk full,Timeout,\""},
                {"\"condition\":3", "\"runningApplications\":["},
                {"\"condition\":4", "\"ramUsedPercentage\"", "\"heapUsedPercentage\""}};
        for (int condition = 1; condition <= 4; condition++) {
            // Recording the output size first lets the test read exactly the report this call
            // added, since reports collect in the same panel output.
            int before = panel.output.size();
            conditions.setApiConditions(condition, List.of("Disk full,", "Timeout,"), LOGGER);
            // Polls for up to 10 seconds until the panel has recorded the new report.
            waitFor(() -> panel.output.size() > before, 10000);
            String report = panel.output.get(before);
            for (String part : expected[condition - 1]) {
                assertTrue(report.contains(part), report + " lacks " + part);
            }
        }
        // Closing the engine releases the browser engine that this test started.
        engine.close();
    }

    @Test
    void unreachablePanelIsLoggedAndTheTestPageStillWorks() {
        String deadPanel = "http://127.0.0.1:18099/";
        // A null engine, browser and GlobalClass are enough for condition 3. The connection error
        // has to be logged rather than thrown for the test to go on.
        new ConditionsApiCall(null, null, config(deadPanel, "", ""), new ArrayList<>(), null).setApiConditions(3, List.of(), LOGGER);
        BrowserWindow window = openWindow(deadPanel, "", "");
        window.load(deadPanel + "instructions");
        window.load(deadPanel + "test/1");
        assertNotNull(label(window.frame, "ST -"));
        assertNotNull(label(window.frame, "00:00"));
        assertFalse(find(window.frame, JButton.class).stream().anyMatch(b -> b.getText().equals("\u03A7") && b.isShowing()));
        window.close();
    }

    @Test
    void serverTimerShowsHoursAndMinutesAndRuns() {
        JLabel label = new JLabel();
        // The clock starts two seconds before a minute boundary, so the label reads 10:15 at once
        // and should show 10:16 after two ticks, inside the 5-second wait.
        new ServerTimer("2026-12-18T10:15:58", label, LOGGER);
        assertEquals("10:15", label.getText());
        waitFor(() -> "10:16".equals(label.getText()), 5000);
    }
}

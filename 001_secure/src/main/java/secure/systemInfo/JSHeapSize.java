/*
 * Reads the JavaScript heap figures from window.performance.memory inside the browser's frames and
 * converts them from bytes to megabytes. Each getter runs its script in every frame and stores the
 * result in a field, so the last frame's value wins. A getter returns 0 if any call throws. The
 * percentage method combines the limit and used figures taken from two fresh instances.
 */
package secure.systemInfo;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.engine.Engine;

public class JSHeapSize {
	double maximumHeapSize, totalHeapSize, utilizedHeapSize;
	/**
	 * Bytes per megabyte; for example, 2147483648 / 1048576 gives 2048.
	 */
	double mbFactor = 1024 * 1024;
	
	Engine mainEngine;
	Browser mainBrowser;
	
	public JSHeapSize(Engine mainEngine, Browser browser) {
		this.mainEngine = mainEngine;
		this.mainBrowser = browser;
	}
	
	public double getMaximumHeapSize() {
		try {
			// With no frames the loop never runs, so the field keeps its earlier value, which is 0
			// on a fresh instance.
			mainBrowser.frames().forEach(frame -> 
			{
				this.maximumHeapSize = (double) frame.executeJavaScript("window.performance.memory.jsHeapSizeLimit");
				System.out.println("Maximum Heap Size of the JX browser is " + maximumHeapSize);
			});
		}catch(Exception e) {
			e.printStackTrace();
			return 0;
		}
		
		return maximumHeapSize/mbFactor;
	}
	
	public double getTotalHeapSize() {
		try {
			mainBrowser.frames().forEach(frame -> 
			{
				this.totalHeapSize = (double) frame.executeJavaScript("window.performance.memory.totalJSHeapSize");
				System.out.println("Total Heap Size of the JX browser is " + totalHeapSize);
			});
		}catch(Exception e) {
			e.printStackTrace();
			return 0;
		}

		return totalHeapSize/mbFactor;
	}

	public double getUtilizedHeapSize() {
		try {
			mainBrowser.frames().forEach(frame -> {
				this.utilizedHeapSize = (double) frame.executeJavaScript("window.performance.memory.usedJSHeapSize");
				System.out.println("Utilized Heap Size by JX Browser is " + utilizedHeapSize);
			});
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}

		return utilizedHeapSize/mbFactor;
	}
	
	public double getUtilizationHeapSizePercentage(){
		try {
			double maxHeapSize = new JSHeapSize(mainEngine, mainBrowser).getMaximumHeapSize();
			double utilizedSize = new JSHeapSize(mainEngine, mainBrowser).getUtilizedHeapSize();
			// Both sizes are in megabytes, so the unit cancels: 50 used of 2048 gives about 2.44.
			return (utilizedSize/maxHeapSize) * 100;
		}catch(Exception e) {
			e.printStackTrace();
		}
	
	return 0;
	}

}

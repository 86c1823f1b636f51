/*
 * Reports physical memory through OSHI in megabytes, and the share of RAM in use, computed as
 * total minus available over total.
 */
package secure.systemInfo;

import java.util.List;

import oshi.SystemInfo;
import oshi.hardware.GlobalMemory;
import oshi.hardware.PhysicalMemory;

public class MemoryInfo {
	SystemInfo systemInfo = new SystemInfo();
	GlobalMemory memory = systemInfo.getHardware().getMemory();
	/**
	 * Integer division truncates, so any remainder below one megabyte is dropped.
	 */
	long mbFactor = 1024*1024;
	
	public long getTotalPhysicalMemory() {
		long totalRAM = 0;
		try {
			totalRAM = memory.getTotal()/mbFactor;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
		return totalRAM;
	}

	public long getAvailablePhysicalMemory() {
		return memory.getAvailable()/mbFactor;
	}
	
	public List<PhysicalMemory> getListOfPhysicalMemories() {
		return memory.getPhysicalMemory();
	}
	
	public double getRAMMemoryPercentage() {
		MemoryInfo memoryInfo = new MemoryInfo();
		long utilizedRAMMemory = memoryInfo.getTotalPhysicalMemory() - memoryInfo.getAvailablePhysicalMemory();
		// The cast keeps the division fractional, so 12288 used of 16384 MB gives 75.0 rather than
		// integer 0.
		double utilizedRAMMemoryPercentage = ((double) utilizedRAMMemory/memoryInfo.getTotalPhysicalMemory()) * 100;
		System.out.println("RAM Memory percentage is " + utilizedRAMMemoryPercentage);
		return utilizedRAMMemoryPercentage;
	}

}

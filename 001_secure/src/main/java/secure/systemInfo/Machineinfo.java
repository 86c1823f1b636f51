/*
 * Gathers host details through OSHI. The constructor fetches the hardware, operating system and
 * processor objects once, and the getters read the processor name, logical core count and OS
 * description from them. Disk usage is measured separately, on the root file store, each time it
 * is asked for.
 */
package secure.systemInfo;

import java.io.IOException;
import java.nio.file.FileStore;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;

import oshi.SystemInfo;
import oshi.hardware.CentralProcessor;
import oshi.hardware.HardwareAbstractionLayer;
import oshi.software.os.OperatingSystem;

public class Machineinfo {

	SystemInfo systemInfo;
	HardwareAbstractionLayer hardware;
	OperatingSystem operatingSystem;
	CentralProcessor processor;
	Path path = FileSystems.getDefault().getPath("/");
	double totalSpaceGB;
	double usedSpaceGB;

	public Machineinfo() throws IOException {
		this.systemInfo = new SystemInfo();
		this.hardware = systemInfo.getHardware();
		this.operatingSystem = systemInfo.getOperatingSystem();
		this.processor = hardware.getProcessor();

	}
	
	public String getProcessorName() {
		return processor.getProcessorIdentifier().toString();
	}
	
	public int getLogicalProcessorCount() {
		return processor.getLogicalProcessorCount();
	}

	public String getOperatingSystem() {
		return operatingSystem.toString();
	}
	
	public double getDiskUsage() throws IOException {
		FileStore store = Files.getFileStore(path);
		long totalSpace = store.getTotalSpace();
		// Used space counts everything that is not usable by this JVM, so space reserved by the
		// file system shows as used; 500 GiB total with 200 usable gives 300.
		long usedSpace = totalSpace - store.getUsableSpace();
		this.totalSpaceGB = totalSpace / (1024.0 * 1024 * 1024);
		this.usedSpaceGB = usedSpace / (1024.0 * 1024 * 1024);
		return usedSpaceGB;
	}
	

	public static void main(String[] args) {
		try {
			System.out.println(new Machineinfo().getLogicalProcessorCount());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}

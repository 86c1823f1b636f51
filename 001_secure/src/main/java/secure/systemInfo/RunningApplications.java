/*
 * Lists the distinct names of running programs that are not owned by root, using the ps command.
 * It reads pid and command from one ps call, then runs a second ps for each pid to check its
 * owner. It keeps the last path segment of each command.
 */
package secure.systemInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;

public class RunningApplications {
	public Set<String> getRunningApplications() {

		Set<String> runningApplications = new HashSet<String>();

		try {
			Process process = new ProcessBuilder("ps", "-axo", "pid,comm").start();
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {

				// Skip the header line
				reader.readLine();

				String line;
				while ((line = reader.readLine()) != null) {
					// A limit of 2 keeps any spaces inside the command in the second part.
					String[] parts = line.trim().split("\\s+", 2);
					if (parts.length == 2 && isUserProcess(parts[0])) {
						String[] commandParts = parts[1].split("/");
						String applicationName = commandParts[commandParts.length - 1];
						runningApplications.add(applicationName);
					}
				}

				int exitCode = process.waitFor();
				System.out.println("Process exited with code " + exitCode);
			}

		} catch (IOException | InterruptedException e) {
			e.printStackTrace();
		}

		return runningApplications;
	}

	private boolean isUserProcess(String pid) {
		// Check whether the process belongs to a standard user or the system
		try {
			Process process = new ProcessBuilder("ps", "-o", "user=", "-p", pid).start();
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
				String user = reader.readLine();
				// No output means the process has already ended, and any user name beginning with
				// root is excluded.
				return user != null && !user.startsWith("root");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

}

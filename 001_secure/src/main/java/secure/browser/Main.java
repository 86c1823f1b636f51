/*
 * Finds hosts under a three-part address prefix that accept TCP connections on port 1086.
 * getServers times a scan and returns the shared static servers set. checkHosts splits host
 * suffixes 1 to 255 across 25 threads, and each thread calls connectToHost, which records a host
 * after one successful connect. checkHosts joins every thread before returning, so the set is
 * complete when getServers hands it back. The set is never cleared here, so hosts found by earlier
 * scans stay in it.
 */
package secure.browser;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.json.simple.JSONObject;

import com.teamdev.jxbrowser.engine.Engine;
import com.teamdev.jxbrowser.engine.RenderingMode;

public class Main {

    /**
     * The start: reads the configuration file, shows the splash, checks for an update and opens the
     * browser window on the panel's url.
     */
    public static void main(String[] args) {
        Logger logger = Logger.getLogger(Main.class.getName());
        JSONObject jsonObject = Search.settingFile(logger);
        if (jsonObject == null) {
            JOptionPane.showMessageDialog(null, "The present configuation file is corrupted or missing. Please re-install the setup with correct configuration file from the test panel.", "Secure Browser", JOptionPane.ERROR_MESSAGE);
            System.exit(0);
        }
        String url = (String) jsonObject.get("url");
        String whiteListedURL = (String) jsonObject.getOrDefault("whiteListedURL", "");
        String whiteListedApplications = (String) jsonObject.getOrDefault("whiteListedApplications", "");
        GlobalClass globalClass = new GlobalClass(url, whiteListedURL, whiteListedApplications, new MacUpdater().getVersion(logger));
        SplashScreenForSecureBrowserWith125 splashScreen = new SplashScreenForSecureBrowserWith125(url, logger);
        try {
            MacUpdater.updateIfNewVersionAvailable(logger);
        } catch (Exception e) {
            ExceptionLogger.logExceptionWithMethodName(e, logger);
        }
        Engine engine = Engine.newInstance(RenderingMode.HARDWARE_ACCELERATED);
        new WhiteListedTabs().open(engine, new JFrame(), url, new ArrayList<>(Arrays.asList(whiteListedURL.split(","))),
                Arrays.asList(whiteListedApplications.split(",")), globalClass, jsonObject, new ArrayList<>(),
                splashScreen, splashScreen, logger, new MacApplications());
    }

    /**
     * Accumulates every reachable host across all scans; being static, it is shared by every Main
     * instance and every probe thread.
     */
    public static Set<String> servers = Collections.synchronizedSet(new HashSet<String>());

    /**
     * @param host String object pinging for an active node on the network
     */
    public static void connectToHost(String host, Logger logger)  {
        // Any failure, whether a refused connection, the 100 ms timeout or an unresolvable name,
        // lands in the empty catch, so the host is simply left out of servers.
        try {
            // Port 1086 is fixed; only hosts listening on it count as servers.
            SocketAddress sockaddr = new InetSocketAddress(host,1086);
            Socket socket = new Socket();
            // Waits at most 100 ms, so a host answering slower is treated as absent; this bounds
            // each probe and keeps a thread's ten unreachable hosts to about one second.
            socket.connect(sockaddr,100);
            // The socket only tests reachability: nothing is sent, and it is closed before the
            // host is recorded.
            socket.close();
            // Reached only after connect succeeded; because servers is a set, a host probed twice
            // is stored once.
            servers.add(host);
            System.out.println(host + " Is an active server");
            logger.info(host + " Is an active server");

        } catch (Exception exception) {
            // host is not reachable; ignore it
        }
    }

    /**
     * Returns the same static set object that checkHosts fills, not a copy, so later scans keep
     * changing what callers hold.
     */
    public Set<String> getServers(Logger logger) throws Exception {
        long initialT = System.currentTimeMillis(); // to get the semi-accurate start time of the scan
        String subnet = RouterIp.getRouterIp();
        System.out.println("Subnet is -----------" + subnet);
        logger.info("checking for the active servers");
        // Blocks until every probe thread has finished, because checkHosts joins them all, so the
        // elapsed time printed below covers the whole scan.
        Main.checkHosts(subnet,logger);
        long finalT=System.currentTimeMillis(); // to get the semi-accurate end time of the scan
        // The threads run in parallel, so the total is roughly the slowest thread; the last thread
        // has 16 hosts, so a fully unreachable range takes about 1.6 s at 100 ms each.
        System.out.println("Scan Completed taking "+(finalT-initialT)+" miliseconds approximately!");
        return servers;
    }

    /**
     * Builds each address as subnet + "." + suffix, so subnet must be the first three parts
     * without a trailing dot: a prefix a.b.c and suffix 7 give a.b.c.7. Each thread owns a
     * disjoint block of suffixes, and all threads are started before any is joined so the probes
     * overlap. InterruptedException from join reaches the caller through the throws clause.
     */
    public static void checkHosts(String subnet, Logger logger) throws Exception  {
        Thread serverCheckThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Suffix 0 is never probed, so this first block holds only nine hosts, 1 through
                // 9.
                int i=1; // the authored IP value starts at 1
                while(i<10)
                {
                    // subnet and logger are effectively final parameters, which is what lets each
                    // anonymous Runnable capture them.
                    String host = subnet+"."+i;
                    connectToHost(host, logger);
                    i++;
                }
            }
        });
        serverCheckThread.start();
        // Second block, suffixes 10 to 19; every later thread follows the same pattern, starting
        // at a multiple of ten and stopping before the next one.
        Thread serverCheckThread1 = new Thread(new Runnable() {
            @Override
            public void run() {
                int i=10;
                while(i<20)
                {
                    String host = subnet+"."+i;
                    connectToHost(host, logger);
                    i++;
                }
            }
        });
        serverCheckThread1.start();
        Thread serverCheckThread2 = new Thread(new Runnable() {
            @Override
            public void run() {
                int i=20;
                while(i<30)
                {
                    String host = subnet+"."+i;
                    connectToHost(host, logger);
                    i++;
                }
            }
        });
        serverCheckThread2.start();
        Thread serverCheckThread3 = new Thread(new Runnable() {
            @Override
            public void run() {
                int i=30;
                while(i<40)
                {
                    String host = subnet+"."+i;
                    connectToHost(host,logger);
                    i++;
                }
            }
        });
        serverCheckThread3.start();
        Thread serverCheckThread4 = new Thread(new Runnable() {
            @Override
            public void run() {
                int i=40;
                while(i<50)
                {
                    String host = subnet+"."+i;
                    connectToHost(host,logger);
                    i++;
                }
            }
        });
        serverCheckThread4.start();
        Thread serverCheckThread5 = new Thread(new Runnable() {
            @Override
            public void run() {
                int i=50;
                while(i<60)
                {
                    String host = subnet+"."+i;
                    connectToHost(host,logger);
                    i++;
                }
            }
        });
        serverCheckThread5.start();
        Thread serverCheckThread6 = new Thread(new Runnable() {
            @Override
            public void run() {
                int i=60;
                while(i<70)
                {
                    String host = subnet+"."+i;
                    connectToHost(host,logger);
                    i++;
                }
            }
        });
        serverCheckThread6.start();
        Thread serverCheckThread7 = new Thread(new Runnable() {
            @Override
            public void run() {
                int i=70;
                while(i<80)
                {
                    String host = subnet+"."+i;
                    connectToHost(host, logger);
                    i++;
                }
            }
        });
        serverCheckThread7.start();
        Thread serverCheckThread8 = new Thread(new Runnable() {
            @Override
            public void run() {
                int i=80;
                while(i<90)
                {
                    String host = subnet+"."+i;
                    connectToHost(host,logger);
                    i++;
                }
            }
        });
        serverCheckThread8.start();
        Thread serverCheckThread9 = new Thread(new Runnable() {
            @Override
            public void run() {
                int i=90;
                while(i<100)
                {
                    String host = subnet+"."+i;
                    connectToHost(host,logger);
                    i++;
                }
            }
        });
        serverCheckThread9.start();
        // Suffixes 100 to 109; three-digit suffixes still form one valid address part, because the
        // final block stops at 255.
        Thread serverCheckThread10 = new Thread(new Runnable() {
            @Override
            public void run() {
                int i=100;
                while(i<110)
                {
                    String host = subnet+"."+i;
                    connectToHost(host,logger);
                    i++;
                }
            }
        });
        serverCheckThread10.start();
        Thread serverCheckThread11 = new Thread(new Runnable() {
            @Override
            public void run() {
                int i=110;
                while(i<120)
                {
                    String host = subnet+"."+i;
                    connectToHost(host,logger);
                    i++;
                }
            }
        });
        serverCheckThread11.start();
        Thread serverCheckThread12 = new Thread(new Runnable() {
            @Override
            public void run() {
                int i=120;
                while(i<130)
                {
                    String host = subnet+"."+i;
                    connectToHost(host,logger);
                    i++;
                }
            }
        });
        serverCheckThread12.start();
        Thread serverCheckThread13 = new Thread(new Runnable() {
            @Override
            public void run() {
                int i=130;
                while(i<140)
                {
                    String host = subnet+"."+i;
                    connectToHost(host,logger);
                    i++;
                }
            }
        });
        serverCheckThread13.start();
        Thread serverCheckThread14 = new Thread(new Runnable() {
            @Override
            public void run() {
                int i=140;
                while(i<150)
                {
                    String host = subnet+"."+i;
                    connectToHost(host,logger);
                    i++;
                }
            }
        });
        serverCheckThread14.start();
        Thread serverCheckThread15 = new Thread(new Runnable() {
            @Override
            public void run() {
                int i=150;
                while(i<160)
                {
                    String host = subnet+"."+i;
                    connectToHost(host,logger);
                    i++;
                }
            }
        });
        serverCheckThread15.start();
        Thread serverCheckThread16 = new Thread(new Runnable() {
            @Override
            public void run() {
                int i=160;
                while(i<170)
                {
                    String host = subnet+"."+i;
                    connectToHost(host,logger);
                    i++;
                }
            }
        });
        serverCheckThread16.start();
        Thread serverCheckThread17 = new Thread(new Runnable() {
            @Override
            public void run() {
                int i=170;
                while(i<180)
                {
                    String host = subnet+"."+i;
                    connectToHost(host,logger);
                    i++;
                }
            }
        });
        serverCheckThread17.start();
        Thread serverCheckThread18 = new Thread(new Runnable() {
            @Override
            public void run() {
                int i=180;
                while(i<190)
                {
                    String host = subnet+"."+i;
                    connectToHost(host,logger);
                    i++;
                }
            }
        });
        serverCheckThread18.start();
        Thread serverCheckThread19 = new Thread(new Runnable() {
            @Override
            public void run() {
                int i=190;
                while(i<200)
                {
                    String host = subnet+"."+i;
                    connectToHost(host,logger);
                    i++;
                }
            }
        });
        serverCheckThread19.start();
        Thread serverCheckThread20 = new Thread(new Runnable() {
            @Override
            public void run() {
                int i=200;
                while(i<210)
                {
                    String host = subnet+"."+i;
                    connectToHost(host,logger);
                    i++;
                }
            }
        });
        serverCheckThread20.start();
        Thread serverCheckThread21 = new Thread(new Runnable() {
            @Override
            public void run() {
                int i=210;
                while(i<220)
                {
                    String host = subnet+"."+i;
                    connectToHost(host,logger);
                    i++;
                }
            }
        });
        serverCheckThread21.start();
        Thread serverCheckThread22 = new Thread(new Runnable() {
            @Override
            public void run() {
                int i=220;
                while(i<230)
                {
                    String host = subnet+"."+i;
                    connectToHost(host,logger);
                    i++;
                }
            }
        });
        serverCheckThread22.start();
        Thread serverCheckThread23 = new Thread(new Runnable() {
            @Override
            public void run() {
                int i=230;
                while(i<240)
                {
                    String host = subnet+"."+i;
                    connectToHost(host,logger);
                    i++;
                }
            }
        });
        serverCheckThread23.start();
        Thread serverCheckThread24 = new Thread(new Runnable() {
            @Override
            public void run() {
                int i=240;
                // The last block uses <= so that 255 is included, giving it 16 hosts, 240 through
                // 255, the largest share of any thread.
                while(i<=255)
                {
                    String host = subnet+"."+i;
                    connectToHost(host,logger);
                    i++;
                }
            }
        });
        serverCheckThread24.start();
        // Joining starts only after all 25 starts; joining inside each block would run the blocks
        // one after another.
        System.out.println("Going to join the thread ...");
        // Join order does not matter: a thread that already finished returns at once, so the total
        // wait equals the slowest thread.
        serverCheckThread.join();
        serverCheckThread1.join();
        serverCheckThread2.join();
        serverCheckThread3.join();
        serverCheckThread4.join();
        serverCheckThread5.join();
        serverCheckThread6.join();
        serverCheckThread7.join();
        serverCheckThread8.join();
        serverCheckThread9.join();
        serverCheckThread10.join();
        serverCheckThread11.join();
        serverCheckThread12.join();
        serverCheckThread13.join();
        serverCheckThread14.join();
        serverCheckThread15.join();
        serverCheckThread16.join();
        serverCheckThread17.join();
        serverCheckThread18.join();
        serverCheckThread19.join();
        serverCheckThread20.join();
        serverCheckThread21.join();
        serverCheckThread22.join();
        serverCheckThread23.join();
        serverCheckThread24.join();
        // Printed after every join has returned, so by this point all probes are done and servers
        // holds the results.
        System.out.println("waiting for threads to complete ...");

    }
}

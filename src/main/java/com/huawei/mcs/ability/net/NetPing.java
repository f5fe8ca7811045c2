/*
 * Measures round-trip delay and packet loss to an address on a background thread, and reports
 * through a NetPingCallback. run() repeats pingCycles cycles. Each cycle runs the probe chosen by
 * model: TCP starts TcpSimPing worker threads that each time several connection attempts, ICMP
 * runs the system ping command and parses its summary, and Dummy fills in fixed numbers. Results
 * go into the shared protected fields, which the listener reads from the NetPing instance it is
 * passed. A Progress callback follows each cycle, and one Cancel or Success callback ends the run;
 * cancel() sets a flag that the main loop, the workers and every wait check.
 */
package com.huawei.mcs.ability.net;

import android.util.Log;

import com.huawei.mcs.ability.net.NetConstant.NetAction;
import com.huawei.mcs.ability.net.NetConstant.NetModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class NetPing extends Thread {
    /**
     * Ping callback
     */
    public interface NetPingCallback {

        /**
         * Callback interface, called on ping progress and when the ping ends
         *
         * @param param defines what listener to send
         * @param action action type
         * @return user defined value
         */
        int netPingCallback(Object param, NetAction action);
    }

    /**
     * As an inner class, each worker reads the outer target, timeout, packet count and cancel
     * flag. It makes pingPacketsPerThread timed TCP connects, one second apart by default, and
     * keeps its own totals. pingTcp collects those totals once the thread is no longer alive.
     */
    protected class TcpSimPing extends Thread {

        /**
         * Latest result from tryTcpPort; a negative value counts as a lost packet.
         */
        private long pingCountCur = 0;

        public int pingCountLost = 0;

        /**
         * Sum of the delays of answered packets, later added to the outer pingDelayAll.
         */
        private long pingCountAll = 0;

        public int pingDelayMax = 0;

        /**
         * Large start value so the first successful sample replaces it; it stays this high if no
         * packet is answered.
         */
        public int pingDelayMin = 1000000000;

        public int pingDelayAvg = 0;

        private void startTcpSimPing() {
            pingCountCur = 0;
            pingDelayMax = 0;
            pingDelayMin = 1000000000;
            pingCountAll = 0;
            pingCountLost = 0;
            for (int i = 0; i < pingPacketsPerThread; i++) {
                // tcping
                pingCountCur = NetUtils.tryTcpPort(pingAddr, pingPort, pingTimeout);
                // Checked after each blocking connect, so a cancel ends the worker without
                // recording the sample or waiting.
                if (cancel) {
                    return;
                }

                // calculating
                if (pingCountCur < 0) {
                    pingCountLost++;
                } else {
                    pingCountAll += pingCountCur;
                    if (pingDelayMax < pingCountCur) {
                        pingDelayMax = (int) pingCountCur;
                    }
                    if (pingDelayMin > pingCountCur) {
                        pingDelayMin = (int) pingCountCur;
                    }
                }

                // wait for next ping
                sleepWithBreak(pingIntervalPerPacket);
                if (cancel) {
                    return;
                }
            }

            if (0 >= pingCountTotal - pingCountLost) {
                pingDelayAvg = 0;
            } else {
                pingDelayAvg = (int) (pingCountAll / (pingCountTotal - pingCountLost));
            }
        }

        @Override
        public void run() {
            startTcpSimPing();
        }
    }

    /**
     * Chooses the probe run in each cycle; the callback-only constructor leaves it at Tcp.
     */
    protected NetConstant.NetModel model = NetConstant.NetModel.Tcp;

    protected String pingAddr = "";

    protected int pingPort = 0;

    /**
     * Timeout in milliseconds passed to each TCP connect attempt.
     */
    protected int pingTimeout = 2000;

    protected int pingCycles = 1;

    protected int pingThreadsPerCycle = 5;

    /**
     * With the defaults, 5 threads × 2 packets give 10 probes per cycle, which is also the -c
     * count for ICMP.
     */
    protected int pingPacketsPerThread = 2;

    protected int pingIntervalPerCycle = 0;

    /**
     * Stagger between worker starts, and also the poll interval while waiting for the workers to
     * finish.
     */
    protected int pingIntervalPerThread = 200;

    protected int pingIntervalPerPacket = 1000;

    protected int pingDelayAvg = 0;

    protected int pingDelayMax = 0;

    protected int pingDelayMin = 1000000000;

    /**
     * Sum of answered delays over all workers; divided by the answered packet count to give
     * pingDelayAvg.
     */
    protected int pingDelayAll = 0;

    protected int pingCountTotal = 0;

    protected int pingCountLost = 0;

    /**
     * Whole percent by integer division, so 3 lost of 10 gives 30.
     */
    protected int pingLostRate = 0;

    /**
     * Fixed results used by pingDummy: 10 ms delays, 10 packets, none lost.
     */
    final int pingAvgDummy = 10;

    final int pingMaxDummy = 10;

    final int pingMinDummy = 10;

    final int pingCountDummy = 10;

    final int pingLostDummy = 0;

    /**
     * Shared by the ping thread and all workers; only cancel() sets it.
     */
    private boolean cancel = false;

    /**
     * Invoked without a null check, so a callback must be supplied.
     */
    private NetPingCallback mCallback = null;

    public NetPing(NetModel model, NetPingCallback callback) {
        mCallback = callback;
        this.model = model;
    }

    /**
     * NetPing constructor function
     */
    public NetPing(NetPingCallback callback) {
        mCallback = callback;
    }

    /**
     * Cancel the ping action
     */
    public void cancel() {
        cancel = true;
    }

    /**
     * Sleeps in 100 ms steps so that a cancel or interrupt is noticed within about 0.1 s. The
     * total is rounded up to a whole step: 250 gives three steps (300 ms) and 0 returns at once.
     * Because sleep is static, it pauses whichever thread calls it, including the workers.
     */
    private void sleepWithBreak(int sleepTime) {
        int s = 0;
        while (s < sleepTime) {
            if (cancel) {
                Log.d("netPing", "CANCELED.");
                break;
            }
            // interrupted() also clears the flag, so a later wait is not cut short by the same
            // interrupt.
            if (Thread.interrupted()) {
                Log.d("netPing", "interrupted.");
                break;
            }

            try {
                sleep(100); // 0.1s
                s += 100;
            } catch (InterruptedException e) {
                break;
            }
        }
    }

    private void startPing() {
        for (int i = 0; i < pingCycles; i++) {
            // Each cycle waits first, so with the default of 0 the first probe starts at once.
            sleepWithBreak(pingIntervalPerCycle);
            if (cancel) {
                break;
            }

            if (NetModel.Tcp == model) {
                pingTcp();
            } else if (NetModel.Icmp == model) {
                pingIcmp();
            } else if (NetModel.Dummy == model) {
                pingDummy();
            } else if (NetModel.Http == model) {
                // Http has no probe of its own and reuses TCP; System runs an empty method and
                // leaves the fields unchanged.
                pingTcp();
            } else if (NetModel.System == model) {
                pingSystem();
            } else { // default model
                pingTcp();
            }

            // Sent even for a cycle that a cancel cut short; the next iteration then breaks before
            // probing.
            mCallback.netPingCallback(this, NetAction.Progress);
        }

        if (cancel) {
            mCallback.netPingCallback(this, NetAction.Cancel);
        } else {
            mCallback.netPingCallback(this, NetAction.Success);
        }
    }

    @Override
    public void run() {
        startPing();
    }

    private void pingDummy() {
        pingDelayAvg = pingAvgDummy;
        pingDelayMax = pingMaxDummy;
        pingDelayMin = pingMinDummy;
        pingCountTotal = pingCountDummy;
        pingLostRate = pingLostDummy;
    }

    /**
     * Results are added to the fields, never reset, so after several cycles the counts and sums
     * cover every cycle so far.
     */
    private void pingTcp() {
        // addr and port conflict
        if (!NetUtils.isAvaliableAddr(pingAddr) || !NetUtils.isAvaliablePort(pingPort)) {
            Log.e("NetPing", "Conflict in tcp ping addr/port: " + pingAddr + ":" + pingPort);
            // An unusable address or port yields the fixed dummy results instead of an error.
            pingDummy();
            return;
        }

        TcpSimPing[] s = new TcpSimPing[pingThreadsPerCycle];
        for (int i = 0; i < pingThreadsPerCycle; i++) {
            s[i] = new TcpSimPing();
            s[i].start();
            // Staggered start: with the defaults the five workers begin 200 ms apart.
            sleepWithBreak(pingIntervalPerThread);
            // Returning here leaves started workers running; they see the same cancel flag and
            // stop on their own.
            if (cancel) {
                return;
            }
        }

        // calculating
        int s_active = 0;
        int s_count = 0;
        // Polls until every worker has been folded in once; a finished slot is nulled so it is not
        // counted twice.
        while (s_active < pingThreadsPerCycle) {
            for (int i = 0; i < pingThreadsPerCycle; i++) {
                if (s[i] == null) {
                    continue;
                }

                if (!s[i].isAlive()) {
                    pingCountLost += s[i].pingCountLost;
                    pingDelayAll += s[i].pingCountAll;
                    // Counts every packet the worker planned, answered or lost.
                    pingCountTotal += pingPacketsPerThread;

                    if (pingDelayMax < s[i].pingDelayMax) {
                        pingDelayMax = s[i].pingDelayMax;
                    }
                    if (pingDelayMin > s[i].pingDelayMin) {
                        pingDelayMin = s[i].pingDelayMin;
                    }

                    // this thread has completed
                    s_active++;
                    s[i] = null;
                }
            }

            sleepWithBreak(pingIntervalPerThread);
            if (cancel) {
                return;
            }
            s_count++;
            // Caps the number of polling passes; at 200 ms per pass this is about 33 minutes.
            if (s_count > 10000) {
                break;
            }
        }

        if (pingCountTotal > pingCountLost) {
            // Example: 10 packets, 2 lost and 640 ms of total delay give 640 / 8 = 80 ms.
            pingDelayAvg = (pingDelayAll / (pingCountTotal - pingCountLost));
        } else {
            pingDelayAvg = 0;
        }
        pingLostRate = pingCountLost * 100 / pingCountTotal;
    }

    /**
     * Runs the system ping with the same packet count (threads × packets) and reads its output
     * line by line; a cancel stops the reading early. Min, avg and max replace earlier values
     * rather than adding to them.
     */
    private void pingIcmp() {
        BufferedReader in = null;
        String line;

        try {
            Process p = Runtime.getRuntime().exec(
                    "ping -c " + pingThreadsPerCycle * pingPacketsPerThread + " " + pingAddr);
            in = new BufferedReader(new InputStreamReader(p.getInputStream()));
            while ((line = in.readLine()) != null) {
                if (cancel) {
                    return;
                }

                // For "10 packets transmitted, 8 received, 20% packet loss" this adds 10 to the
                // total and 10 - 8 = 2 to the lost count; 14 is the length of " transmitted, ".
                if (line.contains("packet loss")) {
                    int index = line.indexOf(" packets");
                    Log.d("IcmpPing", line.substring(0, index));
                    int packetsSent = Integer.parseInt(line.substring(0, index));
                    pingCountTotal += packetsSent;

                    int index1 = line.indexOf(" transmitted, ");
                    int index2 = line.indexOf(" received");
                    pingCountLost += packetsSent - Integer.parseInt(line.substring(index1 + 14, index2));
                    Log.d("IcmpPing", line.substring(index1 + 14, index2));
                }
                // For "rtt min/avg/max/mdev = 1.234/5.678/9.012/0.5 ms" only the integer part of
                // each value is kept: min 1, avg 5, max 9. The +2 skips "= ".
                if (line.contains("avg")) {
                    int index = line.indexOf("=", 1);
                    int index2 = line.indexOf(".", index);
                    pingDelayMin = Integer.parseInt(line.substring(index + 2, index2));
                    int index3 = line.indexOf("/", index2);
                    int index4 = line.indexOf(".", index3);
                    pingDelayAvg = Integer.parseInt(line.substring(index3 + 1, index4));
                    int index5 = line.indexOf("/", index4);
                    int index6 = line.indexOf(".", index5);
                    pingDelayMax = Integer.parseInt(line.substring(index5 + 1, index6));
                }
            }
            // no statistics line (e.g. unknown host) leaves the total at zero
            if (pingCountTotal > 0) {
                pingLostRate = pingCountLost * 100 / pingCountTotal;
            } else {
                pingLostRate = 0;
            }
        } catch (IOException e) {
            // An IOException from starting the process or reading its output keeps whatever was
            // parsed up to that point.
            Log.e("", "IOException occurs");
        } finally {
            if (null != in) {
                try {
                    in.close();
                } catch (IOException e) {
                    Log.e("", "IOException occurs");
                }
            }
        }
    }

    private void pingSystem() {
        // pending.
    }
}

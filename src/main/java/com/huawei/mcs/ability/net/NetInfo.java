/*
 * Holds the latest network snapshot: type, subtype, id, signal class, quality, jitter and the
 * derived state, plus the raw ping and signal figures they come from. Each private setter writes
 * its field only when the value differs, then raises one of two change flags: basic for type,
 * subtype, id and state, and extension for signal, quality and dither. reported() clears both
 * flags. updateQuality and updateNetInfo are the entry points; both end in calcState, which turns
 * type, signal and quality into a state. Their boolean results are narrower than the flags: they
 * report upgrades or degraded quality, not every change.
 */
package com.huawei.mcs.ability.net;

import com.huawei.tep.utils.Logger;

/**
 * 网络状态结构定义
 */
public class NetInfo {

    private static final String TAG = "NetInfo";
    /**
     * Public fields can be read directly, but assigning them from outside bypasses the setters, so
     * no change flag is raised and nothing is recalculated.
     */
    public NetConstant.NetType netType = NetConstant.NetType.Unknow;
    public NetConstant.NetSubType netSubType = NetConstant.NetSubType.Unknow;
    public NetConstant.NetState netState = NetConstant.NetState.Unknow;
    public NetConstant.NetSignal netSignal = NetConstant.NetSignal.Unknow;
    public NetConstant.NetQuality netQuality = NetConstant.NetQuality.Unknow;
    public NetConstant.NetDither netDither = NetConstant.NetDither.Unknow;
    /**
     * Starts at 0, so a first updateNetInfo with id 0 does not count as an id change.
     */
    public int netID;
    protected int snifferCount = 0;
    protected int snifferWait = 0;
    protected int snifferMax = 0;
    /**
     * Raw ping figures stored by updateQuality; calcQuality and calcDither read them after each
     * store, so they always describe the last measurement set.
     */
    protected int pingAvg = 0;
    protected int pingMax = 0;
    protected int pingMin = 0;
    protected int pingLost = 0;
    protected int pingCount = 0;
    /**
     * Starts at the unknown sentinel, so the signal classifies as Unknow until a real reading
     * arrives.
     */
    protected int signalDbm = -100000;
    /**
     * Only ever incremented, by reported(); nothing here resets it.
     */
    protected int reportCount = 0;
    // 变化标志位
    private boolean infoChangedBasic = false;
    /**
     * Both flags stay raised across any number of updates until reported() clears them, so a
     * caller sees every change since the last report.
     */
    private boolean infoChangedExtension = false;

    boolean isChangedBasic() {
        return infoChangedBasic;
    }

    boolean isChangedExtension() {
        return infoChangedExtension;
    }

    /**
     * Uses non-short-circuit |, which is true when either group changed; both flags are plain
     * fields, so nothing is skipped.
     */
    boolean isChangedDefault() {
        return infoChangedBasic | infoChangedExtension;
    }

    /**
     * Call after delivering the info; otherwise the flags keep describing older changes mixed with
     * newer ones.
     */
    void reported() {
        reportCount++;
        infoChangedBasic = false;
        infoChangedExtension = false;
    }

    /**
     * Each setter follows one pattern: enum values compare by identity, the field and flag are
     * written only on a real change, and the result says whether it changed. Setting the same
     * value twice returns false the second time.
     */
    private boolean setNetType(NetConstant.NetType value) {
        if (value != netType) {
            infoChangedBasic = true;
            netType = value;
            return true;
        } else {
            return false;
        }
    }

    private boolean setNetSubType(NetConstant.NetSubType value) {
        if (value != netSubType) {
            infoChangedBasic = true;
            netSubType = value;
            return true;
        } else {
            return false;
        }
    }

    private boolean setNetID(int value) {
        if (value != netID) {
            infoChangedBasic = true;
            netID = value;
            return true;
        } else {
            return false;
        }
    }

    private boolean setNetState(NetConstant.NetState value) {
        if (value != netState) {
            infoChangedBasic = true;
            netState = value;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Signal, quality and dither raise the extension flag rather than the basic one, so
     * isChangedBasic stays false when only these move.
     */
    private boolean setNetSignal(NetConstant.NetSignal value) {
        if (value != netSignal) {
            infoChangedExtension = true;
            netSignal = value;
            return true;
        } else {
            return false;
        }
    }

    private boolean setNetQuality(NetConstant.NetQuality value) {
        if (value != netQuality) {
            infoChangedExtension = true;
            netQuality = value;
            return true;
        } else {
            return false;
        }
    }

    private boolean setNetDither(NetConstant.NetDither value) {
        if (value != netDither) {
            infoChangedExtension = true;
            netDither = value;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Stores the three values only; it raises no flag and triggers no recalculation.
     */
    protected void updateSniffer(int count, int wait, int max) {
        this.snifferCount = count;
        this.snifferWait = wait;
        this.snifferMax = max;
    }

    // dbm是负数, -100000表示未知
    private boolean calcNetSignalInDbm(int dbm) {
        // The previous class is kept so the final return can detect an upgrade. Because the return
        // joins with a non-short-circuit |, calcState always runs and the state follows the new
        // signal. Example: WIFI going from Poor to Strong returns true even if the state does not
        // change.
        NetConstant.NetSignal lastNetSignal = netSignal;
        // The reading is stored before classification; an unlisted mobile subtype later overwrites
        // it with the sentinel.
        signalDbm = dbm;
        if (NetConstant.NetType.WIFI == netType) {
            if (-100000 == signalDbm) {
                setNetSignal(NetConstant.NetSignal.Unknow);
            } else if (NetParam.getSignalNormal(netType, netSubType) <= signalDbm) {
                setNetSignal(NetConstant.NetSignal.Strong);
            } else if (NetParam.getSignalPoor(netType, netSubType) <= signalDbm) {
                setNetSignal(NetConstant.NetSignal.Normal);
            } else {
                setNetSignal(NetConstant.NetSignal.Poor);
            }
        } else if (NetConstant.NetType.Mobile == netType) {
            // Both bounds are fetched once and shared by the three mobile subtype groups below,
            // which classify in the same way.
            int poor = NetParam.getSignalPoor(netType, netSubType);
            int normal = NetParam.getSignalNormal(netType, netSubType);
            if (NetConstant.NetSubType.CDMA == netSubType) {
                if (-100000 == signalDbm) {
                    setNetSignal(NetConstant.NetSignal.Unknow);
                } else if (normal <= signalDbm) {
                    setNetSignal(NetConstant.NetSignal.Strong);
                } else if (poor <= signalDbm) {
                    setNetSignal(NetConstant.NetSignal.Normal);
                } else {
                    setNetSignal(NetConstant.NetSignal.Poor);
                }
            } else if (NetConstant.NetSubType.EVDO == netSubType) {
                if (-100000 == signalDbm) {
                    setNetSignal(NetConstant.NetSignal.Unknow);
                } else if (normal <= signalDbm) {
                    setNetSignal(NetConstant.NetSignal.Strong);
                } else if (poor <= signalDbm) {
                    setNetSignal(NetConstant.NetSignal.Normal);
                } else {
                    setNetSignal(NetConstant.NetSignal.Poor);
                }
            } else if (NetConstant.NetSubType.GPRS == netSubType || NetConstant.NetSubType.EDGE == netSubType
                    || NetConstant.NetSubType.HSDPA == netSubType || NetConstant.NetSubType.HSPA == netSubType
                    || NetConstant.NetSubType.HSUPA == netSubType || NetConstant.NetSubType.UMTS == netSubType) {
                if (-100000 == signalDbm) {
                    setNetSignal(NetConstant.NetSignal.Unknow);
                } else if (signalDbm >= normal) {
                    setNetSignal(NetConstant.NetSignal.Strong);
                } else if (signalDbm >= poor) {
                    setNetSignal(NetConstant.NetSignal.Normal);
                } else {
                    setNetSignal(NetConstant.NetSignal.Poor);
                }
            } else {
                // A mobile subtype outside the listed groups gets no signal class: the reading is
                // discarded and the signal becomes Unknow.
                Logger.d(TAG, "calcSignal(): NetType:" + NetUtils.getNetTypeDesc(netType)
                        + "; Conflict in NetSubType:" + netSubType);
                signalDbm = -100000;
                setNetSignal(NetConstant.NetSignal.Unknow);
            }
        } else {
            // Types other than WIFI and Mobile never get a signal class, which is what calcState
            // expects for them.
            setNetSignal(NetConstant.NetSignal.Unknow);
        }

        // These checks only log inconsistencies, except for an unrecognised type, which is forced
        // back to Unknow.
        if (NetConstant.NetType.WIFI == netType || NetConstant.NetType.Mobile == netType) {
            if (NetConstant.NetSignal.None == netSignal) {
                Logger.d(TAG, "calcSignal(): NetType:" + NetUtils.getNetTypeDesc(netType)
                        + "; Conflict in NetSignal:" + netSignal);
            }
        } else if (NetConstant.NetType.Bluetooth == netType || NetConstant.NetType.Ether == netType
                || NetConstant.NetType.Virtual == netType || NetConstant.NetType.Other == netType
                || NetConstant.NetType.None == netType) {
            if (NetConstant.NetSignal.Unknow != netSignal) {
                Logger.d(TAG, "calcSignal(): NetType:" + NetUtils.getNetTypeDesc(netType)
                        + "; Conflict in NetSignal:" + netSignal);
            }
        } else {
            Logger.d(TAG, "calcSignal(): Conflict in NetType:" + netType);
            setNetSignal(NetConstant.NetSignal.Unknow);
        }

        // 信号由未知或弱变为强或一般时报告变化; calcState每次都执行
        return (((NetConstant.NetType.WIFI == netType) || (NetConstant.NetType.Mobile == netType))
                && ((NetConstant.NetSignal.Unknow == lastNetSignal) || (NetConstant.NetSignal.Poor == lastNetSignal))
                && ((NetConstant.NetSignal.Strong == netSignal) || (NetConstant.NetSignal.Normal == netSignal)))
                | calcState();
    }

    /**
     * Maps type, signal class and quality to a state, writing it through setNetState so the basic
     * flag tracks it. Returns true only when the state actually changed into Stable from
     * Disconnected or Unstable.
     */
    protected boolean calcState() {
        boolean change = false;
        // Captured before any setter runs, so the return compares against the state from before
        // this call.
        NetConstant.NetState lastNetState = netState;

        // 根据Type和Signal给出判断
        if ((NetConstant.NetType.WIFI == netType) || (NetConstant.NetType.Mobile == netType)) {
            // 有信号
            if (NetConstant.NetSignal.Unknow == netSignal) {
                // 信号未知
                if ((NetConstant.NetQuality.Fine == netQuality) || (NetConstant.NetQuality.Good == netQuality)
                        || (NetConstant.NetQuality.Normal == netQuality) || (NetConstant.NetQuality.Busy1 == netQuality)
                        || (NetConstant.NetQuality.Busy2 == netQuality) || (NetConstant.NetQuality.Busy3 == netQuality)) {
                    // 信号未知,质量好或繁忙,网络状态高
                    change |= setNetState(NetConstant.NetState.Stable);
                } else if ((NetConstant.NetQuality.Low == netQuality) || (NetConstant.NetQuality.Bad == netQuality)) {
                    // 信号未知,质量低或差,暂定为其网络状态中
                    change |= setNetState(NetConstant.NetState.Unstable);
                } else if (NetConstant.NetQuality.Lost == netQuality) {
                    // 信号未知,丢包,定为中断
                    change |= setNetState(NetConstant.NetState.Disconnected);
                } else if (NetConstant.NetQuality.Unknow == netQuality) {
                    // 信号未知,质量未知,当做不做判断
                    Logger.d(TAG,
                            "calcState() NetType:" + NetUtils.getNetTypeDesc(netType) + "; NetSignal:"
                                    + NetUtils.getNetSignalDesc(netSignal) + "; netQuality:" + netQuality);
                    // When quality is unknown, no judgement is made and the state goes back to
                    // Unknow, even if a state was known before.
                    change |= setNetState(NetConstant.NetState.Unknow); // 设置为原始的无法判断
                } else {
                    // 不属于任何状态, 理论上不可能
                    Logger.d(TAG, "calcState() NetType:" + NetUtils.getNetTypeDesc(netType) + "; NetSignal:"
                            + NetUtils.getNetSignalDesc(netSignal) + "; Conflict in netQuality" + netQuality);
                    change |= setNetState(NetConstant.NetState.Unknow);
                }
            } else if (NetConstant.NetSignal.Poor == netSignal) {
                // 信号弱
                if ((NetConstant.NetQuality.Fine == netQuality) || (NetConstant.NetQuality.Good == netQuality)
                        || (NetConstant.NetQuality.Normal == netQuality) || (NetConstant.NetQuality.Busy1 == netQuality)
                        || (NetConstant.NetQuality.Busy2 == netQuality) || (NetConstant.NetQuality.Busy3 == netQuality)) {
                    // 信号弱质量好,矛盾,定为网络状态中
                    Logger.d(TAG, "calcState(): conflict in poor signal, netQuality="
                            + NetUtils.getNetQualityDesc(netQuality));
                    // Poor signal with good quality is treated as contradictory and capped at
                    // Unstable rather than Stable.
                    change |= setNetState(NetConstant.NetState.Unstable);
                } else if ((NetConstant.NetQuality.Low == netQuality) || (NetConstant.NetQuality.Bad == netQuality)) {
                    // 信号弱质量低,暂定其网络状态中
                    change |= setNetState(NetConstant.NetState.Unstable);
                } else if (NetConstant.NetQuality.Lost == netQuality) {
                    // 信号弱,丢包,定为中断
                    change |= setNetState(NetConstant.NetState.Disconnected);
                } else if (NetConstant.NetQuality.Unknow == netQuality) {
                    // 信号弱,质量未知,当做不做判断
                    Logger.d(TAG,
                            "calcState(): NetType:" + NetUtils.getNetTypeDesc(netType) + "; NetSignal:"
                                    + NetUtils.getNetSignalDesc(netSignal) + "; netQuality:"
                                    + NetUtils.getNetQualityDesc(netQuality));
                    change |= setNetState(NetConstant.NetState.Unknow); // 设置为原始的无法判断
                } else {
                    // 不属于任何状态, 理论上不可能
                    Logger.d(TAG, "calcState(): NetType:" + NetUtils.getNetTypeDesc(netType) + "; NetSignal:"
                            + NetUtils.getNetSignalDesc(netSignal) + "; Conflict in netQuality" + netQuality);
                    change |= setNetState(NetConstant.NetState.Unknow);
                }
            } else if ((NetConstant.NetSignal.Normal == netSignal) || (NetConstant.NetSignal.Strong == netSignal)) {
                // 信号强或一般
                if ((NetConstant.NetQuality.Fine == netQuality) || (NetConstant.NetQuality.Good == netQuality)
                        || (NetConstant.NetQuality.Normal == netQuality) || (NetConstant.NetQuality.Busy1 == netQuality)
                        || (NetConstant.NetQuality.Busy2 == netQuality) || (NetConstant.NetQuality.Busy3 == netQuality)) {
                    // 信号强或一般质量好,网络状态高
                    change |= setNetState(NetConstant.NetState.Stable);
                } else if ((NetConstant.NetQuality.Low == netQuality) || (NetConstant.NetQuality.Bad == netQuality)) {
                    // 信号强或一般质量低,暂定其网络状态中
                    change |= setNetState(NetConstant.NetState.Unstable);
                } else if (NetConstant.NetQuality.Lost == netQuality) {
                    // 信号强或一般,丢包,定为中断
                    change |= setNetState(NetConstant.NetState.Disconnected);
                } else if (NetConstant.NetQuality.Unknow == netQuality) {
                    // 信号强或一般,质量未知,当做不做判断
                    Logger.d(TAG, "calcState(): NetType:" + NetUtils.getNetTypeDesc(netType) + "; NetSignal:"
                            + NetUtils.getNetSignalDesc(netSignal) + "; netQuality:" + netQuality);
                    change |= setNetState(NetConstant.NetState.Unknow); // 设置为原始的无法判断
                } else {
                    // 不属于任何状态, 理论上不可能
                    Logger.d(TAG, "calcState(): NetType:" + NetUtils.getNetTypeDesc(netType) + "; NetSignal:"
                            + NetUtils.getNetSignalDesc(netSignal) + "; Conflict in netQuality" + netQuality);
                    change |= setNetState(NetConstant.NetState.Unknow);
                }
            } else {
                // 信号值错误
                Logger.d(TAG,
                        "calcState(): NetType:" + NetUtils.getNetTypeDesc(netType) + "; Conflict in NetSignal:"
                                + netSignal);
                // A radio type whose signal is outside the recognised classes (for example None)
                // cannot be judged, so its state becomes Unknow.
                change |= setNetState(NetConstant.NetState.Unknow);
            }
        } else if ((NetConstant.NetType.Bluetooth == netType) || (NetConstant.NetType.Ether == netType)
                || (NetConstant.NetType.Virtual == netType) || (NetConstant.NetType.Other == netType)) {
            // 无信号的NetType,按照质量评估状态
            if (NetConstant.NetSignal.Unknow == netSignal) {
                // 信号未知
                if ((NetConstant.NetQuality.Fine == netQuality) || (NetConstant.NetQuality.Good == netQuality)
                        || (NetConstant.NetQuality.Normal == netQuality) || (NetConstant.NetQuality.Busy1 == netQuality)
                        || (NetConstant.NetQuality.Busy2 == netQuality) || (NetConstant.NetQuality.Busy3 == netQuality)) {
                    // 信号未知,质量好或繁忙,网络状态高
                    change |= setNetState(NetConstant.NetState.Stable);
                } else if ((NetConstant.NetQuality.Low == netQuality) || (NetConstant.NetQuality.Bad == netQuality)) {
                    // 信号未知,质量低,暂定其网络状态中
                    change |= setNetState(NetConstant.NetState.Unstable);
                } else if (NetConstant.NetQuality.Lost == netQuality) {
                    // 信号未知,丢包,定为中断
                    change |= setNetState(NetConstant.NetState.Disconnected);
                } else if (NetConstant.NetQuality.Unknow == netQuality) {
                    // 信号未知,质量未知,当做不做判断
                    Logger.d(TAG, "calcState(): NetType:" + NetUtils.getNetTypeDesc(netType) + "; NetSignal:"
                            + NetUtils.getNetSignalDesc(netSignal) + "; netQuality:" + netQuality);
                    change |= setNetState(NetConstant.NetState.Unknow); // 设置为原始的无法判断
                } else {
                    // 不属于任何状态, 理论上不可能
                    Logger.d(TAG, "calcState(): NetType:" + NetUtils.getNetTypeDesc(netType) + "; NetSignal:"
                            + NetUtils.getNetSignalDesc(netSignal) + "; Conflict in netQuality" + netQuality);
                    change |= setNetState(NetConstant.NetState.Unknow);
                }
            } else {
                Logger.d(TAG,
                        "calcState(): NetType:" + NetUtils.getNetTypeDesc(netType) + "; Conflict in NetSignal:"
                                + netSignal);
                // Non-radio types are only judged when their signal is Unknow, which
                // calcNetSignalInDbm always assigns them.
                change |= setNetState(NetConstant.NetState.Unknow);
            }
        } else if (NetConstant.NetType.None == netType) {
            // 无网络
            if (NetConstant.NetSignal.Unknow == netSignal) {
                // 无网络, 信号未知
                if ((NetConstant.NetQuality.Fine == netQuality) || (NetConstant.NetQuality.Good == netQuality)
                        || (NetConstant.NetQuality.Normal == netQuality)) {
                    // 无网络却质量好,矛盾,定为中断
                    Logger.d(TAG, "calcState(): NetType:" + NetUtils.getNetTypeDesc(netType) + "; NetSignal:"
                            + NetUtils.getNetSignalDesc(netSignal) + "; Conflict in netQuality" + netQuality);
                    // With no network, every recognised quality ends in Disconnected; qualities
                    // that claim connectivity are also logged.
                    change |= setNetState(NetConstant.NetState.Disconnected);
                } else if ((NetConstant.NetQuality.Busy1 == netQuality) || (NetConstant.NetQuality.Busy2 == netQuality)
                        || (NetConstant.NetQuality.Busy3 == netQuality) || (NetConstant.NetQuality.Low == netQuality)
                        || (NetConstant.NetQuality.Bad == netQuality)) {
                    // 无网络却有质量值,矛盾,定为中断
                    Logger.d(TAG, "calcState(): NetType:" + NetUtils.getNetTypeDesc(netType) + "; NetSignal:"
                            + NetUtils.getNetSignalDesc(netSignal) + "; Conflict in netQuality" + netQuality);
                    change |= setNetState(NetConstant.NetState.Disconnected);
                } else if ((NetConstant.NetQuality.Lost == netQuality)
                        || (NetConstant.NetQuality.Unknow == netQuality)) {
                    // 无网络,丢包或质量未知,定为中断
                    change |= setNetState(NetConstant.NetState.Disconnected);
                } else {
                    // 不属于任何状态, 理论上不可能
                    Logger.d(TAG, "calcState(): NetType:" + NetUtils.getNetTypeDesc(netType) + "; NetSignal:"
                            + NetUtils.getNetSignalDesc(netSignal) + "; Conflict in netQuality" + netQuality);
                    change |= setNetState(NetConstant.NetState.Unknow);
                }
            } else {
                Logger.d(TAG, "calcState(): NetType:" + NetUtils.getNetTypeDesc(netType) + "; Conflict in NetSignal:"
                        + netSignal);
                change |= setNetState(NetConstant.NetState.Unknow);
            }
        } else {
            // 类型错误
            Logger.d(TAG, "calcState(): Conflict in NetType:" + netType);
            // An unrecognised type leaves the state Unknow.
            change |= setNetState(NetConstant.NetState.Unknow);
        }
        // Worked cases: Unstable to Stable returns true; Unknow to Stable returns false; Stable to
        // Unstable returns false. Stable to Stable returns false because change stays false.
        return change & ((NetConstant.NetState.Disconnected == lastNetState)
                || (NetConstant.NetState.Unstable == lastNetState)) & (NetConstant.NetState.Stable == netState);
    }

    /**
     * Grades quality from the stored ping figures, checking loss before latency, so latency only
     * matters when pingLost is 0. Examples: lost 15 gives Busy3 whatever the latency; lost 0 with
     * avg 350 gives Normal; lost 0 with avg 80 gives Fine; lost exactly 40 gives Low because the
     * test is strictly > 40.
     */
    protected boolean calcQuality() {
        // A zero count means no measurement, so quality and dither become Unknow whatever the
        // other figures hold; non-zero leftovers are only logged.
        if (0 == pingCount) {
            // 校验
            if (pingLost > 0 || pingAvg > 0 || pingMax > 0 || pingMin > 0) {
                Logger.d(TAG, "calcQuality(): pingCount conflict, pingLost:" + pingLost + "; pingAvg:" + pingAvg
                        + "; pingMax:" + pingMax + "; pingMin:" + pingMin);
            }

            setNetQuality(NetConstant.NetQuality.Unknow);
            setNetDither(NetConstant.NetDither.Unknow);
        } else if (100 == pingLost) {
            // Only exactly 100 counts as total loss; dither is not computed because there are no
            // round trips to compare.
            setNetQuality(NetConstant.NetQuality.Lost);
            setNetDither(NetConstant.NetDither.Unknow);
        } else if (pingLost > 40) {
            setNetQuality(NetConstant.NetQuality.Bad);
            calcDither();
        } else if (pingLost > 20) {
            setNetQuality(NetConstant.NetQuality.Low);
            calcDither();
        } else if (pingLost > 10) {
            setNetQuality(NetConstant.NetQuality.Busy3);
            // 做抖动判断
            calcDither();
        } else if (pingLost > 0) {
            setNetQuality(NetConstant.NetQuality.Busy2);
            calcDither();
        } else if (pingAvg > 600) {
            // pingLost==0成立
            setNetQuality(NetConstant.NetQuality.Busy1);
            calcDither();
        } else if (pingAvg > 300) {
            setNetQuality(NetConstant.NetQuality.Normal);
            calcDither();
        } else if (pingAvg > 100) {
            setNetQuality(NetConstant.NetQuality.Good);
            calcDither();
        } else {
            setNetQuality(NetConstant.NetQuality.Fine);
            calcDither();
        }
        // True whenever quality is Unknow, Lost, Bad or Low, even if it did not change. It is
        // joined with a non-short-circuit | so calcState always runs and the state reflects the
        // new quality.
        return ((NetConstant.NetQuality.Unknow == netQuality) | (NetConstant.NetQuality.Lost == netQuality)
                | (NetConstant.NetQuality.Bad == netQuality) | (NetConstant.NetQuality.Low == netQuality))
                | calcState();
    }

    /**
     * Classifies jitter from integer ratios between min, avg and max ping. Example: min 40, avg
     * 60, max 150 gives ratios 1, 2, 3; max/avg is not under 2, so it falls to the avg/min test
     * and gets Some. Min 20, avg 100, max 400 gives 5 and 4, with max at least 100, so it gets
     * Part. Always returns false; callers see changes only through the extension flag.
     */
    public boolean calcDither() {
        // 根据ping的最小、平均、最大值之间的比例判断抖动
        if (pingMin <= 0 || pingAvg <= 0 || pingMax <= 0) {
            Logger.d(TAG, "netDither(): Conflict ping value, pingMin:" + pingMin + "; pingAvg:" + pingAvg + "; pingMax:"
                    + pingMax);
            // The guard also keeps the divisions below from dividing by zero.
            setNetDither(NetConstant.NetDither.Unknow);
        } else {
            // Integer division truncates, so 59/30 yields 1 and still counts as under 2.
            int binDilAvgMin = pingAvg / pingMin;
            int binDilMaxAvg = pingMax / pingAvg;
            int binDilMaxMin = pingMax / pingMin;
            // 相邻比值均小于2倍且最大最小比小于5倍视为无抖动
            if (binDilAvgMin < 2 && binDilMaxAvg < 2 && binDilMaxMin < 5) {
                setNetDither(NetConstant.NetDither.None);
            } else if (binDilAvgMin < 2) {
                setNetDither(NetConstant.NetDither.Some);
            } else if (pingMax < 100) {
                // Once the avg/min ratio is 2 or more, a max under 100 is still treated as only
                // Some jitter.
                setNetDither(NetConstant.NetDither.Some);
            } else if (binDilMaxAvg < 2) {
                setNetDither(NetConstant.NetDither.Many);
            } else {
                setNetDither(NetConstant.NetDither.Part);
            }
        }
        return false;
    }

    protected boolean updateQuality(int count, int lost, int avg, int max, int min) {
        Logger.d(TAG, "updateQuality(): pingCount:" + count + "; pingLost:" + lost + "; pingAvg:" + avg
                + "; pingMin:" + min);
        // All five figures are stored before calcQuality runs, because it and calcDither read the
        // fields rather than the arguments.
        pingCount = count;
        pingLost = lost;
        pingAvg = avg;
        pingMax = max;
        pingMin = min;
        return calcQuality();
    }

    /**
     * Applies a new identity and signal reading, and returns true if type, subtype or id changed,
     * or if the signal or state calculation reports a change.
     */
    protected boolean updateNetInfo(NetConstant.NetType type, NetConstant.NetSubType subType, int id, int signal) {
        boolean change = false;
        change |= setNetType(type);
        change |= setNetSubType(subType);
        change |= setNetID(id);
        // A new identity makes the old ping figures meaningless, so they are zeroed; this sets
        // quality and dither to Unknow and runs calcState against the previous signal class. The
        // result is ignored because change is already true.
        if (change) {
            // Reset NetQuality to Unknow;
            updateQuality(0, 0, 0, 0, 0); // 这里会calcState
        }
        // The signal is classified after the identity is applied, because the thresholds and
        // branches depend on the new type and subtype.
        change |= calcNetSignalInDbm(signal);
        return change;
    }
}

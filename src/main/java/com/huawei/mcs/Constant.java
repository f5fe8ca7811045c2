package com.huawei.mcs;

public class Constant {

    /**
     * Environments selectable through EnvManager.changeMcloudEnv; Release is the default.
     */
    public enum mCloudServer {
        // 外网生产环境
        Release,
        // 外网测试环境
        N5,
        // 镜像环境
        Mirror,

        // beta环境
        Beta
    }

    public enum MarketingServer {
        // 外网生产环境
        Release,
        // 外网测试环境
        Testing
    }

}

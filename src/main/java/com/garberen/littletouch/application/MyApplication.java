package com.garberen.littletouch.application;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

/**
 * The application class Tinker starts from. The delegate is named by string, so moving or renaming
 * MainApplication needs this string updated too. TINKER_ENABLE_ALL allows dex, native library and
 * resource patches, and false is passed as tinkerLoadVerifyFlag.
 */
public class MyApplication extends TinkerApplication {

    /**
     * tinkerFlags值的集合
     * public static final int TINKER_ENABLE_ALL = ShareConstants.TINKER_ENABLE_ALL;              TINKER_ENABLE_ALL      包含dex（包含art）、lib和res。
     * public static final int TINKER_ENABLE_DEX = ShareConstants.TINKER_ENABLE_DEX;              TINKER_ENABLE_DEX      仅包含dex和art。
     * public static final int TINKER_ENABLE_NATIVE = ShareConstants.TINKER_ENABLE_NATIVE;        TINKER_ENABLE_NATIVE   仅包含lib补丁
     * public static final int TINKER_ENABLE_RESOURCE = ShareConstants.TINKER_ENABLE_RESOURCE;    TINKER_ENABLE_RESOURCE 包含Assets和res两种补丁。
     * public static final int TINKER_DISABLE = ShareConstants.TINKER_DISABLE;                    TINKER_DISABLE         停用tinker功能。
     */
    public MyApplication() {
        super(ShareConstants.TINKER_ENABLE_ALL, "com.garberen.littletouch.application.MainApplication",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}

/*
 * Holds stage names for the splash link flow. Four top-level labels, START, INIT, LOAD and SHOW,
 * are decoded when the class loads and stay public static non-final fields that any code can
 * reassign. Nested interfaces group the stage keys for each phase. Interface fields are implicitly
 * public static final, and every one is null here, so any lookup or comparison using them sees
 * null.
 */
package com.vivo.mobilead.splash.splashlink;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class LinkConstant {


    public static String START = StringDecoder.decode(new byte[]{}, 184);

    public static String INIT = StringDecoder.decode(new byte[]{}, 144);

    public static String LOAD = StringDecoder.decode(new byte[]{}, 141);
    public static String SHOW = StringDecoder2.decode(new byte[]{}, 46);

    /**
     * The Init group has two numbered stages plus its own INIT key, separate from the outer INIT
     * label.
     */
    public interface Init {
        String STAGE1 = null;
        String STAGE2 = null;
        String INIT = null;

    }

    public interface Load {
        String STAGE1 = null;
        String STAGE2 = null;
        String STAGE3 = null;
        String DATALOAD = null;
        String SDKLOAD = null;
        String LOAD = null;
    }

    public interface SdkLoad {
        String STAGE1 = null;
        String STAGE2 = null;
    }

    /**
     * The DataLoad group has the most stages, seven numbered keys.
     */
    public interface DataLoad {
        String STAGE1 = null;
        String STAGE2 = null;
        String STAGE3 = null;
        String STAGE4 = null;
        String STAGE5 = null;
        String STAGE6 = null;
        String STAGE7 = null;
    }

    /**
     * Besides SHOW and RESULT, Show has numbered stages where STAGE3_1 and STAGE3_2 sit between
     * STAGE3 and STAGE4.
     */
    public interface Show {
        String SHOW = null;
        String RESULT = null;

        String STAGE1 = null;
        String STAGE2 = null;
        String STAGE3 = null;
        String STAGE3_1 = null;
        String STAGE3_2 = null;
        String STAGE4 = null;
    }

}

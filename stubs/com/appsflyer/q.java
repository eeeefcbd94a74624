// Stand-in for the AppsFlyer SDK's internal class com.appsflyer.q, which holds the attribution
// result callback interface e that AppsFlyerLib$3 (src/main) implements.
package com.appsflyer;

import java.util.Map;

public class q {

    public interface e {
        /** Attribution data arrived. */
        void ॱ(Map<String, String> map);

        /** Attribution failed with this message. */
        void ˋ(String error);
    }
}

// Stand-in for the AppsFlyer SDK's com.appsflyer.AppsFlyerConversionListener (the app's attribution callback).
// Only the two callbacks the attribution code calls.
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {

    void onAppOpenAttribution(Map<String, String> attributionData);

    void onAttributionFailure(String errorMessage);
}

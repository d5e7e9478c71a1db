/* Stand-in (stubs/) for the Pubnative SDK, which cannot be had here. */
package net.pubnative.sdk.core.request;

import java.util.List;

public class PNAdTargetingModel {
    public Integer age;
    public String gender;
    public List<String> interests;
}

// Stand-in for the Coral ad SDK's ad model: no ad network runs here, so it carries nothing.
package com.tz.sdk.coral.ad;

public class CoralAD {
}

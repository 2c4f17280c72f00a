// Stand-in for the PriviTro ad SDK (an ad service, not rebuilt here): a loaded reward ad.
package com.privitro.sdk;

public interface IDoRewardAd {
}

// Stand-in for the Coral (shanhu) ad SDK (an ad service, not rebuilt here): hears a shanhu ad's
// events; no ad network runs here, so none comes.
package com.tz.sdk.coral.callback;

public abstract class CoralADListener {
}

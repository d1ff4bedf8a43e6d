// Stand-in for Google Play services' CancellationToken (Play services can't run here).
package com.google.android.gms.tasks;

public abstract class CancellationToken {
    public abstract CancellationToken onCanceledRequested(OnTokenCanceledListener listener);
}

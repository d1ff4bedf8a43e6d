// Stand-in for Google Play services' OnTokenCanceledListener (Play services can't run here).
package com.google.android.gms.tasks;

public interface OnTokenCanceledListener {
}

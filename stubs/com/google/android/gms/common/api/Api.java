// Stand-in for Google Play services' Api (Play services can't run here): the API a client is built for.
package com.google.android.gms.common.api;

public class Api {
}

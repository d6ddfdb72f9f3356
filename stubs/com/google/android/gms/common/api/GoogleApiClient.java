// Stand-in for Play services' GoogleApiClient: the handle that the sign-in helper hands to Games.
package com.google.android.gms.common.api;

public class GoogleApiClient {
}

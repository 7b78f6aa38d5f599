package com.torrora.android.sdk.server;

// Tag type for ApiClient's marker constructor.
public class SyntheticMarker {
}

package com.torbelio;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

/**
 * The app's entry to Glide: requests started here are {@link GlideRequest}s.
 */
public final class GlideApp {

  private GlideApp() {
  }

  @NonNull
  public static GlideRequests with(@NonNull Context context) {
    // Glide builds its request managers through GeneratedAppGlideModuleImpl's factory, so each
    // one is a GlideRequests.
    return (GlideRequests) Glide.with(context);
  }
}

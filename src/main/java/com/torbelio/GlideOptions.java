package com.torbelio;

import com.bumptech.glide.request.RequestOptions;

/**
 * The app's request options, the type that {@link GlideRequests} keeps its defaults as.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}

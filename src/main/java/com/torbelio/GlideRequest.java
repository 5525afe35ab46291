/*
 * Narrows Glide's RequestBuilder so every option, transformation, listener, thumbnail and load
 * call returns GlideRequest, and callers can keep chaining without casts. Each override forwards
 * to the base method of the same name and casts the result back. The cast holds while the base
 * returns this builder or a clone of it, since both keep the runtime class. Builders come from two
 * package-private constructors: GlideRequests.as uses the first for a fresh typed request, and the
 * download-only path uses the second to copy an existing builder under the File type.
 */
package com.torbelio;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;

/**
 * Request builder that returns {@link GlideRequest} from every chained call.
 */
@SuppressWarnings("deprecation")
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Binds a new builder to the Glide instance, the request manager that tracks its lifecycle,
     * and a context. The transcode class fixed here is the type targets receive, for example
     * Bitmap for asBitmap.
     */
    GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager,
                 @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Copies the other builder's model, options and listeners while switching the transcode type.
     * No Glide instance or context is passed, because both come from the copied builder.
     */
    GlideRequest(@NonNull Class<TranscodeType> transcodeClass,
                 @NonNull RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    @CheckResult
    @NonNull
    @Override
    protected GlideRequest<File> getDownloadOnlyRequest() {
        // Copies this builder into a File-typed one first, then applies the inherited
        // download-only options. Applying them after the copy lets them overwrite any cache or
        // priority settings the copied builder carried.
        return new GlideRequest<>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        // The base accepts only multipliers from 0 to 1 and scales the target size by it. For
        // example, 0.5 on a 200x100 target loads at 100x50.
        return (GlideRequest<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }


    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean flag) {
        // Only stores the flag in the base options. The engine reads it when the request runs, so
        // setting it after the request has started has no effect.
        return (GlideRequest<TranscodeType>) super.useUnlimitedSourceGeneratorsPool(flag);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> useAnimationPool(boolean flag) {
        return (GlideRequest<TranscodeType>) super.useAnimationPool(flag);
    }


    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> onlyRetrieveFromCache(boolean flag) {
        // When true, a load that misses the memory and disk caches fails instead of fetching the
        // source, so error or fallback handling takes over.
        return (GlideRequest<TranscodeType>) super.onlyRetrieveFromCache(flag);
    }


    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        // Replaces the disk-caching mode for this request only; defaults set on the request
        // manager still apply to other requests.
        return (GlideRequest<TranscodeType>) super.diskCacheStrategy(strategy);
    }


    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> priority(@NonNull Priority priority) {
        return (GlideRequest<TranscodeType>) super.priority(priority);
    }


    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> placeholder(@Nullable Drawable drawable) {
        // The drawable and resource-id forms of placeholder replace each other in the base
        // options, so the most recent call wins.
        return (GlideRequest<TranscodeType>) super.placeholder(drawable);
    }


    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> placeholder(@DrawableRes int resourceId) {
        return (GlideRequest<TranscodeType>) super.placeholder(resourceId);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> fallback(@Nullable Drawable drawable) {
        // A fallback is shown when the model passed to load is null. If no fallback is set, the
        // error image is used, and then the placeholder.
        return (GlideRequest<TranscodeType>) super.fallback(drawable);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> fallback(@DrawableRes int resourceId) {
        return (GlideRequest<TranscodeType>) super.fallback(resourceId);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> error(@Nullable Drawable drawable) {
        // Shown when the load fails. It replaces an earlier error(int) call, just as placeholder's
        // two forms replace each other.
        return (GlideRequest<TranscodeType>) super.error(drawable);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> error(@DrawableRes int resourceId) {
        return (GlideRequest<TranscodeType>) super.error(resourceId);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> theme(@Nullable Resources.Theme theme) {
        // The theme is used when resolving the placeholder, error and fallback resource ids, so
        // theme attributes inside those drawables resolve against it.
        return (GlideRequest<TranscodeType>) super.theme(theme);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> skipMemoryCache(boolean skip) {
        // When true, the result is neither read from nor written to the in-memory cache; the disk
        // cache is still governed by diskCacheStrategy.
        return (GlideRequest<TranscodeType>) super.skipMemoryCache(skip);
    }


    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> override(int width, int height) {
        // Target size in pixels; it replaces the size that would otherwise be measured from the
        // view or target.
        return (GlideRequest<TranscodeType>) super.override(width, height);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> override(int size) {
        // Uses the same value for width and height, so override(300) requests 300x300.
        return (GlideRequest<TranscodeType>) super.override(size);
    }


    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> signature(@NonNull Key key) {
        // The key becomes part of the cache keys, so changing it makes earlier cached results for
        // the same model miss.
        return (GlideRequest<TranscodeType>) super.signature(key);
    }


    @CheckResult
    @Override
    @NonNull
    public <Y> GlideRequest<TranscodeType> set(@NonNull Option<Y> option,
                                               @NonNull Y y) {
        // The value type must match the option's type parameter; options stored this way also take
        // part in cache keys.
        return (GlideRequest<TranscodeType>) super.set(option, y);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> decode(@NonNull Class<?> clazz) {
        // Restricts decoding to resources of the given class, so decoders producing any other type
        // are skipped.
        return (GlideRequest<TranscodeType>) super.decode(clazz);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> encodeFormat(@NonNull CompressFormat format) {
        // The format is used only when a transformed bitmap is written to the disk cache; the
        // source data is not re-encoded.
        return (GlideRequest<TranscodeType>) super.encodeFormat(format);
    }


    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> encodeQuality(int quality) {
        // The base rejects values outside 0 to 100; the quality is used together with
        // encodeFormat.
        return (GlideRequest<TranscodeType>) super.encodeQuality(quality);
    }


    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> frame(long value) {
        // Frame position, in microseconds, that the video decoder extracts when the model is a
        // video.
        return (GlideRequest<TranscodeType>) super.frame(value);
    }


    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> format(@NonNull DecodeFormat format) {
        return (GlideRequest<TranscodeType>) super.format(format);
    }


    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> disallowHardwareConfig() {
        // Prevents hardware bitmaps, which cannot be read pixel by pixel, so the result can be
        // drawn to a software canvas or its pixels inspected.
        return (GlideRequest<TranscodeType>) super.disallowHardwareConfig();
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
        // Decides how far the source is scaled down while decoding toward the requested size,
        // before any transformation runs.
        return (GlideRequest<TranscodeType>) super.downsample(strategy);
    }


    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> timeout(int value) {
        // Timeout in milliseconds for Glide's built-in HTTP URL loader; other loaders ignore it.
        return (GlideRequest<TranscodeType>) super.timeout(value);
    }


    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> optionalCenterCrop() {
        // Optional transformations apply only to resource types they support and silently skip
        // others. The non-optional form below makes an unsupported type fail the load.
        return (GlideRequest<TranscodeType>) super.optionalCenterCrop();
    }


    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> centerCrop() {
        return (GlideRequest<TranscodeType>) super.centerCrop();
    }


    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> optionalFitCenter() {
        return (GlideRequest<TranscodeType>) super.optionalFitCenter();
    }


    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> fitCenter() {
        // Scales the image to fit inside the target while keeping its aspect ratio, so one
        // dimension may end up smaller than the target.
        return (GlideRequest<TranscodeType>) super.fitCenter();
    }


    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> optionalCenterInside() {
        return (GlideRequest<TranscodeType>) super.optionalCenterInside();
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> centerInside() {
        // Like fitCenter, but never scales an image up; an image already smaller than the target
        // keeps its size.
        return (GlideRequest<TranscodeType>) super.centerInside();
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> optionalCircleCrop() {
        return (GlideRequest<TranscodeType>) super.optionalCircleCrop();
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> circleCrop() {
        // Crops to a circle inscribed in the target, leaving the corners transparent.
        return (GlideRequest<TranscodeType>) super.circleCrop();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequest<TranscodeType>) super.transform(transformation);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap>... transformations) {
        // The transformations run in the order given, each receiving the output of the one before.
        return (GlideRequest<TranscodeType>) super.transform(transformations);
    }

    @CheckResult
    @Override
    @Deprecated
    @NonNull
    public GlideRequest<TranscodeType> transforms(
            @NonNull Transformation<Bitmap>... transformations) {
        // Marked deprecated, but still forwards to the base.
        return (GlideRequest<TranscodeType>) super.transforms(transformations);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> optionalTransform(
            @NonNull Transformation<Bitmap> transformation) {
        return (GlideRequest<TranscodeType>) super.optionalTransform(transformation);
    }

    @CheckResult
    @NonNull
    @Override
    public <Y> GlideRequest<TranscodeType> optionalTransform(@NonNull Class<Y> clazz,
                                                             @NonNull Transformation<Y> transformation) {
        // Registers a transformation for one resource class without requiring it; resources of
        // other classes pass through unchanged.
        return (GlideRequest<TranscodeType>) super.optionalTransform(clazz, transformation);
    }

    @CheckResult
    @NonNull
    @Override
    public <Y> GlideRequest<TranscodeType> transform(@NonNull Class<Y> clazz,
                                                     @NonNull Transformation<Y> transformation) {
        return (GlideRequest<TranscodeType>) super.transform(clazz, transformation);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> dontTransform() {
        // Removes every transformation set earlier on this builder, including those applied
        // through apply.
        return (GlideRequest<TranscodeType>) super.dontTransform();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> dontAnimate() {
        return (GlideRequest<TranscodeType>) super.dontAnimate();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> apply(@NonNull BaseRequestOptions<?> options) {
        // Merges the given options into this builder's options. Values set in the argument
        // overwrite the builder's, and unset values leave it unchanged.
        return (GlideRequest<TranscodeType>) super.apply(options);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequest<TranscodeType> transition(
            @NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (GlideRequest<TranscodeType>) super.transition(transitionOptions);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> listener(
            @Nullable RequestListener<TranscodeType> requestListener) {
        // Replaces any listeners added earlier. addListener below appends instead, so calling
        // listener after addListener discards the appended ones.
        return (GlideRequest<TranscodeType>) super.listener(requestListener);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> addListener(
            @Nullable RequestListener<TranscodeType> requestListener) {
        return (GlideRequest<TranscodeType>) super.addListener(requestListener);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> error(
            @Nullable RequestBuilder<TranscodeType> requestBuilder) {
        // The given builder starts only if this request fails, and its result is shown in place of
        // the error drawable.
        return (GlideRequest<TranscodeType>) super.error(requestBuilder);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> thumbnail(
            @Nullable RequestBuilder<TranscodeType> requestBuilder) {
        return (GlideRequest<TranscodeType>) super.thumbnail(requestBuilder);
    }

    @SafeVarargs
    @CheckResult
    @Override
    @NonNull
    public final GlideRequest<TranscodeType> thumbnail(
            @Nullable RequestBuilder<TranscodeType>... requestBuilders) {
        // @SafeVarargs is allowed only on final, static or private methods, so this override is
        // final. The first builder that completes before the main request supplies the thumbnail.
        return (GlideRequest<TranscodeType>) super.thumbnail(requestBuilders);
    }

    @CheckResult
    @Override
    @NonNull
    public GlideRequest<TranscodeType> thumbnail(float sizeMultiplier) {
        // Loads the same model a second time at this fraction of the target size, and shows it
        // until the full result arrives.
        return (GlideRequest<TranscodeType>) super.thumbnail(sizeMultiplier);
    }

    @NonNull
    @Override
    public GlideRequest<TranscodeType> load(@Nullable Object model) {
        // Stores the model on the builder; nothing is fetched until the builder is passed to into
        // or submit.
        return (GlideRequest<TranscodeType>) super.load(model);
    }

    @NonNull
    @Override
    public GlideRequest<TranscodeType> load(@Nullable Bitmap bitmap) {
        return (GlideRequest<TranscodeType>) super.load(bitmap);
    }

    @NonNull
    @Override
    public GlideRequest<TranscodeType> load(@Nullable Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.load(drawable);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public GlideRequest<TranscodeType> load(@Nullable String string) {
        // The string may be a URL, a file path or a URI string; which loader handles it is decided
        // from its contents.
        return (GlideRequest<TranscodeType>) super.load(string);
    }

    @NonNull
    @Override
    public GlideRequest<TranscodeType> load(@Nullable Uri uri) {
        return (GlideRequest<TranscodeType>) super.load(uri);
    }

    @NonNull
    @Override
    public GlideRequest<TranscodeType> load(@Nullable File file) {
        return (GlideRequest<TranscodeType>) super.load(file);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public GlideRequest<TranscodeType> load(@RawRes @DrawableRes @Nullable Integer resourceId) {
        // Accepts ids of raw or drawable resources; the annotations let lint check the id type at
        // the call site.
        return (GlideRequest<TranscodeType>) super.load(resourceId);
    }

    @Override
    @CheckResult
    @SuppressWarnings({"unchecked", "deprecation"})
    @Deprecated
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable URL url) {
        return (GlideRequest<TranscodeType>) super.load(url);
    }

    @NonNull
    @Override
    public GlideRequest<TranscodeType> load(@Nullable byte[] model) {
        return (GlideRequest<TranscodeType>) super.load(model);
    }

    @SuppressWarnings("unchecked")
    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> clone() {
        // Produces an independent copy with its own options, so a shared base builder can be
        // configured further per target without the changes leaking back into it.
        return (GlideRequest<TranscodeType>) super.clone();
    }
}

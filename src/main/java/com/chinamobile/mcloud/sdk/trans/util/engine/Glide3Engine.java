/*
 * Implements ImageEngine on top of Glide. Each loader builds one Glide request from the given
 * context, source and options, and hands it either to an ImageView or to a target that sets the
 * drawable itself. Every loader returns without doing anything when the context is null, while
 * clear takes its context from the view. The three CacheStrategy overloads translate the caller's
 * enum into a DiskCacheStrategy before that null check, and the video-thumbnail overloads reuse
 * the same request shapes. No state is kept between calls.
 */
package com.chinamobile.mcloud.sdk.trans.util.engine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

public class Glide3Engine implements ImageEngine {

	/**
	 * Loads a drawable resource id into the view and asks Glide to keep the decoded resource, not
	 * the source data, in its disk cache.
	 */
	@Override
	public void loadGifFromRes(Context context, int res, final ImageView imageView) {
		if (context == null) {
			return;
		}

		Glide.with(context)
				.load(res)
				.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
				.into(imageView);
	}


	/**
	 * dontAnimate shows the result with no cross-fade, and centerCrop scales it to fill the view,
	 * cutting off whatever overflows.
	 */
	@Override
	public void loadImage(Context context, String url, final ImageView imageView) {
		if (context == null) {
			return;
		}

		Glide.with(context)
				.load(url)
				.dontAnimate()
				.centerCrop()
				.into(imageView);
	}

	/**
	 * Same as the two-argument form, plus one resource id shown while loading and another shown if
	 * the load fails.
	 */
	@Override
	public void loadImage(Context context,int defaultResource, int errorResource, String url, final ImageView imageView) {
		if (context == null) {
			return;
		}

		Glide.with(context)
				.load(url)
				.placeholder(defaultResource)
				.error(errorResource)
				.dontAnimate()
				.centerCrop()
				.into(imageView);
	}

	/**
	 * No transformation is requested here, so the view's own scale type decides the fit;
	 * placeholder and error take Drawable objects instead of ids.
	 */
	@Override
	public void loadImageFitCenter(Context context, Drawable defaultDrawable, Drawable errorDrawable, String url, final ImageView imageView)
	{
		if (context == null) {
			return;
		}

		Glide.with(context)
				.load(url)
				.placeholder(defaultDrawable)
				.error(errorDrawable)
				.dontAnimate()
				.into(imageView);
	}

	@Override
	public void loadImageFitCenter(Context context, String thumbnailUrl, int defaultDrawableId, int errorDrawableId, String url,final ImageView imageView)
	{
		if (context == null) {
			return;
		}

		// The result goes to a SimpleTarget that sets the drawable by hand, so the view's size is
		// not used; with the no-argument SimpleTarget, Glide loads at the image's original size
		// and the view's scale type decides the fit.
		SimpleTarget simpleTarget = new SimpleTarget<Drawable>() {
			@Override
			public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {
				imageView.setImageDrawable(resource);
			}
		};

		// Without a thumbnail URL the placeholder and error ids are applied. With one, a second
		// request for thumbnailUrl runs beside the main one and its image is shown until the full
		// image is ready, and that branch sets no placeholder or error.
		if(TextUtils.isEmpty(thumbnailUrl))
		{
			Glide.with(context)
					.load(url)
					.placeholder(defaultDrawableId)
					.error(errorDrawableId)
					.dontAnimate()
					.into(simpleTarget);
		}
		else
		{
			Glide.with(context)
					.load(url)
					.thumbnail(Glide.with(context).load(thumbnailUrl))
					.dontAnimate()
					.into(simpleTarget);
		}
	}

	/**
	 * Mirrors the URL overload above but loads a local File, with the same target and the same
	 * thumbnail rule.
	 */
	@Override
	public void loadImageFitCenter(Context context, String thumbnailUrl, int defaultDrawableId, int errorDrawableId, File srcFile, final ImageView imageView)
	{
		if (context == null) {
			return;
		}

		SimpleTarget simpleTarget = new SimpleTarget<Drawable>() {
			@Override
			public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {
				imageView.setImageDrawable(resource);
			}
		};

		if(TextUtils.isEmpty(thumbnailUrl))
		{
			Glide.with(context)
					.load(srcFile)
					.placeholder(defaultDrawableId)
					.error(errorDrawableId)
					.dontAnimate()
					.into(simpleTarget);
		}
		else
		{
			Glide.with(context)
					.load(srcFile)
					.thumbnail(Glide.with(context).load(thumbnailUrl))
					.dontAnimate()
					.into(simpleTarget);
		}
	}

	@Override
	public void loadImage(Context context, int resizeX, int resizeY, int defaultDrawableId, int errorDrawableId, ImageView imageView, String url) {
		if (context == null) {
			return;
		}
		// override makes Glide decode at resizeX by resizeY pixels whatever the view's size, and
		// centerCrop then fills that box.
		Glide.with(context)
				.load(url)
				.placeholder(defaultDrawableId)
				.override(resizeX,resizeY)
				.centerCrop()
				.into(imageView);
	}

	@Override
	public void loadImage(Context context, int defaultDrawableId, int errorDrawableId,  ImageView imageView, String url, float thumbnailSizeMultiplier) {
		if (context == null) {
			return;
		}
		// sizeMultiplier scales the size Glide loads at and must lie between 0 and 1; for example
		// 0.5 on a 400 by 300 view loads at 200 by 150.
		Glide.with(context)
				.load(url)
				.placeholder(defaultDrawableId)
				.error(errorDrawableId)
				.centerCrop()
				.sizeMultiplier(thumbnailSizeMultiplier)
				.into(imageView);
	}

	@Override
	public void loadImage(Context context, int defaultDrawableId, int errorDrawableId, ImageView imageView, String url, CacheStrategy cacheStrategy) {
		// Starts at DATA, so a null strategy, or any value not matched below, keeps DATA.
		DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.DATA;
		// ALL and NONE map to the Glide values of the same name, RESULT maps to DATA and SOURCE to
		// RESOURCE; for example SOURCE ends as RESOURCE.
		if (cacheStrategy==CacheStrategy.ALL)
			diskCacheStrategy = DiskCacheStrategy.ALL;
		else if (cacheStrategy==CacheStrategy.NONE)
			diskCacheStrategy = DiskCacheStrategy.NONE;
		else if (cacheStrategy==CacheStrategy.RESULT)
			diskCacheStrategy = DiskCacheStrategy.DATA;
		else if (cacheStrategy==CacheStrategy.SOURCE)
			diskCacheStrategy = DiskCacheStrategy.RESOURCE;
		if (context == null) {
			return;
		}
		Glide.with(context)
				.load(url)
				.placeholder(defaultDrawableId)
				.error(errorDrawableId)
				.centerCrop()
				.diskCacheStrategy(diskCacheStrategy)
				.into(imageView);
	}

	@Override
	public void loadImage(Context context, int resizeX, int resizeY, int defaultDrawableId, int errorDrawableId,
						  ImageView imageView, String url,CacheStrategy cacheStrategy) {
		// Same cache mapping as above, combined with a fixed resizeX by resizeY decode size and no
		// crop.
		DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.DATA;
		if (cacheStrategy==CacheStrategy.ALL)
			diskCacheStrategy = DiskCacheStrategy.ALL;
		else if (cacheStrategy==CacheStrategy.NONE)
			diskCacheStrategy = DiskCacheStrategy.NONE;
		else if (cacheStrategy==CacheStrategy.RESULT)
			diskCacheStrategy = DiskCacheStrategy.DATA;
		else if (cacheStrategy==CacheStrategy.SOURCE)
			diskCacheStrategy = DiskCacheStrategy.RESOURCE;
		if (context == null) {
			return;
		}
		Glide.with(context)
				.load(url)
				.placeholder(defaultDrawableId)
				.error(errorDrawableId)
				.override(resizeX,resizeY)
				.diskCacheStrategy(diskCacheStrategy)
				.into(imageView);
	}

	@Override
	public void loadImage(Context context, int defaultDrawableId, int errorDrawableId, ImageView imageView,
						  String url, float thumbnailSizeMultiplier, CacheStrategy cacheStrategy) {
		// Same cache mapping, with centerCrop and a size multiplier; only the placeholder id is
		// applied.
		DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.DATA;
		if (cacheStrategy==CacheStrategy.ALL)
			diskCacheStrategy = DiskCacheStrategy.ALL;
		else if (cacheStrategy==CacheStrategy.NONE)
			diskCacheStrategy = DiskCacheStrategy.NONE;
		else if (cacheStrategy==CacheStrategy.RESULT)
			diskCacheStrategy = DiskCacheStrategy.DATA;
		else if (cacheStrategy==CacheStrategy.SOURCE)
			diskCacheStrategy = DiskCacheStrategy.RESOURCE;
		if (context == null) {
			return;
		}
		Glide.with(context)
				.load(url)
				.diskCacheStrategy(diskCacheStrategy)
				.centerCrop()
				.placeholder(defaultDrawableId)
				.sizeMultiplier(thumbnailSizeMultiplier)
				.into(imageView);
	}

	@Override
	public void loadVideoThumbnailImage(Context context, int resizeX, int resizeY, int defaultDrawableId, int errorDrawableId,
										ImageView imageView, String url) {
		// Delegates to the fixed-size loadImage overload, so the thumbnail is cropped to fill
		// resizeX by resizeY.
		loadImage(context, resizeX, resizeY, defaultDrawableId, errorDrawableId, imageView, url);
	}

	@Override
	public void loadVideoThumbnailImage(Context context, int resizeX, int resizeY, ImageView imageView, String url,
										float thumbnailSizeMultiplier) {
		// Loads at the given size, decoded at that size times the multiplier.
		if (context == null) {
			return;
		}
		// For example 200 by 200 with a multiplier of 0.25 decodes at 50 by 50.
		Glide.with(context)
				.load(url)
				.override(resizeX,resizeY)
				.sizeMultiplier(thumbnailSizeMultiplier)
				.into(imageView);
	}

	@Override
	public void clear(ImageView imageView) {
		// Cancels the view's request and frees its picture; the caches are kept.
		Glide.with(imageView.getContext()).clear(imageView);
	}
}

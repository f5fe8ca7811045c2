/*
 * Draws an image as a square tile inside a filled border rectangle, optionally with a drop shadow
 * and, for multiple files, an extra rectangle rotated behind it so the tile looks stacked. Styled
 * attributes are read once, at construction. onMeasure fixes the square side and the image
 * diameter, onSizeChanged derives the three rectangles from the final size, and onDraw takes the
 * bitmap from the current drawable, center-crops it to the diameter and paints it through a
 * shader. The setters change a field or the border paint and request a redraw.
 */
package com.chinamobile.mcloud.sdk.common.widget.roundedimageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.chinamobile.mcloud.sdk.base.util.SystemUtil;
import com.chinamobile.mcloud.sdk.common.R;

/**
 * 图片，带阴影表示多文件，分边框
 */

public class CloudSdkZShadowImageView extends AppCompatImageView {
	private int mBorderWidthDp = 0;
	private int mBorderColor = Color.GRAY;
	private boolean mHasShadow = false;
	private boolean multipleFiles = false;
	private int mShadowColor = Color.BLACK;
	private float mShadowRadius = 4f;
	/**
	 * Default image side in pixels, used when neither dimension is exact; onMeasure overwrites it
	 * with the exact side minus two borders, and onDraw crops the bitmap to it.
	 */
	private float mBitmapDiameter = 120f;// bitmap图形直径
	/**
	 * Degrees passed to Canvas.rotate for the back rectangle, so the default of -6 tilts it
	 * counterclockwise about the view centre.
	 */
	private int rotateDegrees = -6;
	private int mPadding = 0;

	private Paint mBorderPaint;
	private Paint mBitmapPaint;

	private int mWidth;
	private int mHeight;
	public CloudSdkZShadowImageView(Context context) {
		super(context);
		initData(context, null);
	}

	public CloudSdkZShadowImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData(context, attrs);
	}

	public CloudSdkZShadowImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initData(context, attrs);
	}

	/**
	 * With null attrs, as in the code-only constructor, every field keeps its default, and the
	 * paints are still created.
	 */
	private void initData(Context context, AttributeSet attrs) {

		if(null != attrs){
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CloudSdkZShadowImageView);

			if (typedArray != null) {

				// The width is read with getInt, so the attribute is taken as a whole number of
				// dp.
				mBorderWidthDp = typedArray.getInt(R.styleable.CloudSdkZShadowImageView_cloud_sdk_zborderWidth, mBorderWidthDp);
				// The attribute is given in dp and, like the padding below, converted to pixels for drawing.
				mBorderWidthDp = SystemUtil.dip2px(context, mBorderWidthDp);
				rotateDegrees = typedArray.getInt(R.styleable.CloudSdkZShadowImageView_cloud_sdk_rotateDegrees, rotateDegrees);

				int paddingValue = typedArray.getInt(R.styleable.CloudSdkZShadowImageView_cloud_sdk_zpadding, mPadding);
				mPadding = SystemUtil.dip2px(getContext(), paddingValue);

				mBorderColor = typedArray.getColor(R.styleable.CloudSdkZShadowImageView_cloud_sdk_zborderColor, mBorderColor);
				mHasShadow = typedArray.getBoolean(R.styleable.CloudSdkZShadowImageView_cloud_sdk_hasShadow, mHasShadow);
				multipleFiles = typedArray.getBoolean(R.styleable.CloudSdkZShadowImageView_cloud_sdk_multipleFiles, multipleFiles);
				mShadowColor = typedArray.getColor(R.styleable.CloudSdkZShadowImageView_cloud_sdk_shadowColor, mShadowColor);
				mShadowRadius = typedArray.getFloat(R.styleable.CloudSdkZShadowImageView_cloud_sdk_shadowRadius, mShadowRadius);
				typedArray.recycle();
			}
		}


		mBitmapPaint = new Paint();
		mBitmapPaint.setAntiAlias(true);

		// border paint
		mBorderPaint = new Paint();
		// The paint keeps the default fill style, so each border rectangle is drawn solid, and the
		// image is painted over it.
		mBorderPaint.setColor(mBorderColor);
		mBorderPaint.setAntiAlias(true);
		// A software layer is used so that the shadow layer is rendered on the drawn rectangles,
		// and not only on text, when hardware acceleration is on.
		setLayerType(View.LAYER_TYPE_SOFTWARE, mBorderPaint);

		if (mHasShadow) {
			mBorderPaint.setShadowLayer(mShadowRadius, 0, 0, mShadowColor);
		}
	}

	private float widthSpecSize;
	private float heightSpecSize;
	private float widthOrHeight;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

		int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);


		// This side is kept only when neither spec is EXACTLY; it uses the current diameter, which
		// an earlier measure pass may already have replaced.
		widthOrHeight = mBitmapDiameter + (mBorderWidthDp * 2);

		// 接着计算图形的实际直径,已知图形直径mBitmapDiameter和边框大小mBorderWidthDp
		if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
			// The smaller exact side wins: for width 200, height 150 and a 4 px border, the
			// diameter is 150 - 8 = 142 and the side is 150.
			if (widthSpecSize > heightSpecSize) {
				mBitmapDiameter = heightSpecSize - (mBorderWidthDp * 2);
				widthOrHeight = heightSpecSize;
			} else {
				mBitmapDiameter = widthSpecSize - (mBorderWidthDp * 2);
				widthOrHeight = widthSpecSize;
			}
		} else if (widthSpecMode == MeasureSpec.EXACTLY){
			mBitmapDiameter = widthSpecSize - (mBorderWidthDp * 2);
			widthOrHeight = widthSpecSize;
		} else if(heightSpecMode == MeasureSpec.EXACTLY){
			mBitmapDiameter = heightSpecSize - (mBorderWidthDp * 2);
			widthOrHeight = heightSpecSize;
		}


		// The shadow radius is added once to both dimensions, so the side of 150 with radius 4 is
		// measured as 154 x 154; any other size the parent offers is overridden.
		setMeasuredDimension((int) Math.ceil((double) widthOrHeight + mShadowRadius), (int) Math.ceil((double) widthOrHeight + mShadowRadius));
	}

	private Bitmap mBitmap;
	private RectF mRectFShadow;
	private RectF mLowestRectFShadow;
	private RectF mRoundRectF;

	@Override
	protected void onDraw(Canvas canvas) {
		// The drawable is reread on every draw, so a new image set on the view is picked up
		// without extra calls.
		loadBitmap();
		// A diameter of 142 gives a crop target of ceil(143) = 143, one pixel more than the
		// diameter.
		mBitmap = centerSquareScaleBitmap(mBitmap, (int) Math.ceil((double) mBitmapDiameter+1));
		// super.onDraw is never called, so with no bitmap nothing is drawn here at all.
		if (mBitmap != null) {
			// The shader has no local matrix, so the image rectangle shows the bitmap pixels at
			// the same view coordinates, and CLAMP repeats the edge pixels beyond the bitmap.
			mBitmapShader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			mBitmapPaint.setShader(mBitmapShader);
			if (mHasShadow) {
				mBorderPaint.setShadowLayer(mShadowRadius, 0, 0, mShadowColor);// 阴影

				// The rotated rectangle is drawn first, so the upright border and the image cover
				// it.
				if (multipleFiles) {
					canvas.save();
					canvas.rotate(rotateDegrees, mWidth / 2F, mHeight / 2F);
					canvas.drawRect(mLowestRectFShadow, mBorderPaint);
					canvas.restore();
				}

				// The image rectangle is inset one border width inside this one, so the visible
				// frame is exactly mBorderWidthDp wide.
				canvas.drawRect(mRectFShadow, mBorderPaint);
				canvas.drawRect(mRoundRectF, mBitmapPaint);
			} else {// 无阴影
				// The shadow is cleared explicitly because it may have been set earlier and
				// setHasShadow can switch it off later.
				mBorderPaint.setShadowLayer(0, 0, 0, mShadowColor);

				if (multipleFiles) {
					canvas.save();
					canvas.rotate(rotateDegrees, mWidth / 2F, mHeight / 2F);
					canvas.drawRect(mLowestRectFShadow, mBorderPaint);
					canvas.restore();
				}

				canvas.drawRect(mRectFShadow, mBorderPaint);
				canvas.drawRect(mRoundRectF, mBitmapPaint);
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mWidth = w;
		mHeight = h;
		// For a 154 x 154 view with a 4 px border, a radius of 4 and no padding, this is (8, 8,
		// 146, 146), and the image rectangle below is (12, 12, 142, 142).
		mRectFShadow = new RectF(mBorderWidthDp + mShadowRadius+mPadding, mBorderWidthDp + mShadowRadius+mPadding,mWidth - mBorderWidthDp - mShadowRadius-mPadding,mHeight - mBorderWidthDp - mShadowRadius-mPadding);
		// Same bounds as the upright border; it differs only by the rotation applied in onDraw.
		mLowestRectFShadow = new RectF(mBorderWidthDp + mShadowRadius+mPadding, mBorderWidthDp + mShadowRadius+mPadding, mWidth - mBorderWidthDp - mShadowRadius-mPadding,mHeight - mBorderWidthDp - mShadowRadius-mPadding);
		mRoundRectF = new RectF(mBorderWidthDp * 2 + mShadowRadius+mPadding, mBorderWidthDp * 2 + mShadowRadius+mPadding, mWidth - mBorderWidthDp * 2 - mShadowRadius-mPadding, mHeight - mBorderWidthDp * 2 - mShadowRadius-mPadding);
	}

	private BitmapShader mBitmapShader;

	/**
	 * load bitmap
	 */
	private void loadBitmap() {

		// A GradientDrawable is shown as the background instead, and mBitmap keeps whatever value
		// it had before.
		if (getDrawable() instanceof GradientDrawable) {
			setBackgroundDrawable(getDrawable());
			return;
		}

		// Any drawable that is neither a GradientDrawable nor a BitmapDrawable is treated like no
		// drawable.
		BitmapDrawable bitmapDrawable = getDrawable() instanceof BitmapDrawable ? (BitmapDrawable) getDrawable() : null;
		if (bitmapDrawable != null) {
			mBitmap = bitmapDrawable.getBitmap();
		}
	}

	/**
	 * 最后对bitmap进行居中裁剪
	 */
	private Bitmap centerSquareScaleBitmap(Bitmap src, int dstWidth) {
		// Missing input, a non-positive size or a bitmap smaller than the target on either side is
		// returned unchanged, so no upscaling happens.
		if (src == null || dstWidth <= 0) return src;

		int srcWidth = src.getWidth();
		int srcHeight = src.getHeight();
		if (srcWidth < dstWidth || srcHeight < dstWidth) return src;

		Bitmap scaleBitmap;
		int scaledWidth = dstWidth;
		int scaledHeight = dstWidth;
		int diff = 0;
		// The short side is scaled to the target and the long side keeps the aspect ratio: 400 x
		// 300 to 143 gives 400 * 143 / 300 = 190 by integer division, so 190 x 143.
		diff = Math.max(srcWidth, srcHeight) * dstWidth / Math.min(srcWidth, srcHeight);

		// 等比例缩放
		if (srcWidth > srcHeight) {
			scaledWidth = diff;
		} else {
			scaledHeight = diff;
		}
		try {
			scaleBitmap = Bitmap.createScaledBitmap(src, scaledWidth, scaledHeight, true);
		} catch (Exception e) {
			return src;
		}

		// 裁剪
		int xTopLeft = (scaledWidth - dstWidth) / 2;
		int yTopLeft = (scaledHeight - dstWidth) / 2;
		try {
			Bitmap result = Bitmap.createBitmap(scaleBitmap, xTopLeft, yTopLeft, dstWidth, dstWidth);
			// Only the intermediate scaled bitmap is recycled. The source still belongs to the
			// drawable, and either may come back unchanged when it already has the size.
			if (scaleBitmap != src && scaleBitmap != result) {
				scaleBitmap.recycle();
			}
			return result;
		} catch (Exception e) {
			return src;
		}
	}

	public void setBorderWidth(int borderWidth) {
		this.mBorderWidthDp = borderWidth;
		invalidate();
	}

	public void setBorderColor(int borderColor) {
		if (mBorderPaint != null)
			mBorderPaint.setColor(borderColor);
		invalidate();
	}

	/**
	 * onDraw applies or clears the shadow layer from this flag on every draw, so a change shows on
	 * the next draw.
	 */
	public void setHasShadow(boolean hasShadow) {
		this.mHasShadow = hasShadow;
		invalidate();
	}//设置阴影颜色

	public void setShadowColor(int shadowColor) {
		this.mShadowColor = shadowColor;
		invalidate();
	}

	public void setShadowRadius(float mShadowRadius) {
		this.mShadowRadius = mShadowRadius;
		invalidate();
	}

	public void setMultipleFiles(boolean multipleFiles) {
		this.multipleFiles = multipleFiles;
		invalidate();
	}
}

/*
 * Shows a bitmap scaled to fit the screen inside a padded inset and lets the user pick a crop
 * rectangle over it. The corner points and edge midpoints are shared mutable PointF objects: touch
 * handling finds the one under the finger, moveHandle or translateCrop changes the corners, and
 * updateHandles recomputes the midpoints and edge bars that onDraw paints. Modes 1 to 10 fix an
 * aspect ratio, applied by setMode as the largest centered rectangle of that ratio; mode 0 also
 * allows resizing by edge bars. The getters map corners back to full-image pixels by undoing
 * inset, scale and sample size.
 */
package com.bramerel.collage.musically.grid.c;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.bramerel.collage.musically.grid.a.PathUtils;

import heart.tiplaydev.photoeditor.R;

public class CropView extends View {

	// corner radius of the edge handles
	float cornerRadius = 6f;
	// extra radius around corner when trying 
	// to match touch location
	static final float handleScale = 2.0f; 

	/**
	 * Picked on ACTION_DOWN; moveHandle compares it by identity, so it must be one of the corner
	 * or edge fields themselves.
	 */
	PointF activeHandle;
	Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Top-left corner of the drawn image; the position getters measure from it.
	 */
	PointF anchorTopLeft;

	Bitmap bitmap;
	Matrix bitmapMatrix;
	int bitmapOrientation;
	/**
	 * Shapes drawn with this DST_OUT paint erase the destination, punching the crop area out of
	 * the dimming layer.
	 */
	Paint clearPaint;

	boolean dragging;

	Paint highlightPaint;
	Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	// aspect ratio of width to height of crop. 
	float aspectRatio = 1.0f;

	/**
	 * Right and bottom edges of the scaled image in view coordinates; corners and drags are
	 * clamped to them.
	 */
	int imageRight;
	int imageBottom;

	// bitmap sampling factor
	public int sampleSize;

	// scale of bitmap to fit available view area
	float scale = 1.0f;
	
	/**
	 * Total padding around the image, split evenly into insetX and insetY.
	 */
	int gridPadding = 50;

	// handles the 4 corners
	PointF cropTopLeft;
	PointF cropBottomLeft;
	PointF cropTopRight;
	PointF cropBottomRight;
	
	int insetX;
	int insetY;
	int viewWidth;
	int viewHeight;
	int bitmapWidth;
	int bitmapHeight;
	float scaledWidth;
	float scaledHeight;
	
	// color of lines around crop
	Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	// half the length and half the thickness of the edge handles
	float handleHalfLength;
	float handleHalfThickness;
	// radius of the corner handles, also used to match touches to them
	float handleRadius;
	float lastTouchX;
	float lastTouchY;
	// How far from left edge of grid the bitmap will start.
	int offset;
	boolean moved;
	/**
	 * 0 is free crop, 1 to 10 a fixed aspect ratio; see setMode.
	 */
	int mode = 0;

	/**
	 * Smallest width and height, in view pixels, that a handle move may leave the crop.
	 */
	float minCropSize;
	
	// handles the center of each edge
	PointF edgeLeft;
	RectF leftHandle;
	PointF edgeTop;
	RectF topHandle;
	PointF edgeRight;
	RectF rightHandle;
	PointF edgeBottom;
	RectF bottomHandle;
	
	/**
	 * w and h are the available area in pixels; when bitmap is null the image is decoded from
	 * filePath and its own sample size and orientation are used instead of bitmapSampleSize.
	 */
	public CropView(Context context, String filePath, int w, int h,
			Bitmap bitmap, int bitmapSampleSize) {
		super(context);	
		
		gridPaint.setStrokeWidth(3);
		gridPaint.setColor(0xFFFFFFFF);

		this.highlightPaint = new Paint(gridPaint);
		highlightPaint.setStrokeWidth(4);

		
		handlePaint.setColor(0x7737A000 | 0xFFFFFFFF);
		clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

		int minDimension = Math.min(h, w);

		// Example for a 1080 by 1920 area: 1080 / 15 gives padding 72, already even, so insets,
		// offset and handleRadius are 36; an odd result such as 73 is lowered to 72 so it halves
		// evenly.
		offset = gridPadding = (int) (minDimension / 15f);
		if (gridPadding % 2 == 1)
			offset = --gridPadding;
		offset = insetX = insetY = gridPadding / 2;
		handleRadius = offset;

		// For the same 1080 minimum: minimum crop 180, edge bars 72 long and 54 thick, corner
		// rounding 21.6.
		minCropSize = minDimension / 6f;
		handleHalfThickness = minDimension / 40f;
		handleHalfLength = minDimension / 30f;
		cornerRadius = minDimension / 50f;

		viewWidth = w;
		viewHeight = h;

		// Bitmap orientation defaults to 0.
		if (bitmap == null) {
			int[] bitmapSampleSizePlaceHolder = new int[1];
			int[] bitmapOrientationPlaceHolder = new int[1];
			this.bitmap = PathUtils.decodeBitmap(filePath,
					PathUtils.getAppDirectory(context),
					bitmapSampleSizePlaceHolder, bitmapOrientationPlaceHolder);
			this.sampleSize = bitmapSampleSizePlaceHolder[0];
			this.bitmapOrientation = bitmapOrientationPlaceHolder[0];
		} else {
			this.bitmap = bitmap;
			this.sampleSize = bitmapSampleSize;
		}

		Resources res = context.getResources();
		// Vertical room is also reserved for the crop buttons, with 20 percent extra, and for the
		// toolbar.
		float cropButtonHeight = 1.2f * res.getDimension(R.dimen.crop_button_size);
		float toolbarHeight = res.getDimension(R.dimen.toolbar_height);

		if (this.bitmap != null) {
			bitmapWidth = this.bitmap.getWidth();
			bitmapHeight = this.bitmap.getHeight();
			// Fit image in the grid with some padding area.
			float scaleX = (float) (w - gridPadding) / bitmapWidth;
			float scaleY = (h - gridPadding - cropButtonHeight - toolbarHeight)
					/ (float) bitmapHeight;
			scale = Math.min(scaleX, scaleY);

			// Scale the bitmap to match its size to actual size
			bitmapMatrix = new Matrix();
			bitmapMatrix.postScale(scale, scale);
			// Scale first, then shift by the inset, so bitmap pixel (0,0) lands at (offset,
			// offset).
			bitmapMatrix.postTranslate(offset, offset);

			scaledWidth = Math.round(bitmapWidth * scale);
			scaledHeight = Math.round(bitmapHeight * scale);
			anchorTopLeft  = new PointF(insetX, insetY);
			// The crop starts as the whole image.
			cropTopLeft = new PointF(insetX, insetY);
			cropBottomLeft = new PointF(insetX , insetY +  scaledHeight);
			cropTopRight = new PointF(insetX + scaledWidth, insetY );
			cropBottomRight = new PointF(insetX + scaledWidth, insetY + scaledHeight);
			imageRight = (int) (scaledWidth +  insetX);
			imageBottom = (int) (scaledHeight + insetX);
			
			edgeLeft = new PointF(insetX, insetY + scaledHeight /2.f);
			edgeRight = new PointF(imageRight, insetY + scaledHeight/2.f);
			edgeTop = new PointF(insetX + scaledWidth / 2.f, insetY);
			edgeBottom = new PointF(insetX + scaledWidth / 2f, imageBottom );
			// Bars lie flat on top and bottom and upright on left and right, centered on the
			// midpoints.
			topHandle = new RectF(edgeTop.x - handleHalfLength , edgeTop.y - handleHalfThickness, 
					edgeTop.x + handleHalfLength, edgeTop.y + handleHalfThickness);
			bottomHandle = new RectF(edgeBottom.x - handleHalfLength , edgeBottom.y - handleHalfThickness, 
					edgeBottom.x + handleHalfLength, edgeBottom.y + handleHalfThickness);		
			leftHandle = new RectF(edgeLeft.x - handleHalfThickness , edgeLeft.y - handleHalfLength, 
					edgeLeft.x + handleHalfThickness, edgeLeft.y + handleHalfLength);
			rightHandle = new RectF(edgeRight.x - handleHalfThickness , edgeRight.y - handleHalfLength, 
					edgeRight.x + handleHalfThickness, edgeRight.y + handleHalfLength);	
			
		}
	}

	// moves crop handles to maintain aspect ratio
	private void applyAspectRatio() {
		// Starts from the image's top-left inset; the branch below fits the largest rectangle of
		// the ratio, centered along the axis that has room to spare.
		cropTopLeft.x = offset;
		cropTopLeft.y = offset;
		cropBottomLeft.x = offset;
		cropTopRight.y = offset;
		float curAspectRatio = scaledWidth / scaledHeight;
		// the case for wide crop
		if (curAspectRatio > aspectRatio) {
			// Image wider than the ratio: full height, centered horizontally; a 1008 by 756 image
			// in square mode gets left 36 + 126 = 162 and right 918.
			cropTopLeft.x = cropBottomLeft.x = insetX + (scaledWidth - Math.round(scaledHeight * aspectRatio)) / 2;
			cropBottomLeft.y = cropBottomRight.y = imageBottom;
			cropTopRight.x = cropBottomRight.x = scaledHeight * aspectRatio + cropTopLeft.x;
		} else { // the case of tall crop
			// Image taller than the ratio: full width, height width divided by ratio, centered
			// vertically.
			cropTopLeft.y = cropTopRight.y = insetY +  (scaledHeight - Math.round(scaledWidth / aspectRatio)) / 2;
			cropBottomLeft.y = cropBottomRight.y = scaledWidth / aspectRatio + cropTopRight.y;	
			cropTopRight.x = cropBottomRight.x = imageRight;
		}
		updateHandles();
	}
	
	/**
	 * Squared distance is compared with handleRadius squared times handleScale, so a touch counts
	 * within about 1.41 times handleRadius (about 51 pixels for radius 36); corners are tried
	 * top-left, bottom-left, top-right, bottom-right and the first hit wins. Returns null when
	 * none is near.
	 */
	PointF getNearestCorner(float x, float y) {
		if ((x - cropTopLeft.x) * (x - cropTopLeft.x) + (y - cropTopLeft.y)
				* (y - cropTopLeft.y) < handleRadius * handleRadius
				* handleScale)
			return cropTopLeft;
		else if ((x - cropBottomLeft.x) * (x - cropBottomLeft.x)
				+ (y - cropBottomLeft.y) * (y - cropBottomLeft.y) < handleRadius
				* handleRadius * handleScale)
			return cropBottomLeft;
		else if ((x - cropTopRight.x) * (x - cropTopRight.x)
				+ (y - cropTopRight.y) * (y - cropTopRight.y) < handleRadius
				* handleRadius * handleScale)
			return cropTopRight;
		else if ((x - cropBottomRight.x) * (x - cropBottomRight.x)
				+ (y - cropBottomRight.y) * (y - cropBottomRight.y) < handleRadius
				* handleRadius * handleScale)
			return cropBottomRight;
		else
			return null;
	}
	
	
	/**
	 * Clamps the target to the image, maps an edge midpoint to the corner it moves, derives y from
	 * x in fixed-ratio modes, then applies the move only if the crop keeps minCropSize both ways;
	 * a rejected move changes nothing.
	 */
	void moveHandle(PointF handle, float x, float y) {
		if (x < insetX)
			x = insetX;
		if (x > imageRight)
			x = imageRight;
		if (y < insetX)
			y = insetX;
		if (y > imageBottom)
			y = imageBottom;
		
		// middle of left edge
		if (handle == this.edgeLeft) {
			// An edge drag becomes a corner drag with the other coordinate pinned, so only that
			// one side moves.
			handle = this.cropTopLeft;
			y = cropTopLeft.y;
		} else if (handle == this.edgeTop) {
			handle = this.cropTopLeft;
			x = cropTopLeft.x;
		}
		// middle of right edge
		else if (handle == this.edgeRight) {
			handle = this.cropBottomRight;
			y = cropBottomRight.y;
		}
		// middle of bottom edge
		else if (handle == this.edgeBottom) {
			handle = this.cropBottomRight;
			x = cropBottomRight.x;
		}
		
		// top left
		if (handle == this.cropTopLeft) {
			if (this.mode != 0) {
				// Keeps the ratio by moving y with x: at ratio 2, dragging this corner 40 pixels
				// right moves it 20 down.
				y = cropTopLeft.y + (x - cropTopLeft.x) / aspectRatio;
				if (y < insetX) { 
					y = insetY; // constrain y to bounds
					// If the ratio would push the top past the image, the top is pinned to the
					// inset and x recomputed from the current height.
					x = cropTopRight.x - (cropBottomLeft.y - insetY) * aspectRatio; // constrain x to maintain aspect ratio
				}
			}
			if (x <= cropTopRight.x - minCropSize && y <= cropBottomLeft.y
					- minCropSize) {
				// Corners sharing a side change together so the crop stays an axis-aligned
				// rectangle.
				this.edgeLeft.x = cropBottomLeft.x = cropTopLeft.x =  x;
				this.edgeTop.y = cropTopRight.y = cropTopLeft.y =  y;
			} else {
				return;
			}
		}
		// bottom left
		else if (handle == this.cropBottomLeft) {
			if (this.mode != 0) {
				// Moving this corner left grows the crop, so y moves down by the x change divided
				// by the ratio.
				y = cropBottomLeft.y + (cropBottomLeft.x - x) / aspectRatio;	
				if (y > imageBottom) {
					y = imageBottom;
					x = cropBottomRight.x - aspectRatio * (imageBottom - cropTopLeft.y);
				}
			}
			if (x <= cropBottomRight.x - minCropSize && y >= cropTopLeft.y
					+ minCropSize) {
				this.edgeLeft.x = cropTopLeft.x = cropBottomLeft.x = x;
				this.edgeBottom.y = cropBottomRight.y = cropBottomLeft.y = y;
			} else
				return;
		} 
		// top right
		else if (handle == this.cropTopRight) {
			if (this.mode != 0) {
				// Moving this corner right grows the crop, so y moves up by the x change divided
				// by the ratio.
				y = cropTopRight.y + (cropTopRight.x - x) / aspectRatio;	
				
				if (y < insetY) { 
					y = insetY;
					x = cropTopLeft.x + (cropBottomRight.y - insetY) * aspectRatio; 
				}
			}
			if (x >= cropTopLeft.x + minCropSize && y <= cropBottomRight.y
					- minCropSize) {
				this.edgeRight.x = cropBottomRight.x = cropTopRight.x = x;
				this.edgeTop.y = cropTopLeft.y = cropTopRight.y = y;
			} else
				return;
		} // bottom right
		else if (handle == this.cropBottomRight) {
			if (this.mode != 0) {
				y = cropBottomRight.y + (x - cropBottomRight.x) / aspectRatio;	
				if (y > imageBottom) {
					y = imageBottom;
					x = cropBottomLeft.x + aspectRatio * (imageBottom - cropTopRight.y);
				}
			}
			if (x >= cropBottomLeft.x + minCropSize && y >= cropTopRight.y
					+ minCropSize) {
				this.edgeRight.x = cropTopRight.x = cropBottomRight.x = x;
				this.edgeBottom.y = cropBottomLeft.y = cropBottomRight.y = y;
			} else
				return;
		}
		// Reached only after an accepted move or when no corner matched.
		updateHandles();
	}

	/**
	 * Same distance test as getNearestCorner, on the edge midpoints in left, top, right, bottom
	 * order.
	 */
	PointF getNearestEdge(float x, float y) {
		if ((x - edgeLeft.x) * (x - edgeLeft.x) + (y - edgeLeft.y)
				* (y - edgeLeft.y) < handleRadius * handleRadius
				* handleScale)
			return edgeLeft;
		else if ((x - edgeTop.x) * (x - edgeTop.x)
				+ (y - edgeTop.y) * (y - edgeTop.y) < handleRadius
				* handleRadius * handleScale)
			return edgeTop;
		else if ((x - edgeRight.x) * (x - edgeRight.x)
				+ (y - edgeRight.y) * (y - edgeRight.y) < handleRadius
				* handleRadius * handleScale)
			return edgeRight;
		else if ((x - edgeBottom.x) * (x - edgeBottom.x)
				+ (y - edgeBottom.y) * (y - edgeBottom.y) < handleRadius
				* handleRadius * handleScale)
			return edgeBottom;
		else
			return null;
	}

	/**
	 * Recomputes midpoints and bars from the corners; every corner-changing method calls this last
	 * so the bars follow.
	 */
	void updateHandles() {
		edgeLeft.x = edgeRight.x = cropTopRight.x;
		edgeLeft.x = cropTopLeft.x;
		edgeTop.y = cropTopLeft.y;
		edgeBottom.y = cropBottomLeft.y;
				
		edgeLeft.y = edgeRight.y = cropTopLeft.y + (cropBottomLeft.y -  cropTopLeft.y) / 2;
		edgeTop.x = edgeBottom.x = cropTopLeft.x + (cropTopRight.x - cropTopLeft.x) / 2;
		
		topHandle.set(edgeTop.x - handleHalfLength,
				edgeTop.y - handleHalfThickness, edgeTop.x + handleHalfLength, edgeTop.y + handleHalfThickness);
		bottomHandle.set(edgeBottom.x - handleHalfLength,
				edgeBottom.y - handleHalfThickness, edgeBottom.x + handleHalfLength, edgeBottom.y
						+ handleHalfThickness);
		leftHandle.set(edgeLeft.x - handleHalfThickness,
				edgeLeft.y - handleHalfLength, edgeLeft.x + handleHalfThickness, edgeLeft.y
						+ handleHalfLength);
		rightHandle.set(edgeRight.x - handleHalfThickness,
				edgeRight.y - handleHalfLength, edgeRight.x + handleHalfThickness, edgeRight.y
						+ handleHalfLength);
	}

	// returns true if x,y is within the bounds of the crop
	boolean isInsideCrop(float x, float y) {
		// Points on the border count as outside.
		if (x <= cropTopLeft.x || x >= cropBottomRight.x || y <= cropTopLeft.y
				|| y >= cropBottomRight.y)
			return false;
		else
			return true;
	}


	// moves entire crop region
	void translateCrop(float xDiff, float yDiff) {
		// Each delta is shrunk so no corner leaves the image: with the left edge at 40 and inset
		// 36, a drag of -10 becomes -4.
		if (cropTopLeft.x + xDiff < insetX)
			xDiff = insetX - cropTopLeft.x;
		if (cropTopLeft.y + yDiff < insetX)
			yDiff = insetX - cropTopLeft.y;
		if (cropBottomRight.x + xDiff > imageRight)
			xDiff = imageRight - cropBottomRight.x;
		if (cropBottomRight.y + yDiff > imageBottom)
			yDiff =  imageBottom- cropBottomRight.y;

		cropTopLeft.x += xDiff;
		cropTopLeft.y += yDiff;
		cropBottomLeft.x += xDiff;
		cropBottomLeft.y += yDiff;
		cropTopRight.x += xDiff;
		cropTopRight.y += yDiff;
		cropBottomRight.x += xDiff;
		cropBottomRight.y += yDiff;
		updateHandles();
	}

	public int getBottomPos() {
		// Subtract the image origin, divide by display scale, multiply by sample size, clamp at 0:
		// a bottom 336 pixels below the origin at scale 0.504 and sample size 2 gives 667 * 2 =
		// 1334.
		int res = Math.round((cropBottomRight.y - anchorTopLeft.y) / scale);
		res *= sampleSize;
		return res < 0 ? 0 : res;
	}

	public int getLeftPos() {
		int res = Math.round((cropTopLeft.x - anchorTopLeft.x) / scale);
		res *= sampleSize;
		return res < 0 ? 0 : res;
	}

	public int getRightPos() {
		int res = Math.round((cropBottomRight.x - anchorTopLeft.x) / scale);
		res *= sampleSize;
		return res < 0 ? 0 : res;
	}

	public int getTopPos() {
		int res = Math.round((cropTopLeft.y - anchorTopLeft.y) / scale);
		res *= sampleSize;
		return res < 0 ? 0 : res;
	}

	@Override
	public void onDraw(Canvas canvas) {

		if (bitmap != null && !bitmap.isRecycled()) {
			canvas.drawBitmap(bitmap, bitmapMatrix, bitmapPaint);
		}
		// Without a decoded image no crop corners exist, so nothing more is drawn.
		if (cropTopLeft == null) {
			return;
		}

		// add alpha to everything but crop region
		int clearDrawLayer = canvas.saveLayer(insetX, insetY, imageRight,
				imageBottom, null, Canvas.ALL_SAVE_FLAG);
		canvas.drawColor(0x95000000);
		canvas.drawRect(cropTopLeft.x, cropTopLeft.y, cropBottomRight.x,
				cropBottomRight.y, clearPaint);
		canvas.restoreToCount(clearDrawLayer);

		// Draw Grid
		float xIter = cropTopLeft.x;
		float yIter = cropTopLeft.y;
		// Lines fall at 0, 1/3, 2/3 and full size; the outer two use the thicker highlight paint,
		// giving a border plus a thirds grid.
		float xDiff = (cropTopRight.x - cropTopLeft.x) / 3f;
		float yDiff = (cropBottomLeft.y - cropTopLeft.y) / 3f;
		for (int iter = 0; iter < 4; iter++,
				xIter += xDiff, yIter += yDiff) {
			if (iter == 0 || iter == 3) { 
				canvas.drawLine(xIter, cropTopLeft.y, xIter,
						cropBottomLeft.y, highlightPaint);
				canvas.drawLine(cropTopLeft.x, yIter, cropTopRight.x,
						yIter, highlightPaint);
					} else { 
				canvas.drawLine(xIter, cropTopLeft.y, xIter,
						cropBottomLeft.y, gridPaint);
				canvas.drawLine(cropTopLeft.x, yIter, cropTopRight.x,
						yIter, gridPaint);
			}
		}

		// draw 4 handles at corners
		// outer circle around corner
		canvas.drawCircle(cropTopLeft.x, cropTopLeft.y, handleRadius,
				handlePaint);
		canvas.drawCircle(cropBottomLeft.x, cropBottomLeft.y, handleRadius,
				handlePaint);
		canvas.drawCircle(cropTopRight.x, cropTopRight.y, handleRadius,
				handlePaint);
		canvas.drawCircle(cropBottomRight.x, cropBottomRight.y, handleRadius,
				handlePaint);
		
		// bars at the middle of each edge, only in free crop mode
		
		if (this.mode == 0) {
			// Bars appear only in free mode, matching onTouchEvent, which looks for edges only
			// there.
			canvas.drawRoundRect(leftHandle, cornerRadius, cornerRadius, handlePaint);
			canvas.drawRoundRect(topHandle, cornerRadius, cornerRadius, handlePaint);
			canvas.drawRoundRect(rightHandle, cornerRadius, cornerRadius, handlePaint);
			canvas.drawRoundRect(bottomHandle, cornerRadius, cornerRadius, handlePaint);
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The scaled image plus gridPadding leaves one inset on every side.
		setMeasuredDimension(
				Math.round(bitmapWidth * scale) + gridPadding,
				Math.round(bitmapHeight * scale) + gridPadding);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Without an image no corners exist, so the touch is not consumed.
		if (cropTopLeft == null) {
			return false;
		}

		float x = event.getX();
		float y = event.getY();
		moved = false;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			// Corners take priority over edge bars, which take priority over dragging the whole
			// crop; a touch outside the crop sets dragging false.
			activeHandle = getNearestCorner(x, y);
			if (activeHandle == null) {
				if (this.mode == 0) {
					activeHandle = getNearestEdge(x, y);
				}
				if (activeHandle == null ) {
					dragging = isInsideCrop(x, y);
					lastTouchX = x;
					lastTouchY = y;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (activeHandle != null) {
				dragging = false;
				break;
			}
			dragging = false;
			// without an active handle this falls through to the move handling
		case MotionEvent.ACTION_MOVE:
			if (activeHandle == null && dragging) {
				translateCrop(x - lastTouchX, y - lastTouchY);
				lastTouchX = x;
				lastTouchY = y;
			} else {
				moved = true;
				// With no handle and no drag, moveHandle gets null and only refreshes the handles.
				moveHandle(activeHandle, x, y);
			}
			break;
		default:
			break;
		}

		postInvalidate();
		// Returning true keeps later move and up events coming here.
		return true;
	}
	
	/**
	 * An out-of-range mode keeps the current one but still reapplies its ratio; any fixed-ratio
	 * mode resets the crop and discards earlier adjustments, while mode 0 leaves the crop as it
	 * was.
	 */
	public void setMode(int mode) {
		if (mode >= 0 && mode < 11)
			this.mode = mode;
		
		if (this.mode == 0) { //Free Crop
			aspectRatio = 1f;
		}
		
		if (this.mode == 1) { //Square Crop
			aspectRatio = 1f;
		} else if (this.mode == 2) { // 2:1 Crop
			aspectRatio = 2f;
		} else if (this.mode == 3) {  // 1:2 Crop
			aspectRatio = .5f;
		} else if (this.mode == 4) { // 3:2 Crop
			aspectRatio = 3f / 2f;
		} else if (this.mode == 5) { // 2:3 Crop
			aspectRatio = 2f / 3f;
		} else if (this.mode == 6) { //4:3 Crop
			aspectRatio = 4f / 3f;
		} else if (this.mode == 7) { //3:4 Crop
			aspectRatio = 3f / 4f;
		} else if (this.mode == 8) { //4:5 Crop
			aspectRatio = 4f / 5f;
		} else if (this.mode == 9) { //5:7 Crop
			aspectRatio = 5f / 7f;
		} else if (this.mode == 10) { // 16:9 Crop
			aspectRatio = 16f / 9f;
		}
		if (this.mode != 0)
			applyAspectRatio();
		postInvalidate();
	}

	
}

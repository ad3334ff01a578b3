/*
 * Draws and edits one color, kept as separate hue, saturation, value and alpha fields rather than
 * as an int. setColor and touches write those fields and then call colorChanged, which redraws the
 * view and reports getColor to the single listener. onSizeChanged lays out the three parts that
 * onDraw paints and onTouchEvent hit-tests. A touch picks its part on ACTION_DOWN, and every later
 * event of that gesture maps its clamped position onto that part's value.
 */
package org.example.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Picks a color with a saturation/value square, a hue bar on its right and, when made visible, an
 * alpha bar below it. Saturation grows to the right and value to the top of the square; hue goes
 * from 0 at the top of its bar to 360 at the bottom; alpha from 0 at the left of its bar to 255 at
 * the right.
 */
public class ColorPickerView extends View {

	public interface OnColorChangedListener {
		public void onColorChanged(int color);
	}

	/**
	 * Bar thickness and the gap between parts, in dp; both are multiplied by mDensity before use.
	 */
	private static final float BAR_WIDTH_DP = 30f;
	private static final float SPACING_DP = 10f;

	private float mDensity;
	/**
	 * Hue is in degrees from 0 to 360, saturation and value run from 0 to 1, and alpha from 0 to
	 * 255; alpha is kept even while its bar is hidden.
	 */
	private float mHue = 0f;
	private float mSat = 0f;
	private float mVal = 0f;
	private int mAlpha = 0xff;
	private boolean mShowAlpha = false;

	/**
	 * These are set in place by onSizeChanged and never replaced, so onTouchEvent can tell them
	 * apart with ==.
	 */
	private RectF mSatValRect = new RectF();
	private RectF mHueRect = new RectF();
	private RectF mAlphaRect = new RectF();
	/**
	 * The part that the current touch started in, so a drag stays on it.
	 */
	private RectF mTouchedRect = null;

	private Paint mPaint = new Paint();
	private Paint mMarkerPaint = new Paint();
	private OnColorChangedListener mListener;

	public ColorPickerView(Context context) {
		this(context, null);
	}

	public ColorPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDensity = context.getResources().getDisplayMetrics().density;
		mMarkerPaint.setStyle(Paint.Style.STROKE);
		mMarkerPaint.setStrokeWidth(2f * mDensity);
		mMarkerPaint.setColor(Color.GRAY);
	}

	public void setOnColorChangedListener(OnColorChangedListener listener) {
		mListener = listener;
	}

	public void setAlphaSliderVisible(boolean visible) {
		mShowAlpha = visible;
		requestLayout();
		invalidate();
	}

	/**
	 * Without the alpha bar the user can't choose alpha, so the color is opaque.
	 */
	public int getColor() {
		return Color.HSVToColor(mShowAlpha ? mAlpha : 0xff, new float[] { mHue, mSat, mVal });
	}

	public void setColor(int color) {
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		mHue = hsv[0];
		mSat = hsv[1];
		mVal = hsv[2];
		// Alpha is stored whether or not the bar shows, so getColor returns it again once the bar
		// is made visible.
		mAlpha = Color.alpha(color);
		// This notifies the listener even when the color is unchanged; the activity and dialog
		// rely on it to fill their new-color panel.
		colorChanged();
	}

	private void colorChanged() {
		invalidate();
		if (mListener != null) {
			mListener.onColorChanged(getColor());
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The default width is 300 dp unless the parent fixes or limits it.
		int width = resolveSize((int) (300 * mDensity), widthMeasureSpec);
		// The square is as high as it is wide.
		int height = width - (int) ((SPACING_DP + BAR_WIDTH_DP) * mDensity);
		// For example, a width of 340 px at density 1 gives a square 300 wide and 300 high, so the
		// height is 300, or 340 with the alpha bar.
		if (mShowAlpha) {
			height += (int) ((SPACING_DP + BAR_WIDTH_DP) * mDensity);
		}
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		float bar = BAR_WIDTH_DP * mDensity;
		float spacing = SPACING_DP * mDensity;
		// With the alpha bar shown, the square and hue bar end one bar plus one gap above the
		// bottom. A 340 x 340 view gives a 300 x 300 square, a hue bar over x 310-340 and an alpha
		// bar over y 310-340.
		float bottom = mShowAlpha ? h - bar - spacing : h;
		mSatValRect.set(0, 0, w - bar - spacing, bottom);
		mHueRect.set(w - bar, 0, w, bottom);
		// The alpha rectangle is set even while the bar is hidden; the mShowAlpha checks in onDraw
		// and onTouchEvent keep it out of use then.
		mAlphaRect.set(0, h - bar, w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The pure color of the current hue, used as the right-hand end of the saturation
		// gradient.
		int hueColor = Color.HSVToColor(new float[] { mHue, 1f, 1f });
		Shader valShader = new LinearGradient(0, mSatValRect.top, 0, mSatValRect.bottom,
				Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
		Shader satShader = new LinearGradient(mSatValRect.left, 0, mSatValRect.right, 0,
				Color.WHITE, hueColor, Shader.TileMode.CLAMP);
		// A top-to-bottom white-to-black gradient multiplied by a left-to-right white-to-hue
		// gradient gives each point its saturation and value color: the top right is the pure hue
		// and the whole bottom edge is black.
		mPaint.setShader(new ComposeShader(valShader, satShader, PorterDuff.Mode.MULTIPLY));
		canvas.drawRect(mSatValRect, mPaint);
		// The marker sits at (saturation, 1 - value) across the square, so full value is at the
		// top.
		canvas.drawCircle(mSatValRect.left + mSat * mSatValRect.width(),
				mSatValRect.top + (1f - mVal) * mSatValRect.height(), 5 * mDensity, mMarkerPaint);

		// Seven stops at hues 0, 60, ..., 360 are spread evenly down the bar; the last wraps back
		// to the first color, just as hue 360 does.
		int[] hues = new int[7];
		for (int i = 0; i < hues.length; i++) {
			hues[i] = Color.HSVToColor(new float[] { i * 60f, 1f, 1f });
		}
		mPaint.setShader(new LinearGradient(0, mHueRect.top, 0, mHueRect.bottom, hues, null,
				Shader.TileMode.CLAMP));
		canvas.drawRect(mHueRect, mPaint);
		// This uses the same mapping as onTouchEvent: the y fraction of the bar times 360.
		float hueY = mHueRect.top + mHue / 360f * mHueRect.height();
		canvas.drawLine(mHueRect.left, hueY, mHueRect.right, hueY, mMarkerPaint);

		if (mShowAlpha) {
			// The bar runs from the current color fully transparent at the left to the same color
			// opaque at the right.
			int opaque = getColor() | 0xff000000;
			mPaint.setShader(new LinearGradient(mAlphaRect.left, 0, mAlphaRect.right, 0,
					opaque & 0x00ffffff, opaque, Shader.TileMode.CLAMP));
			canvas.drawRect(mAlphaRect, mPaint);
			float alphaX = mAlphaRect.left + mAlpha / 255f * mAlphaRect.width();
			canvas.drawLine(alphaX, mAlphaRect.top, alphaX, mAlphaRect.bottom, mMarkerPaint);
		}
		// Leaves mPaint with no shader; each part above sets its own shader before drawing.
		mPaint.setShader(null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		// Only ACTION_DOWN chooses the part; later events of the gesture keep it even when the
		// finger moves over another part.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (inside(mSatValRect, x, y)) {
				mTouchedRect = mSatValRect;
			} else if (inside(mHueRect, x, y)) {
				mTouchedRect = mHueRect;
			} else if (mShowAlpha && inside(mAlphaRect, x, y)) {
				mTouchedRect = mAlphaRect;
			} else {
				mTouchedRect = null;
			}
		}
		if (mTouchedRect == null) {
			// Returning false for a down outside every part means the view receives no further
			// events of that gesture.
			return false;
		}
		// Fractions across the touched part, clamped to 0-1 so that a drag past an edge pins the
		// value at that end. For example, y 100 on a hue bar 300 high gives 1/3, which is hue 120.
		float fx = clamp((x - mTouchedRect.left) / mTouchedRect.width());
		float fy = clamp((y - mTouchedRect.top) / mTouchedRect.height());
		if (mTouchedRect == mSatValRect) {
			mSat = fx;
			mVal = 1f - fy;
		} else if (mTouchedRect == mHueRect) {
			mHue = fy * 360f;
		} else {
			// The fraction is rounded, so a touch at the middle of the bar gives 127.5, rounded to
			// 128.
			mAlpha = Math.round(fx * 255f);
		}
		// The part is cleared only after the up position has been applied, so lifting the finger
		// still sets the value at that point.
		if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL) {
			mTouchedRect = null;
		}
		colorChanged();
		return true;
	}

	/**
	 * Unlike RectF.contains, takes the right and bottom edges too, where saturation, hue and
	 * alpha reach their ends.
	 */
	private static boolean inside(RectF r, float x, float y) {
		return x >= r.left && x <= r.right && y >= r.top && y <= r.bottom;
	}

	private static float clamp(float f) {
		return Math.max(0f, Math.min(1f, f));
	}
}

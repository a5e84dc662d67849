/*
 * Full-screen photo pager that takes an array of image keys and a starting index from the
 * launching intent and shows one image at a time in an ImageSwitcher. Each page first asks
 * ImageCache for the drawable; on a miss it shows the loading label and starts a LoadImageTask for
 * that index on a new thread. A horizontal swipe moves one page within bounds with a matching
 * slide animation, and the page label is rewritten after every move.
 */
package co.telmero;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import co.telmero.FindShip2.R;
import co.telmero.util.ImageCache;

public class ShipPhotoBigActivity extends Activity implements View.OnTouchListener,
		ViewSwitcher.ViewFactory {

	/**
	 * Keys looked up in ImageCache; the array length is the page count.
	 */
	String[] images;
	/**
	 * Zero-based index of the page on screen, kept between 0 and images.length - 1 by the swipe
	 * guards.
	 */
	int position;
	/**
	 * X of the last ACTION_DOWN, compared with the ACTION_UP X to pick the swipe direction.
	 */
	private float downX;
	ImageSwitcher imageSwitcher;
	private TextView pageText;
	private TextView loadingText;
	Handler handler;

	/**
	 * Shows the page one-based, e.g. position 2 of 5 images gives "3/5".
	 */
	private void updatePageText() {
		StringBuilder sb = new StringBuilder();
		sb.append(position + 1);
		sb.append("/");
		sb.append(this.images.length);
		pageText.setText(sb.toString());
	}

	/**
	 * Runs the load on a fresh thread so a cache miss does not block the UI thread.
	 */
	private void loadImageAt(int index) {
		Thread thread = new Thread(new LoadImageTask(this, index));
		thread.start();
	}

	private void setLoadingVisible(boolean visible) {
		if (visible) {
			loadingText.setVisibility(View.VISIBLE);
		} else {
			loadingText.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public View makeView() {
		ImageView imageView = new ImageView(this);
		imageView.setBackgroundColor(Color.BLACK);
		imageView.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		return imageView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ship_photo_big);

		Intent intent = getIntent();
		this.images = intent.getStringArrayExtra("images");
		this.position = intent.getIntExtra("position", 0);

		pageText = (TextView) findViewById(R.id.page);
		loadingText = (TextView) findViewById(R.id.loading);

		// 取得ImageSwitcher对象
		imageSwitcher = (ImageSwitcher) findViewById(R.id.imageSwitcher1);
		// The factory must be set before setImageDrawable, which needs the switcher's child views.
		imageSwitcher.setFactory(this);
		imageSwitcher.setOnTouchListener(this);
		handler = new BigPhotoHandler(this);

		// 显示图片并更新页码控件及加载状态
		Drawable d = ImageCache.getDrawable(this.images[position]);
		// Cache hit shows the image at once; a miss shows the loading label and loads in the
		// background.
		if (d != null) {
			setLoadingVisible(false);
			imageSwitcher.setImageDrawable(d);
		} else {
			setLoadingVisible(true);
			loadImageAt(position);
		}
		updatePageText();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.downX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			float upX = event.getX();
			// Finger moved right means previous page, e.g. down at 120 and up at 300; the guard
			// stops at the first page.
			if (upX > downX && this.position > 0) {
				imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(
						getApplication(), R.anim.left_in));
				imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(
						getApplication(), R.anim.right_out));
				this.position--;
				Drawable d = ImageCache.getDrawable(this.images[position
						% this.images.length]);
				if (d != null) {
					setLoadingVisible(false);
					imageSwitcher.setImageDrawable(d);
				} else {
					setLoadingVisible(true);
					loadImageAt(position % this.images.length);
				}
				updatePageText();
			}
			// Finger moved left means next page, e.g. down at 300 and up at 120; the guard stops
			// at the last page.
			if (upX < downX && this.position < this.images.length - 1) {
				imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(
						getApplication(), R.anim.right_in));
				imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(
						getApplication(), R.anim.lift_out));
				this.position++;
				Drawable d = ImageCache.getDrawable(this.images[position]);
				if (d != null) {
					setLoadingVisible(false);
					imageSwitcher.setImageDrawable(d);
				} else {
					setLoadingVisible(true);
					loadImageAt(position);
				}
				updatePageText();
			}
			break;
		}
		// Consuming every event keeps the switcher receiving the ACTION_UP that follows
		// ACTION_DOWN.
		return true;
	}

}

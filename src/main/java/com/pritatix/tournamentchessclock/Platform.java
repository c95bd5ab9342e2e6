package com.pritatix.tournamentchessclock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class Platform extends GLSurfaceView implements GLSurfaceView.Renderer {

	public GL10 gl;
	public SharedPreferences options;
	public App app;
	public Widget widget;
	public Context context;

	public FloatBuffer standardVertices;
	public FloatBuffer standardOutlineVertices;

	public float screenX = 0;
	public float screenY = 0;
	public float screenWidth = 0;
	public float screenHeight = 0;

	// Pixels per MM. Pixel density (-> DPI) can be calculated from it.
	public float pixelsPerMMX = 0;
	public float pixelsPerMMY = 0;

	// Caches
	public int nextNewTextID = 0;
	public int currentTextID = 0;
	public HashMap<String, FloatBuffer> textureCoordinatesCache = new HashMap<String, FloatBuffer>();
	public HashMap<String, Integer> imageCache = new HashMap<String, Integer>();
	public HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
	public HashMap<String, Typeface> fontCache = new HashMap<String, Typeface>();
	public HashMap<String, Integer> textCache = new HashMap<String, Integer>();
	public HashMap<String, float[]> textDimensionsCache = new HashMap<String, float[]>();
	public HashMap<String, Bitmap> tempBitmapCache = new HashMap<String, Bitmap>();

	public float mouseX = 0;
	public float mouseY = 0;
	public float mouseDownX = 0;
	public float mouseDownY = 0;
	public float pinchStartX = 0;
	public float pinchStartY = 0;

	// Interactive elements
	public boolean touchActive = false;
	public boolean dragActive = false;
	public boolean pinchActive = false;
	public Widget touchActiveWidget = null;
	public Widget dragActiveWidget = null;
	public Widget pinchActiveWidget = null;

	// Pinch to zoom and scroll
	public float zoom = 1;
	public float scrollX = 0;
	public float scrollY = 0;
	public boolean platformPinchToZoomEnabled = true;

	// FPS counters
	public float fps = 30;
	public long frameCounter = 0;
	public long frameCounterStartTime = 0;
	public long frameCounterLastFrameTime = 0;
	public long lastFrameRenderMS = 0;
	public long lastFrameMS = 0;

	// Set during a frame to draw the frame again.
	public boolean redraw = false;

	// Sound
	Hash soundLoadIDs = new Hash();
	Hash soundPlayIDs = new Hash();
	SoundPool soundPool = new SoundPool(50, AudioManager.STREAM_MUSIC, 0);
	MediaPlayer mediaPlayer = new MediaPlayer();
	boolean clickSoundsEnabled = true;

	// Offscreen bitmap drawing
	Bitmap offScreenBitmap;
	Paint offScreenPaint;
	Canvas offScreenCanvas;
	boolean drawOffScreen;
	boolean cacheBitmaps;

	// Some 3d models to render
	public FloatBuffer axisGridGL = null;
	public FloatBuffer axisGrid2GL = null;
	public FloatBuffer xAxisGL = null;
	public FloatBuffer yAxisGL = null;
	public FloatBuffer zAxisGL = null;
	public long lastModelDrawnRenderingID;

	// Touch events
	public float mouse1LastX = 0;
	public float mouse1LastY = 0;
	public float mouse2LastX = 0;
	public float mouse2LastY = 0;

	// Keeping track between touch movements to support pinch to zoom.
	public float pinchDistance = 0;

	public static Platform platform;

	public Platform(Context context) {
		super(context);

		// Request an RGBA surface with a depth buffer
		setEGLConfigChooser(8, 8, 8, 8, 24, 0);
		getHolder().setFormat(PixelFormat.RGBA_8888);

		// Set OpenGL to continuous rendering mode.
		setRenderer(this);
		// Continuous rendering is the starting state, matching batteryBoost being false.
		// setBatteryBoost switches between the two modes.
		setRenderMode(RENDERMODE_CONTINUOUSLY); // or RENDERMODE_WHEN_DIRTY
		requestRender(); // Batteryboost OFF at start.

		this.context = context;
		createStandardVertices();
		createStandardOutlineVertices();
		calculatePixelsPerMM();

		setFocusable(true);
		setFocusableInTouchMode(true);

		// Normally we draw directly onto OpenGL, but an offscreen bitmap is
		// supported as well.
		drawOffScreen = false;
		cacheBitmaps = false;
		batteryBoost = false;
		currentAnimations = 0;
		lastModelDrawnRenderingID = 0;

		// Redraw at least once per second even if the drawings don't change.
		ensureMinimumFPS();
	}

	public Platform(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Request an RGBA surface with a depth buffer
		setEGLConfigChooser(8, 8, 8, 8, 24, 0);
		getHolder().setFormat(PixelFormat.RGBA_8888);

		// Set OpenGL to continuous rendering mode.
		setRenderer(this);
		setRenderMode(RENDERMODE_CONTINUOUSLY); // or RENDERMODE_WHEN_DIRTY
		requestRender(); // Batteryboost OFF at start.

		this.context = context;
		createStandardVertices();
		createStandardOutlineVertices();
		calculatePixelsPerMM();

		setFocusable(true);
		setFocusableInTouchMode(true);

		// Normally we draw directly onto OpenGL, but an offscreen bitmap is
		// supported as well.
		drawOffScreen = false;
		cacheBitmaps = false;
		batteryBoost = false;
		currentAnimations = 0;
		lastModelDrawnRenderingID = 0;

		// Redraw at least once per second even if the drawings don't change.
		ensureMinimumFPS();
	}

	public void setApp(App app) {
		// Link together platform and app, so they can reference each other
		Platform.platform = app.platform;
		this.app = app;
		options = PreferenceManager.getDefaultSharedPreferences(app
				.getBaseContext());
		requestRender();
	}

	// Return a static, global instance of the platform. For making platform
	// methods
	// available globally. Any android specific code goes in this file, any
	// global
	// code goes in platformCommon.
	public static Platform getPlatform() {
		return Platform.platform;
	}

	// Creating standard coordinate vertices.
	public void createStandardVertices() {
		// A unit quad centred on the origin, so a single translate and scale places it anywhere.
		// The vertex order (bottom-left, top-left, bottom-right, top-right) is what
		// GL_TRIANGLE_STRIP needs. It must also match the texture coordinate order in
		// getTextureCoordinatesFromCache.
		float xMin = -0.5f;
		float xMax = +0.5f;
		float yMin = -0.5f;
		float yMax = +0.5f;

		// Create float array
		float[] vertices = new float[12];
		vertices[0] = xMin;
		vertices[1] = yMin;
		vertices[2] = 0;
		vertices[3] = xMin;
		vertices[4] = yMax;
		vertices[5] = 0;
		vertices[6] = xMax;
		vertices[7] = yMin;
		vertices[8] = 0;
		vertices[9] = xMax;
		vertices[10] = yMax;
		vertices[11] = 0;

		// Create buffer
		ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4);
		vbb.order(ByteOrder.nativeOrder());
		standardVertices = vbb.asFloatBuffer();
		standardVertices.put(vertices);
		// Rewinds so GL reads from the first float.
		standardVertices.position(0);
	}

	public void createStandardOutlineVertices() {
		float xMin = -0.5f;
		float xMax = +0.5f;
		float yMin = -0.5f;
		float yMax = +0.5f;

		// Create float array
		float[] vertices = { xMin, yMin, 0, xMin, yMax, 0, xMin, yMax, 0, xMax,
				yMax, 0, xMax, yMax, 0, xMax, yMin, 0, xMax, yMin, 0, xMin,
				yMin, 0, };

		// Create buffer
		ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4);
		vbb.order(ByteOrder.nativeOrder());
		standardOutlineVertices = vbb.asFloatBuffer();
		standardOutlineVertices.put(vertices);
		standardOutlineVertices.position(0);
	}

	// Pixel density DPI can be calculated later.
	public void calculatePixelsPerMM() {
		pixelsPerMMX = context.getResources().getDisplayMetrics().xdpi / 25.4f;
		pixelsPerMMY = context.getResources().getDisplayMetrics().ydpi / 25.4f;
	}

	// Launch Camera
	public void openCamera() {
		Intent camera = new Intent(
				MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
		((Activity) getContext()).startActivity(camera);
	}

	// Loads up to 9 photos taken after the given time into the bitmap cache.
	public BitmapInfo[] loadNewPhotosIntoCache(long minTimeMS) {
		String filesInFolder[];
		BitmapInfo returnImages[];
		// Timestamps under 100000 ms return no photos.
		if (minTimeMS < 100000) {
			returnImages = new BitmapInfo[0];
		} else {
			String[] projection = { MediaStore.Images.Media._ID,
					MediaStore.Images.Media.DATA,
					MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
					MediaStore.Images.ImageColumns.DATE_TAKEN,
					MediaStore.Images.ImageColumns.MIME_TYPE };
			// Sorted newest first, so counting can stop at the first photo not newer than
			// minTimeMS.
			Cursor cursor = getContext().getContentResolver().query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
					null, null, MediaStore.Images.ImageColumns.DATE_TAKEN
							+ " DESC");
			cursor.moveToFirst();
			int files = 0;
			// Counts at most 9 photos, newest first, that were taken strictly after minTimeMS.
			for (int i = 0; i < 9; ++i) {
				if (i < cursor.getCount()) {
					long creationDateMS = StringUtils.convertToLong(cursor
							.getString(3));
					if (creationDateMS > minTimeMS) {
						files++;
					} else {
						break;
					}
					cursor.moveToNext();
				}
			}
			cursor.moveToFirst();
			filesInFolder = new String[files];
			// The second pass rereads the same newest rows into the array back to front, so index
			// 0 is the oldest of the set.
			for (int i = 0; i < files; ++i) {
				// Reverse the order so the oldest photos come first
				filesInFolder[files - 1 - i] = cursor.getString(1);
				cursor.moveToNext();
			}
			cursor.close();

			returnImages = new BitmapInfo[files];
			for (int i = 0; i < files; ++i) {
				String filename = filesInFolder[i];
				Bitmap bm = BitmapFactory.decodeFile(filename);

				// Rotate if necessary
				ExifInterface exif;
				try {
					exif = new ExifInterface(filename);
				} catch (IOException e) {
					returnImages = new BitmapInfo[0];
					break;
				}
				int orientation = exif.getAttributeInt(
						ExifInterface.TAG_ORIENTATION,
						ExifInterface.ORIENTATION_NORMAL);
				int rotateDegrees = 0;
				if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
					rotateDegrees = 90;
				} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
					rotateDegrees = 180;
				} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
					rotateDegrees = 270;
				}
				Matrix mat = new Matrix();
				// A rotation of 0 degrees leaves the matrix as identity, so unrotated photos are
				// copied unchanged.
				if (orientation != 0f) {
					mat.preRotate(rotateDegrees);
				}

				Log.v("LS", "Start rotate: " + i + "(" + bm.getWidth() + " x "
						+ bm.getHeight() + ")");
				Bitmap bmRotated = Bitmap.createBitmap(bm, 0, 0,
						bm.getWidth(), bm.getHeight(), mat, true);
				Log.v("LS", "Finish rotate: " + i);
				// Photos are cached as photo1.jpg, photo2.jpg and so on, oldest first, so they can
				// be drawn by name through getImageFromCache.
				loadBitmapIntoCache("photo" + (i + 1) + ".jpg", bmRotated);

				returnImages[i] = new BitmapInfo();
				returnImages[i].width = bmRotated.getWidth();
				returnImages[i].height = bmRotated.getHeight();
				returnImages[i].filename = filename;
			}
		}
		return returnImages;
	}

	// Battery boost
	boolean batteryBoost;

	public void setBatteryBoost(boolean enable) {
		batteryBoost = enable;
		if (batteryBoost) {
			setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		} else {
			setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
		}
		requestRender();
	}

	// Requests a single render after the given delay while battery boost is
	// on.
	public void requestRenderInMS(long ms) {
		final Platform platform = this;
		// Each call starts its own one-shot Timer thread. The render request only matters in
		// battery boost mode, since continuous mode draws every frame anyway.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (platform.batteryBoost) {
					platform.requestRender();
				}
			}

		}, ms);
	}

	// With battery boost on, continuous rendering is enabled while animations
	// run.
	int currentAnimations; // Counts number of started minus ended
							// animations. Only stop when zero.

	public void animationStarted() {
		// Every started animation must be matched by animationEnded. Rendering stays continuous
		// until the count returns to zero.
		currentAnimations++;
		if (batteryBoost) {
			setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
		}
	}

	public void animationEnded() {
		currentAnimations--;
		// Clamped so an extra end call cannot drive the count negative and leave later animations
		// unable to return it to zero.
		if (currentAnimations < 0) {
			currentAnimations = 0;
		}
		if (currentAnimations == 0) {
			if (batteryBoost) {
				setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
			}
		}
	}

	Timer minimumFPSTimer;

	// Force repaints at least once per second while battery boost is on, to
	// handle updates that we might have missed.
	public void ensureMinimumFPS() {
		final Platform platform = this;
		Timer timer = new Timer();
		minimumFPSTimer = timer;
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (platform.batteryBoost) {
					platform.requestRender();
				}
			}

		}, 100, 1000);
	}

	// Setup up OpenGL on startup, and on resize
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// A zero height would make the projection divide by zero.
		if (height == 0)
			height = 1; // To prevent divide by zero
		this.gl = gl;

		this.screenX = 0;
		this.screenY = 0;
		this.screenWidth = width;
		this.screenHeight = height;
		// Screen size must be stored before setupScreen and appResized, which size the root widget
		// from it.
		this.setupScreen();

		// Do some platform independent setup (like resized screen to update
		// widget dimensions)
		PlatformCommon.appResized();

		// Create an offscreen bitmap, if it is used on the current platform
		this.ensureOffscreenBitmapExists();

		this.requestRender();
	}

	public void ensureOffscreenBitmapExists() {
		if (this.drawOffScreen) {
			// Created once only. A later resize keeps the first size.
			if (this.offScreenBitmap == null) {
				// It gets mapped onto a power of 2 texture, so also calculate
				// scaling factors required for directly drawn opengl commands
				// to work right
				int pow2x = PlatformCommon
						.getPowerOf2((int) this.screenWidth + 1);
				int pow2y = PlatformCommon
						.getPowerOf2((int) this.screenHeight + 1);
				float zoomx = pow2x / this.screenWidth;
				float zoomy = pow2y / this.screenHeight;
				this.offScreenBitmap = Bitmap.createBitmap(pow2x, pow2y,
						Bitmap.Config.ARGB_8888);
				this.offScreenCanvas = new Canvas(this.offScreenBitmap);
				this.offScreenCanvas.scale(zoomx, zoomy, 0, 0);
				this.offScreenPaint = new Paint(
						android.graphics.Paint.FILTER_BITMAP_FLAG);
			}

		}
	}

	public void clearOffscreenBitmap() {
		this.ensureOffscreenBitmapExists();
		this.offScreenBitmap.eraseColor(android.graphics.Color.TRANSPARENT);
	}

	// Change the requested screen orientation while running the app
	public void changeOrientation(String displayOrientation) {
		// Values other than auto, portrait and landscape leave the orientation unchanged.
		if (StringUtils.equals(displayOrientation, "auto")) {
			this.app
					.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}
		if (StringUtils.equals(displayOrientation, "portrait")) {
			this.app
					.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		if (StringUtils.equals(displayOrientation, "landscape")) {
			this.app
					.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		requestRender();
	}

	public void onConfigurationChanged(Configuration newConfig) {
		requestRender();
	}

	// Store the gl object when it first exists
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		this.gl = gl;
		this.requestRender();
	}

	// App events = opening and closing the program
	public void onStart() {
		PlatformCommon.appStarted();
		this.requestRender();
	}

	public void onPause() {
		super.onPause();

		// Free up textures as a precaution.
		Object[] keys = this.imageCache.keySet().toArray();
		for (int i = 0; i < keys.length; i++) {
			int ids[] = { this.imageCache.get(keys[i]) };
			gl.glDeleteTextures(1, ids, 0);
		}
		this.imageCache.clear();

		keys = this.textCache.keySet().toArray();
		for (int i = 0; i < keys.length; i++) {
			int ids[] = { this.textCache.get(keys[i]) };
			gl.glDeleteTextures(1, ids, 0);
		}
		this.textCache.clear();
		// autoPause pauses every SoundPool stream, and autoResume in onResume resumes exactly
		// those.
		this.soundPool.autoPause();

		PlatformCommon.appPaused();
		this.requestRender();
	}

	public void onResume() {
		super.onResume();
		this.soundPool.autoResume();

		PlatformCommon.appResumed();
		this.requestRender();
	}

	public void onDestroy() {
		// Free up the sound pool and the minimum FPS timer
		this.soundPool.release();
		this.minimumFPSTimer.cancel();
		PlatformCommon.appFinished();
	}

	public void exit() {
		this.mediaPlayer.release();
		this.app.exit();
	}

	// Loading sounds. Split it into preloading at opening (to get a valid
	// handler id later),
	// and playing it during use (by id, which is fast).
	public void loadSound(String filename) { // Call at opening, optimally
		AssetFileDescriptor asset;
		try {
			asset = this.context.getAssets().openFd(filename);
			// Priority 1. Loading is asynchronous, so playing right after loading may be silent. A
			// missing asset is skipped without storing an ID.
			int id = this.soundPool.load(asset, 1);
			asset.close();
			this.soundLoadIDs.set(filename, id);
		} catch (IOException e) {
		}
	}

	public void playSound(String filename, float volume) {
		int soundLoadID = (Integer) this.soundLoadIDs.get(filename);
		// Volume is a percentage: 50 becomes 0.5 for both channels. loadSound must have succeeded
		// for this filename, since a missing ID unboxes null.
		int soundPlayID = this.soundPool.play(soundLoadID, 1f * 0.01f * volume,
				1f * 0.01f * volume, 0, 0, 1f);
		// Only the latest stream per filename is kept, so the volume, rate, pause and stop calls
		// act on the most recent play.
		this.soundPlayIDs.set(filename, soundPlayID);
	}

	public void loopSound(String filename, float volume) {
		int soundLoadID = (Integer) this.soundLoadIDs.get(filename);
		// A loop value of -1 makes SoundPool repeat until stopped.
		int soundPlayID = this.soundPool.play(soundLoadID, 1f * 0.01f * volume,
				1f * 0.01f * volume, 0, -1, 1f);
		this.soundPlayIDs.set(filename, soundPlayID);
	}

	public void setSoundVolume(String filename, float volume) {
		Integer soundPlayID = (Integer) this.soundPlayIDs.get(filename);
		if (soundPlayID != null) {
			this.soundPool.setVolume(soundPlayID, 1f * 0.01f * volume, 1f
					* 0.01f * volume);
		}
	}

	public void setSoundPlaybackRate(String filename, float multiplier) {
		Integer soundPlayID = (Integer) this.soundPlayIDs.get(filename);
		if (soundPlayID != null) {
			this.soundPool.setRate(soundPlayID, multiplier);
		}
	}

	public void pauseSound(String filename) {
		Integer soundPlayID = (Integer) this.soundPlayIDs.get(filename);
		if (soundPlayID != null) {
			this.soundPool.pause(soundPlayID);
		}
	}

	public void resumeSound(String filename) {
		Integer soundPlayID = (Integer) this.soundPlayIDs.get(filename);
		if (soundPlayID != null) {
			this.soundPool.resume(soundPlayID);
		}
	}

	public void stopSound(String filename) {
		Integer soundPlayID = (Integer) this.soundPlayIDs.get(filename);
		if (soundPlayID != null) {
			this.soundPool.stop(soundPlayID);
		}
	}

	// Loop and one time
	public void loadBackgroundSound(String filename) {
		try {
			AssetFileDescriptor afd = this.context.getAssets().openFd(filename);
			this.mediaPlayer.setDataSource(afd.getFileDescriptor(),
					afd.getStartOffset(), afd.getLength());
			afd.close();
			this.mediaPlayer.prepare();
		} catch (Exception e) {
		}
	}

	public void playBackgroundSound() { // Loop
		this.mediaPlayer.setLooping(true);
		this.mediaPlayer.start();
	}

	public void playBackgroundSoundOnce() {
		this.mediaPlayer.setLooping(false);
		this.mediaPlayer.start();
	}

	public void stopBackgroundSound() {
		// Pause plus rewind, rather than stop, keeps the player prepared so a later start plays
		// from the beginning.
		this.mediaPlayer.pause();
		this.mediaPlayer.seekTo(0);
	}

	// Play the system click sound
	public void playClickSound() {
		if (this.clickSoundsEnabled) {
			final Platform platform = this;
			// View sound effects must be triggered on the UI thread, and only play when sound
			// effects are enabled on the view.
			post(new Runnable() { // Needs to run on the UI thread.
				public void run() {
					platform.setSoundEffectsEnabled(true);
					platform.playSoundEffect(SoundEffectConstants.CLICK);
				}
			});
		}
	}

	// Play the system key press sound
	public void playTapSound() {
		if (this.clickSoundsEnabled) {
			final Platform platform = this;
			post(new Runnable() { // Needs to run on the UI thread.
				public void run() {
					platform.setSoundEffectsEnabled(true);
					AudioManager aManager = (AudioManager) platform.context
							.getSystemService(Context.AUDIO_SERVICE);
					// The key press sound plays at volume 0.1.
					aManager.playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD,
							0.1f);
				}
			});
		}
	}

	// Initializing 2D mode.
	public void setupScreen() {
		PlatformCommon.enableHighQualityRendering();

		this.switchTo2DMode();

		// Set the background color
		PlatformCommon.setBackgroundColor(0, 0, 0, 1.0f);

		// Set desired 2d values
		if (this.widget != null) {
			this.widget.setDimensions(screenX, screenY, screenWidth,
					screenHeight);
		}
	}

	public void switchTo2DMode() {
		PlatformCommon.switchTo2DMode();
		this.lastModelDrawnRenderingID = 0;
	}

	public void switchTo3DMode(Camera camera, int x, int y, int width,
			int height) {
		PlatformCommon.switchTo3DMode(camera, x, y, width, height);
		this.lastModelDrawnRenderingID = 0;
	}

	public void switchTo3DSelectionMode(Camera camera, int x, int y, int width,
			int height) {
		PlatformCommon.switchTo3DSelectionMode(camera, x, y, width, height);
		this.lastModelDrawnRenderingID = 0;
	}

	

	// Set the fullscreen mode on a running app
	public void setFullScreen(boolean on) {
		// The opposite flag is cleared each time so the two flags never conflict.
		if (on) {
			((Activity) this.getContext()).getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			((Activity) this.getContext()).getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			this.requestLayout(); // Relayout, to take the extra area from the
									// screen
		} else {
			((Activity) this.getContext()).getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			((Activity) this.getContext()).getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			this.requestLayout(); // Relayout, to give the used area back to the
									// screen
		}
	}

	public void drawAxisGrid() {
		this.createAxisVerts();

		// Normals are turned off for line drawing and turned back on afterwards. Callers are
		// expected to have the normal array enabled.
		gl.glDisableClientState(GL10.GL_NORMAL_ARRAY); // Not using a normals
														// array

		gl.glEnable(GL10.GL_COLOR_MATERIAL); // Material follows glColor
		gl.glColor4f(0.2f, 0.2f, 0.2f, 0.2f);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glNormal3f(0.0f, 1, 0);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, this.axisGrid2GL);
		// Vertex count is the remaining floats divided by 3 per vertex.
		gl.glDrawArrays(GL10.GL_LINES, 0, this.axisGrid2GL.remaining() / 3);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);

		gl.glColor4f(0.2f, 0.2f, 0.2f, 0.10f);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glNormal3f(0.0f, 1, 0);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, this.axisGridGL);
		gl.glDrawArrays(GL10.GL_LINES, 0, this.axisGridGL.remaining() / 3);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);

		// Reset
		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
		gl.glDisable(GL10.GL_COLOR_MATERIAL);
	}

	public void drawAxisLinesWithOffset(float x, float y, float z,
			boolean drawX, boolean drawY, boolean drawZ) {
		gl.glPushMatrix();
		gl.glTranslatef(x, y, z);
		if (drawX) {
			this.drawXAxisLine();
		}
		if (drawY) {
			this.drawYAxisLine();
		}
		if (drawZ) {
			this.drawZAxisLine();
		}
		gl.glPopMatrix();
	}

	public void drawXAxisLine() {
		this.createAxisVerts();

		gl.glDisableClientState(GL10.GL_NORMAL_ARRAY); // Not using a normals
														// array

		gl.glEnable(GL10.GL_COLOR_MATERIAL); // Material follows glColor
		float axisLineAlpha = 1.0f;
		gl.glColor4f(0.5f, 0.0f, 0.0f, axisLineAlpha);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glNormal3f(0.0f, 1, 0);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, this.xAxisGL);
		gl.glDrawArrays(GL10.GL_LINES, 0, this.xAxisGL.remaining() / 3);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);

		// Reset
		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
		gl.glDisable(GL10.GL_COLOR_MATERIAL);
	}

	public void drawYAxisLine() {
		this.createAxisVerts();

		gl.glDisableClientState(GL10.GL_NORMAL_ARRAY); // Not using a normals
														// array

		gl.glEnable(GL10.GL_COLOR_MATERIAL); // Material follows glColor
		float axisLineAlpha = 1.0f;
		gl.glColor4f(0.0f, 0.0f, 0.5f, axisLineAlpha);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glNormal3f(0.0f, 1, 0);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, this.yAxisGL);
		gl.glDrawArrays(GL10.GL_LINES, 0, this.yAxisGL.remaining() / 3);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);

		// Reset
		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
		gl.glDisable(GL10.GL_COLOR_MATERIAL);
	}

	public void drawZAxisLine() {
		this.createAxisVerts();

		gl.glDisableClientState(GL10.GL_NORMAL_ARRAY); // Not using a normals
														// array

		gl.glEnable(GL10.GL_COLOR_MATERIAL); // Material follows glColor
		float axisLineAlpha = 1.0f;
		gl.glColor4f(0.0f, 0.5f, 0.0f, axisLineAlpha);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glNormal3f(0.0f, 1, 0);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, this.zAxisGL);
		gl.glDrawArrays(GL10.GL_LINES, 0, this.zAxisGL.remaining() / 3);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);

		// Reset
		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
		gl.glDisable(GL10.GL_COLOR_MATERIAL);
	}

	public void createAxisVerts() {
		if (this.axisGridGL == null) {

			// Grid of small lines
			int gridSize = 200;
			int gap = 1;
			Array axisGridVertsArray = new Array();
			for (float i = -gridSize / 2f; i <= gridSize / 2f; i += gap) {
				// Line along x at z = i
				axisGridVertsArray.pushIt(-gridSize / 2f);
				axisGridVertsArray.pushIt(0.001f);
				axisGridVertsArray.pushIt(i);
				axisGridVertsArray.pushIt(gridSize / 2f);
				axisGridVertsArray.pushIt(0.001f);
				axisGridVertsArray.pushIt(i);
				// Line along z at x = i
				axisGridVertsArray.pushIt(i);
				axisGridVertsArray.pushIt(0.001f);
				axisGridVertsArray.pushIt(-gridSize / 2f);
				axisGridVertsArray.pushIt(i);
				axisGridVertsArray.pushIt(0.001f);
				axisGridVertsArray.pushIt(gridSize / 2f);
			}

			// Grid of large lines
			Array axisGrid2VertsArray = new Array();
			gap = 10;
			for (float i = -gridSize / 2f; i <= gridSize / 2f; i += gap) {
				// Line along x at z = i
				axisGrid2VertsArray.pushIt(-gridSize / 2f);
				axisGrid2VertsArray.pushIt(0.001f);
				axisGrid2VertsArray.pushIt(i);
				axisGrid2VertsArray.pushIt(gridSize / 2f);
				axisGrid2VertsArray.pushIt(0.001f);
				axisGrid2VertsArray.pushIt(i);
				// Line along z at x = i
				axisGrid2VertsArray.pushIt(i);
				axisGrid2VertsArray.pushIt(0.001f);
				axisGrid2VertsArray.pushIt(-gridSize / 2f);
				axisGrid2VertsArray.pushIt(i);
				axisGrid2VertsArray.pushIt(0.001f);
				axisGrid2VertsArray.pushIt(gridSize / 2f);
			}

			float[] axisGridVerts = ArrayUtils
					.convertArrayToNativeFloatArray(axisGridVertsArray);
			float[] axisGrid2Verts = ArrayUtils
					.convertArrayToNativeFloatArray(axisGrid2VertsArray);

			// x and z axes run from -100 to 100, and the y axis from -50 to 50.
			float[] xAxisVerts = { -gridSize / 2, 0.1f, 0, 100, 0.1f, 0 };
			float[] yAxisVerts = { 0, -gridSize / 2 * 0.5f, 0, 0, 50, 0 };
			float[] zAxisVerts = { 0, 0.1f, -gridSize / 2, 0, 0.1f, 100 };

			ByteBuffer byteBuffer = ByteBuffer
					.allocateDirect(axisGridVerts.length * 4);
			byteBuffer.order(ByteOrder.nativeOrder());
			this.axisGridGL = byteBuffer.asFloatBuffer();
			this.axisGridGL.put(axisGridVerts);
			this.axisGridGL.position(0);

			byteBuffer = ByteBuffer.allocateDirect(axisGrid2Verts.length * 4);
			byteBuffer.order(ByteOrder.nativeOrder());
			this.axisGrid2GL = byteBuffer.asFloatBuffer();
			this.axisGrid2GL.put(axisGrid2Verts);
			this.axisGrid2GL.position(0);

			byteBuffer = ByteBuffer.allocateDirect(xAxisVerts.length * 4);
			byteBuffer.order(ByteOrder.nativeOrder());
			this.xAxisGL = byteBuffer.asFloatBuffer();
			this.xAxisGL.put(xAxisVerts);
			this.xAxisGL.position(0);

			byteBuffer = ByteBuffer.allocateDirect(yAxisVerts.length * 4);
			byteBuffer.order(ByteOrder.nativeOrder());
			this.yAxisGL = byteBuffer.asFloatBuffer();
			this.yAxisGL.put(yAxisVerts);
			this.yAxisGL.position(0);

			byteBuffer = ByteBuffer.allocateDirect(zAxisVerts.length * 4);
			byteBuffer.order(ByteOrder.nativeOrder());
			this.zAxisGL = byteBuffer.asFloatBuffer();
			this.zAxisGL.put(zAxisVerts);
			this.zAxisGL.position(0);
		}
	}

	public void placeLights() {
		PlatformCommon.placeLights();
	}

	// Draw a 3D model
	public void drawModel(Widget widget, Model model) {
		gl.glPushMatrix();

		// Object start and end are only issued when a different model is drawn. Consecutive draws
		// of one model reuse the open definition. The mode switches reset the ID to 0 to force a
		// restart.
		if (this.lastModelDrawnRenderingID == 0
				|| this.lastModelDrawnRenderingID != model.modelRenderingID) {
			// Reset and start a new object definition
			PlatformCommon.renderObjectEnd();
			PlatformCommon.renderObjectStart();
		}

		// Position in world coordinates
		PlatformCommon.renderObjectMove(model.position.x, model.position.y,
				model.position.z);

		// Global rotation
		PlatformCommon.renderObjectRotateMatrix(model.getRotationMatrix());

		// Relative transform
		PlatformCommon
				.renderObjectRotateMatrix(model.transformationRelativeToParent
						.getRotationMatrix());

		// Scale
		if (model.scaleOnGPU) {
			PlatformCommon.renderObjectScale(model.scaleAmount.x,
					model.scaleAmount.y, model.scaleAmount.z);
		}

		// Color
		if (model.selected) {
			PlatformCommon.renderObjectColorSimple(
					model.material.selectedColor.r,
					model.material.selectedColor.g,
					model.material.selectedColor.b,
					model.material.selectedColor.a);
		} else {
			if (model.material.quickRender) {
				PlatformCommon.renderObjectColorSimple(model.material.color.r,
						model.material.color.g, model.material.color.b,
						model.material.color.a);
			} else {
				PlatformCommon.renderObjectColorAdvanced(model.material.color.r,
						model.material.color.g, model.material.color.b,
						model.material.color.a, model.material.color.r,
						model.material.color.g, model.material.color.b,
						model.material.color.a, model.material.specular
								* 255, model.material.specular * 255,
						model.material.specular * 255, 255f,
						model.material.emission * 255,
						model.material.emission * 255,
						model.material.emission * 255, 255f,
						model.material.shininess * 255);
			}
		}

		// Texture
		if (model.material.hasTexture) {
			int textureID = this.getImageFromCache(model.material.texture);
			PlatformCommon.renderObjectTexture(textureID, model.texCoordsOpenGL);
		}

		// Draw
		PlatformCommon.renderObjectDraw(model.vertsOpenGL, model.normalsOpenGL);

		gl.glPopMatrix();
		// Recorded after drawing so the next drawModel call can tell whether the model changed.
		this.lastModelDrawnRenderingID = model.modelRenderingID;
	}

	// Draw a 3D model in its flat selection color, for picking.
	public void drawModelSelectionMode(Widget widget, Model model) {
		gl.glPushMatrix();

		// Reset and start a new object definition
		PlatformCommon.renderObjectEnd();
		PlatformCommon.renderObjectStart();

		// Position in world coordinates
		PlatformCommon.renderObjectMove(model.position.x, model.position.y,
				model.position.z);

		// Global rotation
		PlatformCommon.renderObjectRotate(model.rotation.yaw,
				model.rotation.pitch, model.rotation.roll);

		// Relative transform
		PlatformCommon.renderObjectRotate(
				model.transformationRelativeToParent.rotateRight
						- model.transformationRelativeToParent.rotateLeft,
				model.transformationRelativeToParent.rotateUp
						- model.transformationRelativeToParent.rotateDown,
				model.transformationRelativeToParent.rollLeft
						- model.transformationRelativeToParent.rollRight);

		// Scale
		if (model.scaleOnGPU) {
			PlatformCommon.renderObjectScale(model.scaleAmount.x,
					model.scaleAmount.y, model.scaleAmount.z);
		}

		// Color
		PlatformCommon.renderObjectColorSimple(model.selectionColor.r,
				model.selectionColor.g, model.selectionColor.b,
				model.selectionColor.a);

		PlatformCommon.renderObjectDraw(model.vertsOpenGL, model.normalsOpenGL);
		PlatformCommon.renderObjectEnd();

		gl.glPopMatrix();
		this.lastModelDrawnRenderingID = model.modelRenderingID;
	}

	// Touch enabled devices simulate mouse events here
	public boolean onTouchEvent(MotionEvent e) {
		final float x = e.getX();
		final float y = e.getY();

		// Events of the first pointer
		if (e.getActionIndex() == MotionEvent.ACTION_DOWN) {
			if (e.getAction() == MotionEvent.ACTION_DOWN) { // Click
				final Platform platform = this;
				// Input is handed to the GL thread with queueEvent, so PlatformCommon state is
				// only touched from the renderer thread. x and y are copied into finals first
				// because the MotionEvent may be reused once this method returns.
				queueEvent(new Runnable() {
					public void run() {
						PlatformCommon.mousePress(false, (int) x, (int) y);
						platform.requestRender();
					}
				});
			} else if (e.getAction() == MotionEvent.ACTION_UP) { // Click
				final Platform platform = this;
				queueEvent(new Runnable() {
					public void run() {
						PlatformCommon.mousePress(true, (int) x, (int) y);
						platform.requestRender();
					}
				});
			} else if (e.getAction() == MotionEvent.ACTION_MOVE
					&& e.getPointerCount() == 1) { // Move
				final Platform platform = this;
				queueEvent(new Runnable() {
					public void run() {
						PlatformCommon.mouseMovement(x, y);
						platform.requestRender();
					}
				});
			} else if (e.getAction() == MotionEvent.ACTION_MOVE
					&& e.getPointerCount() == 2) { // Pinch
				this.mouse1LastX = e.getX(0);
				this.mouse1LastY = e.getY(0);
				if (e.getPointerCount() == 2) {
					this.mouse2LastX = e.getX(1);
					this.mouse2LastY = e.getY(1);
				}

				float xDelta = this.mouse2LastX - this.mouse1LastX;
				float yDelta = this.mouse2LastY - this.mouse1LastY;
				final float pinchX = this.mouse2LastX;
				final float pinchY = this.mouse2LastY;
				// Zoom step is the change in finger distance since the last event, scaled by 0.05.
				// For example, a distance going from 200 to 220 pixels gives +1.0, and closing
				// fingers give a negative value. pinchDistance is refreshed below after this
				// runnable is queued, so the next event measures from this one.
				final float zoomStep = ((float) java.lang.Math.sqrt((xDelta * xDelta
						+ yDelta * yDelta)) - this.pinchDistance) * 0.05f;
				final Platform platform = this;
				queueEvent(new Runnable() {
					public void run() {
						PlatformCommon
								.pinchToZoom(zoomStep, pinchX, pinchY);
						platform.requestRender();
					}
				});
			}

			// Pointer positions and distance are recorded after every first-pointer event. A later
			// two-finger move then has a baseline, so the first pinch step is not measured from a
			// stale or zero distance.
			this.mouse1LastX = e.getX(0);
			this.mouse1LastY = e.getY(0);
			if (e.getPointerCount() == 2) {
				this.mouse2LastX = e.getX(1);
				this.mouse2LastY = e.getY(1);
			}

			float xDelta = this.mouse2LastX - this.mouse1LastX;
			float yDelta = this.mouse2LastY - this.mouse1LastY;
			this.pinchDistance = (float) java.lang.Math.sqrt((xDelta * xDelta + yDelta
					* yDelta));
		} else if (e.getActionIndex() == 1) { // Events of the second pointer
			this.mouse1LastX = e.getX(0);
			this.mouse1LastY = e.getY(0);
			if (e.getPointerCount() == 2) {
				this.mouse2LastX = e.getX(1);
				this.mouse2LastY = e.getY(1);
			}

			float xDelta = this.mouse2LastX - this.mouse1LastX;
			float yDelta = this.mouse2LastY - this.mouse1LastY;
			this.pinchDistance = (float) java.lang.Math.sqrt((xDelta * xDelta + yDelta
					* yDelta));
		}

		this.requestRender();
		return true;
	}

	// Touch enabled devices simulate back key press from a button here.
	public void backKeyPressed() {
		final Platform platform = this;
		queueEvent(new Runnable() {
			public void run() {
				if (platform.widget != null) {
					PlatformCommon.backKeyClick();
					platform.requestRender();
				}
			}
		});
	}

	// Touch enabled devices simulate menu key press from a button here.
	public void menuButtonPressed() {
		final Platform platform = this;
		queueEvent(new Runnable() {
			public void run() {
				if (platform.widget != null) {
					PlatformCommon.menuButtonPressed();
					platform.requestRender();
				}
			}
		});
	}

	// Touch enabled devices expose these to widgets (who then may simulate
	// keyboard keys)
	public void showKeyboard() {
		final Platform platform = this;
		this.app.runOnUiThread(new Runnable() {
			public void run() {
				InputMethodManager imm = (InputMethodManager) platform.context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(platform, 0);
				platform.requestRender();
			}
		});
	}

	public void hideKeyboard() {
		final Platform platform = this;
		this.app.runOnUiThread(new Runnable() {
			public void run() {
				InputMethodManager imm = (InputMethodManager) platform.context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(platform.getWindowToken(), 0);
				platform.requestRender();
			}
		});
	}

	// TextID is set by widgets, so we can handle text caching ourselves,
	// and easier.
	public int createNewTextID() {
		// Pre-increment means the first ID handed out is 1.
		this.nextNewTextID++;
		return this.nextNewTextID;
	}

	public void setTextID(int id, boolean textChanged) {
		this.currentTextID = id;
		if (textChanged) {
			// Free the text cache for this textID (if it existed)
			if (this.textCache.containsKey("" + id)) {
				// The GL texture is deleted before the map entry, so a changed text cannot keep
				// its old texture ID. Keys are the decimal string of the ID.
				int ids[] = { this.textCache.get("" + id) };
				gl.glDeleteTextures(1, ids, 0);
			}
			this.textCache.remove("" + id);
			this.textDimensionsCache.remove("" + id);
		}
	}

	// Preloading images (usually at setup screen), to reduce draw screen delay.
	public void preloadImage(String filename) {
		this.getImageFromCache(filename);
	}

	public void preloadImages(String[] filenames) {
		for (int i = 0; i < filenames.length; ++i) {
			this.preloadImage(filenames[i]);
		}
	}

	// Unload some images to free up texture memory.
	public void unloadImages(String[] filenames) {
		for (int i = 0; i < filenames.length; ++i) {
			this.unloadImage(filenames[i]);
		}
	}

	public void unloadImage(String filename) {
		// Unload texture
		if (this.imageCache.containsKey(filename)) {
			int[] ids = { this.imageCache.get(filename) };
			gl.glDeleteTextures(1, ids, 0);
			this.imageCache.remove(filename);
		}
	}

	// Redraws the screen
	public void onDrawFrame(GL10 unused) {
		this.memoryManagement();
		this.redraw = true;
		// Widgets can set redraw during draw() to ask for another full pass in the same frame. The
		// loop repeats clear and draw until a pass finishes without setting it again. A widget
		// that sets it on every pass keeps this frame from ever ending.
		while (this.redraw) {
			this.redraw = false;
			PlatformCommon.clearScreen();
			if (this.widget != null) {
				this.widget.draw();
			}
		}
		PlatformCommon.updateFPS();
	}

	public void memoryManagement() {
	}

	// Primary drawing functions (in screen pixel coordinates)
	public void drawRectangleFilled(Widget widget, float x, float y,
			float width, float height, int r, int g, int b, int a) {
		if (widget.isInfluencedByPlatformZoomAndScroll) {
			Dimensions dimensions = PlatformCommon.adjustForZoomAndScroll(x, y,
					width, height, this.zoom, this.scrollX, this.scrollY);
			x = dimensions.x;
			y = dimensions.y;
			width = dimensions.width;
			height = dimensions.height;
		}

		if (PlatformCommon.isVisible(x, y, width, height)) {
			this.setWidgetClip(widget);
			if (this.drawOffScreen) {
				Rect rect = new Rect(java.lang.Math.round(x), java.lang.Math.round(y), java.lang.Math.round(x
						+ width), java.lang.Math.round(y + height));
				Paint p = new Paint();
				p.setColor(android.graphics.Color.argb(a, r, g, b));
				p.setStyle(Paint.Style.FILL);
				this.ensureOffscreenBitmapExists();
				this.offScreenCanvas.drawRect(rect, p);
			} else {
				gl.glPushMatrix();
				// Moves to the rectangle's centre and flips y so the top-left screen origin maps
				// to GL's bottom-left origin. For example, x 10 and width 100 give centre 60. y 20
				// and height 40 with screenHeight 800 give 800 - 40 - 1 = 759. The unit quad is
				// then scaled to width by height.
				gl.glTranslatef(0.5f * width + x, -(0.5f * height + y)
						+ this.screenHeight - 1, 0);
				gl.glScalef(width, height, 1);

				// Apply rotation
				if (widget.horizontalRotation != 0) {
					gl.glRotatef(widget.horizontalRotation, 1, 0, 0);
				}
				if (widget.verticalRotation != 0) {
					gl.glRotatef(widget.verticalRotation, 0, 1, 0);
				}
				if (widget.rollRotation != 0) {
					gl.glRotatef(widget.rollRotation, 0, 0, 1);
				}

				gl.glDisable(GL10.GL_TEXTURE_2D);
				gl.glColor4f(1.0f * r / 255.0f, 1.0f * g / 255.0f, 1.0f * b
						/ 255.0f, 1.0f * a / 255.0f);
				gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
				gl.glFrontFace(GL10.GL_CW);
				gl.glVertexPointer(3, GL10.GL_FLOAT, 0, this.standardVertices);
				gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
				gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
				gl.glPopMatrix();
			}
		}
	}

	public void drawRectangleOutline(Widget widget, float x, float y,
			float width, float height, int r, int g, int b, int a) {
		if (widget.isInfluencedByPlatformZoomAndScroll) {
			Dimensions dimensions = PlatformCommon.adjustForZoomAndScroll(x, y,
					width, height, this.zoom, this.scrollX, this.scrollY);
			x = dimensions.x;
			y = dimensions.y;
			width = dimensions.width;
			height = dimensions.height;
		}

		if (PlatformCommon.isVisible(x, y, width, height)) {
			this.setWidgetClip(widget);
			if (this.drawOffScreen) {
				Rect rect = new Rect(java.lang.Math.round(x), java.lang.Math.round(y), java.lang.Math.round(x
						+ width), java.lang.Math.round(y + height));
				Paint p = new Paint();
				p.setColor(android.graphics.Color.argb(a, r, g, b));
				p.setStyle(Paint.Style.STROKE);
				p.setStrokeWidth(0);
				this.ensureOffscreenBitmapExists();
				this.offScreenCanvas.drawRect(rect, p);
			} else {
				// Draw the vertex array
				gl.glPushMatrix();
				gl.glTranslatef(0.5f * width + x, -(0.5f * height + y)
						+ this.screenHeight - 1, 0);
				gl.glScalef(width, height, 1);

				// Apply rotation
				if (widget.horizontalRotation != 0) {
					gl.glRotatef(widget.horizontalRotation, 1, 0, 0);
				}
				if (widget.verticalRotation != 0) {
					gl.glRotatef(widget.verticalRotation, 0, 1, 0);
				}
				if (widget.rollRotation != 0) {
					gl.glRotatef(widget.rollRotation, 0, 0, 1);
				}

				// Outlines are drawn 1.6 pixels wide. Offscreen outlines use stroke width 0, a
				// hairline.
				gl.glLineWidth(1.6f);
				gl.glDisable(GL10.GL_TEXTURE_2D);
				gl.glColor4f(1.0f * r / 255.0f, 1.0f * g / 255.0f, 1.0f * b
						/ 255.0f, 1.0f * a / 255.0f);
				gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
				gl.glFrontFace(GL10.GL_CW);
				gl.glVertexPointer(3, GL10.GL_FLOAT, 0,
						this.standardOutlineVertices);
				gl.glDrawArrays(GL10.GL_LINES, 0, 8);
				gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
				gl.glPopMatrix();
			}
		}
	}

	public void drawImage(Widget widget, float x, float y, float width,
			float height, String filename, int opacity) {
		if (widget.isInfluencedByPlatformZoomAndScroll) {
			Dimensions dimensions = PlatformCommon.adjustForZoomAndScroll(x, y,
					width, height, this.zoom, this.scrollX, this.scrollY);
			x = dimensions.x;
			y = dimensions.y;
			width = dimensions.width;
			height = dimensions.height;
		}

		if (PlatformCommon.isVisible(x, y, width, height)) {
			this.setWidgetClip(widget);
			// If the image is not cached/loaded yet, do this here first
			int textureID = this.getImageFromCache(filename);

			if (this.drawOffScreen) {
				// Offscreen drawing requires an actual bitmap
				Bitmap bitmap = null;
				if (this.bitmapCache.containsKey(filename)) {
					bitmap = this.bitmapCache.get(filename);
				}

				this.ensureOffscreenBitmapExists();
				// The source rect stops one pixel short of the bitmap edge, and the image is
				// stretched into the destination rectangle.
				this.offScreenCanvas.drawBitmap(bitmap, new Rect(0, 0,
						bitmap.getWidth() - 1, bitmap.getHeight() - 1),
						new Rect(java.lang.Math.round(x), java.lang.Math.round(y), java.lang.Math.round(x
								+ width), java.lang.Math.round(y + height)),
						this.offScreenPaint); // Scale it
			} else {
				// Draw the texture with OpenGL ES
				this.drawImageTextureID(widget, x, y, width, height, textureID,
						opacity);
			}
		}
	}

	public void drawText(Widget widget, float x, float y, float width,
			float height, String text, String alignment, String font,
			float fontsize, boolean autoshrink, int r, int g, int b, int opacity) {
		if (widget.isInfluencedByPlatformZoomAndScroll) {
			Dimensions dimensions = PlatformCommon.adjustForZoomAndScroll(x, y,
					width, height, this.zoom, this.scrollX, this.scrollY);
			x = dimensions.x;
			y = dimensions.y;
			width = dimensions.width;
			height = dimensions.height;
		}

		if (PlatformCommon.isVisible(x, y, width, height)) {
			this.setWidgetClip(widget);
			if (this.drawOffScreen) {
				// Disable offscreen text caching, because this requires the
				// same textid
				this.setTextID(-1, true);
			}

			// Render the text texture, or get it from the cache
			int textureID = this.getTextFromCache(x, y, width, height, text,
					font, fontsize, r, g, b);

			// Actual cached text texture dimensions (text is not stretched
			// across the whole destination
			// rectangle)
			float[] textDimensions = this.getTextDimensionsFromCache();
			float drawWidth = textDimensions[0];
			float drawHeight = textDimensions[1];
			float textTotalWidth = textDimensions[2];
			float textTotalHeight = textDimensions[3];

			// Autoshrink scales the text down to fit the area, keeping its
			// aspect ratio.
			int originalDrawWidth = (int) drawWidth;
			int originalDrawHeight = (int) drawHeight;
			if (autoshrink) {
				// Uses the larger of the two overflow ratios so the text fits both ways and keeps
				// its aspect ratio. For example, text 300 wide in a 200-wide area gives ratio 1.5,
				// so every size is divided by 1.5. Text that already fits is never enlarged.
				float xRatio = textTotalWidth / width;
				float yRatio = textTotalHeight / height;
				float minRatio = xRatio;
				if (yRatio > minRatio) {
					minRatio = yRatio;
				}
				if (minRatio > 1) {
					drawWidth = drawWidth / minRatio;
					drawHeight = drawHeight / minRatio;
					textTotalWidth = textTotalWidth / minRatio;
					textTotalHeight = textTotalHeight / minRatio;
				}
			}

			// Alignment
			float xOffset = 0;
			float yOffset = 0;
			if (alignment.equals("topleft")) {
				xOffset = 0;
				yOffset = 0;
			} else if (alignment.equals("topcenter")) {
				xOffset = (width - textTotalWidth) / 2;
				yOffset = 0;
			} else if (alignment.equals("topright")) {
				xOffset = width - textTotalWidth;
				yOffset = 0;
			} else if (alignment.equals("centerleft")) {
				xOffset = 0;
				yOffset = (height - textTotalHeight) / 2;
			} else if (alignment.equals("centerright")) {
				xOffset = width - textTotalWidth;
				yOffset = (height - textTotalHeight) / 2;
			} else if (alignment.equals("bottomleft")) {
				xOffset = 0;
				yOffset = height - textTotalHeight;
			} else if (alignment.equals("bottomcenter")) {
				xOffset = (width - textTotalWidth) / 2;
				yOffset = height - textTotalHeight;
			} else if (alignment.equals("bottomright")) {
				xOffset = width - textTotalWidth;
				yOffset = height - textTotalHeight;
			} else { // Center alignment
				xOffset = (width - textTotalWidth) / 2;
				yOffset = (height - textTotalHeight) / 2;
			}
			x += xOffset;
			y += yOffset;

			if (this.drawOffScreen) {
				// Use the cached bitmap, merging it onto the rest of the
				// drawing
				Bitmap bitmap = this.tempBitmapCache.get(originalDrawWidth
						+ "x" + originalDrawHeight);

				this.ensureOffscreenBitmapExists();
				this.offScreenCanvas.drawBitmap(bitmap, new Rect(0, 0,
						bitmap.getWidth() - 1, bitmap.getHeight() - 1),
						new Rect(java.lang.Math.round(x), java.lang.Math.round(y), java.lang.Math
								.round(x + drawWidth), java.lang.Math.round(y
								+ drawHeight)), this.offScreenPaint); // Scale
																				// it
			} else {
				// OpenGL ES draw
				gl.glPushMatrix();
				gl
						.glTranslatef(0.5f * drawWidth + x,
								-(0.5f * drawHeight + y) + this.screenHeight
										- 1, 0);

				// Apply rotation
				if (widget.horizontalRotation != 0
						|| widget.verticalRotation != 0
						|| widget.rollRotation != 0) {
					// Rotate around the actual text center rather than the
					// center of the texture (which is larger than the text).
					float xTranslation = (drawWidth - textTotalWidth) / 2;
					float yTranslation = -(drawHeight - textTotalHeight) / 2;
					float zTranslation = 0;

					// Update local direction vectors so they can be used to
					// calculate rotated local translation.
					Point position = new Point();
					position.rotateRight(widget.horizontalRotation);
					position.rotateUp(widget.verticalRotation);
					position.rollRight(widget.rollRotation);
					position.updateDirection();

					// Rotate the offset into the local coordinate system
					float[] localTranslation = new float[3];
					localTranslation[0] = xTranslation;
					localTranslation[1] = yTranslation;
					localTranslation[2] = zTranslation;
					// The pivot offset is turned into the rotated local frame so the pre-rotation
					// translate follows the widget's orientation.
					position.rotateVectors(localTranslation);

					gl.glTranslatef(localTranslation[0], localTranslation[1],
							-localTranslation[2]);
					// Rotate around text center
					gl.glRotatef(-widget.horizontalRotation, 0, 1, 0);
					gl.glRotatef(widget.verticalRotation, 1, 0, 0);
					gl.glRotatef(-widget.rollRotation, 0, 0, 1);
					gl.glTranslatef(xTranslation, yTranslation, zTranslation);
				}

				gl.glScalef(drawWidth, drawHeight, 1);

				gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f * opacity / 255.0f);
				gl.glEnable(GL10.GL_TEXTURE_2D);
				gl.glBindTexture(GL10.GL_TEXTURE_2D, textureID);

				gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
				gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

				// Clockwise winding is front facing
				gl.glFrontFace(GL10.GL_CW);

				// Use a vertexpointer and texture coordinates
				gl.glVertexPointer(3, GL10.GL_FLOAT, 0, this.standardVertices);
				gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0,
						this.getTextureCoordinatesFromCache());

				gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

				gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
				gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

				gl.glDisable(GL10.GL_TEXTURE_2D);
				gl.glPopMatrix();
			}
		}
	}

	public void drawImageTextureID(Widget widget, float x, float y,
			float width, float height, int textureID, int opacity) {
		gl.glPushMatrix();
		gl.glTranslatef(0.5f * width + x, -(0.5f * height + y)
				+ this.screenHeight - 1, 0);

		gl.glScalef(width, height, 1);

		// Apply rotation on top
		if (widget.horizontalRotation != 0) {
			gl.glRotatef(widget.horizontalRotation, 1, 0, 0);
		}
		if (widget.verticalRotation != 0) {
			gl.glRotatef(widget.verticalRotation, 0, 1, 0);
		}
		if (widget.rollRotation != 0) {
			gl.glRotatef(widget.rollRotation, 0, 0, 1);
		}

		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f * opacity / 255.0f);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureID);

		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		// Clockwise winding is front facing
		gl.glFrontFace(GL10.GL_CW);

		// Use a vertex pointer and texture coordinates
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, this.standardVertices);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0,
				this.getTextureCoordinatesFromCache());

		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		gl.glDisable(GL10.GL_TEXTURE_2D);
		gl.glPopMatrix();
	}

	public void saveAppFileImage(String filename, int sourceWidth,
			int sourceHeight, Color[] rgb) {
		// Create a bitmap with the right dimensions and bit depth
		Bitmap.Config conf = Bitmap.Config.ARGB_8888;
		Bitmap bitmap = Bitmap.createBitmap(sourceWidth, sourceHeight, conf);

		// Turn this data into a bitmap (colors are stored row by row)
		for (int ix = 0; ix < sourceWidth; ix++) {
			for (int iy = 0; iy < sourceHeight; ++iy) {
				int offset = iy * sourceWidth + ix;
				int g = rgb[offset].g;
				int b = rgb[offset].b;
				int r = rgb[offset].r;
				int a = rgb[offset].a;
				bitmap.setPixel(ix, iy, android.graphics.Color.argb(a, r, g, b));
			}
		}

		// Resample it to power of 2 dimensions
		Bitmap bitmap2 = Bitmap.createScaledBitmap(bitmap, PlatformCommon
				.getPowerOf2(sourceWidth), PlatformCommon
				.getPowerOf2(sourceHeight), false);

		// Save it to local storage
		try {
			FileOutputStream fos = this.context.openFileOutput(filename,
					android.content.Context.MODE_PRIVATE);
			bitmap2.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();
		} catch (java.io.FileNotFoundException e) {
		} catch (java.io.IOException e) {
		}
	}

	public void setWidgetClip(Widget widget) {
		// Clipping is on if any ancestor in the cached parent list has clip set. The widget's own
		// clip flag alone does not enable it.
		boolean clip = false;
		Widget[] clippingParents = widget.getParentsAboveThisWidgetCache();
		for (int i = 0; i < clippingParents.length; i++) {
			if (clippingParents[i].clip) {
				clip = true;
			}
		}

		if (!clip) {
			// Disable clipping
			if (this.drawOffScreen) {
				this.ensureOffscreenBitmapExists();
				this.offScreenCanvas.clipRect(new Rect(0, 0,
						this.offScreenBitmap.getWidth() - 1,
						this.offScreenBitmap.getHeight() - 1),
						Region.Op.REPLACE);
			} else {
				PlatformCommon.disableClipping();
			}
		} else {
			// Get smallest from all aabb (widget and all parents)
			float leftX = 0;
			float topY = 0;
			float rightX = this.screenWidth - 1;
			float bottomY = this.screenHeight - 1;
			if (widget.clip) {
				leftX = widget.x;
				topY = widget.y;
				rightX = widget.x + widget.width - 1;
				bottomY = widget.y + widget.height - 1;
			}
			for (int i = 0; i < clippingParents.length; i++) {
				Widget parent = clippingParents[i];
				if (parent.clip) {
					float parentLeftX = parent.x;
					float parentTopY = parent.y;
					float parentRightX = parent.x + parent.width - 1;
					float parentBottomY = parent.y + parent.height - 1;
					if (parentLeftX > leftX) {
						leftX = parentLeftX;
					}
					if (parentRightX < rightX) {
						rightX = parentRightX;
					}
					if (parentTopY > topY) {
						topY = parentTopY;
					}
					if (parentBottomY < bottomY) {
						bottomY = parentBottomY;
					}
				}
			}

			float x = leftX;
			float y = topY;
			float width = rightX - leftX + 1;
			float height = bottomY - topY + 1;

			// Clip bounds go through the same zoom and scroll mapping as the drawn shapes, so the
			// clip stays aligned with zoomed content.
			if (widget.isInfluencedByPlatformZoomAndScroll) {
				Dimensions dimensions = PlatformCommon.adjustForZoomAndScroll(
						x, y, width, height, this.zoom, this.scrollX,
						this.scrollY);
				x = dimensions.x;
				y = dimensions.y;
				width = dimensions.width;
				height = dimensions.height;
			}

			// Turn it on
			if (this.drawOffScreen) {
				this.ensureOffscreenBitmapExists();
				// Region.Op.REPLACE discards the previous clip, so each draw call sets its clip
				// from scratch rather than nesting on the last one.
				this.offScreenCanvas.clipRect(new Rect((int) x, (int) y,
						(int) (x + width) + 1, (int) (y + height) + 1),
						Region.Op.REPLACE);
			}
			// OpenGL scissor coordinates start at the bottom-left, so the top edge is flipped. For
			// example, with screenHeight 800, y 100 and height 50, the bottom row is 800 - 1 - 150
			// = 649. Width and height get +1 because the rectangle bounds are inclusive pixel
			// indices.
			PlatformCommon.enableClipping((int) x, (int) this.screenHeight - 1
					- (int) (y + height), (int) width + 1, (int) height + 1);
		}
	}

	public FloatBuffer getVertices(float x, float y, float width, float height) {
		float leftX = x;
		float topY = y;
		// Right and bottom are inclusive pixel indices, and y is flipped to GL's bottom-left
		// origin. The corner order matches standardVertices.
		float rightX = x + width - 1;
		float bottomY = y + height - 1;

		// Flip the y axis
		topY = -topY + this.screenHeight - 1;
		bottomY = -bottomY + this.screenHeight - 1;

		// Create float array
		float[] vertices = new float[12];
		vertices[0] = leftX;
		vertices[1] = bottomY;
		vertices[2] = 0;
		vertices[3] = leftX;
		vertices[4] = topY;
		vertices[5] = 0;
		vertices[6] = rightX;
		vertices[7] = bottomY;
		vertices[8] = 0;
		vertices[9] = rightX;
		vertices[10] = topY;
		vertices[11] = 0;

		// Create buffer
		ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4);
		vbb.order(ByteOrder.nativeOrder());
		FloatBuffer vertexBuffer = vbb.asFloatBuffer();
		vertexBuffer.put(vertices);
		vertexBuffer.position(0);

		return vertexBuffer;
	}

	public FloatBuffer getOutlineVertices(float x, float y, float width,
			float height) {
		// Shifted one pixel right and down compared with getVertices.
		float leftX = x + 1;
		float topY = y + 1;
		float rightX = x + 1 + width - 1;
		float bottomY = y + 1 + height - 1;

		// Flip the y axis
		topY = -topY + this.screenHeight - 1;
		bottomY = -bottomY + this.screenHeight - 1;

		// Create float array
		float[] vertices = { leftX, bottomY, 0, leftX, topY, 0, leftX, topY, 0,
				rightX, topY, 0, rightX, topY, 0, rightX, bottomY, 0, rightX,
				bottomY, 0, leftX, bottomY, 0, };

		// Create buffer
		ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length * 4);
		vbb.order(ByteOrder.nativeOrder());
		FloatBuffer vertexBuffer = vbb.asFloatBuffer();
		vertexBuffer.put(vertices);
		vertexBuffer.position(0);

		return vertexBuffer;
	}

	public void loadBitmapIntoCache(String key, Bitmap bitmap) {
		// Unloading the texture forces the next getImageFromCache to upload this bitmap
		// instead of returning a texture made from older pixels.
		this.bitmapCache.put(key, bitmap);
		this.unloadImage(key);
	}

	public Vector loadTextIntoBitmapCache(String key, String text,
			String alignment, String font, float fontsize, int r, int g, int b) {
		// Draw the text
		Paint paint = new Paint();
		paint.setTextScaleX(1);
		paint.setAntiAlias(true);
		Typeface tf = this.getFontFromCache(font);
		paint.setTypeface(tf);
		paint.setARGB(255, r, g, b);
		paint.setTextAlign(Paint.Align.LEFT);
		float ydpi = context.getResources().getDisplayMetrics().ydpi;

		// Convert the point size to pixels using the vertical DPI.
		float yInches = this.screenHeight / ydpi;
		float fontDPI = this.screenHeight / yInches;
		float pixelfontsize = fontDPI * fontsize / 72.0f;
		paint.setTextSize(pixelfontsize);
		float yExtraSpace = 5f;
		Rect rect = new Rect();
		paint.getTextBounds(text, 0, text.length(), rect);
		float textHeight = rect.bottom - rect.top + 1 + 2 * yExtraSpace;
		float textWidth = paint.measureText(text);

		// Baseline position inside the bitmap
		float baseline = textHeight - yExtraSpace;

		// Let the cache create a larger empty texture
		int pow2x = PlatformCommon.getPowerOf2((int) textWidth);
		int pow2y = PlatformCommon.getPowerOf2((int) textHeight);

		// Spare room left in the power-of-two bitmap. The alignment places the text inside it, so
		// the texture drawn full size shows the text aligned within its own box.
		float widthAdjust = pow2x - textWidth;
		float heightAdjust = pow2y - textHeight;

		float xOffset;
		float yOffset;
		if (alignment.equals("topleft")) {
			xOffset = 0;
			yOffset = 0;
		} else if (alignment.equals("topcenter")) {
			xOffset = widthAdjust / 2;
			yOffset = 0;
		} else if (alignment.equals("topright")) {
			xOffset = widthAdjust;
			yOffset = 0;
		} else if (alignment.equals("centerleft")) {
			xOffset = 0;
			yOffset = heightAdjust / 2;
		} else if (alignment.equals("centerright")) {
			xOffset = widthAdjust;
			yOffset = heightAdjust / 2;
		} else if (alignment.equals("bottomleft")) {
			xOffset = 0;
			yOffset = heightAdjust;
		} else if (alignment.equals("bottomcenter")) {
			xOffset = widthAdjust / 2;
			yOffset = heightAdjust;
		} else if (alignment.equals("bottomright")) {
			xOffset = widthAdjust;
			yOffset = heightAdjust;
		} else { // Center alignment
			xOffset = widthAdjust / 2;
			yOffset = heightAdjust / 2;
		}

		Bitmap bitmap = Bitmap.createBitmap(pow2x, pow2y,
				Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(android.graphics.Color.TRANSPARENT);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawText(text, 0.0f + xOffset, baseline + yOffset, paint);

		// An existing bitmap and texture under the same key are released before replacing them, so
		// getImageFromCache re-uploads the new bitmap.
		if (this.bitmapCache.containsKey(key)) {
			this.bitmapCache.get(key).recycle();
		}
		this.loadBitmapIntoCache(key, bitmap);
		Vector imageProperties = new Vector();
		// Returns the texture width and height in the first and third components.
		imageProperties.set(pow2x, 0, pow2y);
		return imageProperties;
	}

	public int getImageFromCache(String key) {
		if (this.imageCache.containsKey(key)) {
			// Cached
			return this.imageCache.get(key);
		} else {
			// Not cached. If it is cached as bitmap, we can use its pixel data
			// directly, otherwise we need to load the bitmap in the first place
			// and possibly discard
			// bitmap afterwards
			Bitmap bitmap = null;
			// An in-memory bitmap is preferred over the asset file, so images placed by
			// loadBitmapIntoCache win over assets with the same name.
			if (this.bitmapCache.containsKey(key)) {
				bitmap = this.bitmapCache.get(key);
			} else {
				// Not in bitmap cache either, try to load it from the assets
				InputStream inputStream;
				try {
					inputStream = this.context.getAssets().open(key);
					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
					bitmap = BitmapFactory.decodeStream(inputStream, null,
							opts);
					inputStream.close();
				} catch (IOException e) {
				}
				// A missing or unreadable image gives no texture.
				if (bitmap == null) {
					return 0;
				}
			}

			// Create OpenGL Texture ID
			int[] ids = new int[1];
			// Must run on the GL thread with a current context, like every gl call here.
			gl.glGenTextures(1, ids, 0);

			// Make the texture the current texture to work with
			int id = ids[0];
			gl.glBindTexture(GL10.GL_TEXTURE_2D, id);

			// Convert the buffered image to a texture image
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
					GL10.GL_NEAREST);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
					GL10.GL_LINEAR);

			// Uploads the bitmap at mip level 0. There are no mipmaps, which is why the
			// minification filter is GL_NEAREST rather than a mipmap mode.
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);

			// Cache it under the key
			this.imageCache.put(key, id);

			// Clear bitmap or cache it too. One that came from the bitmap cache stays there, so that
			// it can be uploaded again once the texture is freed.
			if (this.cacheBitmaps) {
				this.bitmapCache.put(key, bitmap);
			} else if (!this.bitmapCache.containsKey(key)) {
				bitmap.recycle();
			}

			return this.imageCache.get(key);
		}
	}

	public void showTextCacheMemoryUsage() {
	}

	double totalSizeMB = 0;

	// High level 2D textures
	public int getTextFromCache(float x, float y, float width, float height,
			String text, String font, float fontsize, int r, int g, int b) {
		// If not cached already, cache it
		String textID = ("" + this.currentTextID);
		if (this.textCache.containsKey(textID)) {
			// Text is already cached
			return this.textCache.get(textID);
		} else {
			// Draw it
			int[] ids;
			Paint paint = new Paint();
			paint.setTextScaleX(1);
			paint.setAntiAlias(true);
			Typeface tf = this.getFontFromCache(font);
			paint.setTypeface(tf);
			paint.setARGB(255, r, g, b);
			paint.setTextAlign(Paint.Align.LEFT);
			float ydpi = context.getResources().getDisplayMetrics().ydpi;
			// Convert the point size to pixels using the vertical DPI.
			float yInches = this.screenHeight / ydpi;
			float fontDPI = this.screenHeight / yInches;
			float pixelfontsize = fontDPI * fontsize / 72.0f;
			paint.setTextSize(pixelfontsize);

			// Baseline sits below the font's top
			float yOffset = -paint.getFontMetrics().top;
			// Get the size of the buffered image
			float textHeight = paint.getFontMetrics().bottom
					- paint.getFontMetrics().top + 1;
			float textWidth = paint.measureText(text);

			// Let the cache create a larger empty texture
			int pow2x = PlatformCommon.getPowerOf2((int) textWidth);
			int pow2y = PlatformCommon.getPowerOf2((int) textHeight);

			// Reuse a temporary bitmap of the same size, or create one
			Bitmap bitmap;
			if (this.tempBitmapCache.containsKey(pow2x + "x" + pow2y)) {
				bitmap = this.tempBitmapCache.get(pow2x + "x" + pow2y);
				bitmap.eraseColor(android.graphics.Color.TRANSPARENT);
			} else {
				bitmap = Bitmap.createBitmap(pow2x, pow2y,
						Bitmap.Config.ARGB_8888);
				bitmap.eraseColor(android.graphics.Color.TRANSPARENT);
				this.tempBitmapCache.put(pow2x + "x" + pow2y, bitmap);
			}

			Canvas canvas = new Canvas(bitmap);
			canvas.drawText(text, 0.0f, yOffset, paint);

			// Create OpenGL Texture ID
			ids = new int[1];
			gl.glGenTextures(1, ids, 0);

			// Make the texture the current texture to work with
			int id = ids[0];
			gl.glBindTexture(GL10.GL_TEXTURE_2D, id);

			// Convert the buffered image to a texture image
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
					GL10.GL_NEAREST);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
					GL10.GL_LINEAR);

			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);

			// Cache it under the key
			this.textCache.put(textID, id);

			// Also cache its dimensions
			float[] dimensions = { pow2x, pow2y, textWidth, textHeight };
			this.textDimensionsCache.put(textID, dimensions);

			return this.textCache.get(textID);
		}
	}

	public float[] getTextDimensionsFromCache() {
		// Get current text ID
		String textID = ("" + this.currentTextID);

		// Get dimensions from cache and return it
		return this.textDimensionsCache.get(textID);
	}

	public Typeface getFontFromCache(String font) {
		Typeface tf;
		if (this.fontCache.containsKey(font)) {
			tf = this.fontCache.get(font);
		} else {
			Typeface f = Typeface
					.createFromAsset(this.context.getAssets(), font);
			this.fontCache.put(font, f);
			tf = this.fontCache.get(font);
		}
		return tf;
	}

	public FloatBuffer getTextureCoordinatesFromCache() {
		// A single set of texture coordinates is shared by all quads.
		String key = "globalTextureCoordinates";
		if (this.textureCoordinatesCache.containsKey(key)) {
			// Texture lookup coordinates are already cached
			return this.textureCoordinatesCache.get(key);
		} else {
			// Create texture coordinates
			float[] texture = { 0, 1, 0, 0, 1, 1, 1, 0, };

			// Create buffer
			ByteBuffer tbb = ByteBuffer.allocateDirect(texture.length * 4);
			tbb.order(ByteOrder.nativeOrder());
			FloatBuffer textureBuffer = tbb.asFloatBuffer();
			textureBuffer.put(texture);
			textureBuffer.position(0);

			// Cache the texture coordinates, and return them
			this.textureCoordinatesCache.put(key, textureBuffer);
			return this.textureCoordinatesCache.get(key);
		}
	}

	// Options api
	public void saveOption(String optionName, String optionValue) {
		// Store the option
		SharedPreferences.Editor editor = this.options.edit();
		editor.putString(optionName, optionValue);
		// apply() writes to disk in the background and does not report failure.
		editor.apply();
	}

	public String loadOption(String optionName) {
		// A missing option reads as an empty string, so it cannot be told apart from a stored
		// empty value.
		return this.options.getString(optionName, "");
	}
}

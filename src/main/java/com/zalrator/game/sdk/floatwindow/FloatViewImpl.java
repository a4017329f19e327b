/*
 * Shows a draggable floating ball in the host activity's window, slides it to the nearer screen
 * edge with a bounce, and opens a UserCenterFragment dialog on a short tap. One instance exists at
 * a time, but the window parameters, layout, window manager and side flags are static, so the
 * static show, hide, remove and rotation methods can reach them. Each touch runs the listener set
 * in init, which moves the ball and picks an edge flag, then setTheFlyButton, which drags the
 * ball, starts the slide on lift and times the press. FloatViewConfig.ANIMATOR_RUNNING blocks
 * dragging and new slides until 500 ms after a slide ends.
 */
package com.zalrator.game.sdk.floatwindow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalrator.game.frame.ELSdkManager;
import com.zalrator.game.sdk.config.FloatViewConfig;
import com.zalrator.game.sdk.utils.SaveUserInfoManager;
import com.zalrator.game.sdk.view.UserCenterFragment;
import com.zalrator.game.utils.DimensionUtil;
import com.zalrator.game.utils.ResourceIdUtil;

public class FloatViewImpl {
	protected static final String TAG = "FloatActivity";

	/**
	 * Edge chosen on the last touch: "LEFT" within the left sixth of the width, "RIGHT" within the
	 * right sixth, else "other". The click handler picks the ball picture from it.
	 */
	private String flag = "other";
	private boolean isShow = false;
	private Activity mContext;// 上下文
	private ImageView mFloatView;
	private LinearLayout float_item_user_lay;
	private LinearLayout float_item_gift_lay;
	private LinearLayout float_item_logout_lay;
	private LinearLayout float_item_server_lay;
	private LinearLayout item_lay;
	private ImageView iv_new_message;// 充值提示
	private ImageView iv_new_message2;// 活动提示
	private ImageView float_item_id;
	private ImageView float_fanli;
	private ImageView float_fanli1;
	private int statusBarHeight;
	private int k = 0;
	private LayoutInflater inflater;
	private String rightImageUrl;
	private String leftImageUrl;
	private String completeImageUrl;
	private Handler handler;
	private Runnable runnable;
	/**
	 * 全局静态区域
	 */
	private boolean fanlishow = true;
	private static FloatViewImpl instance;
	// WindowManager.LayoutParams赋给一个全局变量
	private static WindowManager.LayoutParams wmParams;
	/**
	 * Side of the last slide, set by isLeft(float) at the half-width line. When it is false,
	 * checkHorizontalAndVertical re-docks the ball at the new right edge.
	 */
	private static boolean isLeft = true;
	private static RelativeLayout mFloatLayout;
	private static WindowManager mWindowManager;
	/**
	 * Set once the first layout pass runs and cleared by removeFloat. While it is false, animation
	 * callbacks skip window updates and the end picture.
	 */
	private static boolean isInitFloat;// 是否初始化悬浮球

	/**
	 * 悬浮球滚动变量区域
	 */
	boolean isOne = true;
	int animatorTime = 1000;
	int floatStartWidth;
	static int touchSlop;
	/**
	 * Upper bound, in ms, for a press to count as a click in checkTime.
	 */
	static int tapTimeout;
	/**
	 * Result of the last lift's timing. It keeps that value through the next press until the next
	 * lift.
	 */
	static boolean isClick;
	/**
	 * Time of the latest ACTION_DOWN, in ms since the epoch.
	 */
	static long startTime;

	public static int INTO_MAIN_REQUEST_CODE = 1001;

	private FloatViewImpl(Activity activity) {
		// 加载自定义布局
		init(activity);
	}

	/**
	 * The activity is used only when the first instance is built; later calls return the view
	 * bound to that first activity until removeFloat clears it. If construction throws, the error
	 * is printed and null is returned, so the next call tries again.
	 */
	synchronized public static FloatViewImpl getInstance(Activity activity) {
		if (instance == null) {
			try {
				instance = new FloatViewImpl(activity);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return instance;
	}

	protected void init(Activity activity) {
		mContext = activity;
		this.initParameter(activity);
		// initParameter runs first so that the status bar height and the tap timeout exist before
		// any touch reaches the new view.
		createFloatView();
	}

	private void createFloatView() {
		// Each new view replaces the static params, so the static methods act on the latest
		// window.
		wmParams = new android.view.WindowManager.LayoutParams();
		// 获取WindowManagerImpl.CompatModeWrapper
		mWindowManager = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		Log.e(TAG, "mWindowManager--->" + mWindowManager);
		// 设置window type
		wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		// 设置图片格式，效果为背景透明
		wmParams.format = PixelFormat.RGBA_8888;
		// 设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作）
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		// 调整悬浮窗显示的停靠位置为左侧置顶
		wmParams.gravity = Gravity.LEFT | Gravity.TOP;
		// 以屏幕左上角为原点，设置x、y初始值，相对于gravity
		wmParams.x = 0;
		wmParams.y = 0;

		// 设置悬浮窗口长宽数据
		wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 获取浮动窗口视图所在布局
		mFloatLayout = (RelativeLayout) inflater.inflate(ResourceIdUtil
				.getLayoutId(mContext, "wancms_float_layout"), null);

		// 添加mFloatLayout
		mWindowManager.addView(mFloatLayout, wmParams);

		init();
	}

	private void init() {
		mFloatView = mFloatLayout.findViewById(ResourceIdUtil
				.getIdByType(mContext, "id", "iv_float"));
		item_lay = mFloatLayout.findViewById(ResourceIdUtil
				.getIdByType(mContext, "id", "item_lay"));
		float_item_id = mFloatLayout.findViewById(ResourceIdUtil
				.getIdByType(mContext, "id", "float_item_id"));
		float_item_user_lay = mFloatLayout
				.findViewById(ResourceIdUtil.getIdByType(mContext, "id",
						"float_item_user_lay"));
		float_item_gift_lay = mFloatLayout
				.findViewById(ResourceIdUtil.getIdByType(mContext, "id",
						"float_item_gift_lay"));
		float_item_server_lay = mFloatLayout
				.findViewById(ResourceIdUtil.getIdByType(mContext, "id",
						"float_item_server_lay"));
		float_item_server_lay.setVisibility(View.GONE);
		float_item_logout_lay = mFloatLayout
				.findViewById(ResourceIdUtil.getIdByType(mContext, "id",
						"float_item_logout_lay"));
		float_fanli = mFloatLayout.findViewById(ResourceIdUtil
				.getIdByType(mContext, "id", "float_fanli"));
		float_fanli.setVisibility(View.GONE);
		float_fanli1 = mFloatLayout.findViewById(ResourceIdUtil
				.getIdByType(mContext, "id", "float_fanli1"));
		// 充值提示
		iv_new_message = mFloatLayout.findViewById(ResourceIdUtil
				.getIdByType(mContext, "id", "iv_new_message"));
		iv_new_message2 = mFloatLayout.findViewById(ResourceIdUtil
				.getIdByType(mContext, "id", "iv_new_message2"));
		// Measuring with unspecified specs fills getMeasuredWidth and getMeasuredHeight, which the
		// touch listener uses to centre the ball under the finger before any layout pass.
		mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
				0, View.MeasureSpec.UNSPECIFIED));
		// 以上为当前View的初始化
		mFloatView.post(new Runnable() {
			@Override
			public void run() {
				isInitFloat = true;
				setFistAnimation();
			}
		});
		// 浮动窗口按钮的触摸屏监听
		mFloatView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 获取相对屏幕的坐标，坐标原点为屏幕左上角
				wmParams.alpha = 10f;
				// Centres the ball on the finger, 15 px higher. For ACTION_DOWN and ACTION_MOVE,
				// displacement later overwrites y using the status bar height instead, unless a
				// slide is running; this listener moves the ball even while a slide runs.
				wmParams.x = (int) event.getRawX()
						- mFloatView.getMeasuredWidth() / 2;
				wmParams.y = (int) event.getRawY()
						- mFloatView.getMeasuredHeight() / 2 - 15;
				mWindowManager.updateViewLayout(mFloatLayout, wmParams);
				/***** 计算出浮窗按钮是否在屏幕的左右侧 *********************/
				double lefts = DimensionUtil.getWidth(mContext)
						- event.getRawX();

				flag = "other";
				if (lefts < DimensionUtil.getWidth(mContext) / 6) {
					flag = "RIGHT";
				}
				if (event.getRawX() < DimensionUtil.getWidth(mContext) / 6) {
					flag = "LEFT";
				}

				// Both branches hide the same two views while fanlishow is still true; floatClick
				// clears that flag.
				if (lefts > DimensionUtil.getWidth(mContext) / 2) {
					if (fanlishow) {
						float_fanli.setVisibility(View.GONE);
						float_fanli1.setVisibility(View.GONE);
					}
				} else {
					if (fanlishow) {
						float_fanli1.setVisibility(View.GONE);
						float_fanli.setVisibility(View.GONE);
					}
				}
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mFloatView.setImageResource(ResourceIdUtil.getDrawableId(
							mContext, "wancms_fload_left"));
					break;
				// On lift, the ball is parked at x -55 on the left or at the screen width on the
				// right. setTheFlyButton then starts the edge slide from the lift point, and that
				// slide decides the final place by the half-width line, not by these sixths.
				case MotionEvent.ACTION_UP:
					if (flag.equals("LEFT")) {
						wmParams.x = -55;
						mWindowManager.updateViewLayout(mFloatLayout,
								wmParams);
						mFloatView.setImageResource(ResourceIdUtil
								.getDrawableId(mContext,
										"wancms_fload_left"));
						item_lay.setVisibility(View.GONE);
					} else if (flag.equals("RIGHT")) {
						wmParams.x = DimensionUtil.getWidth(mContext);
						Log.i(TAG, "Y+RIGHT" + wmParams.y);
						Log.i(TAG, "X+RIGHT" + wmParams.x);
						mFloatView.setImageResource(ResourceIdUtil
								.getDrawableId(mContext,
										"wancms_fload_right"));

						mWindowManager.updateViewLayout(mFloatLayout,
								wmParams);
						item_lay.setVisibility(View.GONE);
					}
					break;
				default:
					break;
				}

				// Every touch event, each move included, stores both badge flags before the drag
				// logic runs.
				SaveUserInfoManager.getInstance(mContext).saveActivityRed(
						false, mContext);
				SaveUserInfoManager.getInstance(mContext).saveFloatRed(true,
						mContext);
				// setTheFlyButton runs after the edge handling above, so its drag position and its
				// slide overwrite the x and y set here.
				setTheFlyButton(v, event);
				// Returns the negation of isClick, so the event counts as handled unless the
				// latest lift was timed as a click. On DOWN and MOVE, that flag still comes from
				// the previous gesture.
				return getClickOnTheSuspensionBall(v, event);
			}
		});
		// The item menu starts hidden, and every path in this class hides it again.
		item_lay.setVisibility(View.GONE);

		mFloatView.setOnClickListener(onclick);

		float_item_id.setOnClickListener(onclick);
		float_item_gift_lay.setOnClickListener(onclick);
		float_item_server_lay.setOnClickListener(onclick);
		float_item_user_lay.setOnClickListener(onclick);
		float_item_logout_lay.setOnClickListener(onclick);
		// Returning true marks a long press as handled, so it does not also fire onclick.
		mFloatView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				return true;
			}
		});
	}

	/**
	 * Only hides the layout; it stays in the window manager and keeps its position.
	 */
	public static void hidFloat() {
		if (null != mFloatLayout) {
			mFloatLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Only removes when an instance exists; clearing it lets getInstance build a fresh view, but
	 * the static layout reference stays. The removed layout no longer follows rotation.
	 */
	public static void removeFloat() {
		if (null != mFloatLayout && null != mWindowManager && null != instance) {
			mWindowManager.removeView(mFloatLayout);
			instance = null;
			isInitFloat = false;
		}
	}

	public static void ShowFloat() {
		if (null != mFloatLayout) {
			mFloatLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * isShow is only stored here and read by isShow(); it does not change the layout's visibility.
	 */
	public void setShow(boolean show) {
		isShow = show;
	}

	public boolean isShow() {
		return isShow;

	}

	/**
	 * Branches are checked in order. A view whose id equals the root layout's id opens the dialog
	 * and returns. The user item hides the menu and resets the picture from flag. The server item
	 * hides the menu. The logout item hides the menu and asks ELSdkManager to switch user.
	 */
	private View.OnClickListener onclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == mFloatLayout.getId()) {
				if (flag.equals("RIGHT")) {
					mFloatView.setImageResource(ResourceIdUtil.getDrawableId(
							mContext, "wancms_fload_right"));
				} else if (flag.equals("LEFT")) {
					mFloatView.setImageResource(ResourceIdUtil.getDrawableId(
							mContext, "wancms_fload_left"));
				} else if (flag.equals("other")) {
					mFloatView.setImageResource(ResourceIdUtil.getDrawableId(
							mContext, "wancms_fload_right"));
				}
				// Each click shows a new UserCenterFragment under the tag floatWebFragment.
				FragmentManager fm = mContext.getFragmentManager();
				UserCenterFragment userCenterFragment = new UserCenterFragment();
				userCenterFragment.show(fm, "floatWebFragment");
				return;
			}
			if (v.getId() == float_item_user_lay.getId()) {
				// 关闭当前浮窗
				item_lay.setVisibility(View.GONE);
				Log.i(TAG, " item_lay  = " + flag);
				if (flag.equals("RIGHT")) {
					mFloatView.setImageResource(ResourceIdUtil.getDrawableId(
							mContext, "wancms_fload_right"));
				} else if (flag.equals("LEFT")) {
					mFloatView.setImageResource(ResourceIdUtil.getDrawableId(
							mContext, "wancms_fload_left"));
				} else if (flag.equals("other")) {
					mFloatView.setImageResource(ResourceIdUtil.getDrawableId(
							mContext, "wancms_fload_right"));
				}
			}

			if (v.getId() == float_item_server_lay.getId()) {
				item_lay.setVisibility(View.GONE);
				return;
			}
			if (v.getId() == float_item_logout_lay.getId()) {
				// 关闭当前浮窗
				item_lay.setVisibility(View.GONE);
				ELSdkManager.getInstace().sdkSwitchUser();
			}
		}
	};

	/**
	 * Only clears the activity badge flag.
	 */
	public void jumpWeb() {
		// 点击之后关闭徽章
		SaveUserInfoManager.getInstance(mContext).saveActivityRed(false,
				mContext);
	}

	/**
	 * Runs from setTheFlyButton when a lift is timed as a click, right after liftUp has started
	 * the edge slide. Setting fanlishow to false stops the touch code from changing the two fanli
	 * views again.
	 */
	private void floatClick() {
		// 点击之后关闭徽章
		SaveUserInfoManager.getInstance(mContext).saveActivityRed(false,
				mContext);
		SaveUserInfoManager.getInstance(mContext).saveFloatRed(true, mContext);
		item_lay.setVisibility(View.GONE);
		float_fanli.setVisibility(View.GONE);
		float_fanli1.setVisibility(View.GONE);
		fanlishow = false;
		// This neutral picture is replaced by a side picture when the slide ends.
		mFloatView.setImageResource(ResourceIdUtil.getDrawableId(mContext,
				"wancms_fload"));
		FragmentManager fm = mContext.getFragmentManager();
		UserCenterFragment userCenterFragment = new UserCenterFragment();
		userCenterFragment.show(fm, "floatWebFragment");
	}

	/**
	 * 当横竖屏发生改变的时候调用
	 */
	public static void checkHorizontalAndVertical(Context context) {
		// Only a ball docked on the right needs moving after rotation, because x 0 stays the left
		// edge at any width.
		if (isInitFloat && null != mFloatLayout && !isLeft) {
			wmParams.x = DimensionUtil.getWidth(context);
			mWindowManager.updateViewLayout(mFloatLayout, wmParams);
		}
	}

	private void initParameter(Context context) {
		statusBarHeight = getStatusBarHeight(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		tapTimeout = ViewConfiguration.getTapTimeout();
	}

	/**
	 * 獲取狀態欄高度
	 * 
	 * @param context
	 * @return
	 */
	private int getStatusBarHeight(Context context) {
		// Looks up the platform status_bar_height dimension by name. displacement subtracts the
		// result, in px, from the finger's y during a drag.
		int resourceId = context.getResources().getIdentifier(
				"status_bar_height", "dimen", "android");
		return context.getResources().getDimensionPixelSize(resourceId);
	}

	/**
	 * 點擊懸浮球
	 * 
	 * @param view
	 * @param event
	 * @return
	 */
	private boolean getClickOnTheSuspensionBall(View view, MotionEvent event) {
		return !isClick;
	}

	/**
	 * 設置懸浮按鈕
	 * 
	 * @param view
	 * @param event
	 */
	private void setTheFlyButton(View view, MotionEvent event) {
		switch (event.getAction()) {
		// Records the ball width and the press time, then moves the ball at once.
		case MotionEvent.ACTION_DOWN:
			floatStartWidth = view.getWidth();
			startTime = System.currentTimeMillis();
			displacement(view, event);
			break;
		case MotionEvent.ACTION_MOVE:
			displacement(view, event);
			break;
		case MotionEvent.ACTION_UP:
			liftUp(view, event);
			long stopTime = System.currentTimeMillis();
			checkTime(startTime, stopTime);
			if (isClick) {
				floatClick();
			}
			break;
		// A cancelled gesture is handled exactly like a lift, so it too may count as a click.
		case MotionEvent.ACTION_CANCEL:
			liftUp(view, event);
			stopTime = System.currentTimeMillis();
			checkTime(startTime, stopTime);
			if (isClick) {
				floatClick();
			}
			break;
		// ACTION_OUTSIDE only hides the item menu.
		case MotionEvent.ACTION_OUTSIDE:
			item_lay.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * 主要是檢查按下和抬起之間過程有多長，如果超過一點就不算點擊事件了
	 * 
	 * @param startTime
	 * @param stopTime
	 */
	private void checkTime(long startTime, long stopTime) {
		// Example: with a tap timeout of 100 ms, a press held 80 ms sets isClick to true and one
		// held 150 ms sets it to false. The distance moved is not considered.
		long time = stopTime - startTime;
		isClick = time < tapTimeout;
		Log.i(TAG, startTime + "startTime = " + stopTime + " stopTime = time = "
				+ time);
	}

	/**
	 * 位移
	 *
	 * @param view
	 * @param event
	 */
	private void displacement(View view, MotionEvent event) {
		// During a slide and for 500 ms after it, drag updates are dropped so they do not compete
		// with the animator over wmParams.x.
		if (FloatViewConfig.ANIMATOR_RUNNING) {
			return;
		}
		setPendantLocation(event);
		wmParams.x = (int) event.getRawX() - view.getMeasuredWidth() / 2;
		// The y position uses the status bar height in place of the 15 px used by the touch
		// listener.
		wmParams.y = (int) event.getRawY() - view.getMeasuredHeight() / 2 - statusBarHeight;
		mWindowManager.updateViewLayout(mFloatLayout, wmParams);
	}

	/**
	 * 判斷懸浮窗口在左邊還是右邊
	 *
	 * @param event
	 */
	private void setPendantLocation(MotionEvent event) {
		// Calling isLeft also updates the static isLeft flag as the finger moves.
		if (isLeft(event.getRawX())) {
			if (fanlishow) {
				float_fanli.setVisibility(View.GONE);
				float_fanli1.setVisibility(View.GONE);
			}
		} else {
			if (fanlishow) {
				float_fanli1.setVisibility(View.GONE);
				float_fanli.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 判斷在屏幕左邊或者右邊
	 *
	 * @param rawX
	 * @return
	 */
	private boolean isLeft(float rawX) {
		// Example on a 1080 px screen: half is 540, so rawX 540 counts as left and 541 as right.
		int width = DimensionUtil.getWidth(mContext) / 2;
		isLeft = rawX <= (width);
		if (rawX > width) {
			isLeft = false;
		}
		return isLeft;
	}

	/**
	 * 抬起懸浮球
	 * 
	 * @param view
	 * @param event
	 */
	private void liftUp(View view, MotionEvent event) {
		// A lift during a slide, or in its 500 ms tail, starts no new slide and leaves the flag as
		// it is.
		if (FloatViewConfig.ANIMATOR_RUNNING) {
			return;
		}
		// Cleared only by endAnimator, 500 ms after the animation ends.
		FloatViewConfig.ANIMATOR_RUNNING = true;
		suspendedBallAnimation(view, event, isLeft(event.getRawX()),
				animatorTime);
	}

	/**
	 * 第一次加载时的动画
	 */
	private void setFistAnimation() {
		if (null == mFloatLayout || null == mFloatView) {
			return;
		}
		// The opening slide puts the ball a quarter of the screen height down and slides it from
		// mid-screen to the left edge, over twice the usual 1000 ms.
		int height = DimensionUtil.getHeight(mContext);
		wmParams.y = height / 4;
		suspendedBallAnimation(mFloatView, DimensionUtil.getWidth(mContext) / 2,
				true, animatorTime * 2);
	}

	/**
	 * 悬浮球变换到边缘后的动画
	 * 
	 * @param view
	 * @param event
	 * @param isLeft
	 */
	private void suspendedBallAnimation(View view, MotionEvent event,
			boolean isLeft, int animatorTime) {
		// Starts the slide from the finger's x.
		suspendedBallAnimation(view, (int) event.getRawX(), isLeft,
				animatorTime);
	}

	/**
	 * 悬浮球变换到边缘后的动画
	 * 
	 * @param view
	 * @param rawX
	 * @param isLeft
	 */
	private void suspendedBallAnimation(final View view, int rawX,
			final boolean isLeft, final int animatorTime) {
		// 加载动画效果
		BounceInterpolator mInterpolator = new BounceInterpolator();
		ValueAnimator valueAnimator;
		// The target is x 0 on the left and the full screen width on the right; the
		// BounceInterpolator makes the ball rebound near the target before it stops. Example:
		// lifting at rawX 300 on the left slides x from 300 to 0 over 1000 ms.
		if (isLeft) {
			valueAnimator = ValueAnimator.ofInt(rawX, 0);
		} else {
			valueAnimator = ValueAnimator.ofInt(rawX,
					DimensionUtil.getWidth(mContext));
		}
		valueAnimator.setDuration(animatorTime);
		valueAnimator.setInterpolator(mInterpolator);
		// The end is reported once, whatever the device's animation speed.
		valueAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				if (isInitFloat) {
					setEndFloatingBallPicture(isLeft, view);
				}
				endAnimator();
			}
		});
		valueAnimator.start();
		valueAnimator
				.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator valueAnimator) {
						// A layout removed during the slide is no longer in the window manager.
						if (!isInitFloat) {
							return;
						}
						// Each frame writes the animated x into the shared params and lays the
						// window out again.
						wmParams.x = (Integer) valueAnimator.getAnimatedValue();
						mWindowManager.updateViewLayout(mFloatLayout, wmParams);
					}
				});
	}

	/**
	 * 設置動畫結束后的懸浮球圖片
	 * 
	 * @param isLeft
	 * @param view
	 */
	private void setEndFloatingBallPicture(boolean isLeft, View view) {
		// The neutral picture is set first and then replaced by the side picture.
		mFloatView.setImageResource(ResourceIdUtil.getDrawableId(mContext,
				"wancms_fload"));
		if (isLeft) {
			mFloatView.setImageResource(ResourceIdUtil.getDrawableId(mContext,
					"wancms_fload_left"));
		} else {
			// On the right, x is set again to the current width before the picture changes.
			wmParams.x = DimensionUtil.getWidth(mContext);
			mWindowManager.updateViewLayout(mFloatLayout, wmParams);
			mFloatView.setImageResource(ResourceIdUtil.getDrawableId(mContext,
					"wancms_fload_right"));
		}
	}

	/**
	 * 在線程中檢查 是否播放結束
	 */
	private void endAnimator() {
		// The flag is cleared from a background thread after 500 ms, so drags and lifts stay
		// blocked for that long after the slide ends. If the sleep is interrupted, the flag stays
		// set.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(500);
					FloatViewConfig.ANIMATOR_RUNNING = false;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}

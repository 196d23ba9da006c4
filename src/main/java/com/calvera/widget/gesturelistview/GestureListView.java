/*
 * Wraps a ListView in a vertical LinearLayout and inspects touches before the list gets them,
 * either to report horizontal swipes or to route a touch sequence to one target view. While the
 * list is idle, onInterceptTouchEvent does one of two things. If the TouchTargetProvider returns a
 * view on ACTION_DOWN, it locks onto that view. Otherwise it tracks the active pointer until its
 * horizontal travel passes the slop, then reports the row under the down point to the
 * GestureListener. After interception, onTouchEvent forwards events to the target, shifted into
 * its bounds, or keeps the drag state. The list's scroll callbacks pass through here, and the
 * scroll state they record gates interception.
 */
package com.calvera.widget.gesturelistview;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.LinearLayout;
import android.widget.ListView;

public class GestureListView extends LinearLayout implements OnScrollListener {

	/**
	 * Becomes true once horizontal travel passes touchSlop. From then on, intercept returns true,
	 * so the list stops receiving this sequence.
	 */
	private boolean dragging = false;

	/**
	 * -1 means no pointer is being tracked.
	 */
	private int activePointerId = -1;
	private ListView listView;
	private float lastX;
	private OnScrollListener scrollListener;
	private int touchSlop;
	private GestureListener gestureListener;
	private TouchTargetProvider touchTargetProvider;
	/**
	 * Holds the view the provider returned at ACTION_DOWN, and stays set until a cancel is sent to
	 * it. While it is non-null, every event is intercepted and handled in onTouchEvent.
	 */
	private View touchedView;
	private int scrollState;
	/**
	 * Where the sequence began, in this layout's coordinates. dispatchGesture looks up the row
	 * from this point, not from the current one.
	 */
	private PointF downPoint;
	/**
	 * The target's rectangle in this layout's coordinates. It is used both for hit tests and to
	 * shift events into the target's own coordinates.
	 */
	private Rect touchBounds;
	private boolean touchInside;
	private boolean cancelSent; // true if touch moved outside the touch target bounds

	public GestureListView(Context context) {
		super(context);
		init();
	}

	private void init() {
		setOrientation(LinearLayout.VERTICAL);
		downPoint = new PointF();
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		// Horizontal travel must exceed four times the system slop; for example, a scaled slop of
		// 8 px requires more than 32 px before a swipe counts.
		touchSlop *= 4;
		scrollState = OnScrollListener.SCROLL_STATE_IDLE;
		touchBounds = new Rect();
	}

	public GestureListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Does nothing unless a down point, a list and a listener all exist. Direction is 2 when x
	 * grew and 1 otherwise; for example, a down at x 100 and a move to x 160 give 2.
	 * pointToPosition reads the point as list coordinates and returns ListView.INVALID_POSITION
	 * when no row is there.
	 */
	private void dispatchGesture(final PointF oldPoint, final float newX, final float newY) {
		if ((oldPoint != null) && (listView != null) && (gestureListener != null)) {
			int position = this.listView.pointToPosition((int) oldPoint.x, (int) oldPoint.y);
			int direction = (newX - oldPoint.x) > 0 ? 2 : 1;
			gestureListener.onGestureScroll(this, position, direction);
		}
	}

	/**
	 * Reads the index of the lifting pointer. If it is the tracked one, tracking switches to the
	 * remaining index (1 or 0), and lastX is reset to that pointer's x so the next delta does not
	 * jump.
	 */
	private void updatePointer(MotionEvent ev) {
		int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		if (ev.getPointerId(pointerIndex) == activePointerId) {
			// This was our active pointer going up. Choose a new
			// active pointer and adjust accordingly.
			int newPointerIndex = pointerIndex == 0 ? 1 : 0;
			lastX = ev.getX(newPointerIndex);
			activePointerId = ev.getPointerId(newPointerIndex);
		}
	}

	/**
	 * Adds each ancestor's left and top minus its scroll, stopping before parent. For example, a
	 * descendant at (10,5) in a row at (0,200) of a list at (0,0) directly under parent yields
	 * (10,205) to (10+width, 205+height). If parent is not an ancestor, the walk continues to the
	 * root.
	 */
	public static void getDescendantRect(View parent, View descendant, Rect out) {
		int[] coords = { descendant.getLeft(), descendant.getTop() };
		ViewParent viewParent = descendant.getParent();
		while (viewParent instanceof View) {
			final View view = (View) viewParent;

			if (view == parent) {
				break;
			}

			coords[0] += view.getLeft() - view.getScrollX();
			coords[1] += view.getTop() - view.getScrollY();
			viewParent = view.getParent();
		}
		// coordinates relative to parent
		out.set(coords[0], coords[1], coords[0] + descendant.getWidth(), coords[1] + descendant.getHeight());
	}

	public ListView getListView() {
		return listView;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Keeps the first ListView child and listens to its scrolling, as setListView does;
		// listView stays null if there is none.
		final int childCount = getChildCount();

		if (childCount == 0) {
			return;
		}

		for (int n = 0; n < childCount; n++) {
			final View child = getChildAt(n);
			if (child instanceof ListView) {
				listView = (ListView) child;
				listView.setOnScrollListener(this);
				break;
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Starts true, so every path that does not consult super or the drag state intercepts.
		boolean onIntercept = true;
		// always pass to super if scroll state not idle
		if (scrollState != OnScrollListener.SCROLL_STATE_IDLE) {
			onIntercept = super.onInterceptTouchEvent(ev);
		} else {
			// stop here if no adapter provided for touch targets
			if (touchTargetProvider != null) {
				// record current touch target on action down
				switch (ev.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:
						// The provider is asked once per sequence. A null answer falls through to
						// swipe tracking below.
						touchedView = touchTargetProvider.getTouchTarget();
						if (touchedView != null) {
							// set touchBounds and touchInside
							getDescendantRect(GestureListView.this, touchedView, touchBounds);
							int x = (int) ev.getX();
							int y = (int) ev.getY();
							System.out.println(touchBounds);
							System.out.println(x + ", " + y);
							touchInside = touchBounds.contains((int) ev.getX(), (int) ev.getY());
							System.out.println("TouchDelete: " + touchInside);
							cancelSent = false;
							// A down outside the target still keeps touchedView set, so the
							// sequence is intercepted and onTouchEvent consumes it without
							// forwarding. The listener is told to reset.
							if (!touchInside) {
								if (gestureListener != null) {
									gestureListener.onGestureReset(GestureListView.this);
								}
							}
						}
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						// if ev.getX() is outside the touch target bounds, cancel event first
						if (touchedView != null) {
							if (!touchBounds.contains((int) ev.getX(), (int) ev.getY())) {
								// fire cancel event on touchedView
								ev.setAction(MotionEvent.ACTION_CANCEL);
								ev.setLocation(ev.getX() - touchBounds.left, ev.getY() - touchBounds.top);
								touchedView.dispatchTouchEvent(ev);
								touchedView = null;
								if (gestureListener != null) {
									gestureListener.onGestureReset(GestureListView.this);
								}
							}
						}
						break;
					case MotionEvent.ACTION_MOVE:
						if (touchedView != null) {

						}
						break;
					case MotionEvent.ACTION_POINTER_UP:
						if (touchedView != null) {
							updatePointer(ev);
						}
						break;
				}// end case MotionEvent
					// if touchTarget is not null, intercept so onTouchEvent forwards events to it
				if (touchedView != null) {
					return onIntercept;
				}
			}
			// if touchTarget is null, update drag state, return dragging state
			final int action = ev.getAction();
			// Once dragging, moves skip the switch and intercept returns true. Every other action,
			// and any move before a drag starts, updates the tracking state.
			if (action != MotionEvent.ACTION_MOVE || !dragging) {
				switch (action & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN: {
						final float x = ev.getX();
						downPoint.set(ev.getX(), ev.getY());
						dragging = false;
						lastX = x;
						// Only the first pointer is tracked at ACTION_DOWN. Later pointers matter
						// only if the tracked one lifts.
						activePointerId = ev.getPointerId(0);
						break;
					}

					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_UP:
						dragging = false;
						activePointerId = -1;
						break;

					case MotionEvent.ACTION_MOVE: {
						final int activePointerId = this.activePointerId;

						if (activePointerId != -1) {
							final int pointerIndex = ev.findPointerIndex(activePointerId);
							final float x = ev.getX(pointerIndex);
							final int totalDelta = (int) Math.abs(x - lastX);

							// lastX changes only when a drag starts or the tracked pointer
							// changes, so this measures travel since the down. For example, a down
							// at 100 and a move to 140 with a slop of 32 starts a drag.
							if (totalDelta > touchSlop) {
								this.dragging = true;
								lastX = x;
								if (getParent() != null) {
									// Keeps ancestors from intercepting the rest of this
									// horizontal drag.
									getParent().requestDisallowInterceptTouchEvent(true);
								}
								dispatchGesture(this.downPoint, x, ev.getY(pointerIndex));
							}
						}
						break;
					}

					case MotionEvent.ACTION_POINTER_UP:
						updatePointer(ev);
						break;
				}
				// Returns false until a drag begins, so taps and vertical scrolls still reach the
				// list.
				return this.dragging;
			} else {
				return onIntercept;
			}
		}
		return onIntercept;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (this.scrollListener != null) {
			this.scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// hide keyboard when scroll state changes
		if (this.scrollState != scrollState) {
			final InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		// Stored before forwarding; while it is not idle, onInterceptTouchEvent defers to the
		// default LinearLayout behaviour.
		this.scrollState = scrollState;

		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// something touched before?
		if (touchedView != null) {
			// touch inside before?
			if (touchInside) {
				// send cancel event, if appropriate
				switch (ev.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						// cancelSent means the pointer left the target bounds at some point, so
						// the target receives ACTION_CANCEL instead of the lift, and this view
						// handles the event.
						if (cancelSent) {
							ev.setAction(MotionEvent.ACTION_CANCEL);
							ev.setLocation(ev.getX() - touchBounds.left, ev.getY() - touchBounds.top);
							touchedView.dispatchTouchEvent(ev);
							touchedView = null;
							if (gestureListener != null) {
								gestureListener.onGestureReset(GestureListView.this);
							}
							return true;
						}
						break;
				}
				// remember if the touch has moved outside the touch target
				if (!cancelSent) {
					// Once true, this stays true for the rest of the sequence, even if the pointer
					// comes back inside.
					cancelSent = ! touchBounds.contains((int) ev.getX(), (int) ev.getY());
				}
				// offset coordinates and fire event to touch target
				ev.setLocation(ev.getX() - touchBounds.left, ev.getY() - touchBounds.top);
				// For example, with bounds at left 40 and top 300, an event at (60,310) reaches
				// the target at (20,10). The target's return value becomes this view's result.
				return touchedView.dispatchTouchEvent(ev);
			}
		} else {
			// stop here if edge touch
			if ((ev.getAction() == MotionEvent.ACTION_DOWN) && (ev.getEdgeFlags() != 0)) {
				return false;
			}

			switch (ev.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_MOVE:
					if (dragging) {
						final float x = ev.getX(ev.findPointerIndex(activePointerId));
						final int deltaX = (int) (lastX - x);
						lastX = x;
					}
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					break;
				case MotionEvent.ACTION_DOWN:
					lastX = ev.getX();
					activePointerId = ev.getPointerId(0);
					break;
				case MotionEvent.ACTION_POINTER_UP:
					updatePointer(ev);
					break;
				case MotionEvent.ACTION_UP:
					if (dragging) {
						activePointerId = -1;
						dragging = false;
					}
					break;
				case MotionEvent.ACTION_CANCEL:
					if (dragging && (getChildCount() > 0)) {
						activePointerId = -1;
						dragging = false;
					}
					break;
			}
		}
		// Every event that reaches this point is reported as handled, including a sequence that
		// began outside the target.
		return true;
	}

	public void setTouchTargetProvider(TouchTargetProvider provider) {
		touchTargetProvider = provider;
	}

	/**
	 * Replaces all children with lv and routes its scroll callbacks through this view. Passing
	 * null leaves the layout empty, and dispatchGesture then reports nothing.
	 */
	public void setListView(ListView lv) {
		this.listView = lv;
		removeAllViews();
		if (lv != null) {
			addView(lv);
			lv.setOnScrollListener(this);
		}
	}

	public void setOnListGestureListener(GestureListener l) {
		this.gestureListener = l;
	}

	/**
	 * Stores the caller's listener. The list's own scroll listener stays this view, which forwards
	 * both callbacks to it.
	 */
	public void setOnScrollListener(OnScrollListener l) {
		this.scrollListener = l;
	}

}

/*
 * Adds swipe-to-reveal action buttons to RecyclerView rows through an ItemTouchHelper callback.
 * While a row is dragged, onChildDraw asks the subclass for buttons for that position and
 * direction and caches them. It then scales the drag so the row slides only as far as the buttons'
 * combined width, and paints the buttons into the gap. When a swipe completes, onSwiped makes that
 * row's buttons current and queues the previously opened row to be redrawn closed. A touch
 * listener on the list sends taps inside the open row to a gesture detector that fires the button
 * under the tap, and closes the row on touches elsewhere.
 */
package com.selnoza.supermemory.java.common.swipe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.util.Logger;
import app.util.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public abstract class ItemSwipeHelper extends ItemTouchHelper.SimpleCallback {

    public RecyclerView recyclerView;
    /**
     * 当前划开的按钮集合
     */
    public List<SwipeAction> buttons;
    public GestureDetector gestureDetector;
    /**
     * 当前滑动的view的position
     */
    public int swipedPosition = -1;
    /**
     * 被划开超过此比例将触发按钮点击动作，否则回到原位置
     */
    public float swipeThreshold = 0.5f;
    /**
     * 存储左划按钮集合
     */
    public Map<Integer, List<SwipeAction>> leftButtons;
    /**
     * 存储右划按钮集合
     */
    public Map<Integer, List<SwipeAction>> rightButtons;

    /**
     * Width reserved for each button; a fully swiped row slides by buttons.size() * buttonWidth.
     */
    public int buttonWidth;

    /**
     * 用于当编辑多个划开view时，将上一个view复位
     */
    public Queue<Integer> recoverQueue;

    @SuppressLint("ClickableViewAccessibility")
    public ItemSwipeHelper(Context context, RecyclerView recyclerView, int buttonWidth) {
        // Passes LEFT to the base callback, though getSwipeDirs still allows both directions for
        // every row.
        this(context, recyclerView, buttonWidth, ItemTouchHelper.LEFT);
    }

    public ItemSwipeHelper(
        Context context, RecyclerView recyclerView, int buttonWidth, int direction) {
        // Zero drag directions: rows are never reordered, matching onMove returning false.
        super(0, direction);
        this.recyclerView = recyclerView;
        this.buttons = new ArrayList<>();
        this.gestureDetector = new GestureDetector(context, gestureListener);
        // Replaces any touch listener already set on the list, so that touches reach the button
        // hit-testing below.
        this.recyclerView.setOnTouchListener(touchListener);
        this.leftButtons = new HashMap<>();
        this.rightButtons = new HashMap<>();
        this.buttonWidth = buttonWidth;
        // 不重复添加同一个position
        this.recoverQueue = new LinkedList<Integer>() {
            @Override
            public boolean add(Integer position) {
                if (contains(position))
                    return false;
                else
                    return super.add(position);
            }
        };

        // Attaches during construction, before any subclass constructor body has run.
        attachItemTouchHelper();
    }

    /**
     * 绑定ItemTouchHelper
     */
    public final void attachItemTouchHelper() {
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(this);
        itemTouchHelper.attachToRecyclerView(this.recyclerView);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    /**
     * 允许左划和右划事件
     */
    @Override
    public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Returns both directions for every row, whatever direction was given to the constructor.
        return ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
    }

    /**
     * 手动触发Swipe的阈值
     */
    @Override
    public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
        // Starts at 0.5, the fraction of the row width ItemTouchHelper requires before a release
        // counts as a swipe; onSwiped replaces it.
        return swipeThreshold;
    }

    /**
     * 滑动速度阈值，为默认值的changeScale倍
     */
    @Override
    public float getSwipeVelocityThreshold(float defaultValue) {
        // Raises the upper limit ItemTouchHelper applies to fling velocity to five times its
        // default.
        float changeScale = 5f;
        return changeScale * defaultValue;
    }

    /**
     * 逃逸速度，为默认值的0.1倍
     */
    @Override
    public float getSwipeEscapeVelocity(float v) {
        // Lowers the minimum fling speed to a tenth of the default, so even a light fling
        // completes the swipe.
        return v * 0.1f;
    }

    /**
     * 当Swipe被触发时
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // When a different row was open, its position is queued for closing; the initial -1 may be
        // queued and is skipped when flushing.
        int pos = viewHolder.getAdapterPosition();

        if (swipedPosition != pos)
            recoverQueue.add(swipedPosition);

        swipedPosition = pos;

        // Takes the cached buttons for the swiped direction; if none were cached, the current list
        // is emptied instead.
        if (direction == ItemTouchHelper.LEFT) {
            if (leftButtons.containsKey(pos))
                buttons = leftButtons.get(swipedPosition);
            else
                buttons.clear();
        } else {
            if (rightButtons.containsKey(pos))
                buttons = rightButtons.get(swipedPosition);
            else
                buttons.clear();
        }

        // Both caches are dropped after the choice, so each row calls createButtons again on its
        // next swipe draw.
        leftButtons.clear();
        rightButtons.clear();
        // Example: 2 buttons 150 wide give 0.2 * 2 * 150 = 60, which getSwipeThreshold then
        // returns.
        swipeThreshold = 0.2f * buttons.size() * buttonWidth;

        flushRecoverQueue();
    }

    /**
     * 当View移动时会调用这个方法
     */
    @Override
    public void onChildDraw(
        Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY,
        int actionState, boolean isCurrentlyActive) {

        int pos = viewHolder.getAdapterPosition();
        View itemView = viewHolder.itemView;
        // A holder no longer bound to an item reports a negative position; it is recorded, and
        // nothing is drawn or moved for it.
        if (pos < 0) {
            swipedPosition = pos;
            return;
        }

        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            if (dX != 0) {
                List<SwipeAction> buttons;
                if (dX < 0) {
                    // 向左划
                    if (!leftButtons.containsKey(pos)) {
                        // createButtons runs once per position and direction until onSwiped clears
                        // the caches.
                        buttons = createButtons(viewHolder, pos, dX < 0);
                        leftButtons.put(pos, buttons);
                    } else
                        buttons = leftButtons.get(pos);
                } else {
                    // 向右划
                    if (!rightButtons.containsKey(pos)) {
                        buttons = createButtons(viewHolder, pos, dX < 0);
                        rightButtons.put(pos, buttons);
                    } else
                        buttons = rightButtons.get(pos);
                }
                // With no buttons this returns before super.onChildDraw, so the row does not
                // follow the finger; otherwise dX is rescaled from row width to button width, e.g.
                // a 200 drag on a 1000-wide row with 2 buttons 150 wide becomes 200 / 1000 * 300 =
                // 60.
                if (buttons.size() <= 0)
                    return;

                // 根据创建的按钮和view更新dX
                dX = dX / itemView.getWidth() * (buttons.size() * buttonWidth);

                // 绘制按钮背景和图标，完成本函数后会调用父类的本方法，然后滑动会继续触发本函数，对其滑动处理并重新修改
                this.drawButtons(c, itemView, buttons, pos, dX);
            }
        }

        // 根据更新后的dX滑动视图
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    /**
     * 绘制按钮
     *
     * @param c         画布
     * @param itemView  当前view
     * @param buttons   创建的按钮集合
     * @param pos       this.itemView获得的索引
     * @param dX        水平位移，按钮等分此宽度
     */
    public final void drawButtons(
        Canvas c, View itemView, List<SwipeAction> buttons, int pos, float dX) {

        // Buttons fill the exposed gap from the row edge inward: right to left for leftward
        // swipes, left to right for rightward ones. Each gets |dX| / count, so dX = -60 with 2
        // buttons gives two 30-wide buttons, the first ending at the row's right edge.
        if (dX < 0) {
            // 向左划

            // 第一个按钮的右边沿
            float right = itemView.getRight();
            // 每个按钮的宽度
            float dButtonWidth = (-1) * dX / buttons.size();
            for(SwipeAction button : buttons) {
                float left = right - dButtonWidth;
                // 每个按钮的上下边沿均与view对齐，左右等分
                button.draw(
                    c, new RectF(left, itemView.getTop(), right, itemView.getBottom()),
                    pos);

                // 移到下一个位置
                right = left;
            }
        } else if (dX != 0) {
            // 向右划
            float left = itemView.getLeft();
            // 每个按钮的宽度
            float dButtonWidth = dX / buttons.size();
            for(SwipeAction button : buttons) {
                float right = left + dButtonWidth;
                button.draw(
                    c, new RectF(left, itemView.getTop(), right, itemView.getBottom()),
                    pos);

                left = right;
            }
        }
    }

    /**
     * 创建划开时显示的按钮
     *
     * @param viewHolder    被操作的viewHolder
     * @param pos           索引
     * @param isLeft        是否向左划
     */
    public abstract List<SwipeAction> createButtons(
        RecyclerView.ViewHolder viewHolder, int pos, boolean isLeft);

    /**
     * 当滑动状态改变时进行复位，
     * 复位需要重新绘制被划开的view
     */
    public synchronized void flushRecoverQueue() {
        // Drains the queue and has the adapter rebind each valid position, which redraws that row
        // closed; negative entries are discarded.
        while (recoverQueue.isEmpty() == false) {
            int pos = recoverQueue.poll();
            if(pos > (-1)) {
                recyclerView.getAdapter().notifyItemChanged(pos);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent e) {
            Logger.debug("ItemSwipeHelper", "");
            // No row is open, so there is nothing to hit-test or close.
            if (swipedPosition < 0)
                return false;

            Point point = new Point((int) e.getRawX(), (int) e.getRawY());
            RecyclerView.ViewHolder swipedViewHolder = recyclerView
                .findViewHolderForAdapterPosition(swipedPosition);
            // If the open row is scrolled off screen it has no holder, and the touch is ignored.
            if (swipedViewHolder != null) {
                View swipedItem = swipedViewHolder.itemView;
                Rect swipedRect = new Rect();
                swipedItem.getGlobalVisibleRect(swipedRect);
                if (e.getAction() == MotionEvent.ACTION_DOWN ||
                    e.getAction() == MotionEvent.ACTION_UP ||
                    e.getAction() == MotionEvent.ACTION_MOVE) {
                    // Only the vertical band is compared, using raw screen coordinates against the
                    // row's global rectangle; a touch anywhere in the open row's band goes to the
                    // detector, and any other touch closes the row.
                    if (swipedRect.top < point.y && swipedRect.bottom > point.y) {
                        gestureDetector.onTouchEvent(e);
                    } else {
                        recoverQueue.add(swipedPosition);
                        swipedPosition = -1;
                        flushRecoverQueue();
                    }
                }
            }
            return false;
        }
    };

    public GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Hit-tests the current buttons against the bounds each one recorded in draw; the
            // first hit fires its listener, rebinds the row to close it and clears that button's
            // bounds so the stale rectangle cannot match again.
            for (SwipeAction button: buttons) {
                if (button.handleTouch(e.getX(), e.getY())) {
                    RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
                    if (adapter != null && swipedPosition > -1)
                        adapter.notifyItemChanged(swipedPosition);
                    swipedPosition = -1;
                    button.bounds = null;
                    break;
                }
            }
            return true;
        }
    };

    /**
     * 滑块按钮
     * 存储按钮图标，按钮背景色，按钮单击事件处理
     */
    public static class SwipeAction {
        public int backgroundColor;
        public int iconRes;
        public SwipeActionListener listener;
        public Context context;
        /**
         * Set by draw to the row it was last drawn for, and passed to the listener when tapped.
         */
        public int position;
        /**
         * Rectangle from the last draw, which handleTouch compares against; null until drawn and
         * after a tap.
         */
        public RectF bounds;
        public int tintColor;

        public SwipeAction(Context context,
            int iconRes, int tintColor, int backgroundColor, SwipeActionListener listener) {
            this.context = context;
            this.iconRes = iconRes;
            this.tintColor = tintColor;
            this.backgroundColor = backgroundColor;
            this.listener = listener;
        }

        public boolean handleTouch(float x, float y) {
            if (bounds != null && bounds.contains(x, y)) {
                listener.onItemClick(position);
                return true;
            }
            return false;
        }

        /**
         * 绘制按钮图标和背景颜色
         *
         * @param c     画布
         * @param rect  按钮位置
         * @param pos   索引
         */
        public void draw(Canvas c, final RectF rect, int pos) {
            // Fills the rectangle with backgroundColor, then centers an 18 dp icon tinted with
            // tintColor. The drawable is loaded and rasterized on each call, and storing rect and
            // pos here is what makes the button tappable.
            Paint p = new Paint();

            // 绘制按钮背景
            p.setColor(backgroundColor);
            c.drawRect(rect, p);

            // 绘制按钮图标
            p.setColor(Color.WHITE);

            Rect r = new Rect();
            float cHeight = rect.height();
            float cWidth = rect.width();
            p.setTextAlign(Paint.Align.LEFT);

            Drawable drawable = ContextCompat.getDrawable(context, iconRes);
            Utilities.tintDrawable(drawable, tintColor);
            Bitmap bitmap = toBitmap(drawable);
            c.drawBitmap(bitmap, (rect.left + rect.right) / 2.0f - bitmap.getWidth() / 2,
                (rect.top + rect.bottom) / 2.0f - bitmap.getHeight() / 2, p);

            bounds = rect;
            this.position = pos;
        }

        /**
         * 渲染图标
         *
         * @param ico 要渲染的图标
         * @return 渲染后的图标图片
         */
        public final Bitmap toBitmap(Drawable ico) {
            // Bitmap drawables are scaled to the square; any other drawable is rendered onto a new
            // ARGB_8888 bitmap of that size.
            int sizePx = Utilities.dpToPx(context, 18);
            Bitmap b;
            if (ico instanceof BitmapDrawable) {
                BitmapDrawable bd = (BitmapDrawable) ico;
                b = Bitmap.createScaledBitmap(bd.getBitmap(), sizePx, sizePx, true);
            } else {
                b = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(b);
                ico.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                ico.draw(canvas);
            }

            return b;
        }
    }

    /**
     * Receives the adapter position of the row whose button was tapped.
     */
    public interface SwipeActionListener {
        void onItemClick(int position);
    }
}

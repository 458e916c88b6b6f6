/*
 * Turns RecyclerView swipes into a strip of tappable buttons drawn behind the row, so the row is
 * not removed. During a swipe, onChildDraw asks the subclass for buttons through createButtons and
 * caches them per position and side. It then scales the row's offset down to the buttons' total
 * width and paints them with drawButtons. When ItemTouchHelper reports a completed swipe, onSwiped
 * records selectedPosition, takes that side's buttons as currentButtons and queues the previously
 * open row for rebinding. The touch listener sends touches inside the open row to the gesture
 * detector, which hit-tests the buttons on a tap; a touch outside closes the row through
 * pendingUpdates and flushPendingUpdates.
 */
package com.selnoza.supermemory.common.swipe;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import app.util.Logger;
import AppLogger.AppUtils;

/**
 * 列表项滑动抽象类
 */
public abstract class ItemSwipeHelper extends ItemTouchHelper.SimpleCallback {
    /**
     * Set once in the constructor; it receives the touch listener and the ItemTouchHelper, and its
     * adapter rebinds rows by position.
     */
    public RecyclerView recyclerView;
    /**
     * 当前显示的按钮
     */
    public List currentButtons;
    /**
     * 控制按钮拖拽的监听器
     */
    public GestureDetector gestureDetector;
    /**
     * 弹出按钮的RecyclerItem 默认是-1 ，选中后为对应item 的position
     */
    public int selectedPosition = -1;
    /**
     * 每个item展示的宽度
     */
    public int buttonWidth;
    /**
     * 存储待更新的item列表
     */
    public Queue pendingUpdates;
    /**
     * 左侧按钮集合
     */
    public Map<Integer, List> leftButtonCache;
    /**
     * 右侧按钮集合
     */
    public Map<Integer, List> rightButtonCache;

    /**
     * 按钮触发的阀值
     */
    public float swipeThreshold = 0.5f;

    /**
     * 构造函数
     *
     * @param context      上下文
     * @param recyclerView RecyclerView
     * @param buttonWidth  每个按钮展示的宽度 用于计算宽度
     */
    public ItemSwipeHelper(Context context, RecyclerView recyclerView, int buttonWidth) {
        // Defaults the swipe direction to LEFT, though getSwipeDirs below lets every row swipe
        // both ways.
        this(context, recyclerView, buttonWidth, ItemTouchHelper.LEFT);
    }

    /**
     * 构造函数
     *
     * @param context      上下文
     * @param recyclerView RecyclerView
     * @param buttonWidth  每个item展示的宽度 用于计算自动弹出的宽度
     * @param directionFlag 滑动方向
     */
    public ItemSwipeHelper(Context context, RecyclerView recyclerView, int buttonWidth,
                           int directionFlag) {
        // Drag directions are 0, so rows cannot be dragged; directionFlag only sets the default
        // swipe directions, which getSwipeDirs overrides for every row.
        super(0, directionFlag);
        this.recyclerView = recyclerView;
        this.currentButtons = new ArrayList<>();
        // gestureListener is a field initializer, and those run before this constructor body, so
        // the listener already exists here.
        this.gestureDetector =
                new GestureDetector(context, gestureListener);
        // Replaces any OnTouchListener already on the RecyclerView; the listener returns false, so
        // the RecyclerView still handles every event itself.
        this.recyclerView.setOnTouchListener(touchListener);
        this.leftButtonCache = new HashMap<>();
        this.rightButtonCache = new HashMap<>();
        this.buttonWidth = buttonWidth;
        // A queue of positions that ignores duplicates: add goes through addIfAbsent, so a
        // position queued twice before a flush is rebound only once.
        this.pendingUpdates = new LinkedList() {
            public boolean addIfAbsent(Integer o) {
                return this.contains(o) ? false : super.add(o);
            }

            @Override
            public boolean add(Object e) {
                // Anything added that is not an Integer throws ClassCastException here.
                return this.addIfAbsent((Integer) e);
            }
        };
        attachTouchHelper();
    }

    /**
     * 绑定监听到recyclerView
     */
    public final void attachTouchHelper() {
        // Each call builds a new ItemTouchHelper that drives this callback for the RecyclerView;
        // the constructor already calls it once.
        new ItemTouchHelper(this).attachToRecyclerView(this.recyclerView);
    }

    /**
     * 左右两个方向都可滑动
     */
    @Override
    public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Ignores the constructor's direction, so every row may be swiped either way; the sign of
        // dX in onChildDraw picks the left or right button set.
        return ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder1) {
        //不支持拖动排序，返回false
        return false;
    }

    /**
     * 滑动触发的阀值，在onSwiped中根据按钮数量重新计算
     */
    @Override
    public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
        // ItemTouchHelper reads this as the fraction of the row width a swipe must pass; it starts
        // at 0.5, and onSwiped rewrites it from the open row's button count.
        return swipeThreshold;
    }

    /**
     * 停止滑动逃逸之间
     */
    @Override
    public float getSwipeEscapeVelocity(float defaultValue) {
        // A tenth of the default speed is enough for a fling to count as a swipe.
        return defaultValue * 0.1f;
    }

    /**
     * 停止滑动速度
     */
    @Override
    public float getSwipeVelocityThreshold(float defaultValue) {
        // Raises the cap on the velocity ItemTouchHelper computes to five times the default, so
        // fast flings are measured rather than clipped.
        return defaultValue * 5.0f;
    }

    /**
     * 清除缓存
     */
    public synchronized void clearButtonCache() {
        // The maps are public fields, so each is checked for null before it is cleared.
        if (rightButtonCache != null) {
            this.rightButtonCache.clear();
        }
        if (leftButtonCache != null) {
            this.leftButtonCache.clear();
        }
    }

    /**
     * 手指拖拽的时候
     *
     * @param c           Canvas
     * @param recyclerView RecyclerView
     * @param viewHolder  ViewHolder
     * @param dX          X轴位移
     * @param dY          Y轴位移
     * @param actionState 动作状态
     * @param isCurrentlyActive 是否拖拽状态
     */
    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX,
                            float dY, int actionState, boolean isCurrentlyActive) {
        // getAdapterPosition gives NO_POSITION (-1) while the row is being removed or adapter
        // updates are pending. In that case the row is marked unselected and returns before both
        // the button drawing and the default translation.
        int position = viewHolder.getAdapterPosition();
        float maxDistance = 0;
        View itemView = viewHolder.itemView;
        if (position < 0) {
            selectedPosition = position;
            return;
        } else {
            if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                List buttons = null;
                // A dX of 0 means the row is at rest, so no buttons are created or drawn and the
                // row is drawn unscaled.
                if (dX != 0) {
                    //根据不同的方向设置不同的按钮集合
                    if (dX < 0) {
                        // Buttons are built on the first frame of a swipe in each direction and
                        // reused on later frames; onSwiped empties both caches, so the next swipe
                        // builds them again.
                        if (!leftButtonCache.containsKey(position)) {
                            buttons = this.createButtons(viewHolder, position, dX < 0);
                            leftButtonCache.put(position, buttons);
                        } else {
                            buttons = leftButtonCache.get(position);
                        }
                    } else {
                        if (!rightButtonCache.containsKey(position)) {
                            // dX is positive on this branch, so isLeftSwipe is false.
                            buttons = this.createButtons(viewHolder, position, dX < 0);
                            rightButtonCache.put(position, buttons);
                        } else {
                            buttons = rightButtonCache.get(position);
                        }
                    }

                    //如果没有创建按钮  终止动作返回
                    if (buttons.size() <= 0) {
                        return;
                    }

                    //maxDistance是滑动最大值  根据ITEMVIEW宽度和按钮数量乘以每个按钮展示的宽度
                    maxDistance = buttons.size() * buttonWidth;

                    // Scales the finger offset so a full-width swipe moves the row only by the
                    // buttons' width. With 3 buttons of 100 px on a 1000 px row, dX = -500 becomes
                    // -500 / 1000 * 300 = -150.
                    float filterDX = dX / itemView.getWidth() * maxDistance;
                    // Overwriting dX makes the default translation below use the scaled offset, so
                    // the row uncovers exactly the area the buttons are drawn in.
                    dX = filterDX;
                    //绘制按钮信息
                    this.drawButtons(c, itemView, buttons, position, filterDX);
                }

            }
        }
        // Translates the item view by the possibly scaled dX; the buttons were painted first, so
        // the row slides over them.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    /**
     * 绘制按钮信息
     *
     * @param c        Canvas
     * @param itemView viewHolder
     * @param buttons  按钮列表
     * @param pos      position
     * @param dx       dx
     */
    public final void drawButtons(Canvas c, View itemView, List buttons, int pos, float dx) {

        float right;
        float left;
        float dp;
        float wButton;
        SwipeButton button;
        // A left swipe builds the strip from the row's right edge inward. With dx = -150 and 3
        // buttons each gets 50 px: the first listed button spans right-50 to right, the next
        // right-100 to right-50, and so on. Widths grow with the swipe.
        if (dx < 0) {
            right = itemView.getRight();
            wButton = dx * -1 / buttons.size();
            //在这里进行新控件的绘制
            for (Object obj : buttons) {
                button = (SwipeButton) obj;
                left = right - wButton;
                // Each draw stores its rect and position in the button, and handleTouch later
                // hit-tests them.
                button.draw(c, new RectF(left, itemView.getTop(), right, itemView.getBottom()), pos);
                right = left;
            }
        } else {
            // A right swipe fills from the row's left edge outward in list order; a dx of 0 draws
            // nothing.
            if (dx != 0) {
                left = itemView.getLeft();
                dp = dx * 1 / buttons.size();
                //在这里进行新控件的绘制
                for (Object obj : buttons) {
                    button = (SwipeButton) obj;
                    wButton = left + dp;
                    button.draw(c, new RectF(left, itemView.getTop(), wButton, itemView.getBottom()), pos);
                    left = wButton;
                }
            }

        }

    }

    /**
     * 触屏拖拽监听器
     */
    public GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        /**
         * 点击事件
         * @param e motionEvent
         * @return boolean
         */
        @Override
        public boolean onSingleTapUp(MotionEvent e) {

            // Only currentButtons, set by onSwiped, are tested, using the bounds from their last
            // draw. The first button that contains the tap fires its listener and ends the loop.
            for (Object obj : currentButtons) {

                SwipeButton button = (SwipeButton) obj;
                boolean ret = button.handleTouch(e.getX(), e.getY());
                if (ret) {
                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                    if (adapter != null) {
                        if (selectedPosition > -1) {
                            // Rebinds the open row after a click, then clears the selection.
                            adapter.notifyItemChanged(selectedPosition);
                            selectedPosition = -1;
                        }
                    }
                    break;
                }
            }
            // The tap counts as consumed whether or not a button was hit; the touch listener
            // ignores this value and returns false.
            return true;
        }
    };

    /**
     * 触屏事件监听器
     */
    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        /**
         * 触摸手指
         */
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            Logger.debug("ItemSwipeHelper", "");
            // With no open row, the event passes straight to the RecyclerView.
            if (selectedPosition < 0) {
                return false;
            }
            // Only the vertical position is tested against the row's visible rect, so a touch
            // anywhere across the open row's band counts as inside.
            Point currentPoint = new Point((int) event.getRawX(), (int) event.getRawY());
            // If the open row is off screen this is null; the event is then ignored and the row
            // stays selected.
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(selectedPosition);
            if (viewHolder != null) {
                View childView = viewHolder.itemView;
                Rect childRect = new Rect();
                childView.getGlobalVisibleRect(childRect);
                // Cancel and other actions neither close the row nor reach the detector.
                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (childRect.top < currentPoint.y && childRect.bottom > currentPoint.y) {
                        // Touches inside the open row feed the detector, so a tap there can reach
                        // onSingleTapUp and hit a button.
                        gestureDetector.onTouchEvent(event);
                    } else {
                        // A touch outside the open row closes it: its position is queued and
                        // flushed at once, so the adapter rebinds it.
                        pendingUpdates.add(selectedPosition);
                        selectedPosition = -1;
                        flushPendingUpdates();
                    }
                }
            }
            return false;
        }
    };

    /**
     * 重置选中状态
     */
    public synchronized void resetSelection() {
        //恢复选中状态
        if (selectedPosition > -1) {
            // An adapter must be attached, since getAdapter() is used here without a null check.
            recyclerView.getAdapter().notifyItemChanged(selectedPosition);
            selectedPosition = -1;
        }
        // Also drains any queued positions when no row was open.
        flushPendingUpdates();
    }

    /**
     * 刷新待更新列表
     */
    public synchronized void flushPendingUpdates() {
        // Drains the whole queue. Entries of -1, which onSwiped queues when no row was open
        // before, are skipped.
        while (!this.pendingUpdates.isEmpty()) {
            Integer pos = (Integer) this.pendingUpdates.poll();
            if (pos > -1) {
                this.recyclerView.getAdapter().notifyItemChanged(pos);
            }
        }
    }

    /**
     * 由子类创建滑动时显示的按钮列表，结果按位置和方向缓存。
     *
     * @param viewHolder  ViewHolder
     * @param pos         position
     * @param isLeftSwipe 是否向左滑动
     * @return List
     */
    public abstract List createButtons(RecyclerView.ViewHolder viewHolder, int pos, boolean isLeftSwipe);

    /**
     * Item被滑出时调用
     *
     * @param viewHolder  ViewHolder
     * @param swipeDir direction
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
        //获取position
        int position = viewHolder.getAdapterPosition();
        //判断一下，如果RecyclerView上一次选中的item和当前选中的不是同一个，就更新变化
        if (selectedPosition != position) {
            // If no row was open, -1 is queued and later dropped by flushPendingUpdates; swiping
            // the already open row queues nothing.
            pendingUpdates.add(selectedPosition);//保存上一次打开的item
        }
        //记录当前选择的Item位置
        selectedPosition = position;

        //向左滑动时使用左滑按钮，否则使用右滑按钮
        if (swipeDir == ItemTouchHelper.LEFT) {
            //获取左滑按钮
            if (leftButtonCache.containsKey(position)) {
                // Takes the list cached while this swipe was drawn; clearing the caches below
                // removes only the map entries, not this list.
                currentButtons = leftButtonCache.get(selectedPosition);
            } else {
                //清除所有按钮
                currentButtons.clear();
            }
        } else {
            //获取右滑按钮
            if (rightButtonCache.containsKey(position)) {
                currentButtons = rightButtonCache.get(selectedPosition);
            } else {
                //清除所有按钮
                currentButtons.clear();
            }
        }

        //清除左右按钮缓存
        leftButtonCache.clear();
        // Both caches are emptied after every completed swipe, so later swipes rebuild buttons
        // through createButtons. The threshold set next is 0.2 times the button count times
        // buttonWidth, e.g. 0.2 * 3 * 100 = 60.
        rightButtonCache.clear();

        //根据弹出按钮的数量设置滑动阀值
        swipeThreshold = 0.2f * currentButtons.size() * buttonWidth;

        //激活更新状态
        flushPendingUpdates();
    }

    /**
     * 滑动动画的封装按钮内部类
     */
    public static class SwipeButton {
        public int iconRes;        //按钮资源id
        public int tintColor;      //按钮颜色
        public int backgroundColor; //背景颜色
        public Context context;    //需要上下文
        /**
         * Written by draw together with bounds and read by handleTouch; both stay unset until the
         * button is first drawn.
         */
        public int position;       //最近一次绘制时所属item的位置
        public RectF bounds;       //矩形绘制
        public SwipeActionListener listener; //点击回调的接口

        /**
         * 按钮构造函数
         *
         * @param context         上下文
         * @param resId           资源图像ID
         * @param tintColor       着色
         * @param backGroundColor 背景色
         * @param listener        监听器
         */
        public SwipeButton(Context context, int resId, int tintColor, int backGroundColor
                , SwipeActionListener listener) {
            this.context = context;
            iconRes = resId;
            this.tintColor = tintColor;
            this.backgroundColor = backGroundColor;
            this.listener = listener;
        }

        /**
         * drawable转为bitmap
         *
         * @param drawable Drawable
         * @return Bitmap
         */
        public final Bitmap toBitmap(Drawable drawable) {
            // Icons become an 18 dp square whatever their own size: bitmap drawables are rescaled,
            // and other drawables are rendered into a new ARGB_8888 bitmap.
            int size = AppUtils.dpToPx(context, 18);

            if (drawable instanceof BitmapDrawable) {
                return Bitmap.createScaledBitmap(((BitmapDrawable) drawable).getBitmap(), size, size, true);
            }

            Bitmap bit = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            android.graphics.Canvas canvas = new android.graphics.Canvas(bit);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);

            return bit;
        }

        /**
         * 触屏坐标处理函数
         *
         * @param x 坐标X
         * @param y 坐标Y
         * @return boolean
         */
        public boolean handleTouch(float x, float y) {
            // A button that was never drawn has no bounds and ignores touches. A hit passes the
            // listener the item position from the latest draw, so the listener must be non-null.
            if (bounds != null) {
                if (bounds.contains(x, y)) {
                    listener.onButtonClick(position);
                    return true;
                }
            }
            return false;
        }

        /**
         * 在给定的rect中绘制这个按钮
         *
         * @param c        画布
         * @param rect     矩形位置
         * @param position 所属item的位置
         */
        public void draw(Canvas c, RectF rect, int position) {
            Paint p = new Paint();
            p.setColor(backgroundColor);

            //绘制背景
            c.drawRect(rect, p);

            p.setColor(Color.WHITE);
            Rect r = new Rect();
            float th = rect.height();
            float tw = rect.width();

            p.setTextAlign(Paint.Align.LEFT);
            Drawable drawable = ContextCompat.getDrawable(context, iconRes);
            AppUtils.tintDrawable(drawable, tintColor);

            Bitmap bit = toBitmap(drawable);

            //计算绘制图标位置
            float tx = (rect.left + rect.right) / 2 - bit.getWidth() / 2;
            // Centres the icon, as tx does horizontally. For a row from top 200 to bottom 320 and
            // a 54 px icon, ty = 260 - 27 = 233; bit.getHeight() / 2 is integer division.
            float ty = (rect.top + rect.bottom) / 2 - bit.getHeight() / 2;

            c.drawBitmap(bit, tx, ty, p);

            // The rect is in the RecyclerView's canvas coordinates, which match the view-relative
            // getX/getY of the events the tap handler tests.
            bounds = rect;
            this.position = position;
        }
    }

    /**
     * 接口点击监听器
     */
    public interface SwipeActionListener {
        /**
         * Receives the adapter position that the button was last drawn for.
         */
        void onButtonClick(int position);
    }
}

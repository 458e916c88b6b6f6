/*
 * Makes views drag sources and drop targets and passes the platform's drag events on to registered
 * DragListener objects. makeDraggableWithData installs two listeners on a view. Its long click
 * starts a drag whose local state is a DragData holding the source view and a payload. Its drag
 * listener reads that state back on each event and calls the matching listener method with the
 * dragged view and the view receiving the event. One listener list per helper is shared by every
 * view set up through it.
 */
package app.widget;

import android.content.ClipData;
import android.view.DragEvent;
import android.view.View;

import app.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 支持拖放的工具类。
 * 在View.DragListener基础上增加功能。
 */
public class DragDropHelper
{
    /**
     * 拖放数据
     */
    public class DragData
    {
        /**
         * The view the drag started from, passed to listeners as dragView.
         */
        public View view;
        public Object data;

        public DragData(View view, Object data)
        {
            this.view = view;
            this.data = data;
        }
    }

    /**
     * 拖放侦听器
     */
    public interface DragListener
    {
        // View.OnDragListener方法
        void onDragStarted(View dragView, View dragTarget);
        void onDragEntered(View dragView, View dragTarget);
        void onDragExited(View dragView, View dragTarget);
        void onDragEnded(View dragView, View dragTarget);

        // 增加拖拽释放方法
        void onDrop(View dragView, View dragTarget);
    }

    /**
     * Builds a log label from the view's tag, or "ANONYMOUS" when the view has no tag.
     */
    public final String labelOf(View view)
    {
        String label = "ANONYMOUS";

        if (view.getTag() != null) {
            if (view.getTag() instanceof String) {
                label = (String)view.getTag();
            }
            else {
                label = view.getTag().toString();
            }
        }

        return label;
    }

    // 侦听器
    public List listeners = new ArrayList();

    /**
     * Listeners are called in the order they were added; adding one twice makes it run twice per
     * event.
     */
    public void addListener(DragListener dragListener)
    {
        listeners.add(dragListener);
    }

    /**
     * 设置为可拖放控件
     */
    public void makeDraggable(View view)
    {
        makeDraggableWithData(view, null);
    }

    /**
     * 设置为传递额外数据的可拖放控件
     */
    public void makeDraggableWithData(View view, Object data)
    {
        // 长按开始拖拽
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // No clip data is sent; the DragData local state is the only payload. Flags of 0
                // leave out the global flag, so the drag stays within this app.
                ClipData clipData = null;

                // 移动项，传递自身
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
                // Returning the result means the long click counts as handled only when the drag
                // actually started.
                boolean ok = v.startDragAndDrop(clipData, shadowBuilder, new DragData(v, data),
                        0);
                Logger.info("DragDropHelper", labelOf(v) + ":onLongClick:startDragAndDrop() ok = " + ok);

                return ok;
            }
        });

        // 侦听拖拽事件
        view.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                int eventAction = event.getAction();
                // This assumes every drag with local state that these views see was started through
                // this helper; a drag with other local state would fail the cast.
                DragData dragData = (DragData) event.getLocalState(); // 拖拽开始时传递的数据
                // Drags that carry no local state are refused here.
                if (dragData == null) {
                    // Drags started elsewhere, e.g. from another app, carry no local state.
                    return false;
                }

                // Every view set up here gets ACTION_DRAG_STARTED for each drag, so onDragStarted
                // runs once per such view. Returning true for it is what keeps the view receiving
                // later events, ENDED included.
                switch (eventAction) {
                    case DragEvent.ACTION_DRAG_STARTED: // 拖拽开始
                        Logger.info("DragDropHelper", labelOf(v) + ":onDrag() ACTION_DRAG_STARTED");

                        Iterator iterator = listeners.iterator();
                        while (iterator.hasNext()) {
                            ((DragListener) iterator.next()).onDragStarted(dragData.view, v);
                        }

                        break;

                    case DragEvent.ACTION_DRAG_ENTERED: // 拖拽进入目标区域
                        Logger.info("DragDropHelper", labelOf(v) + ":onDrag() ACTION_DRAG_ENTERED");

                        Iterator iterator2 = listeners.iterator();
                        while (iterator2.hasNext()) {
                            ((DragListener) iterator2.next()).onDragEntered(dragData.view, v);
                        }

                        break;

                    case DragEvent.ACTION_DRAG_EXITED: // 拖拽退出目标区域
                        Logger.info("DragDropHelper", labelOf(v) + ":onDrag() ACTION_DRAG_EXITED");

                        Iterator iterator3 = listeners.iterator();
                        while (iterator3.hasNext()) {
                            ((DragListener) iterator3.next()).onDragExited(dragData.view, v);
                        }

                        break;

                    // Movement inside a target is only logged; no listener method covers it.
                    case DragEvent.ACTION_DRAG_LOCATION: // 拖拽在目标区域移动
                        Logger.info("DragDropHelper", labelOf(v) + ":onDrag() ACTION_DRAG_LOCATION");

                        break;

                    case DragEvent.ACTION_DROP: // 拖拽放下
                        Logger.info("DragDropHelper", labelOf(v) + ":onDrag() ACTION_DROP");

                        Iterator iterator4 = listeners.iterator();
                        while (iterator4.hasNext()) {
                            ((DragListener) iterator4.next()).onDrop(dragData.view, v);
                        }

                        break;

                    case DragEvent.ACTION_DRAG_ENDED: // 拖拽结束
                        // ENDED reaches each view that accepted STARTED, so listeners get one
                        // onDragEnded per such view, with that view as dragTarget.
                        Logger.info("DragDropHelper", labelOf(v) + ":onDrag() ACTION_DRAG_ENDED");

                        Iterator iterator6 = listeners.iterator();
                        while (iterator6.hasNext()) {
                            ((DragListener) iterator6.next()).onDragEnded(dragData.view, v);
                        }

                        break;

                    default:
                        Logger.warn("DragDropHelper", labelOf(v) + ":onDrag() action unknown");

                        // Unknown actions are reported as not handled.
                        return false;
                }

                return true;
            }
        });
    }

    public void clearListeners()
    {
        // Removes the listeners for every view set up through this helper, since they all read the
        // same list.
        listeners.clear();
    }
}

/*
 * Keeps one DragDropHelper in a static field and forwards listener registration and view binding
 * to it. dispatch and bindView do nothing until createManager has run. createManager first
 * releases the previous manager and clears its listeners, so listeners must be added again after
 * each creation.
 */
package app.account;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.widget.DragDropHelper;

public abstract class ViewBindingHelper {

    public static DragDropHelper manager;

    public static void dispatch(DragDropHelper.DragListener listener){
        if (manager != null)
            manager.addListener(listener);
    }

    public static class BindingInfo {
        public Object payload;
        public RecyclerView recyclerView;
        public BindingInfo(Object _payload, RecyclerView _recyclerView){
            payload = _payload;
            recyclerView = _recyclerView;
        }
    }

    public static void bindView(View view, BindingInfo bindingInfo){
        if (manager != null) {
            // The BindingInfo is stored as the view's tag before the view is made draggable. This
            // replaces any tag the view held before.
            view.setTag(bindingInfo);
            manager.makeDraggable(view);
        }
    }

    public static DragDropHelper createManager(){
        release();
        manager = new DragDropHelper();

        return manager;

    }

    public static void release(){
        if (manager != null) {
            manager.clearListeners();
        }
        manager = null;
    }
}

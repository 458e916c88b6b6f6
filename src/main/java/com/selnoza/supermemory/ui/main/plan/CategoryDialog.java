/*
 * Shows the categories held by the shared PlanLoader singleton in a bottom sheet as a four-row
 * grid that scrolls sideways. The user can pick a category and, through a top panel, add, rename,
 * recolour or delete one. onCreateView shows a pulsing placeholder list until PlanLoader.load
 * reports completion, then swaps in the real adapter on the main thread. The adapter, the toolbar
 * buttons, the edit panel and the delete callback all share the list position in selectedIndex. An
 * item tap, a save, dismissing the sheet and a deletion each report the category at that position
 * to OnCategorySelectedListener.
 */
package com.selnoza.supermemory.ui.main.plan;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.selnoza.supermemory.R;
import com.selnoza.supermemory.common.BottomDialogFragmentBase;
import com.selnoza.supermemory.databinding.CategoryDialogBinding;

import app.util.Logger;
import AppLogger.AppUtils;

import session.ToastUtils;
import session.ClickListener;

import data.Category;

/*
用于显示弹窗选择类别，可新建、编辑、删除类别
调用时传入Category.id和listener即可
 */
public class CategoryDialog extends BottomDialogFragmentBase {
    private BottomSheetDialogFragment sheet = null;
    private CategoryDialogBinding binding = null;
    private ImageView addButton = null,deleteButton = null,editButton = null,moreButton = null;
    private ImageView saveButton,cancelButton,colorButton;
    private View maskView;
    private View editPanel = null;
    private EditText nameInput;
    private OnCategorySelectedListener listener = null;
    /**
     * Colour for the category being created or edited. The constructor seeds it from the chosen
     * id, and the picker overwrites it. The edit path treats 0 as "no colour chosen".
     */
    private int color = 0;
    /**
     * A position in the PlanLoader list, not a category id. It falls back to 1 after a deletion.
     * Positions 0 and 1 cannot be edited.
     */
    private int selectedIndex = 1;
    private ViewGroup pickerContainer;
    /**
     * Trimmed text of nameInput, kept current by its TextWatcher. setEditPanelVisible overwrites
     * it.
     */
    private String name = "";
    /**
     * Chooses whether onSaveClick adds a new category or updates the one at selectedIndex.
     */
    private boolean isNew = true;
    ColorPickerView colorPicker = null;

    private RecyclerView recyclerView = null;
    private CategoryAdapter adapter = null;
    /**
     * Shared singleton. changeListener is registered with it in onCreateView and removed in
     * onDestroy.
     */
    private PlanLoader categories = PlanLoader.getInstance();
    private PlanLoader.OnCategoryChangeListener changeListener = null;
    /**
     * When false, the category with id 0 is collapsed out of the grid.
     */
    private boolean editable = true;

    public interface OnCategorySelectedListener{//监听类别被选中
        void onCategorySelected(Category category);
    }

    /**
     * Leaves listener null, editable true and selectedIndex at 1, because no category id is given.
     */
    public CategoryDialog(){
        super();
    }

    /**
     * Turns the id into a list position and colour by asking the loader right away, before
     * onCreateView starts PlanLoader.load.
     */
    public CategoryDialog(boolean editable,long categoryId,OnCategorySelectedListener listener) {
        super();
        this.editable = editable;
        this.selectedIndex = categories.indexOfId(categoryId);
        this.color = categories.getColorById(categoryId);
        this.listener = listener;
    }

    /**
     * Binds each PlanLoader category to a grid cell. The cell shows a tinted icon as its
     * background, the name in a contrasting colour, and a check mark on the selected cell.
     */
    public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder>{
        RecyclerView recyclerView;
        PlanLoader categories = null;

        public CategoryAdapter() {
            categories = PlanLoader.getInstance();
        }

        public class ViewHolder extends RecyclerView.ViewHolder{
            private View rootView;
            private ImageView checkIcon;
            private EditText nameView;
            /**
             * The inflated layout size is recorded once, so a recycled holder that was shrunk to
             * hide a category can be restored later.
             */
            private final int itemWidth;
            private final int itemHeight;

            public ViewHolder(View view){
                super(view);
                rootView = view;
                itemWidth = view.getLayoutParams().width;
                itemHeight = view.getLayoutParams().height;
                checkIcon = itemView.findViewById(R.id.CategoryDialogItem_CheckImage);
                checkIcon.setVisibility(View.INVISIBLE);
                nameView = rootView.findViewById(R.id.CategoryDialogItem_Edit);
                // Making the text field non-focusable turns a tap into a selection click instead
                // of opening the keyboard.
                nameView.setFocusable(false);
                nameView.setFocusableInTouchMode(false);
                nameView.setCursorVisible(true);
                nameView.setClickable(true);

                nameView.setOnClickListener( new ClickListener() {
                    @Override
                    public void onClicked(View clickedView) {
                        // Tapping the cell that is already selected does nothing, so the listener
                        // is not called again.
                        if(selectedIndex == getLayoutPosition()) return;
                        int oIndex = selectedIndex;
                        selectedIndex = getLayoutPosition();
                        // Both the old and new positions are rebound, so the check mark moves from
                        // one cell to the other.
                        adapter.notifyItemChanged(oIndex);
                        adapter.notifyItemChanged(selectedIndex);
                        recyclerView.smoothScrollToPosition(selectedIndex);
                        if(CategoryDialog.this.listener != null)//更新了选中类
                            CategoryDialog.this.listener.onCategorySelected(
                                    PlanLoader.getInstance().getCategory(getLayoutPosition()));
                    }
                });
            }

        }

        @Override
        public int getItemCount() {
            // Counts every category, including a hidden id-0 one, which still takes a position.
            return categories.getCount();
        }

        // 加载普通类别
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            Category category = CategoryDialog.this.categories.getCategory(position);
            Drawable icon = category.getIcon(getContext());
            // Besides GONE, the cell is cut to 1x1 layout params. The else branch restores the
            // recorded size, because holders are reused for other positions.
            if(category.id == 0 && !editable) {//在不可编辑的情况下，隐藏未定义类别
                holder.rootView.setVisibility(View.GONE);
                holder.rootView.setLayoutParams(new ViewGroup.LayoutParams(1,1));
            } else {
                holder.rootView.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams lp = holder.rootView.getLayoutParams();
                lp.width = holder.itemWidth;
                lp.height = holder.itemHeight;
                holder.rootView.setLayoutParams(lp);
            }

            if (selectedIndex == position) //选中
                holder.checkIcon.setVisibility(View.VISIBLE);
            else
                holder.checkIcon.setVisibility(View.INVISIBLE);

            // SRC_IN paints the icon's shape in the category colour. The text then takes a colour
            // that contrasts with it.
            int color = CategoryDialog.this.categories.getCategory(position).color;
            icon.setColorFilter(color, PorterDuff.Mode.SRC_IN);

            holder.nameView.setBackground(icon);
            holder.nameView.setText(category.name);
            holder.nameView.setTextColor(AppUtils.getContrastColor(color));

            // Hides edit and delete when the selected category has id 0 or 1. Example: if
            // selectedIndex points to the category with id 1, both buttons disappear. This test
            // reads only selectedIndex, so every bind gives the same answer.
            if(selectedIndex >= 0 && (CategoryDialog.this.categories.getCategory(selectedIndex).id == 0 ||
                    CategoryDialog.this.categories.getCategory(selectedIndex).id == 1)){
                editButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
            } else {
                editButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);

            }

        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View layout = LayoutInflater.from(getContext()).inflate( R.layout.category_dialog_item , parent,false);
            ViewHolder holder = new ViewHolder( layout );
            return holder;
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            // The recycler view is kept so a cell click can smooth-scroll to the new selection.
            this.recyclerView = recyclerView;
        }
    }

    /**
     * Shows ten blank item cells while categories load. onBindViewHolder does nothing because the
     * cells carry no data.
     */
    public class PlaceholderAdapter extends RecyclerView.Adapter<PlaceholderAdapter.PlaceholderViewHolder> {
        Context context;
        public PlaceholderAdapter(Context c) {
            super();
            context = c;
        }
        @Override
        public void onBindViewHolder(@NonNull PlaceholderViewHolder holder, int position) {
        }

        @NonNull
        @Override
        public PlaceholderAdapter.PlaceholderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View layout = LayoutInflater.from(context).inflate( R.layout.category_dialog_item , parent,false);
            // Each placeholder cell fades from 0.3 alpha to invisible and back once a second,
            // without end.
            ObjectAnimator animator = ObjectAnimator.ofFloat(layout,View.ALPHA,0.3f,0f,0.3f);//构造渐变动画
            animator.setDuration(1000);//设置动画时长
            animator.setRepeatCount(ValueAnimator.INFINITE);//设置循环播放
            animator.start();//启动动画

            return new PlaceholderAdapter.PlaceholderViewHolder(layout);
        }

        @Override
        public int getItemCount() {
            // A fixed count of ten, unrelated to how many categories exist.
            return 10;
        }

        public class PlaceholderViewHolder extends RecyclerView.ViewHolder{
            public PlaceholderViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // Dismissing by back or a tap outside still reports the current selection, even if it
        // never changed.
        if(listener != null)//即使没选中，也选当前选中类别
            listener.onCategorySelected(PlanLoader.getInstance().getCategory(selectedIndex));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        binding = CategoryDialogBinding.inflate(inflater, container, false);

        sheet = this;
        recyclerView = binding.categoryList;
        // Four rows, with new items going sideways, so a long list scrolls horizontally.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CategoryAdapter();
        // The real adapter is created now but attached only in the onLoaded callback.
        recyclerView.setAdapter(new PlaceholderAdapter(getContext()));

        //类别被删除后同步到界面
        changeListener = new PlanLoader.OnCategoryChangeListener() {
            @Override
            public void onCategoryAdded(Category category) { }

            @Override
            public void onCategoryDeleted(Category category) {
                // The removal is announced at selectedIndex, the same position deleteButton passed
                // to deleteCategory. The selection then drops back to position 1, which is rebound
                // and reported.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() { //切回了主线程，可更新界面
                        adapter.notifyItemRemoved(selectedIndex);
                        selectedIndex = 1;//default
                        adapter.notifyItemChanged(selectedIndex);
                        if(listener != null)
                            listener.onCategorySelected(PlanLoader.getInstance().getCategory(selectedIndex));
                    }
                });
            }

            @Override
            public void onCategoryUpdated(Category category) { }
        };
        categories.addOnCategoryChangeListener(changeListener);

        // Once loading finishes, the grid switches from the placeholders to CategoryAdapter, and
        // every cell is bound fresh.
        categories.load(false, new PlanLoader.OnLoadListener() {
            @Override
            public void onLoaded() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() { //切回了主线程，可更新界面
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                });

            }
        });

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops deletion callbacks from touching views of a destroyed fragment.
        categories.removeOnCategoryChangeListener(changeListener);
    }

    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        maskView = binding.maskView;
        maskView.setVisibility(View.GONE);
        // While the edit panel is open the mask is visible, and it swallows every touch, so the
        // grid behind it cannot be used.
        maskView.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;//拦截所有触摸事件，实现背景点不动
            }
        });
        pickerContainer = binding.pickerContainer;
        //获取弹出界面，并处理其中点击事件
        pickerContainer.setVisibility(View.GONE);
        saveButton = binding.saveButton;
        saveButton.setOnClickListener(v->onSaveClick(v));
        cancelButton = binding.cancelButton;
        cancelButton.setOnClickListener(v->onCancelClick(v));
        //获取名称输入框
        nameInput = binding.nameEdit;
        nameInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            // Runs on every change, including setText calls made by the add and edit buttons, so
            // name always matches the field.
            public void afterTextChanged(Editable s) {//对输入内容进行监听
                if(s != null)
                    name = s.toString().trim();
            }
        });
        //获取顶部编辑面板的三个按钮
        addButton = binding.addButton;//添加
        addButton.setOnClickListener( new ClickListener() {
            @Override
            public void onClicked(View clickedView) {
                setEditPanelVisible(true);
                isNew = true;//isNew表明是新建还是编辑
                //默认使用色板的第一个颜色
                nameInput.getBackground().setColorFilter(0xFFFCE4EC, PorterDuff.Mode.SRC_IN);
                color = 0xFFFCE4EC;
                nameInput.setText("");
                pickerContainer.setVisibility(View.VISIBLE);
                maskView.setVisibility(View.VISIBLE);
                nameInput.requestFocus();
            }
        });
        deleteButton = binding.deleteButton;//删除
        deleteButton.setOnClickListener( new ClickListener() {
            @Override
            public void onClicked(View clickedView) {
                // Deletes by position. The grid and the listener are updated later through
                // changeListener.onCategoryDeleted.
                categories.deleteCategory(selectedIndex);
            }
        });
        editButton = binding.editButton;//编辑
        editButton.setOnClickListener( new ClickListener() {
            @Override
            public void onClicked(View clickedView) {
                // Positions 0 and 1 are rejected here as well, even if the edit button is showing.
                if(selectedIndex == 0 || selectedIndex == 1) return;
                // This seeds name with the selected category's name. The setText below then sets
                // it again through the watcher.
                setEditPanelVisible(true);
                Category category = categories.getCategory(selectedIndex);
                nameInput.getBackground().setColorFilter(category.color, PorterDuff.Mode.SRC_IN);
                color = category.color;
                nameInput.setText(category.name);
                isNew = false;//isNew表明是新建还是编辑
                pickerContainer.setVisibility(View.VISIBLE);
                maskView.setVisibility(View.VISIBLE);
                nameInput.requestFocus();
            }
        });

        //编辑时在这个面板编辑，其它时候隐藏
        editPanel = binding.editPanel;
        editPanel.setVisibility(View.GONE);

        Point size = new Point();
        // The picker is 80% of the real screen width. For example, a width of 1080 gives a picker
        // 864 wide and 86 tall.
        getActivity().getWindowManager().getDefaultDisplay().getRealSize(size);
        int width = size.x;

        colorPicker = new ColorPickerView(getContext(),width * 8/10);
        colorPicker.setOnColorChangedListener(new ColorPickerView.OnColorChangedListener() {
            @Override
            public void onColorChanged(int newColor) {
                color = newColor;
                nameInput.getBackground().setColorFilter(newColor, PorterDuff.Mode.SRC_IN);
                nameInput.setTextColor(AppUtils.getContrastColor(color));
            }
        });
        binding.editPanel.addView(colorPicker);

    }

    /**
     * Closes the editor without saving and without calling the listener.
     */
    private void onCancelClick(View view) {
        setEditPanelVisible(false);
        pickerContainer.setVisibility(View.GONE);
        maskView.setVisibility(View.GONE);
        AppUtils.hideKeyboard(nameInput);
    }

    private void onSaveClick(View v) {
        // An empty name shows a toast and keeps the editor open. Nothing is saved or reported.
        if(name == null || name.length() == 0){//名字不能留空
            ToastUtils.show(getContext(),getString(R.string.dialog_create_deck_name),2000);
            recyclerView.smoothScrollToPosition(selectedIndex);
            return;
        }
        name = name.trim();

        if(isNew) {
            // New categories use the ball drawable's resource URI as their image, or an empty
            // string if that lookup fails.
            String imageUri = AppUtils.getResourceUri(getContext(),R.drawable.ball);
            if(TextUtils.isEmpty(imageUri)) {
                Logger.error("CategoryDialog","_saveEditImage: not find R.drawable.ball");
                imageUri = "";
            }
            Category category = new Category(AppUtils.generateId(), name,imageUri,color);
            categories.addCategory(category);
            // The old cell is refreshed before selectedIndex changes, so its check mark clears.
            // The new position is then looked up with indexOf after adding, because the loader
            // decides where the category goes.
            adapter.notifyItemChanged(selectedIndex);// 更新旧按钮至取消高亮
            selectedIndex = categories.indexOf(category);
            adapter.notifyItemInserted(selectedIndex);
            recyclerView.smoothScrollToPosition(selectedIndex);
        }else {
            boolean colorChange = false,nameChange = false;
            Category category = categories.getCategory(selectedIndex);
            // A colour of 0 counts as unset. The category object is changed in place, and
            // updateCategory is called only if something actually differs.
            if(color != 0 && color != categories.getCategory(selectedIndex).color){
                category.color = color;
                colorChange = true;
            }
            if(!name.equals(categories.getCategory(selectedIndex).name)){
                category.name = name;
                nameChange = true;
            }
            if(colorChange || nameChange) {
                categories.updateCategory(selectedIndex);
                adapter.notifyItemChanged(selectedIndex);
                recyclerView.smoothScrollToPosition(selectedIndex);
            }
        }
        setEditPanelVisible(false);
        pickerContainer.setVisibility(View.GONE);
        maskView.setVisibility(View.GONE);
        AppUtils.hideKeyboard(nameInput);
        // Reports the category now at selectedIndex: the new one after an add, or the edited one.
        if(listener != null)//即使没选中，也选当前选中类别
            listener.onCategorySelected(PlanLoader.getInstance().getCategory(selectedIndex));
    }

    /**
     * Opening seeds name from the selected category. Closing clears it, so a stale name cannot
     * carry into the next save.
     */
    public final void setEditPanelVisible(boolean visible) {
        if (visible) {
            name = categories.getCategory(selectedIndex).name;
            editPanel.setVisibility(View.VISIBLE);
        } else {
            name = "";
            editPanel.setVisibility(View.GONE);

        }
    }

    /**
     * A horizontal gradient strip of ten fixed colours. Touching it reads the pixel under the
     * finger from an off-screen bitmap and passes it to the listener.
     */
    public static class ColorPickerView extends androidx.appcompat.widget.AppCompatImageView {
        int width,height;
        OnColorChangedListener listener = null;
        private final int[] colors = { // 十个颜色值
                0xFFFCE4EC ,0xFFFBC02D ,0xFFD1C4E9 ,0xFF81C784,//浅粉、黄、淡紫、绿
                0xFF80DEEA ,0xFF9CCC65 ,0xFFFFF8E1 ,0xFFB39DDB,//青、黄绿、米白、紫
                0xFF4DB6AC ,0xFFFF8A65                      //蓝绿、橙
        };
        /**
         * Each colour gets a stop. The first stop is at 10%, so CLAMP fills the first tenth of the
         * width with the first colour.
         */
        private final float[] positions = { // 十个颜色的位置
                0.1f,0.2f,0.3f,0.4f,0.5f,0.6f,0.7f,0.8f,0.9f,1.0f
        };
        Bitmap bitmap = null;
        Canvas canvas = null;

        public ColorPickerView(Context context,int width) {
            super(context);
            this.width = width;
            // Height is a tenth of the width. For example, a width of 864 gives a height of (int)
            // 86.4 = 86.
            this.height = (int)(this.width * 0.1f);
            // The gradient is painted into this bitmap so getPixel can read back the exact colour
            // that was touched.
            bitmap = Bitmap.createBitmap(this.width, this.height,
                    Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
        }

        float lastX = 0,lastY = 0;// 最后一次的滑动的位置
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();

            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN){
                lastX = x;
                lastY = y;

                pickColorAt(x,y);//按下立即捕获当前像素颜色
            }
            else if (action == MotionEvent.ACTION_MOVE) {
                // Only horizontal movement of more than 4 px triggers a new pick. Vertical drags
                // are ignored.
                if (Math.abs(x - lastX) > 4) {//移动超过一定距离才捕获
                    lastX = x;
                    lastY = y;

                    pickColorAt(x,y);
                }
            }
            // Every touch is consumed, so no parent view handles gestures that start on the strip.
            return true;
        }

        private void pickColorAt(float x, float y) {
            // Points on the very edge (x or y equal to 0) or outside the bitmap are ignored.
            if(x > 0 && x < bitmap.getWidth() && y > 0 && y < bitmap.getHeight()) {
                int newColor = bitmap.getPixel((int)x,(int)y);
                listener.onColorChanged(newColor);
            }
        }

        public interface OnColorChangedListener {
            void onColorChanged(int color);
        }

        public void setOnColorChangedListener(OnColorChangedListener listener) {
            this.listener = listener;
        }

        /**
         * Each draw repaints the rounded gradient, with 10 px corners, into the off-screen bitmap
         * and then copies it onto the view. The parent image drawing is never called.
         */
        protected void onDraw(Canvas canvas) {
            Paint mPaint = new Paint();
            mPaint.setAntiAlias(true);
            Shader mShader = new LinearGradient(0, 0, getWidth(), 0,colors,positions, Shader.TileMode.CLAMP);
            mPaint.setShader(mShader);

            Path path = new Path();
            RectF rect = new RectF(0,0,getWidth(),getHeight());
            path.addRoundRect(rect,10,10, Path.Direction.CW);// 设置圆角

            this.canvas.drawPath(path, mPaint);
            Paint paint = new Paint();
            canvas.drawBitmap(bitmap,0,0,paint);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The size is fixed at construction, and the measure specs from the parent are
            // ignored.
            setMeasuredDimension(width,height);
        }
    }
}

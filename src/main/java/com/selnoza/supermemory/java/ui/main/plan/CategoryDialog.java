/*
 * Shows the categories held by the PlanManager singleton as a bottom sheet with a horizontally
 * scrolling four-row grid, where the user can select a category, add a new one, rename or recolor
 * one, or delete one. A LoadingAdapter of pulsing placeholder cells is attached first, and
 * CategoryAdapter replaces it once loadCategories calls back. The `position` field holds the
 * selected index and is shared by binding, the click handlers, saving, deletion and the removal
 * callback. selectListener receives the category at that index after a selection change, a save, a
 * cancel or a removal. Editing uses a header panel with a name field and a ColorStripView whose
 * touched pixel becomes `color`, while an overlay blocks the list; the PlanListener registered in
 * onCreateView is removed in onDestroy.
 */
package com.selnoza.supermemory.java.ui.main.plan;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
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
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.CategoryDialogBinding;
import com.selnoza.supermemory.java.common.BottomDialogFragmentBase;

import app.database.migration.PlanCategory;
import app.util.Logger;
import app.util.Utilities;
import app.widget.SimpleDialog;
import app.widget.ThrottledClickListener;

public class CategoryDialog extends BottomDialogFragmentBase {

    public BottomSheetDialogFragment sheet = null;

    /**
     * Singleton list that every index in this dialog refers to; `position` and the adapter
     * positions are indexes into it.
     */
    public PlanManager categories = PlanManager.getInstance();
    /**
     * Registered in onCreateView and removed in onDestroy; of its three callbacks only onRemoved
     * does anything.
     */
    public PlanManager.PlanListener changeListener = null;

    /**
     * Receives the category at `position` after a tap on another cell, after a save, when the
     * sheet is cancelled and after a removal.
     */
    public interface CategorySelectListener {
        void onCategorySelected(PlanCategory category);
    }

    public CategoryDialogBinding binding = null;


    /**
     * clearButton opens the panel for a new category, editButton opens it on the selected
     * category, and deleteButton removes the selected category; all three are bound in
     * onViewCreated.
     */
    public ImageView clearButton = null;
    public ImageView deleteButton = null;
    public ImageView editButton = null;
    public ImageView placeholderIcon = null;
    public ImageView iconMark = null;
    /**
     * Holds the ColorStripView and is visible only while the edit panel is shown.
     */
    public View colorPanel = null;
    public View overlay;

    public EditText nameEdit;
    public ImageView cancelButton;
    public ImageView saveButton;

    public CategorySelectListener selectListener = null;
    /**
     * Color for the category being saved. 0 means no color was chosen, and onSaveClick then keeps
     * an existing category's tint. The constructor takes it from the category, and the add handler
     * resets it to -203540, which is the first entry of the strip's gradientColors.
     */
    public int color = 0;
    /**
     * Selected index in PlanManager's list. It defaults to 1, comes from indexOfCategory(id) in
     * the three-argument constructor, and is reset to 1 after a removal.
     */
    public int position = 1;
    /**
     * Trimmed copy of nameEdit's text kept by its TextWatcher; setPanelVisible also assigns it
     * directly and clears it when the panel closes.
     */
    public String nameText = "";
    /**
     * Makes onSaveClick add a new category when true or update the one at `position` when false;
     * the add and edit handlers set it.
     */
    public boolean isNew = true;

    public ColorStripView colorBar = null;
    public RecyclerView recyclerView = null;
    public CategoryAdapter adapter = null;
    /**
     * When false, the category with id 0 is collapsed to an invisible 1x1 cell instead of being
     * shown.
     */
    public boolean showHidden;

    /**
     * Android recreates fragments through a public no-argument constructor; this path leaves
     * position at 1, color at 0 and no select listener.
     */
    public CategoryDialog() {
        showHidden = true;
    }

    /**
     * Reads the index and color for id from PlanManager at construction time, before any view
     * exists.
     */
    public CategoryDialog(boolean showHidden, long id, CategorySelectListener categorySelectListener) {
        this.showHidden = showHidden;
        position = categories.indexOfCategory(id);
        color = categories.getColor(id);
        selectListener = categorySelectListener;
    }

    // Shows pulsing placeholder items while the categories are loading
    public class LoadingAdapter extends RecyclerView.Adapter<LoadingAdapter.LoadingViewHolder> {
        public Context context;

        public LoadingAdapter(Context context) {
            this.context = context;
        }

        @NonNull
        @Override
        public LoadingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.category_item, parent, false);

            {
                // Alpha runs 0.3 to 0 and back to 0.3 over 1000 ms; a repeat count of -1 is
                // ValueAnimator.INFINITE, so each placeholder pulses until the adapter is
                // replaced.
                ObjectAnimator clearGlass = ObjectAnimator.ofFloat(view, View.ALPHA, 0.3f, 0.0f, 0.3f);
                clearGlass.setDuration(1000);
                clearGlass.setRepeatCount(-1);
                clearGlass.start();
            }

            return new LoadingViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull LoadingViewHolder holder, int position) {
            bindPlaceholder(holder, position);
        }

        @Override
        public int getItemCount() {
            // A fixed ten placeholder cells are shown. The real count is only known once loadCategories
            // reports back.
            return 10;
        }

        public class LoadingViewHolder extends RecyclerView.ViewHolder {
            public LoadingViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }

        /**
         * Leaves the inflated layout untouched, so every placeholder looks the same.
         */
        public void bindPlaceholder(LoadingViewHolder holder, int position) {
        }
    }

    /**
     * Saves the panel's contents. An empty name shows a 2-second toast, scrolls back to the
     * selection and keeps the panel open. A new category gets the current time in milliseconds as
     * its id and the ball drawable's name as its icon, or "" if that name cannot be found. An
     * existing category is updated only when its name or a non-zero color differs. The panel is
     * then closed and the category at `position` is reported.
     */
    private void onSaveClick(View v) {
        // The watcher already trims, so a name made only of spaces is empty here.
        if (nameText == null || nameText.length() == 0) {
            String msg = getString(R.string.empty_content_cannot_be_saved);
            SimpleDialog.showToast(getContext(), msg, 2000);
            recyclerView.smoothScrollToPosition(position);
            return;
        }
        // Trimmed again because setPanelVisible assigns nameText from the category name without
        // going through the watcher.
        nameText = nameText.trim();
        boolean changed = false;

        String icon = null;
        if (isNew) {
            icon = Utilities.getDrawableName(getContext(), R.drawable.ball);
            if (TextUtils.isEmpty(icon)) {
                Logger.error("CategoryDialog", "_saveEditImage: not find R.drawable.ball");
                icon = "";
            }
        }

        if (isNew) {
            changed = true;
            PlanCategory c = new PlanCategory(Utilities.currentTimeMillis(), nameText, icon, color);
            categories.saveCategory(c);
            // Redraws the previously selected cell before `position` moves, so its selection
            // indicator is cleared.
            adapter.notifyItemChanged(position);
            // addCategory returns the index where the category landed. That index becomes the new
            // selection and is what gets announced as inserted.
            position = categories.addCategory(c);
            adapter.notifyItemInserted(position);

            recyclerView.smoothScrollToPosition(position);
        } else {
            PlanCategory c = categories.getCategory(position);
            // c is the same object getCategory returns; it is changed in place and updateCategory
            // is then given only the index.
            if (color != 0 && color != categories.getCategory(position).iconTint) {
                changed = true;
                c.iconTint = color;
            }
            if (!nameText.equals(categories.getCategory(position).name)) {
                changed = true;
                c.name = nameText;
            }
            if (changed) {
                categories.updateCategory(position);
                adapter.notifyItemChanged(position);
                recyclerView.smoothScrollToPosition(position);
            }
        }
        // Hiding the panel also clears nameText, so the next open starts from the category or from
        // the empty add state.
        setPanelVisible(false);
        pickerContainer.setVisibility(View.GONE);
        overlay.setVisibility(View.GONE);
        Utilities.hideKeyboardFromView(nameEdit);

        if (selectListener != null) {
            PlanCategory category = PlanManager.getInstance().getCategory(position);
            selectListener.onCategorySelected(category);
        }
    }

    /**
     * Closes the panel the same way onSaveClick does but stores nothing; isNew and color stay as
     * they are until the add or edit handler sets them again.
     */
    private void onCancelClick(View v) {
        setPanelVisible(false);
        pickerContainer.setVisibility(View.GONE);
        overlay.setVisibility(View.GONE);
        Utilities.hideKeyboardFromView(nameEdit);
    }

    // Horizontal gradient strip; touching it picks the color under the finger
    public static class ColorStripView extends AppCompatImageView {
        public interface ColorChangeListener {
            void onColorPicked(int color);
        }

        public ColorChangeListener listener = null;
        /**
         * Height is a tenth of the width; for a 1080-pixel screen the strip is 864 wide and 86
         * tall.
         */
        public int width;
        public int height;
        public final int[] gradientColors = {
                -203540, -278483, -3029783, -8271996, -8331542, -6501275, -1823, -5005861, -11684180, -30107
        };
        /**
         * Ten stops from 0.1 to 1.0. With CLAMP, the first tenth of the width is filled with the
         * first color.
         */
        public final float[] gradientStops = {0.1f, 0.2f, 0.3f, 0.4f, 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f};
        /**
         * Off-screen copy of the strip that onDraw paints into, so pickColorAt can read back the
         * exact pixel under the finger.
         */
        public Bitmap bitmap = null;
        public Canvas canvas = null;
        public float lastX = 0f, lastY = 0f;

        public ColorStripView(Context context, int width) {
            super(context);
            this.width = width;
            this.height = (int) ((float) width * 0.1f);

            this.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            this.canvas = new Canvas(bitmap);
        }

        /**
         * Bounds are strict, so column 0 and row 0 never pick. Listener must be set before touches
         * arrive. A new ARGB_8888 bitmap starts transparent, so a pixel outside the rounded
         * corners can return 0, which onSaveClick treats as no color for an existing category.
         */
        public final void pickColorAt(float x, float y) {
            if (x > 0 && x < bitmap.getWidth() && y > 0 && y < bitmap.getHeight()) {
                int pixel = bitmap.getPixel((int) x, (int) y);
                listener.onColorPicked(pixel);
            }
        }

        public void setListener(ColorChangeListener l) {
            listener = l;
        }

        @Override
        public void onDraw(Canvas canvas) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            // The gradient spans the view width, which onMeasure fixes to the bitmap width, so
            // view and bitmap coordinates match.
            Shader shader = new LinearGradient(0, 0, getWidth(), 0, gradientColors, gradientStops, Shader.TileMode.CLAMP);
            paint.setShader(shader);
            android.graphics.Path path = new android.graphics.Path();
            path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), 10, 10, android.graphics.Path.Direction.CW);

            // Draws onto the bitmap's own canvas rather than the one passed in; the passed canvas
            // then receives the bitmap.
            this.canvas.drawPath(path, paint);

            Paint bitmapPaint = new Paint();
            canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Ignores the parent's measure specs, so the view is always exactly the bitmap's size.
            setMeasuredDimension(width, height);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = x;
                    lastY = y;
                    pickColorAt(x, y);
                    return true;

                case MotionEvent.ACTION_MOVE:
                    // Re-picks only after more than 4 pixels of horizontal travel since the last
                    // pick; purely vertical movement picks nothing.
                    if (Math.abs(x - lastX) > 4) {
                        lastX = x;
                        lastY = y;
                        pickColorAt(x, y);
                    }
                    return true;
            }

            // Consumes every event so the strip keeps receiving the rest of the gesture.
            return true;
        }
    }

    /**
     * Header holding nameEdit and the save and cancel buttons, shown only while adding or editing.
     */
    public ViewGroup pickerContainer;

    /**
     * Showing copies the selected category's name into nameText and reveals the color strip, and
     * does neither if no category is at `position`. Hiding clears nameText. Callers toggle
     * pickerContainer and overlay themselves.
     */
    public final void setPanelVisible(boolean toShow) {
        if (toShow) {
            PlanCategory category = categories.getCategory(position);
            if (category != null) {
                this.nameText = category.name;
                this.colorPanel.setVisibility(View.VISIBLE);
            }
        } else {
            this.nameText = "";
            this.colorPanel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (selectListener != null) {
            PlanCategory category = PlanManager.getInstance().getCategory(position);
            selectListener.onCategorySelected(category);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = CategoryDialogBinding.inflate(inflater, container, false);
        LinearLayout view = binding.getRoot();

        sheet = this;


        recyclerView = binding.categoryList;
        // Four rows with horizontal scrolling, so categories fill columns of four.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CategoryAdapter();
        // The loading adapter is shown until loadCategories calls back. The real adapter is created now
        // but only attached once loading finishes.
        recyclerView.setAdapter(new LoadingAdapter(getContext()));

        changeListener = new PlanManager.PlanListener() {
            @Override
            public void onSaved(PlanCategory category) {
            }

            @Override
            public void onRemoved(PlanCategory category) {
                // Posted to the main looper because RecyclerView notifications must run on the
                // main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Treats the selected cell as the removed one, which matches deleteButton
                        // removing at `position`, then moves the selection to index 1 and redraws
                        // it.
                        adapter.notifyItemRemoved(position);
                        position = 1;
                        adapter.notifyItemChanged(position);
                        if (selectListener != null) {
                            PlanCategory category = PlanManager.getInstance().getCategory(position);
                            selectListener.onCategorySelected(category);
                        }
                    }
                });
            }

            @Override
            public void onSelected(PlanCategory category) {
            }
        };
        categories.addListener(changeListener);
        categories.loadCategories(false, new PlanManager.LoadCallback() {
            @Override
            public void onLoaded() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Swaps in the real adapter only after loading; notifyDataSetChanged then
                        // makes it bind the loaded list.
                        CategoryDialog.this.recyclerView.setAdapter(CategoryDialog.this.adapter);
                        CategoryDialog.this.adapter.notifyDataSetChanged();
                    }
                });
            }
        });


        return view;
    }

    /**
     * Binds each cell from the dialog's PlanManager list; its own categories field refers to the
     * same singleton and only supplies the item count.
     */
    public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
        public RecyclerView recyclerView;
        public PlanManager categories = null;

        public CategoryAdapter() {
            categories = PlanManager.getInstance();
        }

        public void bindItem(ViewHolder holder, int position) {
            PlanCategory c = CategoryDialog.this.categories.getCategory(position);
            Drawable drawable = c.getTintedIcon(getContext());
            // GONE alone still leaves a full-size slot in the staggered grid, so the cell is also
            // shrunk to 1x1.
            if (c.id == 0 && !showHidden) {
                holder.rootView.setVisibility(View.GONE);
                holder.rootView.setLayoutParams(new ViewGroup.LayoutParams(1, 1));
            } else {
                holder.rootView.setVisibility(View.VISIBLE);
                // Restores the size captured when the holder was created, because a recycled
                // holder may have been shrunk for the hidden category.
                ViewGroup.LayoutParams lp = holder.rootView.getLayoutParams();
                lp.width = holder.itemWidth;
                lp.height = holder.itemHeight;
                holder.rootView.setLayoutParams(lp);
            }

            if (CategoryDialog.this.position == position) {
                holder.selectedIndicator.setVisibility(View.VISIBLE);
            } else {
                holder.selectedIndicator.setVisibility(View.INVISIBLE);
            }
            int color = CategoryDialog.this.categories.getCategory(position).iconTint;
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            holder.nameField.setBackground(drawable);

            holder.nameField.setText(c.name);
            holder.nameField.setTextColor(Utilities.contrastTextColor(color));

            // The two built-in categories (id 0 and 1) can be neither edited nor deleted
            if (CategoryDialog.this.position >= 0
                    && (CategoryDialog.this.categories.getCategory(CategoryDialog.this.position).id == 0
                    || CategoryDialog.this.categories.getCategory(CategoryDialog.this.position).id == 1)) {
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
            View view = LayoutInflater.from(getContext()).inflate(R.layout.category_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            this.recyclerView = recyclerView;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            bindItem(holder, position);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public View rootView;
            public EditText nameField;
            public ImageView selectedIndicator;
            /**
             * Taken from the inflated layout params when the holder is created, so bindItem can
             * restore them after a 1x1 collapse.
             */
            private final int itemWidth;
            private final int itemHeight;

            public ViewHolder(View view) {
                super(view);

                rootView = view;
                itemWidth = view.getLayoutParams().width;
                itemHeight = view.getLayoutParams().height;
                selectedIndicator = view.findViewById(R.id.selected_indicator);
                selectedIndicator.setVisibility(View.INVISIBLE);

                nameField = rootView.findViewById(R.id.name_field);
                // Not focusable, so a tap selects the cell instead of starting text entry.
                nameField.setFocusable(false);
                nameField.setFocusableInTouchMode(false);
                nameField.setCursorVisible(true);
                nameField.setClickable(true);

                nameField.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    public void onThrottledClick(View v) {
                        // A tap on the cell that is already selected does nothing and sends no
                        // callback.
                        if (CategoryDialog.this.position == getLayoutPosition()) {
                            return;
                        }
                        int OldPosition = CategoryDialog.this.position;
                        CategoryDialog.this.position = getLayoutPosition();
                        // Both cells are redrawn so the indicator moves and the edit and delete
                        // buttons are re-evaluated for the new selection.
                        adapter.notifyItemChanged(OldPosition);
                        adapter.notifyItemChanged(CategoryDialog.this.position);
                        recyclerView.smoothScrollToPosition(CategoryDialog.this.position);

                        if (selectListener != null) {
                            PlanCategory category = PlanManager.getInstance().getCategory(getLayoutPosition());
                            selectListener.onCategorySelected(category);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances addListener in onCreateView, so the singleton stops calling into this destroyed
        // dialog.
        categories.removeListener(changeListener);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        overlay = binding.divider;
        overlay.setVisibility(View.GONE);
        // Swallows touches so the list underneath cannot be used while editing
        overlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        pickerContainer = binding.headerLayout;
        pickerContainer.setVisibility(View.GONE);

        saveButton = binding.confirmIcon;
        saveButton.setOnClickListener(this::onSaveClick);
        cancelButton = binding.searchIcon;
        cancelButton.setOnClickListener(this::onCancelClick);

        nameEdit = binding.nameInput;
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including setText from the add and edit handlers, updates nameText
                // here.
                if (s != null) {
                    nameText = s.toString().trim();
                }
            }
        });

        clearButton = binding.closeIcon;
        clearButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // setPanelVisible loads the selected name into nameText, and the setText("") below
                // then clears it through the watcher. Swapping the order would leave the selected
                // name in nameText, so a save would create a copy of it.
                setPanelVisible(true);

                isNew = true;
                nameEdit.getBackground().setColorFilter(-203540, PorterDuff.Mode.SRC_IN);
                color = -203540;
                nameEdit.setText("");

                pickerContainer.setVisibility(View.VISIBLE);
                overlay.setVisibility(View.VISIBLE);
                nameEdit.requestFocus();
            }
        });

        deleteButton = binding.deleteIcon;
        deleteButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // The list and the selection are updated later by changeListener.onRemoved.
                categories.removeCategory(position);
            }
        });

        editButton = binding.addIcon;
        editButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Indexes 0 and 1 are refused here, while bindItem hides the buttons by category
                // id.
                if (position == 0 || position == 1) {
                    return;
                }
                setPanelVisible(true);

                PlanCategory c = categories.getCategory(position);
                nameEdit.getBackground().setColorFilter(c.iconTint, PorterDuff.Mode.SRC_IN);
                color = c.iconTint;
                nameEdit.setText(c.name);

                isNew = false;
                pickerContainer.setVisibility(View.VISIBLE);
                overlay.setVisibility(View.VISIBLE);
                nameEdit.requestFocus();
            }
        });

        colorPanel = binding.iconFrame;
        colorPanel.setVisibility(View.GONE);
        Point pt = new Point();
        // The strip is 80% of the full display width, for example 1080 * 8 / 10 = 864 pixels.
        getActivity().getWindowManager().getDefaultDisplay().getRealSize(pt);
        colorBar = new ColorStripView(getContext(), pt.x * 8 / 10);
        colorBar.setListener(new ColorStripView.ColorChangeListener() {
            @Override
            public void onColorPicked(int c) {
                // Stores the picked color for onSaveClick and previews it on nameEdit's background
                // with a text color that contrasts with it.
                color = c;
                nameEdit.getBackground().setColorFilter(c, PorterDuff.Mode.SRC_IN);
                nameEdit.setTextColor(Utilities.contrastTextColor(color));
            }
        });
        binding.iconFrame.addView(colorBar);
    }
}

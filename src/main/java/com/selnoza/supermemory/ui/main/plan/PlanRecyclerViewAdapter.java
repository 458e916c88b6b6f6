/*
 * Binds plans from the shared PlanRepository into list rows and turns row taps into actions. Each
 * ViewHolder wires its buttons in its constructor. Copy, attachment, delete and edit clicks become
 * EventCenter sends that carry the row position. Quick check-in goes through checkout, which
 * updates the database on BackgroundExecutor and posts view changes back to the main Looper.
 * Selection is one index, selectedPosition, and is refreshed through partial binds with payload 1;
 * check-in results are refreshed with payload 2. The recyclerView and context fields are filled
 * when either this adapter or its placeholder adapter is attached, and row inflation, string
 * lookups and scrolling need them.
 */
package com.selnoza.supermemory.ui.main.plan;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import alarm.AlarmHelper;

import model.Plan;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.selnoza.supermemory.R;
import com.selnoza.supermemory.common.DrawableTextView;
import com.selnoza.supermemory.common.MyProgressView;
import com.selnoza.supermemory.common.ConfirmDialog;

import data.AppDatabase;
import data.PlanEntry;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.util.Logger;
import AppLogger.EventCenter;
import app.util.BackgroundExecutor;
import AppLogger.AppUtils;

import session.TipPopup;
import session.AppSettings;
import session.ToastUtils;
import session.ClickListener;

import repository.PlanRepository;

public class PlanRecyclerViewAdapter extends RecyclerView.Adapter<PlanRecyclerViewAdapter.ViewHolder> {
    /**
     * Both fields are set in onAttachedToRecyclerView, either here or in the placeholder adapter,
     * and they stay null until then.
     */
    public RecyclerView recyclerView = null;
    public Context context = null;

    /**
     * When true, every row's checkbox is shown. A long press on any row flips this flag and
     * rebinds the whole list.
     */
    public boolean editMode = false;
    /**
     * Position of the single expanded row whose action panel is shown; -1 means no row is
     * selected.
     */
    public int selectedPosition = -1;
    //为true时忽略条目上的点击
    public AtomicBoolean processing = new AtomicBoolean(false);
    /**
     * Blinking placeholder list returned by getPlaceHolderAdapter. Attaching it also fills this
     * adapter's recyclerView and context fields.
     */
    public final PlaceHolderItemViewAdapter placeHolderAdapter = new PlaceHolderItemViewAdapter();

    public PlanRepository planRepository = PlanRepository.getInstance();

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int pos) {
        selectedPosition = pos;
    }

    public void setEditMode(boolean e) {
        editMode = e;
    }

    //为false时removePlanIfNeeded才会移除已完成或今天之后截止的计划，子类可覆盖
    public boolean canRemoveCompleted() {
        return true;
    }

    /**
     * Each route getter supplies the EventCenter route for one kind of row request, so a subclass
     * can redirect that request by overriding the getter. Sends read the getter at send time.
     */
    public int getEditRouteId() {
        return EventCenter.ROUTE_EDIT;
    }

    public int getDeleteRouteId() {
        return EventCenter.ROUTE_DELETE;
    }

    public int getCheckinRouteId() {
        return EventCenter.ROUTE_CHECKIN;
    }

    public int getAttachmentRouteId() {
        return EventCenter.ROUTE_ATTACHMENT;
    }

    //打卡完成后调用，子类可覆盖
    public void onItemSelected2(int position) {

    }

    /**
     * Looks up every row view once and attaches listeners in the constructor. Listeners call
     * getLayoutPosition() at click time, so they act on the row's current index. They share the
     * outer adapter's editMode, processing flag and repository.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final ViewGroup itemContainer;  //整个条目区域都会响应点击

        public FrameLayout planContainer;  //计划容器
        public ImageView selectionMark;
        public TextView iconText;           //计划首字母圆圈
        public TextView titleText;          //计划标题文本
        public DrawableTextView pendingCountText;    //剩余条目数
        public DrawableTextView countText;
        public TextView labelText;
        public DrawableTextView deadlineText;       //此计划的截至日期或没有截至日期
        public MyProgressView progressView;   //计划完成度显示

        //编辑备注时显示，拦截点击事件
        public View clickArea;

        public TextView descriptionText;    //计划描述
        public ImageView copyButton;
        public ImageView attachmentButton;
        public TextView attachmentCountText;
        public ImageView deleteButton;
        public ImageView editPlanButton;
        public ImageView checkinButton;
        public TextView submitButton;
        public TextView cancelButton;
        public EditText noteInput;
        public ImageView noteButton;
        public CircularProgressIndicator checkoutIndicator;
        public AppCompatCheckBox checkBox;
        public ViewGroup actionPanel; //行下面的操作面板

	    /**
	     * With today's count from the stats table at 9 or less, this calls checkout for this row.
	     * At 10 or more it shows the limit dialog instead; the message is formatted with 9, and
	     * the confirm button opens BuyVipActivity through BuyVipCallback. It must run on the main
	     * thread because it touches views.
	     */
	    private void checkoutWithLimit(int checkoutCount, View view) {
		    if (checkoutCount > 9) {
				ConfirmDialog.show(view,
		            context.getResources().getString(R.string.notice_many_form_title),
		            AppUtils.toHtml(String.format(context.getResources().getString(R.string.notice_many_form_msg), 9)),
		            context.getResources().getString(R.string.text_NO),
		            context.getResources().getString(R.string.btnBuyVip),
		            new BuyVipCallback(this)
		        );
		    } else {
		    	checkout(checkinButton, checkoutIndicator, getLayoutPosition());
		    }
	    }

	    private void triggerNoteClick(View view) {
            noteButton.performClick();
        }

        private void showCheckinOrLimit(View view) {
		    // Called on the BackgroundExecutor thread from quickCheckin, so the query runs off the
		    // main thread. The result is then posted to the main Looper because the dialog and
		    // checkout touch views.
		    int checkoutCount = AppDatabase.getInstance().getStatsDao().getTodayCount();

	        Handler mainHandler = new Handler(Looper.getMainLooper());
	        mainHandler.post(() -> checkoutWithLimit(checkoutCount, view));
	    }

        /**
         * Sets up the inline note editor. The input, the submit and cancel buttons, and the
         * click-blocking overlay are always shown and hidden together through setNoteInputVisible.
         */
        private void bindNote() {
            // Ignored while processing is set. The input is filled with the saved note.
            noteButton.setOnClickListener(view -> {
                if (processing.get()) {
                    return;
                }

                setNoteInputVisible(true);

                int pos = getLayoutPosition();
                Plan plan = planRepository.getPlan(pos);
                noteInput.setText(plan.getNote());
            });

            submitButton.setOnClickListener(view -> {
                String content = noteInput.getText().toString().trim();

                // A blank or whitespace-only entry saves nothing. The input is cleared and hidden,
                // and the stored note is kept.
                if (TextUtils.isEmpty(content)) {
                    noteInput.setText("");
                    setNoteInputVisible(false);
                    return;
                }

                // The position captured here is the one refreshed after the background write
                // finishes.
                int pos = getLayoutPosition();
                Plan plan = planRepository.getPlan(pos);

                // The in-memory plan gets the note first, so the rebind after saving already shows
                // it.
                plan.setNote(content);

                BackgroundExecutor.getInstance().execute(() -> {
                    // 在后台线程操作数据库
                    AppDatabase.updatePlan(plan.toRecord());
                    // 回到主线程更新UI
                    new Handler(Looper.getMainLooper()).post(() -> {
                        notifyItemChanged(pos);
                        noteInput.setText("");
                        setNoteInputVisible(false);
                    });
                });
            });

            cancelButton.setOnClickListener(view -> {
                setNoteInputVisible(false);
                noteInput.setText(""); // 可选：清除内容
            });
        }

        //点击条目区域时切换选中状态
        private void onSelectClick(View view) {
            // Expands or collapses this row's action panel through toggleSelected. Nothing happens
            // while processing is set.
            if (processing.get()) {
                return;
            }

            int pos = getLayoutPosition();
            toggleSelected(pos);
        }

        private void onCheckColumnEntryButtonClick(View view) {
            if (processing.get()) {
                return;
            }

            // The first copy click shows a one-time tip instead, and the tip is marked as shown
            // before it appears. Dismissing the tip clears processing and then opens the copy
            // request, while later clicks open it directly. The attachment, delete, edit and
            // check-in handlers below follow the same pattern, each with its own flag.
            if (!AppSettings.isCopyTipShown()) {
                AppSettings.setCopyTipShown(true);

                TipPopup.TipDismissListener listener = new TipPopup.TipDismissListener() {
                    @Override
                    public void onDismiss() {
                        processing.set(false);

                        openCopy(view);
                    }
                };

                TipPopup tipView = new TipPopup(listener);
                tipView.show(copyButton, 4, true, "复制计划", 1000);
            } else {
                openCopy(view);
            }
        }

        //通过事件打开附件界面
        public final void openAttachment() {
            // The receiver of the attachment route gets only this index under KEY_POSITION, with a
            // null view.
            int pos = getLayoutPosition();
            Bundle extra = new Bundle();
            extra.putInt(EventCenter.KEY_POSITION, pos);
            EventCenter.getInstance().send(getAttachmentRouteId(), extra, null);
        }

        private void onAttachmentClick(View view) {
            if (processing.get()) {
                return;
            }

            if (!AppSettings.isImageTipShown()) {
                AppSettings.setImageTipShown(true);

                TipPopup.TipDismissListener listener = new TipPopup.TipDismissListener() {
                    @Override
                    public void onDismiss() {
                        processing.set(false);

                        openAttachment();
                    }
                };

                TipPopup tipView = new TipPopup(listener);
                tipView.show(attachmentButton, 4, true, "图片附件", 1000);
            } else {
                openAttachment();
            }
        }

        public final void openDelete() {
            int pos = getLayoutPosition();
            Bundle extra = new Bundle();
            extra.putInt(EventCenter.KEY_POSITION, pos);

            // The request is sent on the route from getDeleteRouteId(), and subclasses may
            // override that route.
            EventCenter.getInstance().send(getDeleteRouteId(), extra, null);
        }

        private void onDeleteClick(View view) {
            if (processing.get()) {
                return;
            }

            if (!AppSettings.isDeleteTipShown()) {
                AppSettings.setDeleteTipShown(true);

                TipPopup.TipDismissListener listener = new TipPopup.TipDismissListener() {
                    @Override
                    public void onDismiss() {
                        processing.set(false);

                        openDelete();
                    }
                };

                TipPopup tipView = new TipPopup(listener);
                tipView.show(deleteButton, 4, true, "删除计划", 1000);
            } else {
                openDelete();
            }
        }

        //按位置发送编辑计划事件
        public void openEdit(int position) {
            Bundle extra = new Bundle();
            extra.putInt(EventCenter.KEY_POSITION, position);
            // The request goes out on the getEditRouteId() route with iconText as the extra view
            // argument, which is the only send here that passes a view.
            EventCenter.getInstance().send(getEditRouteId(), extra, iconText);
        }

        public void onEditPlanClick(View view) {
            if (processing.get()) {
                return;
            }

            if (!AppSettings.isEditTipShown()) {
                AppSettings.setEditTipShown(true);

                TipPopup.TipDismissListener listener = new TipPopup.TipDismissListener() {
                    @Override
                    public void onDismiss() {
                        processing.set(false);

                        openEditAtPosition();
                    }
                };

                TipPopup tipView = new TipPopup(listener);
                tipView.show(editPlanButton, 4, true, "编辑计划", 1000);
            } else {
                openEditAtPosition();
            }
        }

        private void onCheckinClick(@NonNull View view) {
            if (processing.get()) {
                return;
            }

            if (!AppSettings.isCheckinTipShown()) {
                AppSettings.setCheckinTipShown(true);

                TipPopup.TipDismissListener listener = new TipPopup.TipDismissListener() {
                    @Override
                    public void onDismiss() {
                        processing.set(false);

                        // The same view is passed on, and quickCheckin may later use it as the
                        // anchor of the limit dialog.
                        quickCheckin(view);
                    }
                };

                TipPopup tipView = new TipPopup(listener);
                tipView.show(checkinButton, 4, true, "快速打卡", 1000);
            } else {
                quickCheckin(view);
            }
        }

        /**
         * Set as the note overlay's click listener, so taps on the overlay do nothing. The
         * long-click version returns true to mark the press as handled.
         */
        public static void onOverlayClick(View view) {
        }

        public static boolean onOverlayLongClick(View view) {
            return true;
        }

        /**
         * bindNote must run after the four note views are found. setNoteInputVisible(false) then
         * starts each new row with the editor hidden.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            planContainer = itemView.findViewById(R.id.planContainer);

            selectionMark = itemView.findViewById(R.id.selectionMark);
            selectionMark.setVisibility(View.INVISIBLE);

            iconText = itemView.findViewById(R.id.iconText);
            titleText = itemView.findViewById(R.id.titleText);
            pendingCountText = itemView.findViewById(R.id.pendingCountText);
            countText = itemView.findViewById(R.id.countText);

            labelText = itemView.findViewById(R.id.labelText);
            deadlineText = itemView.findViewById(R.id.deadlineText);
            progressView = itemView.findViewById(R.id.progressView);

            clickArea = itemView.findViewById(R.id.clickArea);
            clickArea.setOnClickListener(view -> onOverlayClick(view));
            clickArea.setOnLongClickListener(view -> onOverlayLongClick(view));

            submitButton = itemView.findViewById(R.id.submitButton);
            cancelButton = itemView.findViewById(R.id.cancelButton);
            noteInput = itemView.findViewById(R.id.noteInput);
            noteButton = itemView.findViewById(R.id.noteButton);
            bindNote();

            setNoteInputVisible(false);

            checkBox = itemView.findViewById(R.id.checkBox);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Writes the box state into the plan at the current position. The setChecked
                    // call in bindItem also fires this listener, which writes back the value it
                    // just read.
                    Plan plan = planRepository.getPlan(getLayoutPosition());
                    plan.setChecked(isChecked);
                }
            });

            actionPanel = itemView.findViewById(R.id.actionPanel);

            descriptionText = itemView.findViewById(R.id.descriptionText);
            descriptionText.setOnClickListener(new ClickListener() {
                @Override
                public void onClicked(View view) {
                    if (processing.get()) {
                        return;
                    }

                    // A tap on the description sends an edit request, like the edit button but
                    // without a view argument.
                    int pos = getLayoutPosition();
                    Bundle extra = new Bundle();
                    extra.putInt(EventCenter.KEY_POSITION, pos);
                    EventCenter.getInstance().send(getEditRouteId(), extra, null);
                }
            });

            itemContainer = itemView.findViewById(R.id.itemContainer);
            itemContainer.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    // Leaving edit mode clears every plan's selection before the flag flips;
                    // entering edit mode keeps the selection.
                    if (editMode) {
                        planRepository.clearSelection();
                    }

                    editMode = !editMode;

                    int pos = getLayoutPosition();
                    // A full rebind is needed because every row's checkbox visibility depends on
                    // editMode. Listeners then get the new mode through ACTION_EDIT_MODE.
                    notifyDataSetChanged();
                    recyclerView.smoothScrollToPosition(pos);

                    Bundle extra = new Bundle();
                    extra.putBoolean(EventCenter.KEY_EDIT_MODE, new Boolean(editMode));
                    EventCenter.getInstance().send(EventCenter.ACTION_EDIT_MODE, extra, null);

                    return true;
                }
            });
            itemContainer.setOnClickListener(view -> onSelectClick(view));

            copyButton = itemView.findViewById(R.id.copyButton);
            copyButton.setOnClickListener(new ClickListener() {
                @Override
                public void onClicked(View view) {
                    onCheckColumnEntryButtonClick(view);
                }
            });

            attachmentCountText = itemView.findViewById(R.id.attachmentCountText);
            attachmentButton = itemView.findViewById(R.id.attachmentButton);
            attachmentButton.setOnClickListener(new ClickListener() {
                @Override
                public void onClicked(View view) {
                    onAttachmentClick(view);
                }
            });

            deleteButton = itemView.findViewById(R.id.deleteButton);
            deleteButton.setOnClickListener(new ClickListener() {
                @Override
                public void onClicked(View view) {
                    onDeleteClick(view);
                }
            });

            editPlanButton = itemView.findViewById(R.id.editPlanButton);
            editPlanButton.setOnClickListener(new ClickListener() {
                @Override
                public void onClicked(View view) {
                    onEditPlanClick(view);
                }
            });

            checkinButton = itemView.findViewById(R.id.checkinButton);
            checkinButton.setOnClickListener(new ClickListener() {
                @Override
                public void onClicked(View view) {
                    onCheckinClick(view);
                }
            });

            checkoutIndicator = itemView.findViewById(R.id.checkoutProgress);
            // The indicator consumes every touch, so taps made during a check-in do not reach the
            // row below. It starts hidden.
            checkoutIndicator.setOnTouchListener((view, event) -> consumeTouch(view, event));
            checkoutIndicator.setVisibility(View.GONE);
        }

        public static boolean consumeTouch(View view, MotionEvent event) {
            // 拦截所有触摸事件，阻止下层接收
            return true; // 返回 true 表示事件已被消费
        }

        public void setNoteInputVisible(boolean visible) {
            // INVISIBLE rather than GONE keeps the row's layout size the same while the editor is
            // hidden.
            int flag = (visible) ? View.VISIBLE : View.INVISIBLE;
            clickArea.setVisibility(flag);
            submitButton.setVisibility(flag);
            cancelButton.setVisibility(flag);
            noteInput.setVisibility(flag);
        }

        public void bindAttachmentCount(Plan plan) {
            // 获取附件数量并更新显示
            int atCount = plan.getAttachmentCount();
            if (atCount > 0) {
                attachmentCountText.setVisibility(View.VISIBLE);
                // Counts above nine are capped: 12 shows "9+" and 3 shows "3". Zero or less hides
                // the badge.
                attachmentCountText.setText((atCount > 9) ? "9+" : "" + atCount);
            } else {
                attachmentCountText.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Sends on the fixed ROUTE_COPY route. Unlike edit and delete, this route has no
         * overridable getter.
         */
        public final void openCopy(View view) {
            Bundle extra = new Bundle();
            extra.putInt(EventCenter.KEY_POSITION, getLayoutPosition());
            EventCenter.getInstance().send(EventCenter.ROUTE_COPY, extra, null);
        }

        public final void openEditAtPosition() {
            int pos = getLayoutPosition();
            openEdit(pos);
        }

        /**
         * Full bind for one row. Each branch sets visibility both ways because the view may be
         * recycled from another plan. A null plan is logged, and the row is left as it was.
         */
        public void bindItem(ViewHolder holder, int pos) {
            //拿到数据进行数据与UI绑定
            Plan plan = planRepository.getPlan(pos);
            if (plan == null) {
                Logger.e("PlanRecyclerViewAdapter", "feedItemView: planx is null at position " + pos);
                return;
            }

            // The name must have at least one character, since the icon shows substring(0, 1).
            iconText.setText(plan.getName().substring(0, 1));
            iconText.setBackgroundResource(plan.getBackgroundRes(itemContainer.getContext()));

            int color = plan.getColor();
            // A color of 0 keeps the drawable's own tint and the default text color. Any other
            // color tints the background and gets a contrasting text color.
            if (color != 0) {
                iconText.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);

                // 根据背景色设置合适的文字颜色
                iconText.setTextColor(AppUtils.contrastColor(color));
            }
            titleText.setText(plan.getTitle());

            // With detail enabled, tapping the title acts like tapping the note button.
            if (AppSettings.isDetailEnabled()) {
                titleText.setOnClickListener(view -> triggerNoteClick(view));
            }

            if (plan.getPendingCount() > 0) {
                pendingCountText.setVisibility(View.VISIBLE);
                pendingCountText.setText(String.format(context.getResources().getString(R.string.plan_pending_remaining), plan.getPendingCount()));
            } else {
                pendingCountText.setVisibility(View.GONE);
            }

            if (plan.getCheckinCount() > 0) {
                countText.setVisibility(View.VISIBLE);
                countText.setText("" + plan.getCheckinCount());
            } else {
                countText.setVisibility(View.GONE);
            }

            // Progress is drawn from the filled count out of the total count.
            progressView.setProgress(plan.getFilledCount(), plan.getTotalCount());

            this.copyButton.setVisibility(View.VISIBLE);

            if (plan.getDescription().length() != 0) {
                descriptionText.setVisibility(View.VISIBLE);
                descriptionText.setText(plan.getDescription());
            } else {
                //没有描述时隐藏，并设为默认文字
                descriptionText.setVisibility(View.GONE);
                descriptionText.setText(context.getResources().getString(R.string.default_description));
            }

            bindAttachmentCount(plan);

            // Panel and mark visibility follow the adapter's selectedPosition.
            updateSelectionState(holder, pos);

            bindCheckoutState(plan);
            bindDeadline(plan);

            // The box always shows the stored checked flag, but it is visible only in edit mode.
            checkBox.setChecked(plan.isChecked());
            if (editMode) {
                checkBox.setVisibility(View.VISIBLE);
            } else {
                checkBox.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * There are three cases. A completed plan hides the line. A plan with a positive deadline
         * shows it as due with a black icon if the deadline is still in the future, or as overdue
         * with a red icon otherwise. A plan without a deadline shows the no-deadline text with a
         * dark gray infinity icon and a disabled view. With a deadline of 0 or less, the text and
         * icon from the previous bind are left in place.
         */
        public void bindDeadline(Plan plan) {
            deadlineText.setVisibility(View.VISIBLE);

            if (plan.isCompleted()) {
                deadlineText.setVisibility(View.GONE);
            } else if (plan.hasDeadline()) {
                long deadline = plan.getDeadline();
                if (deadline > 0) {
                    if (plan.getDeadline() > AppUtils.now()) {
                        deadlineText.setText(String.format(context.getResources().getString(R.string.plan_deadline_due), formatDeadline(context, deadline)));
                        deadlineText.setDrawableStart(R.drawable.ic_deadline_due);
                        deadlineText.setDrawableColor(ContextCompat.getColor(context, R.color.black));
                    } else {
                        deadlineText.setText(String.format(context.getResources().getString(R.string.plan_deadline_overdue), formatDeadline(context, deadline)));
                        deadlineText.setDrawableStart(R.drawable.ic_deadline_overdue);
                        deadlineText.setDrawableColor(ContextCompat.getColor(context, R.color.red));
                    }
                }
                deadlineText.setEnabled(true);
            } else {
                deadlineText.setText(String.format(context.getResources().getString(R.string.plan_no_deadline)));
                deadlineText.setDrawableStart(R.drawable.ic_checkout_infinity);
                deadlineText.setDrawableColor(Color.DKGRAY);
                deadlineText.setEnabled(false);
            }
        }

        /**
         * The check-in button is shown only for plans that have a deadline and are not completed.
         * The indicator is hidden in both cases, since checkout shows it only while working.
         */
        public void bindCheckoutState(Plan plan) {
            if (plan.hasDeadline() && !plan.isCompleted()) {
                this.checkinButton.setVisibility(View.VISIBLE);
                this.checkoutIndicator.setVisibility(View.GONE);
            } else {
                this.checkinButton.setVisibility(View.GONE);
                this.checkoutIndicator.setVisibility(View.GONE);
            }
        }

        /**
         * A deadline inside today, between startOfDay and endOfDay of now, shows only a time; any
         * other day shows month and day. Both patterns come from string resources, and a new
         * formatter is built on each call.
         */
        public final String formatDeadline(Context context, long deadline) {
            String result;

            Date now = new Date();
            SimpleDateFormat formatter;
            if (deadline < AppUtils.startOfDay(now) || deadline > AppUtils.endOfDay(now)) {
                formatter = new SimpleDateFormat(context.getResources().getString(R.string.date_format_month_day));
            } else {
                formatter = new SimpleDateFormat(context.getResources().getString(R.string.date_format_time));
            }
            result = formatter.format(new Date(deadline));

            return result;
        }

        /**
         * When a pending check-in is set, today's count must first be read from the database, so
         * the check moves to a background thread. Otherwise checkout starts at once without the
         * daily limit check.
         */
        public final void quickCheckin(View view) {
            Plan plan = planRepository.getPlan(getLayoutPosition());

            if (AppSettings.hasPendingCheckin()) {
                // 在后台线程操作数据库
                BackgroundExecutor.getInstance().execute(() -> showCheckinOrLimit(view));
            } else {
                checkout(checkinButton, checkoutIndicator, getLayoutPosition());
            }
        }

        /**
         * Gives BuyVipCallback the enclosing adapter, from which it reads the context.
         */
        final PlanRecyclerViewAdapter outerAdapter() {
            return PlanRecyclerViewAdapter.this;
        }
    }

    /**
     * Serves an endless list of blinking placeholder rows: the item count is Integer.MAX_VALUE, so
     * the list never runs out while this adapter is set.
     */
    public class PlaceHolderItemViewAdapter extends RecyclerView.Adapter<PlaceHolderItemViewAdapter.PlaceHolderViewHolder> {
        public class PlaceHolderViewHolder extends RecyclerView.ViewHolder {
            private ObjectAnimator animator;

            public PlaceHolderViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }

        @Override
        public int getItemCount() {
            return Integer.MAX_VALUE;
        }

        @NonNull
        @Override
        public PlaceHolderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.element_place_holder, parent, false);
            return new PlaceHolderViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull PlaceHolderViewHolder holder, int position) {
            // 使用属性动画实现闪烁效果
            if (holder.animator != null) {
                // A recycled holder may still run its previous animator, which is cancelled so
                // that only one animation drives the view's alpha.
                holder.animator.cancel();
            }
            // Alpha goes from 1 to 0 and back to 1 within each 650 ms cycle.
            ObjectAnimator animator = ObjectAnimator.ofFloat(holder.itemView, View.ALPHA, 1f, 0f, 1f);
            holder.animator = animator;
            animator.setDuration(650); // 闪烁的总周期时长
            animator.setRepeatCount(ObjectAnimator.INFINITE); // 无限重复
            animator.start();
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            // This fills the outer adapter's fields too, so rows can be inflated with a context
            // even before the main adapter is attached.
            PlanRecyclerViewAdapter.this.recyclerView = recyclerView;
            PlanRecyclerViewAdapter.this.context = recyclerView.getContext();
        }
    }

    public RecyclerView.Adapter getPlaceHolderAdapter() {
        // Switching to placeholders clears the selection, so no stale index remains.
        this.setSelectedPosition(-1);
        return placeHolderAdapter;
    }

    @NonNull
    @Override
    public PlanRecyclerViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the context saved at attach time.
        View itemView = LayoutInflater.from(context).inflate(R.layout.element_plan, parent, false);

        return new PlanRecyclerViewAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull PlanRecyclerViewAdapter.ViewHolder holder, int pos) {
        holder.bindItem(holder, pos);
    }

    @Override
    public void onBindViewHolder(@NonNull PlanRecyclerViewAdapter.ViewHolder holder, final int pos, @NonNull List<Object> payloads) {
        // An empty payload list means a full bind. Each payload must be an Integer: 1 refreshes
        // only the selection panel and mark, and 2 refreshes progress, the check-in button and the
        // deadline. Other values are ignored.
        if (payloads.size() == 0) {
            onBindViewHolder(holder, pos);
        } else {
            Plan plan = planRepository.getPlan(pos);
            for (Object payload : payloads) {
                int action = (int) payload;
                switch (action) {
                    case 1:
                        updateSelectionState(holder, pos);
                        break;
                    case 2:
                        holder.progressView.setProgress(plan.getFilledCount(), plan.getTotalCount());
                        holder.bindCheckoutState(plan);
                        holder.bindDeadline(plan);
                        break;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // The row count is the repository's size, so the repository and these notifications must
        // change together.
        return planRepository.size();
    }

    /**
     * pos must match the index where the repository stored the plan, or the list and the
     * RecyclerView disagree.
     */
    public void addPlan(Plan plan, int pos) {
        planRepository.add(plan);
        notifyItemInserted(pos);
    }

    /**
     * 查找截止时间在[dayBegin, dayEnd]之间且status为0的第一个条目。
     *
     * @param entries   数据库条目
     * @param dayBegin  开始时间
     * @param dayEnd    结束时间
     * @return 第一个符合条件的条目，没有则返回null
     */
    public PlanEntry findPendingEntry(List<PlanEntry> entries, long dayBegin, long dayEnd) {
        if (entries != null) {
            for (PlanEntry entry : entries) {
                // Both bounds are inclusive. With dayBegin 1000 and dayEnd 2000, an entry due at
                // 2000 with status 0 matches, and one due at 2001 does not. A null list returns
                // null.
                if (entry.deadline >= dayBegin && entry.deadline <= dayEnd
                        && entry.status == 0) {
                    return entry;
                }
            }
        }
        return null;
    }

    private void showToast() {
        // Shown when AppSettings.isWithinLimit rejects the first pending entry's deadline.
        ToastUtils.show(context, context.getResources().getString(R.string.notice_too_many), 4000);
    }

    // 异步执行数据库操作
    public void checkout(@NonNull View view, View checkin, int pos) {
        Plan plan = planRepository.getPlan(pos);
        // The checkout state is cleared on the calling thread before the background work starts.
        plan.setCheckoutState(null);

        // 在后台线程操作数据库
        BackgroundExecutor.getInstance().execute(() -> {
            // Works on the plan's first pending entry. If there is none, the check-in stops after
            // logging and the views stay unchanged.
            PlanEntry entry = AppDatabase.getInstance().getPlanDao().findFirstPending(plan.getId());

            if (entry == null) {
                Logger.e("PlanRecyclerViewAdapter", "checkoutTask: did not find the 1st pending entry.");
                return;
            }
            if (!AppSettings.isWithinLimit(entry.deadline)) {
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(this::showToast);
            } else {
                // 在 UI 线程启动圆形动画（如 CircularProgressIndicator）
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(() -> {
                    // Swaps the button for the spinning indicator while the database work goes on
                    // in the background.
                    updateCheckoutViews(true, view, checkin);
                });

                // The entry is checked in, so its alarm is cancelled before any database write.
                AlarmHelper.getInstance(context.getApplicationContext()).cancel(entry);

                entry.status = 0;
                // The plan is changed in memory and then saved. For example, with a total of 5, a
                // filled count of 3 becomes 4, and the next pending entry's deadline becomes the
                // plan's next deadline. When the filled count reaches 5, the next deadline is set
                // to 0.
                plan.setFilledCount(plan.getFilledCount() + 1);    //已完成条目数加1
                AppDatabase.updateEntry(entry);
                if (plan.getTotalCount() != plan.getFilledCount()) {
                    PlanEntry next = AppDatabase.getInstance().getPlanDao().findFirstPending(plan.getId());
                    // If no pending entry is found, the previous next deadline is kept.
                    if (next != null) {
                        plan.setNextDeadline(next.deadline);
                    }
                } else {
                    plan.setNextDeadline(0);
                }
                AppDatabase.updatePlan(plan.toRecord());

                // The 300 ms delay keeps the indicator on screen briefly before onCheckoutDone
                // rebinds the row on the main thread.
                mainHandler.postDelayed(() -> onCheckoutDone(pos, plan, view, checkin), 300);
            }
        });
    }

    // 1. 更新 UI 状态（默认显示打卡按钮）
    public static void updateCheckoutViews(boolean isChecking, View view, View checkin) {
        // true hides the button (INVISIBLE, keeping its space) and shows the indicator. false
        // restores the button and removes the indicator.
        if (isChecking) {
            view.setVisibility(View.INVISIBLE);
            checkin.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
            checkin.setVisibility(View.GONE);
        }
    }

    // 在主线程更新打卡按钮与进度显示
    public final void postUpdateCheckoutViews(View view, View checkin, boolean isChecking) {
        // The swap is posted to the main Looper, so this can be called from any thread.
        new Handler(Looper.getMainLooper()).post(() -> updateCheckoutViews(isChecking, view, checkin));
    }

    // 2. 重置处理状态
    private void onCheckoutDone(int pos, Plan plan, View view, View checkin) {
        // Payload 2 rebinds only progress, the check-in button and the deadline, so the selection
        // panel is untouched.
        notifyItemChanged(pos, Integer.valueOf(2));
        // 切换回打卡按钮
        if (!plan.isCompleted()) {
            postUpdateCheckoutViews(view, checkin, false);
        } else {
            // For a completed plan the button is re-enabled and the indicator removed. The
            // button's visibility is left to the payload 2 bind, which hides it for completed
            // plans.
            view.setEnabled(true);
            checkin.setVisibility(View.GONE);
        }

        // Subclass hook, called last with the row position.
        onItemSelected2(pos);
    }

    /**
     * Returns true only when the plan was removed. With canRemoveCompleted() true, or an
     * unfinished plan whose deadline falls by the end of today, the row is just refreshed and
     * false is returned. Otherwise the plan is removed from the repository and the removal is
     * announced. A missing plan is logged and returns false.
     */
    public boolean removePlanIfNeeded(int position) {
        Plan plan = planRepository.getPlan(position);
        if (plan == null) {
            Logger.e("PlanRecyclerViewAdapter", "removePlanFromListIfNeeded: not find plan by pos = " + position);
            return false;
        }
        if (canRemoveCompleted() || (!plan.isCompleted() && plan.getDeadline() <= AppUtils.endOfDay(new Date()))) {
            notifyItemChanged(position);
            return false;
        } else {
            Logger.i("removePlanFromListIfNeeded", "checkoutTask: remove plan after checkout done");
            planRepository.remove(position);
            notifyItemRemoved(position);
        }
        return true;
    }

    public void updateSelectionState(@NonNull ViewHolder holder, int position) {
        // Only the row at selectedPosition shows its action panel and mark; every other row hides
        // both.
        boolean isSelected = (position == selectedPosition);

        if (!isSelected) {
            holder.actionPanel.setVisibility(View.GONE);
            holder.selectionMark.setVisibility(View.INVISIBLE);
        } else {
            holder.actionPanel.setVisibility(View.VISIBLE);
            holder.selectionMark.setVisibility(View.VISIBLE);
        }
    }

    /**
     * There are three cases, and each refreshes with payload 1 only the rows whose state changed.
     * With no row selected, position becomes selected. Tapping the same position deselects it,
     * back to -1. Tapping a different one, for example 5 while 2 is selected, selects 5 and
     * refreshes both 5 and 2. The list then scrolls to the tapped row.
     */
    public void toggleSelected(int position) {
        if (selectedPosition < 0) {
            selectedPosition = position;

            // 仅刷新新选中的项
            notifyItemChanged(position, new Integer(1));
        } else if (selectedPosition == position) {
            // 取消选中当前项
            selectedPosition = -1;

            notifyItemChanged(position, new Integer(1));
        } else {
            // 更新选中位置并刷新相关项
            int oldPosition = selectedPosition;
            selectedPosition = position;

            notifyItemChanged(position, new Integer(1));
            notifyItemChanged(oldPosition, new Integer(1));
        }

        recyclerView.smoothScrollToPosition(position);
    }

    public void updateSelection(boolean toAll) {
        if (toAll) {
            // Selection flags live in the repository, so every row is rebound to show the new
            // checkbox states.
            planRepository.selectAll();
        } else {
            planRepository.clearSelection();
        }

        notifyDataSetChanged();
    }

    public void exitEditMode() {
        // Leaves edit mode without sending ACTION_EDIT_MODE, unlike the long-press toggle.
        editMode = false;

        planRepository.clearSelection();

        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // 在附加时保存RecyclerView引用
        PlanRecyclerViewAdapter.this.recyclerView = recyclerView;
        // This must happen before any row is created, since onCreateViewHolder inflates with this
        // context.
        PlanRecyclerViewAdapter.this.context = recyclerView.getContext();
    }

    public static Context getContextOf(PlanRecyclerViewAdapter adapter) {
        // Returns null until the adapter, or its placeholder adapter, has been attached.
        return adapter.context;
    }
}

/*
 * Paged list of plans backed by the PlanRepository singleton, with a floating menu for creating
 * plans, a selection bar for bulk delete or print, and a help and notification flow. Loading runs
 * in two steps: reloadPlans or queryPlanTasks query the repository on a BackgroundExecutor thread,
 * then post refreshPlanList or appendPlans to the root view, which update the adapter on the UI
 * thread. Item actions arrive as Messenger messages, and child screens report back through
 * activityLauncher. Sync callbacks, view-model requests and the category dialog all trigger
 * reloads. onCreate builds the adapter, view models and launcher that onCreateView and
 * onViewCreated then wire to the views.
 */
package com.selnoza.supermemory.ui.main.plan;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import model.Plan;

import com.google.android.material.circularreveal.cardview.CircularRevealCardView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.selnoza.supermemory.R;
import com.selnoza.supermemory.common.AlertBottomDialog;
import com.selnoza.supermemory.common.BugLinearLayoutManager;
import com.selnoza.supermemory.common.ConfirmDialog;
import com.selnoza.supermemory.common.CustomItemAnimator;
import com.selnoza.supermemory.common.DraggableFAB;
import com.selnoza.supermemory.common.HelpBottomDialog;
import com.selnoza.supermemory.common.HtmlEditorNewActivity;
import com.selnoza.supermemory.common.MyApp;
import com.selnoza.supermemory.common.UnavailableView;
import com.selnoza.supermemory.common.sync.SyncHelper;
import com.selnoza.supermemory.databinding.FragmentPlanListBinding;
import com.selnoza.supermemory.ui.main.home.NotificationViewModel;
import com.selnoza.supermemory.ui.main.plan.creator.PlanCreatorActivity;
import com.selnoza.supermemory.ui.main.plan.editor.PlanEditorActivity;
import com.selnoza.supermemory.ui.main.plan.excel.PrintPlansActivity;
import com.selnoza.supermemory.ui.main.plan.image.ImageViewerActivity;
import com.selnoza.supermemory.ui.main.plan.plan.wizard.PlanTasksWizardActivity;
import com.selnoza.supermemory.ui.main.wizard.CreatePlanWizardActivity;

import java.util.ArrayList;
import java.util.List;

import AppLogger.AppUtils;
import app.util.BackgroundExecutor;
import AppLogger.ClipboardHelper;
import app.util.Logger;
import AppLogger.Messenger;

import analytics.Analytics;

import data.AppDatabase;
import data.Category;

import session.AppSettings;
import session.ClickListener;
import session.ToastUtils;

import repository.PlanRepository;

/**
 * Shows the paged plan list, the floating menu for creating plans and the selection bar
 * for deleting or printing selected plans.
 */
public class PlanListFragment extends Fragment implements SyncHelper.SyncListener
{
    /**
     * Bound to binding.scrollTopImage; it starts hidden, and a click smoothly scrolls the list
     * back to position 0.
     */
    public ImageView shadowImage;
    public CircularRevealCardView fabMenuCard;
    /**
     * Entries of the expanded FAB menu; each one logs an analytics event, collapses the menu and
     * opens a different way of creating a plan.
     */
    public LinearLayout batchOptionLayout;
    public LinearLayout customOptionLayout;
    public LinearLayout ebbinghausOptionLayout;
    public LinearLayout wizardOptionLayout;
    /**
     * Bound to binding.fabMenuIcon; startPlanCreation spins it in classic mode until the menu hint
     * has been shown.
     */
    public ImageView titleArrowIcon;
    public View fabCollapseOverlay;
    /**
     * Pulse on the FAB, started in onCreateView only while AppSettings.isFabClicked() is false, so
     * it stays null once the FAB has been clicked; it is cancelled on the first FAB click and in
     * onDestroyView.
     */
    public ScaleAnimation fabRotateAnimation;
    /**
     * Both view models come from the host activity's ViewModelProvider, so their state outlives
     * this fragment's view and is shared with anything else scoped to that activity.
     */
    public PlanListViewModel planListViewModel;
    public NotificationViewModel notificationViewModel;
    public FragmentPlanListBinding binding;
    public UnavailableView emptyView;
    /**
     * Registered with Messenger in onCreateView and unregistered in onDestroyView; the same
     * instance must reach both calls, which is why it is kept in a field.
     */
    public Messenger.MessageListener messageListener;
    public final int modeOne = 1;
    public final int modeTwo = 2;
    /**
     * Registered in onCreate; results are handled there by intent action when one is set,
     * otherwise by the ACTION extra. Child screens whose result must update the list have to be
     * started through it.
     */
    public ActivityResultLauncher<Intent> activityLauncher = null;
    /**
     * PlanLoader singleton; reloadPlans(true) resets its counters, and the title shows the name it
     * returns for the picked category id.
     */
    public PlanLoader dateHelper = null;
    public PlanLoader.OnCategoryChangeListener dateChangeListener = null;
    public PlanRepository planRepository = null;
    /**
     * Id of the category picked in CategoryDialog; every repository query receives it. Zero goes
     * with the view_today title that refreshPlanList restores after a message-driven reload.
     */
    public long selectedDate = 0L;
    public TextView titleView = null;
    public ImageView titleArrowIcon2 = null;
    public ImageView filterIcon = null;
    public ImageView printIcon = null;
    public ImageView helpIcon = null;
    public SwipeRefreshLayout swipeRefreshLayout = null;
    public RecyclerView recyclerView = null;
    public PlanRecyclerViewAdapter planAdapter = null;
    public RecyclerView.Adapter innerAdapter = null;
    /**
     * Taken from the sign of the last onScrolled dy; paging only starts when the last movement
     * before the list stopped was toward the end.
     */
    public boolean isScrollingDown = false;
    /**
     * Cleared when a page comes back empty and set again by every full reload, so paging stops at
     * the end of the data until the list is reloaded.
     */
    public boolean hasMorePlans = true;
    public Long pendingId = new Long(0L);
    public StringBuffer logBuffer = null;
    /**
     * Bound to binding.selectionBar; its visibility is the selection-mode state that isLoading()
     * reads.
     */
    public ViewGroup refreshOverlay = null;
    public Button clearSelectionButton = null;
    public Button exportButton = null;
    public Button deleteButton = null;
    public AppCompatCheckBox selectAllCheckBox = null;
    public DraggableFAB fabMenu = null;
    public TextView tipView = null;
    /**
     * Cover shown while a query or delete runs; its touch listener consumes every touch, and
     * refreshPlanList, appendPlans or updateEmptyState hide it again.
     */
    public View overlayView = null;
    /**
     * Shown by startLoadingPlans for next-page loads and hidden again once a page or a full reload
     * has been applied.
     */
    public CircularProgressIndicator loadingIndicator = null;
    // position of the plan whose shared memory is being edited
    public int editingPosition = -1;

    public PlanListFragment()
    {
        // Required empty public constructor
    }

    /**
     * Applies a full reload on the UI thread by replacing the repository's list and redrawing
     * every row. The context check drops results that arrive after the fragment detached, since
     * the query ran on a background thread. With isOnMessage true the title and selectedDate
     * return to today (0), and hasMorePlans is set again so scrolling can fetch further pages.
     */
    private void refreshPlanList(final List<Plan> plans, boolean isOnMessage){
      if (getContext()==null)return;
      PlanListFragment.this.planRepository.setPlans(plans);
      PlanListFragment.this.planAdapter.notifyDataSetChanged();
        if (isOnMessage) {
            // reset selected date displayed
            PlanListFragment.this.selectedDate = 0;
            PlanListFragment.this.titleView.setText(getResources().getString(R.string.view_today));
        }
      PlanListFragment.this.hasMorePlans = true;
      setLoadingIndicatorVisible(false);
        PlanListFragment.this.setOverlayVisible(false);
        updateEmptyState();
    }

    /**
     * Hands the plan's excerpt and shared memory to the ClipboardHelper singleton instead of the
     * intent, and starts the editor through activityLauncher. The ACTION_SHARED_MEMORY result
     * branch in onCreate then reads the edited values back from that same singleton.
     * EXTRA_MAX_INPUT_COUNT carries the plan's own limit.
     */
    private void openSharedMemoryEditor(Plan plan){
        ClipboardHelper clipboardHelper = ClipboardHelper.getInstance();
        clipboardHelper.setExcerpt(plan.getExcerpt());
        clipboardHelper.setSharedMemory(plan.getSharedMemory());
        Intent intent = new Intent(requireActivity(), HtmlEditorNewActivity.class);
        intent.setAction("ACTION_SHARED_MEMORY");
        intent.putExtra("EXTRA_TITLE",getResources().getString(R.string.plan_shared_memory) );
        intent.putExtra("EXTRA_MAX_INPUT_COUNT", plan.getMaxInputCount() );
        PlanListFragment.this.activityLauncher.launch(intent);
    }

    /**
     * Runs on a BackgroundExecutor thread (see loadSharedMemoryAsyn), so loadContent runs off the
     * UI thread and the editor is opened on the UI thread afterwards. editingPosition is stored
     * first because the result callback uses it to find the plan to update.
     */
    private void openSharedMemoryForPosition(int position)
    {
        editingPosition = position;
        Plan plan;
        plan = planRepository.get(position);

        if (plan.getContent()==null){
            plan.loadContent(true);
        }
        // Stops if the fragment detached while the content loaded, since requireActivity would
        // throw.
        if (getContext()==null) return;
        requireActivity().runOnUiThread(()->openSharedMemoryEditor(plan));
    }

    /**
     * Appends one page on the UI thread. An empty page clears hasMorePlans so the scroll listener
     * stops asking for more.
     */
    private void appendPlans(final List<Plan> plans){
        if (getContext()==null) return;
        if (plans.size() == 0) {
            hasMorePlans = false;
        } else {
            // Read before addAll so the inserted range starts at the old end: with 20 rows loaded
            // and a page of 20, rows 20 to 39 are announced.
            int insertIndex = planRepository.size();
            PlanListFragment.this.planRepository.getPlans().addAll(plans);
            planAdapter.notifyItemRangeInserted(insertIndex, plans.size());
        }
        setLoadingIndicatorVisible(false);
        setOverlayVisible(false);
    }

    /**
     * Background half of paging. Where reloadPlans passes null as the first query argument, this
     * passes the last loaded plan, together with the filter state from planListViewModel and
     * selectedDate. The result is posted to appendPlans on the UI thread.
     */
    private void queryPlanTasks(Plan p) {

            final List<Plan> plans = planRepository.query(p, planListViewModel.getQuery(),
                  planListViewModel.getStatusLiveData().getValue(),
                    planListViewModel.getStartDate(), planListViewModel.getEndDate(),
                     PlanListFragment.this.selectedDate, 20, planListViewModel.getCategoryLiveData().getValue());

           binding.getRoot().post(()->appendPlans(plans));
    }

    /**
     * Lets the arrow next to the title open the same CategoryDialog as the title itself.
     */
    private void onTitleClicked(View view)
    {
        titleView.performClick();
    }

    private void showPlanFilter(View view)
    {
        new PlanFilterBottomDialog().show(getParentFragmentManager(),null);
    }

    /**
     * The toolbar print icon opens PrintPlansActivity with no selection check, unlike
     * openPrintPlans on the selection bar.
     */
    private void openPrintPlansActivity(View view)
    {
        Intent intent = new Intent(requireActivity(), PrintPlansActivity.class);
        startActivity(intent);
    }

    private void onHelpClicked(View view)
    {
        showPlanHelpDialog();
    }

    /**
     * Posted from onResume. Until help has been opened once, it publishes a type 2 notification
     * from this fragment. Clicking it leads through handleNotificationAction to
     * showPlanHelpDialog, which sets the help-shown flag so the prompt is not raised again.
     */
    private void checkNotificationPrompt() {
        if (getContext() ==null) return;
        if (!AppSettings.isPlanHelpShown()) {
            notificationViewModel.setNotification(new NotificationViewModel.Notification2(2,
                    getResources().getString(R.string.get_help_on_planning),
                    NotificationViewModel.NotificationSource.PlanListFragment));
        }
    }

    private void onTipClicked(View view)
    {
        planListViewModel.requestExpand(true);
    }

    /**
     * This and reloadPlans2 are no-argument wrappers so both reload modes can be handed to
     * BackgroundExecutor as method references: true also resets the date counters and the title,
     * false keeps the picked category.
     */
    private void reloadPlansOnCreate(){
        reloadPlans(true);
    }

    private void reloadPlans2(){
        reloadPlans(false);
    }

    /**
     * Starts a child screen through activityLauncher, with transition options when given. Launch
     * failures are caught and logged rather than thrown to the caller.
     */
    public  void launchActivity(Intent intent, ActivityOptionsCompat value) {
        try {
            if (value != null) {
                activityLauncher.launch(intent, value);
            } else {
                activityLauncher.launch(intent);
            }
        }catch (Exception e) {
            Logger.error("MissedCheckoutsFragment", "launchActivity: e = " + e.toString(), e);
        }
    }

    /**
     * Handles the edit message. While the plan-usage notice is enabled it is shown instead:
     * confirming opens PlanEditorActivity, and the other button turns the notice off without
     * opening anything. Otherwise classic mode opens EditPlanActivity with a shared-element
     * transition from the tapped view, and other modes open PlanEditorActivity.
     */
    public final void launchEditPlan(final int position,  Object o)
    {
        if (binding ==null) return;
        if (AppSettings.shouldShowPlanUsage()) {
            ConfirmDialog.show(binding.getRoot(), getResources().getString(R.string.new_plan_usage),
                    AppUtils.fromHtml(getResources().getString(R.string.plan_usage_detail)),
                    getResources().getString(R.string.title_ok),
                    getResources().getString(R.string.always_view_plan),
                    new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onCancel() {
                            AppSettings.setShowPlanUsage(false);
                        }

                        @Override
                        public void onConfirm() {
                            openPlanEditor(position);

                        }

                    });
            return;
        }
        try {

            if (AppSettings.isClassicMode()) {
                Intent intent = new Intent(PlanListFragment.this.getActivity(),
                        EditPlanActivity.class);
                intent.setAction(EditPlanActivity.ACTION_PLAN_LIST);
                intent.putExtra(EditPlanActivity.EXTRA_PLAN_POSITION, position);
                // The editor receives the view model's filter-enabled flag under EXTRA_SORT_ASC.
                intent.putExtra(EditPlanActivity.EXTRA_SORT_ASC, planListViewModel.isFilterEnabled());
                // o is the context object sent with the Messenger message; if it is not a TextView
                // the cast throws, and the catch below logs it instead of opening the editor.
                launchActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(),
                        new Pair<View, String>((TextView) o, EditPlanActivity.ITEM_CATEGORY)));
            } else {
                openPlanEditor(position);
            }

        } catch (Exception e) {
            Logger.error("PlanListFragment", "launchEditPlanActivity: e = " + e.toString(), e);
        }
    }

    /**
     * Called on the UI thread from the message listener; it moves openSharedMemoryForPosition, and
     * with it any content loading, to a background thread.
     */
    public final void loadSharedMemoryAsyn(int position){
        BackgroundExecutor.getInstance().execute(() -> openSharedMemoryForPosition(position));
    }

    /**
     * Passes the plan's position, id and image count. An out-of-range position throws inside the
     * try and is only logged.
     */
    public final void launchImageViewer(int position)
    {
        try {

            Intent intent = new Intent(getActivity(), ImageViewerActivity.class);
            intent.setAction("Action_Edit_From_Plan_List");

            intent.putExtra("item:position", position);
            intent.putExtra("item:plan_id", planRepository.get(position).getId());

            intent.putExtra("item:plan_imageCount", planRepository.get(position).getImageCount());
            launchActivity(intent,null);
        } catch (Exception e) {
            Logger.error("PlanListFragment", "launchImageViewer: e = " + e.toString(), e);
        }

    }

    /**
     * Sends the same extras as the classic editor, then overrides the transition so the editor
     * slides up over a still list; the override has to follow the launch call to apply to it.
     */
    public final void openPlanEditor(final int position)
    {
        Intent intent = new Intent(PlanListFragment.this.getActivity(),
                PlanEditorActivity.class);
        intent.setAction(EditPlanActivity.ACTION_PLAN_LIST);
        intent.putExtra(EditPlanActivity.EXTRA_PLAN_POSITION, position);
        intent.putExtra(EditPlanActivity.EXTRA_SORT_ASC, planListViewModel.isFilterEnabled());

        PlanListFragment.this.activityLauncher.launch(intent);
        requireActivity().overridePendingTransition(R.anim.slide_up, R.anim.stay);
    }

    /**
     * Next-page load started by the scroll listener. It covers the list and shows the spinner
     * first, then hands queryPlanTasks to a background thread.
     */
    public final void startLoadingPlans() {
        setOverlayVisible(true);
        setLoadingIndicatorVisible(true);
        // Read on the calling thread, so the query continues after whichever plan was last when
        // the load was requested.
        final Plan p = planRepository.getLastPlan();
        BackgroundExecutor.getInstance().execute(() -> queryPlanTasks(p));
    }

    /**
     * Sets the wizard's static isNewPlan flag before launching; a created plan comes back as
     * RET_ACTION_PLAN_CREATED and is fetched with CreatePlanWizardActivity.getPlanx().
     */
    public final void openCreatePlanWizard()
    {

        Intent intent = new Intent(requireActivity(), CreatePlanWizardActivity.class);
        CreatePlanWizardActivity.isNewPlan = true;
        launchActivity(intent, null);
    }

    /**
     * Runs when the shared notification is clicked, and acts only on notifications raised by this
     * fragment. Type 1 shakes the FAB and then clicks it, which leads to the plan-limit check.
     * Type 2 shakes the help icon, opens help and then queues a type 1 tip about creating more
     * plans, so the two tips chain: help first, then the FAB.
     */
    public final void handleNotificationAction() {
        NotificationViewModel.Notification2 clickedNotification = notificationViewModel.getNotification();
        if (clickedNotification != null && clickedNotification.source == NotificationViewModel.NotificationSource.PlanListFragment) {
            switch (clickedNotification.type) {
                case 1:
                    AppUtils.shakeView(fabMenu, 2, 300L, new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    try {
                                        fabMenu.performClick();
                                    } catch (Exception e) {
                                    }

                                }
                            }
                    );

                    break;

                case 2:

                    AppUtils.shakeView(helpIcon, 3, 300L, new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            try {
                                // showPlanHelpDialog clears the current notification first, so the
                                // type 1 notification set next replaces it instead of being
                                // cleared.
                                showPlanHelpDialog();

                        notificationViewModel.setNotification(new NotificationViewModel.Notification2(1,
                                PlanListFragment.this.getResources().getString(R.string.tip_create_more_plans),
                                NotificationViewModel.NotificationSource.PlanListFragment));

                            } catch (Exception e) {
                            }
                        }
                    });
                    break;

            }

        }

    }

    /**
     * Passes -1 so showDeleteDialog deletes all selected plans; with nothing selected the button
     * does nothing.
     */
    public void onDeleteClicked()
    {
        if (PlanRepository.getInstance().getSelectedCount() > 0)
        {
            showDeleteDialog(-1);
        }
    }

    public void scrollToTop()
    {
        recyclerView.smoothScrollToPosition(0);
    }

    /**
     * Called from CategoryDialog with the picked category; null leaves everything unchanged. The
     * category id becomes selectedDate and the view-model filter, and the list reloads in the
     * background with isOnMessage false so the choice is not reset to today.
     */
    public final synchronized void applySelectedDate(Category category){
        if (category ==null)
        {
            return;
        }
        selectedDate = category.id;
        titleView.setText(dateHelper.getCategoryName(category.id));
        planListViewModel.setCategoryId(selectedDate);
        BackgroundExecutor.getInstance().execute(this::reloadPlans2);
    }

    /**
     * Posts to the main looper, so any thread may call it. Entering selection mode disables
     * pull-to-refresh, hides the FAB and shows the selection bar; leaving it reverses these. The
     * view model's loading flag is always set to the opposite of flag.
     */
    public synchronized void setSelectionMode(boolean flag)
    {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setEnabled(!flag);
                if (flag) {
                    fabMenu.setVisibility(View.GONE);
                    refreshOverlay.setVisibility(View.VISIBLE);
                    // Unchecking a checked box fires its listener, which deselects every plan
                    // through setSelectAll(false).
                    selectAllCheckBox.setChecked(false);
                    planListViewModel.setLoading(false);

                } else {

                    fabMenu.setVisibility(View.VISIBLE);
                    refreshOverlay.setVisibility(View.GONE);
                    planListViewModel.setLoading(true);
                }
            }
        });
    }

    /**
     * Asks for confirmation and deletes the plan at the given position, or all selected plans
     * if the position is -1.
     */
    public void showDeleteDialog(final int pos)
    {
        AlertBottomDialog alertDialog = new AlertBottomDialog(getResources().getString(R.string.msg_delete_plan), new AlertBottomDialog.ActionListener() {
            @Override
            public void onAction(AlertBottomDialog.AlertAction action, AlertBottomDialog dialogFragment) {
                // Only CONFIRM deletes anything, and the list changes run on the UI thread through
                // runOnUiThread.
                if (action == AlertBottomDialog.AlertAction.CONFIRM) {
                    requireActivity().runOnUiThread(() -> {

                        planAdapter.setSelectedPosition(-1);
                        if (pos == -1) {
                            setOverlayVisible(true);
                            // The selected plans are collected into a separate list first, so the
                            // repository list is not modified while it is being iterated.
                            List<Plan> toDelete = new ArrayList<>();
                            for (Plan plan : planRepository.getPlans()) {
                                if (plan.isSelected()) {
                                    toDelete.add(plan);
                                }
                            }
                            if (toDelete.size() > 0) {
                                // Database deletes run on a background thread while the in-memory
                                // list is pruned at once, so the rows disappear before the deletes
                                // finish; an empty selection skips the background task.
                                BackgroundExecutor.getInstance().execute(() -> {
                                    for (Plan plan : toDelete) {
                                        plan.delete();
                                    }
                                });
                            }

                            planRepository.getPlans().removeAll(toDelete);
                            // Once the last plan is gone, selection mode and the adapter's edit
                            // mode are both left, since nothing remains to select.
                            if (planRepository.size() == 0) {
                                setSelectionMode(false);
                                planAdapter.setEditMode(false);
                            }
                            planAdapter.notifyDataSetChanged();
                            dialogFragment.dismissAllowingStateLoss();
                            updateEmptyState();
                        }else {
                            // Single-plan path: the repository deletes that plan and only its row
                            // is animated out with notifyItemRemoved.
                            planRepository.deletePlan(pos) ;

                            planAdapter.notifyItemRemoved(pos);

                            if (planRepository.size() == 0) {
                                setSelectionMode(false);
                                planAdapter.setEditMode(false);
                            }
                            dialogFragment.dismissAllowingStateLoss();
                            updateEmptyState();

                        }

                    });
                }
            }

        });
        alertDialog.show(getParentFragmentManager(), null);
    }

    /**
     * Can be called from background threads because it hops to the UI thread; if the fragment is
     * no longer attached, requireActivity throws and the call is skipped. The spinner is
     * indeterminate only while it is shown.
     */
    public void setLoadingIndicatorVisible(boolean visible)
    {
        try {

            requireActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (visible) {
                        loadingIndicator.setIndeterminate(true);
                        loadingIndicator.setVisibility(View.VISIBLE);

                    } else {
                        loadingIndicator.setIndeterminate(false);
                        loadingIndicator.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }catch (Exception e){

        }

    }

    /**
     * Clears this fragment's pending notification and records that help was shown, so
     * checkNotificationPrompt stops prompting. It then builds three pages for HelpBottomDialog by
     * filling one SpannableStringBuilder, copying it into a SpannableString per page and clearing
     * it before the next; the copy keeps each page's text after the builder is cleared.
     */
    public final void showPlanHelpDialog()
    {
        clearNotification();

        AppSettings.setPlanHelpShown(true);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        List<HelpBottomDialog.HelpItem> items = new ArrayList<>();

        builder.clear();
        AppUtils.appendHtml(builder,"<p>计划包含一系列任务，这些任务通常需要按时间顺序来执行，进而帮您一步步实现目标。</p>", false);
        AppUtils.appendHtml(builder,"现有两种不同类型的计划：<br/><br/>",false);

        AppUtils.appendHtml(builder,"<b>艾宾浩斯计划</b><br/><br/>",false);
        AppUtils.appendHtml(builder,"基于艾宾浩斯记忆理论，艾宾浩斯计划将为您自动生成间隔为1、2、3、7、15...天的一系列任务。<br/><br/>",false);
        AppUtils.appendHtml(builder,"艾宾浩斯计划用于通过周期性复习回顾来增强长久记忆。<br/><br/>",false);
        AppUtils.appendHtml(builder,"此计划类型对于词汇、知识点等学习复习场景可提供强有力的帮助。<br/><br/>",false);

        AppUtils.appendHtml(builder,"<b>自定义计划</b><br/><br/>",false);
        AppUtils.appendHtml(builder,"自定义计划是高度自由的计划类型。<br/><br/>",false);
        AppUtils.appendHtml(builder,"任务数量和任务间隔都可根据您的个人需要自由设置。<br/><br/>",false);
        AppUtils.appendHtml(builder,"此计划类型可应用于生活、学习和工作中的多种场景。",false);

        items.add(new HelpBottomDialog.HelpItem("概览", new SpannableString(builder)));

        ////////////////////////////////////////////////////////////////////
        // 特点
        ////////////////////////////////////////////////////////////////////

        builder.clear();
        AppUtils.appendHtml(builder, "<b>计划与看板的比较</b><br/><br/>", false);
        AppUtils.appendHtml(builder, "➤ 看板适用于一个大目标或者若干相关的目标组合，并且待办任务的执行没有严格的时间顺序要求。您可以并行执行多个任务，也可以挑选执行多个任务。<br/><br/>", false);
        AppUtils.appendHtml(builder,"➤ 计划适用于单个目标，并且待办任务通常需要按时间顺序依次执行。",false);
        items.add(new HelpBottomDialog.HelpItem("特点", new SpannableString(builder)));

        builder.clear();
        // Each feature entry starts with an inline 20 dp icon converted to pixels for this device,
        // followed by a bold title and a description.
        AppUtils.appendImage(requireActivity(),builder, R.drawable.ic_circle_check1, AppUtils.dpToPx(requireActivity(), 20), AppUtils.dpToPx(requireActivity(), 20));
        AppUtils.appendHtml(builder, "<b>&nbsp;&nbsp;快捷打卡</b><br/><br/>",false);
        AppUtils.appendHtml(builder, "立即打卡当前待办计划任务，无需进入计划编辑器。<br/><br/>",false);

        AppUtils.appendImage(requireActivity(),builder, R.drawable.ic_emoji_happy1, AppUtils.dpToPx(requireActivity(), 20), AppUtils.dpToPx(requireActivity(), 20));
        AppUtils.appendHtml(builder, "<b>&nbsp;&nbsp;编辑计划</b><br/><br/>",false);
        AppUtils.appendHtml(builder, "进入计划编辑器管理计划信息和所含计划任务。<br/><br/>",false);

        AppUtils.appendImage(requireActivity(),builder, R.drawable.ic_camera2, AppUtils.dpToPx(requireActivity(), 20), AppUtils.dpToPx(requireActivity(), 20));
        AppUtils.appendHtml(builder, "<b>&nbsp;&nbsp;图片附件</b><br/><br/>",false);
        AppUtils.appendHtml(builder, "管理或查看计划的图片附件。<br/><br/>",false);

        AppUtils.appendImage(requireActivity(),builder, R.drawable.ic_duplicate1, AppUtils.dpToPx(requireActivity(), 20), AppUtils.dpToPx(requireActivity(), 20));
        AppUtils.appendHtml(builder, "<b>&nbsp;&nbsp;复制计划</b><br/><br/>",false);
        AppUtils.appendHtml(builder, "以所选计划为模板，创建一个新计划。<br/><br/>",false);

        AppUtils.appendImage(requireActivity(),builder, R.drawable.ic_delete_forever, AppUtils.dpToPx(requireActivity(), 20), AppUtils.dpToPx(requireActivity(), 20));
        AppUtils.appendHtml(builder, "<b>&nbsp;&nbsp;删除</b><br/><br/>",false);
        AppUtils.appendHtml(builder, "永久删除所选计划及所属的计划任务。<br/><br/>",false);

        AppUtils.appendImage(requireActivity(),builder, R.drawable.kb_card_editor_checklist_toggle_icon_image_resource, AppUtils.dpToPx(requireActivity(), 20), AppUtils.dpToPx(requireActivity(), 20));
        AppUtils.appendHtml(builder, "<b>&nbsp;&nbsp;下拉列表刷新</b><br/><br/>", false );
        AppUtils.appendHtml(builder,"下拉列表刷新数据同时会触发应用于服务器之间的数据同步。",false);
        items.add(new HelpBottomDialog.HelpItem("提示", new SpannableString(builder)));
        HelpBottomDialog helpBottomDialog = new HelpBottomDialog(items);
        helpBottomDialog.show(getParentFragmentManager(), "PlanListFragmentShowHelp");

    }

    /**
     * Posts to the main looper so background reloads can call it; posted calls run in order, so a
     * show queued before a hide ends hidden. INVISIBLE keeps the overlay's layout space.
     */
    public void setOverlayVisible(boolean flag)
    {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (flag) {
                    overlayView.setVisibility(View.VISIBLE);
                } else {
                    overlayView.setVisibility(View.INVISIBLE);

                }
            }
        });
    }

    /**
     * Touches emptyView directly, so it must run on the UI thread, and all callers here do. It
     * also hides the overlay.
     */
    public final void updateEmptyState()
    {
        if (planRepository.size()==0) {
            emptyView.setVisibility(View.VISIBLE);
        }
        else {
            emptyView.setVisibility(View.GONE);
        }
        setOverlayVisible(false);
    }

    /**
     * Handles the new-plan message by calling startPlanCreation(true), the variant that copies
     * from the current selection.
     */
    public void onAddPlanRequested()
    {
        startPlanCreation(true);
    }

    /**
     * Opens EditPlanActivity with Plan.POSITION_NEW instead of a list position, through
     * launchActivity so any result reaches the callback registered in onCreate.
     */
    public final void openNewCustomPlan()
    {
        final int position = Plan.POSITION_NEW;

        Intent intent = new Intent(requireActivity(), EditPlanActivity.class);
        intent.setAction(EditPlanActivity.ACTION_PLAN_LIST);

        intent.putExtra(EditPlanActivity.EXTRA_PLAN_POSITION, position);
        intent.putExtra(EditPlanActivity.EXTRA_SORT_ASC, planListViewModel.isFilterEnabled());
        launchActivity(intent, null);
    }

    /**
     * The result branch for RESULT_ACTION_PLAN_CREATED reads the new plan from this activity's
     * static getPlanx().
     */
    public final void openPlanTasksWizard()
    {

        Intent intent = new Intent(requireActivity(), PlanTasksWizardActivity.class);
        launchActivity(intent, null);
    }

    /**
     * Same as openNewCustomPlan, but with Plan.POSITION_NEW_EBBINGHAUS as the position.
     */
    public final void openEbbinghausPlan()
    {
        final int position = Plan.POSITION_NEW_EBBINGHAUS;

        Intent intent = new Intent(requireActivity(), EditPlanActivity.class);
        intent.setAction(EditPlanActivity.ACTION_PLAN_LIST);

        intent.putExtra(EditPlanActivity.EXTRA_PLAN_POSITION, position);
        intent.putExtra(EditPlanActivity.EXTRA_SORT_ASC, planListViewModel.isFilterEnabled());
        launchActivity(intent, null);
    }

    /**
     * Opens PlanCreatorActivity with a slide-up transition. For a copy it sends Plan.POSITION_COPY
     * and puts the adapter's selected count under EXTRA_PLAN_POSITION_BASED_ON; otherwise it sends
     * Plan.POSITION_NEW. Both paths set the same action and filter flag as the editors.
     */
    public void openPlanCreator(boolean copy)
    {
        Intent intent = new Intent(requireActivity(), PlanCreatorActivity.class);
        int position = Plan.POSITION_NEW;
        if (copy)
        {
            // the new plan is based on the selected one
            position = Plan.POSITION_COPY;
            intent.setAction(EditPlanActivity.ACTION_PLAN_LIST);
            int position_based_on = getSelectionCount();
            intent.putExtra(EditPlanActivity.EXTRA_PLAN_POSITION_BASED_ON, position_based_on);
        }else{
            intent.setAction(EditPlanActivity.ACTION_PLAN_LIST);
        }
        intent.putExtra(EditPlanActivity.EXTRA_PLAN_POSITION, position);
        intent.putExtra(EditPlanActivity.EXTRA_SORT_ASC, planListViewModel.isFilterEnabled());
        activityLauncher.launch(intent);
        this.requireActivity().overridePendingTransition(R.anim.slide_up, R.anim.stay);
    }

    /**
     * Creates what outlives the view: activity-scoped view models, the repository singleton, the
     * adapter and the result launcher. setHasOptionsMenu(true) enables options-menu callbacks for
     * this fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        Logger.info("PlanListFragment", "onCreate: enter");
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        Analytics.logEvent(MyApp.appContext, "PlanListFragment");


        Logger.info("PlanListFragment", "onCreate");
        planListViewModel = new ViewModelProvider(requireActivity()).get(PlanListViewModel.class);
        notificationViewModel = new ViewModelProvider(requireActivity()).get(NotificationViewModel.class);
        planRepository = PlanRepository.getInstance();
        planAdapter = new PlanRecyclerViewAdapter();
        innerAdapter = planAdapter.getPlaceHolderAdapter();

        // register for activity results
        activityLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>()
                {
                    @Override
                    public void onActivityResult(ActivityResult result)
                    {
                        // Only RESULT_OK results are handled; cancelled screens leave the list as
                        // it is.
                        if (result.getResultCode() == Activity.RESULT_OK)
                        {
                            Intent data = result.getData();
                            String action = data.getAction();
                            if (action != null) { // we are using action
                                if (action.equals("ACTION_SHARED_MEMORY")){
                                    // The bounds check skips the update if the list was reloaded
                                    // or shrank while the editor was open; editingPosition then
                                    // keeps its value.
                                    if (PlanListFragment.this.editingPosition >=0 && editingPosition< planRepository.size()) {
                                        Plan plan = planRepository.get(editingPosition);
                                        ClipboardHelper clipboardHelper = ClipboardHelper.getInstance();
                                        // Only fields the editor marked as changed are copied back
                                        // from ClipboardHelper, so an untouched excerpt keeps its
                                        // stored value.
                                        if (clipboardHelper.isExcerptChanged()) {
                                            plan.setExcerpt(clipboardHelper.getExcerpt().toString());
                                        }
                                        if (clipboardHelper.isSharedMemoryChanged()) {
                                            plan.setSharedMemory(clipboardHelper.getSharedMemory().toString());
                                        }

                                        // The database write runs off the UI thread; the row is
                                        // redrawn and editingPosition cleared only after the
                                        // write, and not at all if the fragment detached in the
                                        // meantime.
                                        BackgroundExecutor.getInstance().execute(()->{

                                            AppDatabase.updatePlan(plan.toContentValues());
                                            if (getContext()==null) return;
                                            requireActivity().runOnUiThread(
                                                    ()->{
                                                        planAdapter.notifyItemChanged(editingPosition);
                                                        PlanListFragment.this.editingPosition = -1;
                                                    });

                                        });
                                    }

                                }else if (action.equals("RESULT_ACTION_PLAN_CREATED")){
                                    Plan plan = PlanTasksWizardActivity.getPlanx();
                                    if (plan ==null) {
                                        Logger.warn("PlanListFragment", "onCreate: PlanTasksWizardActivity.getPlanx() returns null");
                                        return;
                                    }
                                    // The new plan goes at the end of the list, at an index equal
                                    // to the current size; a null plan is logged and ignored.
                                    planAdapter.addPlan(plan,PlanRepository.getInstance().size());
                                    updateEmptyState();


                                }else if (action.equals("RET_ACTION_PLAN_CREATED")){
                                    Plan plan = CreatePlanWizardActivity.getPlanx();
                                    if (plan ==null) {
                                        Logger.warn("PlanListFragment", "onCreate: CreatePlanWizardActivity.getPlanx() returns null");
                                        return;
                                    }
                                    planAdapter.addPlan(plan,PlanRepository.getInstance().size());
                                    updateEmptyState();

                                } else
                                {
                                    Logger.warn("PlanListFragment", "_startActivityForResult:registerForActivityResult() unknown action = " + action);
                                }

                            } else
                            { // we are using extras
                                Bundle b = data.getExtras();


                                // Bundle.getInt returns 0 for a missing key, so a result without
                                // ACTION is treated as case 0, a created plan at TARGET_POSITION
                                // 0.
                                int operationType = b.getInt("ACTION");
                                int pos = b.getInt("TARGET_POSITION") ;
                                // Cases 0 to 2 only notify the adapter and leave planRepository
                                // untouched, while cases 3 and 4 change the plan in planRepository
                                // themselves first. For case 1, TARGET_POSITION 5 with
                                // TARGET_BATCH_COUNT 3 announces rows 5 to 7 and highlights row 5.
                                switch (operationType)
                                {
                                    case 0: // plan created
                                        planAdapter.notifyItemInserted(pos);
                                        planAdapter.highlightItem(pos);
                                        recyclerView.smoothScrollToPosition(pos);
                                        break;
                                    case 1: // several plans created
                                        int count = b.getInt("TARGET_BATCH_COUNT");
                                        planAdapter.notifyItemRangeInserted(pos,count);
                                        planAdapter.highlightItem(pos);
                                        recyclerView.smoothScrollToPosition(pos);
                                        break;

                                    case 2:

                                        planAdapter.notifyItemChanged(pos);
                                        break;

                                    case 4: // plan deleted
                                        planRepository.removePlan(pos);
                                        planAdapter.notifyItemRemoved(pos);
                                        break;
                                    case 3: // image count may have changed
                                        int newIMageCount = b.getInt("IMAGE_COUNT");
                                        // The stored count is replaced only when it differs, for
                                        // example 2 stored and 3 returned.
                                        if (newIMageCount != planRepository.get(pos).getImageCount())
                                         {
                                             planRepository.get(pos).setImageCount(newIMageCount);
                                             planAdapter.notifyItemChanged(pos);
                                        }
                                        planAdapter.notifyItemChanged(pos);
                                        break;
                                }
                                // Runs after every extras-based result, handled code or not, so
                                // the empty view follows the list size.
                                updateEmptyState();

                            }

                        }
                    }
                });

        // Singleton used for category names in the title and for the counters that
        // reloadPlans(true) resets.
        dateHelper = PlanLoader.getInstance();


        Logger.info("PlanListFragment", "onCreate: exit");

    }


    /**
     * Inflates the binding, registers the Messenger listener and binds view references with their
     * starting visibility. The title, arrow, filter, print and help listeners are attached here;
     * the rest are attached in onViewCreated.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Logger.info("PlanListFragment", "onCreateView: enter");
        binding =   FragmentPlanListBinding.inflate(inflater,container, false);
        View rootView = binding.getRoot();

        messageListener = new Messenger.MessageListener()
        {
            @Override
            public void onMessage(int what, Bundle dataBundle, Object context)
            {

                // Every message is moved to the main looper, and each branch posts its action once
                // more, so handlers run on a later main-thread turn. Positions come from
                // PARAM_POSITION in the message bundle; the reload branch also hands the query
                // itself to a background thread.
                new Handler(Looper.getMainLooper()).post(new Runnable()
                {
                            @Override
                            public void run()
                            {
                                Logger.info("PlanListFragment", "_messageListener: onMessage() ");
                                if (what == Messenger.WHAT_RELOAD_PLANS)
                                {
                                    new Handler(Looper.getMainLooper()).post(() -> {
                                        Logger.info("PlanListFragment", "Messenger.WHAT_RELOAD_PLANS: calling reloadPlanList");
                                        BackgroundExecutor.getInstance().execute(PlanListFragment.this::reloadPlans2);
                                    });

                                }else if (what == Messenger.WHAT_SELECTION_MODE)
                                {
                                    boolean show = dataBundle.getBoolean(Messenger.PARAM_FLAG);
                                    new Handler(Looper.getMainLooper()).post(() -> PlanListFragment.this.setSelectionMode(show));
                                }
                                else if (what == Messenger.WHAT_VIEW_IMAGES)
                                {
                                   int position = dataBundle.getInt(Messenger.PARAM_POSITION);
                                   new Handler(Looper.getMainLooper()).post(() -> PlanListFragment.this.launchImageViewer(position));
                                }
                                else if (what == Messenger.WHAT_EDIT_PLAN)
                                {
                                    int position = dataBundle.getInt(Messenger.PARAM_POSITION);
                                    // The message's context object is passed on, and in classic
                                    // mode it is used as the shared element of the transition.
                                    new Handler(Looper.getMainLooper()).post(() -> PlanListFragment.this.launchEditPlan(position, context));

                                }
                               else if (what == Messenger.WHAT_NEW_PLAN)
                                {
                                    dataBundle.getInt(Messenger.PARAM_POSITION);
                                    new Handler(Looper.getMainLooper()).post(() -> PlanListFragment.this.onAddPlanRequested());
                                }
                               else if (what == Messenger.WHAT_DELETE_PLAN)
                                {

                                  int  position   = dataBundle.getInt(Messenger.PARAM_POSITION);
                                  new Handler(Looper.getMainLooper()).post(() -> PlanListFragment.this.showDeleteDialog(position));

                                }
                               else if (what == Messenger.WHAT_SHARED_MEMORY) {

                                  int  pos = dataBundle.getInt(Messenger.PARAM_POSITION);
                                  new Handler(Looper.getMainLooper()).post(() -> PlanListFragment.this.loadSharedMemoryAsyn(pos));
                               }

                           }
                        });
            }
        };

        // register for internal messages
        Messenger.getInstance().register(messageListener);

         swipeRefreshLayout = binding.swipeRefresh;
         recyclerView = binding.planRecyclerView;
         emptyView = binding.unavailableView;
         emptyView.setVisibility(View.GONE);
        titleView = binding.titleText;

        // The title opens CategoryDialog preselected with selectedDate; the picked category comes
        // back through applySelectedDate.
        titleView.setOnClickListener(new ClickListener()
        {
            @Override
            public void onSingleClick(View view)
            {
                CategoryDialog dialog = new CategoryDialog(true,PlanListFragment.this.selectedDate, new CategoryDialog.DateSelectListener() {
                    @Override
                    public void onDateSelected(Category category) {
                        applySelectedDate(category);
                    }
                });
                dialog.show(PlanListFragment.this.getParentFragmentManager(), null);
            }
        });
        titleArrowIcon2 = binding.titleArrow;
        titleArrowIcon2.setOnClickListener(this::onTitleClicked);
        filterIcon = binding.filterButton;
        filterIcon.setOnClickListener(this::showPlanFilter);

        printIcon = binding.printButton;
        printIcon.setOnClickListener(this::openPrintPlansActivity);
        helpIcon = binding.helpButton;
        helpIcon.setOnClickListener(this::onHelpClicked);

        refreshOverlay = binding.selectionBar;
        refreshOverlay.setVisibility(View.GONE);
        clearSelectionButton = binding.clearSelectionButton;
        deleteButton = binding.deleteButton;
        exportButton = binding.exportButton;
        selectAllCheckBox = binding.selectAllCheckbox;
        tipView = binding.tipText;
        tipView.setVisibility(View.GONE);
        shadowImage = binding.scrollTopImage;
        shadowImage.setVisibility(View.GONE);
        fabMenuCard = binding.fabMenuCard;
        batchOptionLayout = binding.batchTasksOption;
        customOptionLayout = binding.customPlanOption;
        ebbinghausOptionLayout = binding.ebbinghausPlanOption;
        wizardOptionLayout = binding.wizardOption;
        titleArrowIcon = binding.fabMenuIcon;
        fabCollapseOverlay = binding.fabCollapseOverlay;

        fabMenu = binding.fabMenu;
        // The FAB pulses until it is first clicked; onFabClicked stores that click, so later views
        // skip the pulse.
        if (!AppSettings.isFabClicked()) {
            fabRotateAnimation = AppUtils.pulseView(fabMenu,-1, 500L, null);
        }

        overlayView = binding.overlay;
        overlayView.setVisibility(View.INVISIBLE);
        // swallow touches while the overlay is shown
        overlayView.setOnTouchListener((v, event)->true);
        loadingIndicator = binding.progressIndicator;
        loadingIndicator.setVisibility(View.INVISIBLE);

        Logger.info("PlanListFragment", "onCreateView: exit");
        return rootView;

    }

    /**
     * SyncHelper callback after synced data changes. It is ignored before the first view exists;
     * otherwise a full reload with isOnMessage true runs on a background thread, resetting the
     * counters and the title to today.
     */
    @Override
    public void onDataChanged() {
        if (binding == null) return;
        BackgroundExecutor.getInstance().execute(()->{

            Logger.info("PlanListFragment", "SyncHelper.SyncListener.onDataChanged() ");
            reloadPlans(true);

        });
    }


    @Override
    public void onDestroy()
    {
        super.onDestroy();

    }

    /**
     * Undoes the view-time registrations: the Messenger and SyncHelper listeners are removed so
     * they no longer reach the destroyed views, and the FAB pulse is cancelled. planAdapter is
     * dropped here and recreated in onViewCreated when a new view is built. A sync is requested on
     * the way out.
     */
    @Override
    public void onDestroyView()
    {

        super.onDestroyView();

        clearNotification();

        if (fabRotateAnimation !=null) {
            fabRotateAnimation.cancel();
        }
        dateHelper.removeListener(dateChangeListener);
        Messenger.getInstance().unregister(messageListener);
        planAdapter = null;

        // de-register data listener
        SyncHelper.getInstance().removeListener(this);
        SyncHelper.getInstance().requestSync(true, null);

    }


    /**
     * Posted to the root view so the prompt check runs on a later main-thread turn, after resume
     * has finished.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        binding.getRoot().post(this::checkNotificationPrompt);

    }


    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState)
    {
        Logger.info("PlanListFragment", "onViewCreated: enter");

        // Only the Clicked action is acted on; the observer is tied to the view lifecycle, so it
        // stops with the view.
        notificationViewModel.getActionLiveData().observe(getViewLifecycleOwner(), (action ) -> {
            Logger.info("PlanListFragment", "onChanged: action = "+action);
            switch (action) {
                case Clicked:
                    handleNotificationAction();
                    break;
                default:
                    break;
            }
        });

        swipeRefreshLayout.setColorSchemeColors(AppUtils.getAttrColor(requireActivity(), R.attr.colorAccent));
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(AppUtils.getAttrColor(requireActivity(), android.R.attr.colorPrimary));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {

                Logger.info("PlanListFragment", "setOnRefreshListener:onRefresh called");

                // The built-in spinner is stopped at once; progress shows through the overlay that
                // reloadPlans raises instead.
                swipeRefreshLayout.setRefreshing(false);

                // Pull-to-refresh is ignored while the selection bar is visible.
                if (PlanListFragment.this.isLoading()) return;

                Logger.info("PlanListFragment", "_swipeRefresh: call loadPlans-1");
                // Reloads while keeping the picked category (false), then asks SyncHelper for a
                // sync; a data change from it arrives later through onDataChanged.
                BackgroundExecutor.getInstance().execute(() -> {
                    reloadPlans(false);
                    SyncHelper.getInstance().requestSync(true, null);
                });

            }
        });


        BugLinearLayoutManager layoutManager = new BugLinearLayoutManager(requireActivity());
        recyclerView.setLayoutManager(layoutManager);
        // Recreated here when onDestroyView dropped it and the view is being built again.
        if (planAdapter == null) planAdapter = new PlanRecyclerViewAdapter();
        recyclerView.setAdapter(planAdapter);
        recyclerView.setItemAnimator(new CustomItemAnimator());

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // No paging while in selection mode.
                if (PlanListFragment.this.isLoading()) return;
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // load the next page once the list is scrolled down to its end
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1 && PlanListFragment.this.isScrollingDown && PlanListFragment.this.hasMorePlans) {
                    Logger.info("PlanListFragment", "onScrollStateChanged: call loadPlans-1");

                    // Example: with 20 rows loaded, stopping after a downward scroll with row 19
                    // fully visible loads the next page, unless an earlier page came back empty.
                    startLoadingPlans();

                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);

                // A small upward movement just before the list stops sets this false and prevents
                // paging.
                isScrollingDown = dy > 0;
            }
        });


        clearSelectionButton.setOnClickListener(new ClickListener()
        {
            @Override
            public void onSingleClick(View view)
            {
                clearSelection();
            }
        });

        deleteButton.setOnClickListener(new ClickListener()
        {
            @Override
            public void onSingleClick(View view)
            {
                onDeleteClicked();
            }
        });

        exportButton.setOnClickListener(new ClickListener()
        {
            @Override
            public void onSingleClick(View view)
            {
                openPrintPlans();
            }
        });
        // Checking or unchecking select-all selects or deselects every plan through the adapter.
        selectAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                setSelectAll(isChecked);
            }
        });
        tipView.setOnClickListener(this::onTipClicked);
        shadowImage.setOnClickListener(new ClickListener()
        {
            @Override
            public void onSingleClick(View view)
            {
                scrollToTop();
            }
        });

        // Tapping fabCollapseOverlay collapses the FAB menu.
        fabCollapseOverlay.setOnClickListener(new ClickListener()
        {
            @Override
            public void onSingleClick(View view)
            {
                fabMenu.setExpanded(false);
            }
        });

        batchOptionLayout.setOnClickListener(new ClickListener()
        {
            @Override
            public void onSingleClick(View view)
            {
                Analytics.logEvent(MyApp.appContext, "NewPlanBatchTasks");
                PlanListFragment.this.fabMenu.setExpanded(false);
                PlanListFragment.this.openPlanTasksWizard();
            }
        });

        customOptionLayout.setOnClickListener(new ClickListener()
        {
            @Override
            public void onSingleClick(View view)
            {
                Analytics.logEvent(MyApp.appContext, "NewPlanCustom");
                PlanListFragment.this.fabMenu.setExpanded(false);
                PlanListFragment.this.openNewCustomPlan();
            }
        });

        ebbinghausOptionLayout.setOnClickListener(new ClickListener()
        {
            @Override
            public void onSingleClick(View view)
            {
                Analytics.logEvent(MyApp.appContext, "NewPlanEbbinghaus");
                PlanListFragment.this.fabMenu.setExpanded(false);
                PlanListFragment.this.openEbbinghausPlan();
            }
        });

        wizardOptionLayout.setOnClickListener(new ClickListener()
        {
            @Override
            public void onSingleClick(View view)
            {
                Analytics.logEvent(MyApp.appContext, "NewPlanWizard");
                PlanListFragment.this.fabMenu.setExpanded(false);
                // Records that the wizard has been used before opening it.
                AppSettings.setWizardUsed(true);
                openCreatePlanWizard();
            }
        });

        fabMenu.setOnClickListener(new ClickListener() {
            @Override
            public void onSingleClick(View view) {
                PlanListFragment.this.onFabClicked(view);
            }
        });

        fabMenu.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View view, DragEvent dragEvent) {
                dragEvent.getX();
                dragEvent.getY();
                return false;
            }
        });

        // Both the collapse and apply requests trigger a full reload with isOnMessage true, so the
        // counters reset and the title returns to today; a false value does nothing.
        planListViewModel.getCollapseRequestLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>()
        {
            @Override
            public void onChanged(Boolean aBoolean)
            {
                if (aBoolean)
                {
                    BackgroundExecutor.getInstance().execute(() -> reloadPlans(true));

                }
            }
        });

        planListViewModel.getApplyRequestLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>()
        {
            @Override
            public void onChanged(Boolean aBoolean)
            {
                if (aBoolean)
                {
                    BackgroundExecutor.getInstance().execute(() -> reloadPlans(true));
                }
            }
        });

        // Added here and removed in onDestroyView, so sync callbacks arrive only while the view
        // exists.
        SyncHelper.getInstance().addListener(PlanListFragment.this);

        // initial load of the plan list
        BackgroundExecutor.getInstance().execute(this::reloadPlansOnCreate);

        Logger.info("PlanListFragment", "onViewCreated: exit");

    }

    /**
     * Stops the pulse, clears this fragment's notification and records the first click, then
     * counts plans in the database on a background thread before checkPlanLimit decides what
     * opens.
     */
    public final void onFabClicked(View view)
    {
        if (fabRotateAnimation !=null) fabRotateAnimation.cancel();
        clearNotification();
        AppSettings.setFabClicked(true);
        BackgroundExecutor.getInstance().execute(this::checkPlanCount);
    }

    /**
     * Re-enables pull-to-refresh right away; setSelectionMode(false) also does so in its posted
     * task, along with restoring the FAB and hiding the bar.
     */
    public void clearSelection()
    {
        planAdapter.clearSelectedItems();
        swipeRefreshLayout.setEnabled(true);
        setSelectionMode(false);
    }

    public void setSelectAll(boolean checked)
    {

        planAdapter.selectAll(checked);

    }

    /**
     * Clears the shared notification only when this fragment raised it, leaving notifications from
     * other screens alone.
     */
    public final void clearNotification()
    {
        NotificationViewModel.Notification2 clickedNotification = notificationViewModel.getNotification();
        if (clickedNotification != null && clickedNotification.source == NotificationViewModel.NotificationSource.PlanListFragment) {
            notificationViewModel.setNotification(null);
        }
    }

    /**
     * Opens PrintPlansActivity only when the repository reports selected plans; otherwise a
     * not-available toast is shown.
     */
    public  void openPrintPlans() {
        if (PlanRepository.getInstance().getSelectedCount() >0) {
            Intent intent2 = new Intent(requireActivity(), PrintPlansActivity.class);
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent2);
            requireActivity().overridePendingTransition(R.anim.slide_open_left, R.anim.slide_close_left);
        }else{


            ToastUtils.show(requireActivity(), getResources().getString(R.string.not_available), 2000);

        }
    }

    public int getSelectionCount()
    {
       return planAdapter.getSelectedCount();

    }

    /**
     * Shows the plan-usage notice first while it is enabled: confirming opens the plan creator,
     * and the other button turns the notice off without opening anything. Otherwise classic mode
     * expands the FAB menu to pick a plan kind, and other modes open the plan creator directly.
     */
    public final void startPlanCreation(boolean copy)
    {
        if (binding ==null) return;
        if (AppSettings.shouldShowPlanUsage()) {
            ConfirmDialog.show(binding.getRoot(), getResources().getString(R.string.new_plan_usage),
                    AppUtils.fromHtml(getResources().getString(R.string.plan_usage_detail)),
                    getResources().getString(R.string.title_ok),
                    getResources().getString(R.string.always_view_plan),
                    new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onCancel() {
                            AppSettings.setShowPlanUsage(false);
                        }

                        @Override
                        public void onConfirm() {
                            if (copy) {

                                openPlanCreator(true);
                            } else {
                                openPlanCreator(false);
                            }

                        }

                    });
            return;
        }
        if (AppSettings.isClassicMode()) {

            if (!AppSettings.isMenuHintShown()) {
                // Spins the menu icon while the menu hint has not been shown yet.
                AppUtils.rotateView(this.titleArrowIcon, 0f, 360f, 750L, 6);
            }

            this.fabMenu.setExpanded(true);

        } else {
            if (copy) {
                openPlanCreator(true);
            } else {
                openPlanCreator(false);
            }
        }

    }

    /**
     * Full reload, called on a background thread; it is synchronized with applySelectedDate and
     * the other synchronized methods, so they run one at a time. It raises the overlay, resets the
     * counters when isOnMessage is true, queries the first page with null as the first argument
     * plus the current filters and selectedDate, and posts refreshPlanList to apply the result on
     * the UI thread.
     */
    public final synchronized void reloadPlans(boolean isOnMessage)
    {
        PlanListFragment.this.setOverlayVisible(true);
        if (isOnMessage) dateHelper.reset(); // reset date counters

          final   List<Plan> plans = planRepository.query(
                  null, planListViewModel.getQuery(), planListViewModel.getStatusLiveData().getValue(),
                  planListViewModel.getStartDate(), planListViewModel.getEndDate(),
                  PlanListFragment.this.selectedDate,
                  20, planListViewModel.getCategoryLiveData().getValue());

        PlanListFragment.this.binding.getRoot().post(()->refreshPlanList(plans,isOnMessage));
    }

    // the selection bar is shown while plans are being selected
    synchronized public boolean isLoading()
    {
        // Pull-to-refresh and the paging listener both return early while this is true.
        return refreshOverlay.getVisibility() == View.VISIBLE;

    }

    /**
     * Counts plans in the database off the UI thread, then hands the count to checkPlanLimit on
     * the UI thread, unless the fragment has detached.
     */
    private void checkPlanCount()
    {
        int count = AppDatabase.getInstance().planDao().count();

        if (getContext() ==null) return;
        requireActivity().runOnUiThread(()->checkPlanLimit(count));

    }

    /**
     * A free user with 9 or more plans gets the limit dialog, whose confirm button opens
     * BuyVipActivity through BuyVipDialogListener; everyone else goes on to
     * startPlanCreation(false). Example: a free user with 8 plans may create another, one with 9
     * sees the dialog.
     */
    private void checkPlanLimit(int count)
    {

        if (count >= 9 && AppSettings.isFreeUser()){
            ConfirmDialog.show(this.binding.getRoot(),
                    getResources().getString(R.string.no_more_plans_allowed),
                    AppUtils.fromHtml(String.format(getResources().getString(R.string.plan_limit_detail), Integer.valueOf(9))),
                    getResources().getString(R.string.create_plan_later),
                    getResources().getString(R.string.search_more_plans),
                    new BuyVipDialogListener(PlanListFragment.this));

        }else
        {

            startPlanCreation(false);

        }

    }
}

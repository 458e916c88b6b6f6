/*
 * Lists every stored pop with a checkbox so the user can select some or all of them and delete
 * them. onCreate inflates the layout and posts a banner ad. onCreateContinue wires the buttons,
 * shows endless pulsing placeholder rows and reads the pops on the background executor, then posts
 * the switch to PopAchieveAdapter. That adapter reuses PopAdapter's row binding but reads this
 * activity's pops list, and each pop's deleted flag serves as its selected mark, shared by the
 * checkboxes, select-all and delete. Deleting removes flagged pops from the database off the main
 * thread, then updates the list and hides the loading overlay on the main thread.
 */
package com.selnoza.supermemory.java.ui.main.pop;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.ActivityPopAchieveBinding;
import com.selnoza.supermemory.databinding.PopLayoutBinding;
import com.selnoza.supermemory.java.ad.BannerAdHelper;
import com.selnoza.supermemory.java.ad.BannerTimerView;
import com.selnoza.supermemory.java.common.BaseActivity;

import ads.AdHandle;
import app.database.migration.AppDbManager;
import app.database.migration.PopCategory;
import app.util.BackgroundExecutor;
import app.widget.ThrottledClickListener;

import java.util.ArrayList;
import java.util.List;

public class PopAchieveActivity extends BaseActivity {
  public ActivityPopAchieveBinding binding = null;

  public ImageView closeButton;
  public Button selectAllButton;
  public RecyclerView recyclerView;
  public PopAchieveAdapter adapter =null;
  public List<PopCategory> pops = new ArrayList<>() ;
  /**
   * Any single checkbox tap resets this to false, so the next select-all press selects every pop
   * rather than clearing them.
   */
  public boolean allSelected = false;
  public Button deleteButton;
  public View loadingContainer;
  public ProgressBar progressBar;

  public BannerTimerView bannerView;
  public AdHandle adHandle;

  @Override
  public void onCreateContinue(Bundle savedInstanceState)
  {
    loadingContainer = binding.divider;
    // Hidden until a delete starts; its no-op click listener makes it catch taps meant for the
    // list beneath.
    loadingContainer.setVisibility(View.INVISIBLE);
    loadingContainer.setOnClickListener(v->onEmptyClick(v));

    progressBar = binding.progressBar;
    progressBar.setVisibility(View.INVISIBLE);
    progressBar.setIndeterminate(true);

    closeButton=binding.iconImage;

    closeButton.setOnClickListener(new ThrottledClickListener() {
      @Override
      public void onThrottledClick(View view) {
        exitPage();
      }
    });

    selectAllButton=binding.cancelButton;

    selectAllButton.setOnClickListener(v->toggleSelectAll(v));

    deleteButton=binding.confirmButton;

    deleteButton.setOnClickListener(v->onDeleteClick(v));

    recyclerView = binding.recyclerView;
    int orientation = RecyclerView.VERTICAL;
    recyclerView.setLayoutManager(new LinearLayoutManager(this, orientation, false));
    // placeholder rows are shown until the pops are loaded
    recyclerView.setAdapter(new PlaceholderAdapter());
    // loadPops posts setupAdapter when the read finishes, so the placeholder rows stay until the
    // pops are in memory.
    BackgroundExecutor.getInstance().execute(()-> loadPops());
  }

  /**
   * Endless list of pulsing placeholder rows.
   */
   public class PlaceholderAdapter  extends RecyclerView.Adapter {
     public class PlaceholderViewHolder extends RecyclerView.ViewHolder {
       public PlaceholderViewHolder(@NonNull PopLayoutBinding binding) {
         super(binding.getRoot());
       }
     }

     /**
      * Nothing is bound; the inflated pop layout shows as it is, faded by the holder's animator.
      */
     public void bindPlaceholder(PlaceholderViewHolder holder, int position) {
     }

     @NonNull
     @Override
     public PlaceholderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
       PopLayoutBinding binding = PopLayoutBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
       // Alpha pulses 0.3 to 0.0 and back to 0.3 each second, repeating forever. Each holder has
       // its own animator, which runs while its row is attached to the window.
       final ObjectAnimator pulseAnimator = ObjectAnimator.ofFloat(binding.getRoot(), View.ALPHA, 0.3f, 0.0f, 0.3f);
       pulseAnimator.setDuration(1000);
       pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
       binding.getRoot().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
         @Override
         public void onViewAttachedToWindow(@NonNull View view) {
           pulseAnimator.start();
         }

         @Override
         public void onViewDetachedFromWindow(@NonNull View view) {
           pulseAnimator.cancel();
         }
       });
       return new PlaceholderViewHolder(binding);
     }

     @Override
     public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
       bindPlaceholder((PlaceholderViewHolder) holder, position);
     }


     @Override
     public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
       super.onAttachedToRecyclerView(recyclerView);

     }


     @Override
     public int getItemCount() {
       // RecyclerView creates holders only for rows on screen, so this count lets the list keep
       // scrolling without building more rows than fit.
       return Integer.MAX_VALUE;
     }
   }

  private void loadPops()
  {
    pops = AppDbManager.getAllPopItems();
    new Handler(Looper.getMainLooper()).post(() -> setupAdapter());
  }

  private void setupAdapter()
  {
    // With a null listener, PopAdapter's dispatch and permission calls do nothing, so row taps
    // open or create no pop here.
    adapter = new PopAchieveAdapter(null);
    recyclerView.setAdapter(adapter);
  }

  public class PopAchieveAdapter extends PopAdapter{
    public PopAchieveAdapter(OnPopActionListener listener) {
      super(listener);
    }

    @Override
    public int getPopCount() {
      return pops.size();
    }

    @Override
    public PopCategory getPop(int position) {
      return pops.get(position);
    }

    public class ViewHolder extends PopAdapter.ViewHolder{
      public View rowView;
      public AppCompatCheckBox checkBox;

      public ViewHolder(@NonNull PopLayoutBinding binding) {
        super(binding);
        // The complete toggle is hidden, so pops cannot be completed from this screen.
        toggleIcon.setVisibility(View.INVISIBLE);
        checkBox=binding.titleCheckbox;

        checkBox.setVisibility(View.INVISIBLE);
        rowView=binding.middlePlaceholder;
        rowView.setVisibility(View.INVISIBLE);

        // Both the checkbox and the middle area end up visible; tapping either flips the pop's
        // selection.
        checkBox.setVisibility(View.VISIBLE);
        checkBox.setOnClickListener(v->onCheckChanged(v));
        rowView.setVisibility(View.VISIBLE);
        rowView.setOnClickListener(v->onRowClick(v));

      }

      private void onCheckChanged(View v)
      {
        // The flag is flipped rather than read from the checkbox; onBindViewHolder sets the box
        // from the flag, so the two stay in step.
        pops.get(getLayoutPosition()).deleted= !pops.get(getLayoutPosition()).deleted;
        allSelected = false;
      }

      private void onRowClick(View v)
      {
        // performClick toggles the box and runs its listener, so a row tap flips the flag exactly
        // once, the same as a box tap.
        checkBox.performClick();
      }
    }

    @Override
    public PopAdapter.ViewHolder createViewHolder(PopLayoutBinding binding) {
      return new PopAchieveAdapter.ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull PopAdapter.ViewHolder holder, int position) {
      // The base binds the text; the checkbox is then set from the flag, so a rebind after
      // select-all shows the new state.
      super.onBindViewHolder(holder, position);
      ((ViewHolder)holder).checkBox.setChecked(pops.get(position).deleted);
    }

    @Override
    public int getItemCount() {
      // Replaces the base's count plus one, so no 'add event' row appears here.
      return getPopCount();
    }
  }

  private void toggleSelectAll(View v)
  {
    // For example, after a single box tap allSelected is false, so a press sets every flag true
    // and a second press clears them all.
    if (!allSelected) {
      for (PopCategory p : pops) {
        p.deleted = true;
      }
      allSelected = true;
    }
    else {
      for (PopCategory p : pops) {
        p.deleted = false;
      }
      allSelected = false;
    }
    // notify all items update
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
  }

  private void deleteSelected() {
    // Runs on the background executor; each flagged pop is deleted from the database as it is
    // found.
    List<PopCategory> deleted = new ArrayList<>();
    for (PopCategory p : pops) {
      if (p.deleted) {
        deleted.add(p);
        AppDbManager.deletePopItem(p);
      }
    }

    // Boards are removed in a second loop, because removing from pops while iterating it would
    // throw ConcurrentModificationException.
    // This runs on the background executor, so the list change and UI update are posted to the
    // main thread.
    new Handler(Looper.getMainLooper()).post(() -> {
      for (PopCategory p : deleted) {
        pops.remove(p);
      }
      onDeleteFinished();
    });
  }

  private void onDeleteFinished()
  {
    // The overlay is hidden only after pops no longer holds the deleted items.
    loadingContainer.setVisibility(View.GONE);
    progressBar.setVisibility(View.GONE);

    adapter.notifyDataSetChanged();
  }

  private void onDeleteClick(View v)
  {
    // The overlay goes up before the work starts, so no taps reach the list while pops is being
    // changed.
    loadingContainer.setVisibility(View.VISIBLE);
    progressBar.setVisibility(View.VISIBLE);

    BackgroundExecutor.getInstance().execute(()->deleteSelected());
  }

  private static void onEmptyClick(View v)
  {
    // nothing to do, swallows clicks on the loading overlay
  }

  private void exitPage() {
    onNewBackPressed();
  }

  @Override
  public void onNewBackPressed() {
    finishWithAnimation();
  }

  private void finishWithAnimation() {
    finish();
    overridePendingTransition(R.anim.slide_down_to_top1, R.anim.no_animation);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    binding = ActivityPopAchieveBinding.inflate(getLayoutInflater());
    View view = binding.getRoot();
    setContentView(view);

    // Ad
    bannerView = binding.bannerTimer;
    // The returned handle is kept so onDestroy can release the ad.
    adHandle = BannerAdHelper.postBannerAd(this, view, bannerView, "YOUR_AD_SLOT_ID");
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // Ad
    BannerAdHelper.release(adHandle, bannerView);
  }
}

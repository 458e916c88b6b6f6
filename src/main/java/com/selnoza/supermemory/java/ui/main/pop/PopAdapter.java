/*
 * Shows one day's pops from PopDataModel followed by an 'add event' row, and turns taps into calls
 * on OnPopActionListener. currentDate picks the day: getPopCount and getPop read the model for it,
 * and getItemCount adds one for the trailing row. Tapping a pop row asks the listener to show that
 * pop, and tapping the last row asks it to create one. The toggle icon completes the pop on the
 * background executor before posting a row refresh or removal to the main thread. selectedPosition
 * is shared between the tap handlers and the notify methods, which target that row; subclasses can
 * supply another list by overriding getPopCount, getPop and createViewHolder.
 */
package com.selnoza.supermemory.java.ui.main.pop;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.PopLayoutBinding;
import com.selnoza.supermemory.java.common.DrawableTextView;
import com.selnoza.supermemory.java.common.MyApp;

import app.database.migration.AppDbManager;
import app.database.migration.PopCategory;
import app.database.migration.PopRecurrence;
import app.popup.PopDataModel;
import app.util.BackgroundExecutor;
import app.util.Logger;
import app.util.Utilities;
import schedule.Scheduler;
import config.AppConfig;
import app.widget.ThrottledClickListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@Deprecated
public class PopAdapter extends RecyclerView.Adapter<PopAdapter.ViewHolder> {
  // the current date of the pop events
  public long currentDate = 0;

  // Class to hold reference to each item of RecyclerView
  public class ViewHolder extends RecyclerView.ViewHolder {
    public View rootView;
    public TextView addLabel,
        nameText,
            labelText,
        timeText,
        primaryText,
        repeatText,
        secondaryText;
    public DrawableTextView startDateText, endDateText, durationText;
    public ImageView iconView, toggleIcon;
    public ViewGroup contentRow;

    public ViewHolder(@NonNull PopLayoutBinding binding) {
      super(binding.getRoot());

      rootView = binding.getRoot();
      rootView.setOnClickListener(new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
          // The last row is the add row because getItemCount is one more than the pop count. For
          // example, with 3 pops, rows 0 to 2 are pops and row 3 adds.
          selectedPosition = getLayoutPosition();
          // selected the 'add event' button
          if (selectedPosition == getPopCount()) {
            // if user enable access calendar but not grant
            if (AppConfig.isUseCalendarOn()) {
              // Both read and write access must be granted; if either is missing, the listener is
              // asked for them and nothing is dispatched.
              if (ContextCompat.checkSelfPermission(MyApp.appContext, calendarPermissions[0]) != PackageManager.PERMISSION_GRANTED
                  || ContextCompat.checkSelfPermission(MyApp.appContext, calendarPermissions[1]) != PackageManager.PERMISSION_GRANTED) {
                requestPermission();
                return;
              }
              AppConfig.setCalendarGranted(true);
            }
            // The current date goes as the id, with -1 as popId to create a new pop.
            dispatchDateRange(getDate(), -1);
          } else {
            // A position left invalid by a layout change or a reload finds no pop.
            PopCategory p = selectedPosition < 0 || selectedPosition > getPopCount() ? null : getPop(selectedPosition);
            if (p == null) {
              return;
            }
            // An existing pop is passed as its parent id and its own id.
            dispatchDateRange(p.parentId, p.id);
          }
        }
      });

      // The views come from the adapter's binding field, not the constructor's parameter; they
      // match only because onCreateViewHolder stores the same binding just before creating the
      // holder.
      PopLayoutBinding b = PopAdapter.this.binding;
      contentRow = b.content;

      addLabel = b.arrawText;

      iconView = b.leftImage;
      nameText = b.titleText;
      timeText = b.rightTopText;
      primaryText = b.subTitleText; // category name for this pop
      labelText = b.topText; // label: pop type
      repeatText = b.rightText; // rank
      secondaryText = b.contentText; // note
      startDateText = b.rightText3; // start date
      endDateText = b.rightText2; // end date
      durationText = b.rightText1; // duration
      toggleIcon = b.rightTopImage;
      toggleIcon.setOnClickListener(new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
          selectedPosition = getLayoutPosition();
          openPopAt(selectedPosition);
        }
      });
    }
  }

  /**
   * Written by row taps and reset to 0 by setDate, onPopsAdded and notifyPopsRemoved;
   * onDataLoaded, refreshSelected and notifyPopsRemoved notify this row.
   */
  public int selectedPosition = 0;

  /**
   * Holds the most recently inflated row binding; each onCreateViewHolder overwrites it.
   */
  public PopLayoutBinding binding;

  /**
   * Set on attach; getEndDateString, getDurationString, onBindViewHolder and openPop take its
   * context, so they need the adapter attached.
   */
  public RecyclerView recyclerView;

  /**
   * Any status other than 0 or 1 counts occurrences from the root pop's next run, and the end is
   * that run moved forward by status - 1 steps of the rank.
   */
  public String getEndDateString(PopCategory pop) {
    Context context = recyclerView.getContext();
    if (pop.status == 0) // forever
    {
      return context.getResources().getString(R.string.forever);
    } else if (pop.status == 1) // once
    {
      return dateFormat.format(new Date(pop.nextRunTime));
    } else {
      // get root pop
      PopDataModel model = PopDataModel.getInstance();
      // The root is looked up by the pop's own id; when it is not found, the end date is blank.
      PopCategory rootPop = model.findPopInList(pop.id);
      if (rootPop == null) {
        Logger.warn("PopAdapter", "getEndDateString: root pop NOT found");
        return "";
      }

      Calendar c = Calendar.getInstance();
      c.setTime(new Date(rootPop.nextRunTime)); // root pop
      switch (rootPop.rank) {
        case -3: // yearly
          // The root's run is the first occurrence, hence status - 1. For example, weekly with
          // status 4 ends three weeks after the root run.
          c.add(Calendar.YEAR, rootPop.status - 1);
          break;
        case -2: // monthly
          c.add(Calendar.MONTH, rootPop.status - 1);
          break;
        case -1: // weekly
          c.add(Calendar.WEEK_OF_YEAR, rootPop.status - 1);
          break;
        case 1: // daily
          c.add(Calendar.DAY_OF_YEAR, rootPop.status - 1);
          break;
        default:
          // Any other rank counts days; for example, rank 3 and status 5 give (5 - 1) * 3 = 12
          // days after the root run.
          c.add(Calendar.DAY_OF_YEAR, (rootPop.status - 1) * pop.rank);
      }

      return dateFormat.format(new Date(c.getTimeInMillis()));
    }
  }

  public long getDate() {
    return currentDate;
  }

  public void onDataLoaded(List<PopCategory> pops) {
    notifyItemChanged(selectedPosition);
  }

  public void onPopsAdded(List<PopCategory> pops) {
    for (PopCategory p : pops) {
      if (listener != null) {
        listener.onPopCountChanged(p, 1);
      }
      Logger.debug("PopAdapter", "onPopCreated: addEventCount() for p = " + p);
    }

    Logger.debug(
        "PopAdapter",
        "onPopCreated: current _selectedPos = "
            + selectedPosition
            + ", size = "
            + PopDataModel.getInstance().getActivePopCount(getDate()));

    // make sure the selectedPosition will be updated
    selectedPosition = 0;
    // The row is inserted where the model places the first added pop; when indexOfPop gives -1,
    // selectedPosition stays 0 and no insert is notified.
    if (pops.size() > 0) {
      int index = PopDataModel.getInstance().indexOfPop(pops.get(0));
      if (index != -1) {
        selectedPosition = index;
        notifyItemInserted(selectedPosition);
        Logger.debug(
            "PopAdapter",
            "onPopCreated: notifyItemInserted() for _selectedPos = " + selectedPosition);
      }
    }
  }

  // remove notification
  public void notifyPopsRemoved(List<PopCategory> pops) {
    for (PopCategory p : pops) {
      if (listener != null) {
        listener.onPopCountChanged(p, -1);
      }
    }

    // A single removal is notified at selectedPosition whatever the list's size, so the caller
    // must have set it to the removed row first.
    notifyItemRemoved(selectedPosition);
    selectedPosition = 0;
  }

  public void refreshSelected() {
    notifyItemChanged(selectedPosition);
  }

  /**
   * Completes a pop: a single pop (status 1) is marked achieved; an occurrence of a repeated pop
   * gets a done entry (priority 0) in PopRecurs for its day.
   */
  public static void handlePopAction(Context context, PopCategory pop) {
    // The alarm is cancelled before either branch. Setting priority 0 on the object itself lets
    // the next bind draw it struck through without a reload.
    Scheduler.getInstance().cancelPopAlarm(pop);
    if (pop.status == 1) {
      PopDataModel.getInstance().completePopInDb(pop);
    } else {
      pop.priority = 0;
      PopRecurrence entry = new PopRecurrence(pop.id, pop.parentId, pop.nextRunTime, 0, pop.createdAt, pop.updatedAt);
      entry.lastModified = Utilities.currentTimeMillis();
      AppDbManager.addPopRecurrenceIfNewer(entry);
    }
  }

  public final void dispatchDateRange(long id, long popId) {
    if (listener != null) {
      listener.onDateRangeChanged(id, popId);
    }
  }

  public String[] calendarPermissions =
      new String[] {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};

  public final void requestPermission() {
    if (AppConfig.isUseCalendarOn()) {
      if (listener != null) {
        listener.onPermissionRequired(calendarPermissions);
      }
    }
  }

  /**
   * Formats start and end dates as year/month/day with zero-padded month and day, in the device's
   * default time zone.
   */
  public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");

  public OnPopActionListener listener;

  /**
   * Being private, it leaves the listener constructor as the only way to build or subclass this
   * adapter.
   */
  private PopAdapter() {
  }

  public PopAdapter(OnPopActionListener listener) {
    this.listener = listener;
  }

  public void setDate(long date) {
    // Positions from the old day do not apply to the new one, so the selection returns to the
    // first row.
    selectedPosition = 0;
    currentDate = date;
  }

  public String formatTime(long time) {
    int[] parts = Utilities.toDateParts(new Date(time));
    // Formats two fields of toDateParts, zero-padded to two digits; for example, 7 and 5 give
    // "07:05".
    return String.format("%02d:%02d", parts[3], parts[4]);
  }

  public String getDurationString(PopCategory pop) {
    Context context = recyclerView.getContext();
    if (pop.status == 0) // forever
    {
      return context.getResources().getString(2131952154);
    } else {
      // The occurrence count is filled into the popDuration format string.
      return String.format(context.getResources().getString(R.string.popDuration), pop.status);
    }
  }

  public String getStartDateString(PopCategory pop) {
    // Unlike the end date, status 0 also goes through the root lookup here.
    if (pop.status == 1) // once
    {
      return dateFormat.format(new Date(pop.nextRunTime));
    } else {
      // get root pop
      PopDataModel model = PopDataModel.getInstance();
      PopCategory rootPop = model.findPopInList(pop.id);
      if (rootPop == null) {
        Logger.warn("PopAdapter", "getStartDateString: root pop NOT found");
        return "";
      }
      return dateFormat.format(new Date(rootPop.nextRunTime));
    }
  }

  public PopCategory getPop(int position) {
    PopDataModel model = PopDataModel.getInstance();
    return model.getPop(currentDate, position);
  }

  @NonNull
  @Override
  public PopAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

    // Stored before createViewHolder so the holder's constructor can read the views from it.
    binding =
        PopLayoutBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
    View view = binding.getRoot();

    return  createViewHolder(binding);
  }

  public ViewHolder createViewHolder(PopLayoutBinding binding) {
    return new ViewHolder(binding);
  }

  public int getPopCount() {
    PopDataModel model = PopDataModel.getInstance();
    return model.getActivePopCount(currentDate);
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    Context context = holder.rootView.getContext();
    if (position == getPopCount()) {
      // add button
      holder.addLabel.setVisibility(View.VISIBLE);
      holder.contentRow.setVisibility(View.GONE);
    } else {
      // contents
      holder.addLabel.setVisibility(View.INVISIBLE);
      holder.contentRow.setVisibility(View.VISIBLE);

      PopDataModel model = PopDataModel.getInstance();
      PopCategory pop = getPop(position);
      if (pop == null) {
        return;
      }

      holder.iconView.setImageResource(Utilities.getDrawableIdByName(context, pop.description));
      holder.nameText.setText(pop.name);
      holder.timeText.setText(formatTime(pop.nextRunTime));

      holder.primaryText.setText(model.getCategory(pop.groupId).name);

      // Black and an empty label stay for any type other than 0, 1 or 2; the colour later tints
      // the toggle icon.
      int typeColor = Color.BLACK;
      String typeName = "";
      switch (pop.type) {
        case 0: {
          typeName = context.getResources().getString(R.string.popEvent);
          typeColor = Utilities.getThemeColor(recyclerView.getContext(), R.attr.popEventColor);
          break;
        }
        case 1: {
          typeName = context.getResources().getString(R.string.popNote);
          typeColor = ContextCompat.getColor(recyclerView.getContext(),R.color.colorTaskText);
          break;
        }
        case 2: {
          typeName = context.getResources().getString(R.string.popRepeat);
          typeColor = ContextCompat.getColor(recyclerView.getContext(),R.color.colorRepeat);
          break;
        }
        default:
          break;
      }
      holder.labelText.setText(typeName);

      String rank;
      switch (pop.rank) {
        case -3:
          rank = context.getResources().getString(R.string.yearly);
          break;
        case -2:
          rank = context.getResources().getString(R.string.monthly);
          break;
        case -1:
          rank = context.getResources().getString(R.string.weekly);
          break;
        case 0:
          rank = context.getResources().getString(R.string.once);
          break;
        default:
          // Any other rank, for example 3, is shown through the ranked format string with the
          // number as text.
          rank = String.format(context.getResources().getString(R.string.ranked), "" + pop.rank);
          break;
      }
      holder.repeatText.setText(rank);

      // A tag that is empty after trimming shows the no-note text instead.
      if (pop.tag.trim().length() == 0) {
        holder.secondaryText.setText(context.getResources().getString(R.string.has_no_note));
      } else {
        holder.secondaryText.setText(pop.tag);
      }

      holder.startDateText.setText(getStartDateString(pop));
      holder.endDateText.setText(getEndDateString(pop));
      holder.durationText.setText(getDurationString(pop));

      // Both branches set the flag explicitly because holders are recycled and keep the previous
      // row's paint flags; & ~ clears only strike-through and keeps the other flags.
      if (pop.priority == 0) {
        holder.toggleIcon.setImageResource(R.drawable.ic_action_toggle_off);
        // strike through
        holder.nameText.setPaintFlags(holder.nameText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
      } else {
        holder.toggleIcon.setImageResource(R.drawable.ic_action_toggle_on);
        holder.nameText.setPaintFlags(holder.nameText.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG));
      }

      // change toggle icon color to type color
      holder.toggleIcon.setColorFilter(typeColor);
    }
  }

  @Override
  public int getItemCount() {
    // One row per pop, then the 'add event' row.
    return getPopCount() + 1;
  }

  public final void openPopAt(int pos) {
    // The pop is read on the main thread before the work moves to the executor, so openPop gets
    // the object that row showed.
    PopCategory p = getPop(pos);
    if (p == null) {
      return;
    }

    BackgroundExecutor.getInstance().execute(() -> openPop(p));
  }

  public final void refresh() {
    refreshSelected();
  }

  public final void openPop(PopCategory p) {
    // Called on the background executor; handlePopAction writes to the database here.
    handlePopAction(recyclerView.getContext(), p);

    // Adapter notifications must run on the main thread, so the refresh is posted. A completed
    // single pop (status 1) has left the day's list, so its row is removed; an occurrence of a
    // repeated pop stays, struck through.
    new Handler(Looper.getMainLooper()).post(() -> {
      if (p.status == 1) {
        // The removal targets selectedPosition, which the toggle tap set to this row.
        notifyPopsRemoved(Collections.singletonList(p));
      } else {
        refresh();
      }
    });
  }

  public interface OnPopActionListener {
    /**
     * popId is -1 to create a new pop, otherwise it is the pop to show.
     */
    void onDateRangeChanged(long id, long popId);
    /**
     * value is +1 for each added pop and -1 for each removed one.
     */
    void onPopCountChanged(PopCategory pop, int value);
    void onPermissionRequired(String[] permissions);
  }

  @Override
  public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
    this.recyclerView = recyclerView;
  }
}

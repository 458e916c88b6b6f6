/*
 * Lets the user record periods, stretch or shorten them, rate each day and delete them, paged by
 * calendar year. loadYears reads every period only to find the earliest year, and builds the years
 * list that PageAdapter pages through. Each page's PeriodAdapter queries its own year, and each
 * period row's DayAdapter edits the ratings. Every edit changes the Period object in place, writes
 * it in the background and redraws the row, so the list and the database hold the same values.
 * rates and setRates convert between rateList and an array with one slot per day.
 */
package com.selnoza.supermemory.java.ui.main.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.ActivityPeriodTrackBinding;
import com.selnoza.supermemory.databinding.PeriodDayTrackItemBinding;
import com.selnoza.supermemory.databinding.PeriodListItemBinding;
import com.selnoza.supermemory.databinding.PeriodPageHolderBinding;
import com.selnoza.supermemory.java.common.BaseActivity;
import com.selnoza.supermemory.java.common.YesNoPopup;

import app.database.migration.AppDbManager;
import app.database.migration.Period;
import app.util.BackgroundExecutor;
import app.util.Utilities;
import app.widget.DateTimePickerDialog;
import app.widget.ThrottledClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Period tracking: one page per year from the first recorded period to this year, each listing
 * that year's periods, newest first. A period keeps one energy rating per day in rateList
 * ("3,4,2"), and averageRate is their rounded mean. The newest period shows the predicted start
 * of the next one.
 */
public class PeriodTrackActivity extends BaseActivity {
    /**
     * One day in ms, 86,400,000; all day arithmetic here steps by this fixed length.
     */
    public static final long DAY_MS = 24 * 60 * 60 * 1000L;
    /**
     * A new period covers this many days, the start day included.
     */
    public static final int DEFAULT_DAYS = 5;
    /**
     * Cycle length used for the prediction when this year has only one period.
     */
    public static final int DEFAULT_CYCLE_DAYS = 28;
    /**
     * Ratings run from 0 to this value, and a tap past it wraps back to 0.
     */
    public static final int MAX_RATE = 5;

    public ActivityPeriodTrackBinding binding;
    /**
     * Years in ascending order; page i shows years.get(i), so the last page is the current year.
     */
    public final List<Integer> years = new ArrayList<>();
    /**
     * Month and day only, since the year is shown by the page.
     */
    public final SimpleDateFormat dayFormat = new SimpleDateFormat("MM-dd");
    public PageAdapter pageAdapter = new PageAdapter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityPeriodTrackBinding.inflate(getLayoutInflater());
        binding.titleText.setText(R.string.period);
        binding.backButton.setOnClickListener(v -> finish());
        binding.addButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                pickStartDate();
            }
        });
        binding.viewPager.setAdapter(pageAdapter);
        setContentView(binding.getRoot());
    }

    @Override
    public void onCreateContinue(Bundle savedInstanceState) {
        BackgroundExecutor.getInstance().execute(this::loadYears);
    }

    private void loadYears() {
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        int firstYear = thisYear;
        // Only the smallest start year is needed. With no periods firstYear stays at this year, so
        // there is always at least one page.
        for (Period period : AppDbManager.getPeriodsBetween(0L, Long.MAX_VALUE)) {
            firstYear = Math.min(firstYear, yearOf(period.startDate));
        }
        List<Integer> list = new ArrayList<>();
        for (int y = firstYear; y <= thisYear; y++) {
            list.add(y);
        }
        runOnUiThread(() -> {
            years.clear();
            years.addAll(list);
            pageAdapter.notifyDataSetChanged();
            // Opens on the last page, the current year, without animation.
            binding.viewPager.setCurrentItem(years.size() - 1, false);
        });
    }

    private void pickStartDate() {
        DateTimePickerDialog.show(binding.getRoot(), Utilities.currentTimeMillis(), -1L, true, false,
                new DateTimePickerDialog.DateTimeCallback() {
                    @Override
                    public void onDateTimeSelected(long timeMS) {
                        Period period = new Period();
                        period.periodId = Utilities.currentTimeMillis();
                        period.startDate = Utilities.startOfDayMillis(new Date(timeMS));
                        // With DEFAULT_DAYS at 5 the end lies 4 days after the start, and dayCount
                        // then gives 5.
                        period.endDate = period.startDate + (DEFAULT_DAYS - 1) * DAY_MS;
                        // An empty rateList reads back as all zeros through rates.
                        period.rateList = "";
                        BackgroundExecutor.getInstance().execute(() -> {
                            AppDbManager.addPeriod(period);
                            // Rebuilds the pages, so a period in an earlier year adds that year's
                            // page.
                            loadYears();
                        });
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    public static int yearOf(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c.get(Calendar.YEAR);
    }

    public static int dayCount(Period period) {
        // The gap is rounded to whole days before the start day is added. A start and end on the
        // same day give 1, and a gap slightly off a whole number of days counts as the nearest
        // one.
        return (int) Math.round((double) (period.endDate - period.startDate) / DAY_MS) + 1;
    }

    /**
     * The rating of each day; days without one are 0.
     */
    public static int[] rates(Period period) {
        int[] rates = new int[dayCount(period)];
        // An empty string splits into one empty part, which fails to parse and so stays 0.
        String[] parts = period.rateList == null ? new String[0] : period.rateList.split(",");
        // Values beyond the period's days are ignored, and missing ones stay 0: "3,4,2" on a 5-day
        // period gives [3,4,2,0,0].
        for (int i = 0; i < rates.length && i < parts.length; i++) {
            try {
                rates[i] = Integer.parseInt(parts[i].trim());
            } catch (NumberFormatException e) {
                rates[i] = 0;
            }
        }
        return rates;
    }

    public static void setRates(Period period, int[] rates) {
        StringBuilder sb = new StringBuilder();
        int sum = 0;
        for (int i = 0; i < rates.length; i++) {
            if (i > 0) sb.append(',');
            sb.append(rates[i]);
            sum += rates[i];
        }
        period.rateList = sb.toString();
        // Unrated days count as 0 in the mean: [3,4,2,0,0] sums to 9, and 9 / 5 = 1.8 is stored as
        // 2. An empty array gives 0 without dividing.
        period.averageRate = rates.length == 0 ? 0 : Math.round((float) sum / rates.length);
    }

    /**
     * One page per year.
     */
    public class PageAdapter extends RecyclerView.Adapter<PageAdapter.PageHolder> {
        @NonNull
        @Override
        public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PageHolder(PeriodPageHolderBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull PageHolder holder, int position) {
            // Each page loads its own year, so a recycled page holder starts a new query when it
            // shows a different year.
            holder.bind(years.get(position));
        }

        @Override
        public int getItemCount() {
            return years.size();
        }

        public class PageHolder extends RecyclerView.ViewHolder {
            public PeriodPageHolderBinding page;
            /**
             * Each page holder owns one PeriodAdapter, which is reused for whichever year the
             * holder shows.
             */
            public PeriodAdapter adapter = new PeriodAdapter();

            public PageHolder(PeriodPageHolderBinding page) {
                super(page.getRoot());
                this.page = page;
                page.periodList.setLayoutManager(new LinearLayoutManager(page.getRoot().getContext()));
                page.periodList.setAdapter(adapter);
            }

            public void bind(int year) {
                page.yearNum.setText(String.valueOf(year));
                adapter.load(year);
            }
        }
    }

    /**
     * The periods of one year, newest first.
     */
    public class PeriodAdapter extends RecyclerView.Adapter<PeriodAdapter.PeriodHolder> {
        public List<Period> periods = new ArrayList<>();
        public int year;

        public void load(int year) {
            this.year = year;
            Calendar from = Calendar.getInstance();
            // clear resets the time fields, so from is midnight at the start of 1 January of that
            // year in the local time zone.
            from.clear();
            from.set(year, Calendar.JANUARY, 1);
            Calendar to = (Calendar) from.clone();
            to.add(Calendar.YEAR, 1);
            BackgroundExecutor.getInstance().execute(() -> {
                // The range ends one ms before the next year begins, which is the last instant of
                // this year.
                List<Period> list = AppDbManager.getPeriodsBetween(from.getTimeInMillis(), to.getTimeInMillis() - 1);
                // Newest start first, which the cycle and prediction in bind depend on.
                list.sort((a, b) -> Long.compare(b.startDate, a.startDate));
                runOnUiThread(() -> {
                    // A recycled holder may have been bound to another year while this query ran;
                    // the stale result is dropped so it cannot overwrite that year's list.
                    if (this.year != year) return;
                    periods = list;
                    notifyDataSetChanged();
                });
            });
        }

        @NonNull
        @Override
        public PeriodHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PeriodHolder(PeriodListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull PeriodHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            return periods.size();
        }

        /**
         * Writes in the background; the caller has already changed the Period object that the list
         * shows.
         */
        private void save(Period period) {
            BackgroundExecutor.getInstance().execute(() -> AppDbManager.updatePeriod(period));
        }

        public class PeriodHolder extends RecyclerView.ViewHolder {
            public PeriodListItemBinding item;
            public DayAdapter dayAdapter = new DayAdapter();

            public PeriodHolder(PeriodListItemBinding item) {
                super(item.getRoot());
                this.item = item;
                item.dayTrackRecycler.setLayoutManager(new LinearLayoutManager(item.getRoot().getContext()));
                item.dayTrackRecycler.setAdapter(dayAdapter);
                // The end date is picked from the card; it cannot go before the start.
                item.monthCard.setOnClickListener(v -> pickEndDate());
                item.getRoot().setOnLongClickListener(v -> {
                    confirmDelete();
                    return true;
                });
            }

            public void bind(int position) {
                // The row shows this object itself, and the edits below change its fields in
                // place.
                Period period = periods.get(position);
                Calendar start = Calendar.getInstance();
                start.setTimeInMillis(period.startDate);
                // Calendar months start at 0, hence the +1.
                item.month.setText(String.valueOf(start.get(Calendar.MONTH) + 1));
                item.date.setText(String.valueOf(start.get(Calendar.DAY_OF_MONTH)));
                item.title.setText(dayFormat.format(period.startDate) + " - " + dayFormat.format(period.endDate));
                item.monthlyDuration.setText(getResources().getString(R.string.period_days_fmt, dayCount(period)));
                item.monthlyTimes.setText(getResources().getString(R.string.period_average_rate_fmt, period.averageRate));

                // The cycle is the distance to the start of the period before this one.
                if (position + 1 < periods.size()) {
                    // The next item is the previous period because the list is newest first.
                    // Starts 30 days apart give 30, with partial days truncated.
                    int cycle = (int) ((period.startDate - periods.get(position + 1).startDate) / DAY_MS);
                    item.monthlyRegularity.setText(getResources().getString(R.string.period_cycle_fmt, cycle));
                } else {
                    item.monthlyRegularity.setText("");
                }

                // Only the newest period of this year's page predicts the next start.
                boolean newest = position == 0 && year == Calendar.getInstance().get(Calendar.YEAR);
                item.predictionLayout.setVisibility(newest ? View.VISIBLE : View.GONE);
                if (newest) {
                    int cycle = DEFAULT_CYCLE_DAYS;
                    if (periods.size() > 1) {
                        // Average cycle of this year: the span from the oldest to the newest
                        // start, divided by the number of gaps. Three periods whose starts lie 56
                        // days apart give 56 / 2 = 28, so the next start is shown 28 days after
                        // the newest.
                        cycle = (int) ((period.startDate - periods.get(periods.size() - 1).startDate)
                                / DAY_MS / (periods.size() - 1));
                    }
                    // cycle * DAY_MS is computed as a long because DAY_MS is a long.
                    item.month1.setText(getResources().getString(R.string.period_prediction_fmt,
                            dayFormat.format(period.startDate + cycle * DAY_MS)));
                }

                // Refreshes the day list from the current rateList.
                dayAdapter.setPeriod(period);
            }

            private void pickEndDate() {
                // getLayoutPosition is read at click time, so the period currently in this row is
                // used.
                Period period = periods.get(getLayoutPosition());
                DateTimePickerDialog.show(binding.getRoot(), period.endDate, period.startDate, true, false,
                        new DateTimePickerDialog.DateTimeCallback() {
                            @Override
                            public void onDateTimeSelected(long timeMS) {
                                // The old ratings are read before endDate changes, because rates
                                // sizes its array from the dates.
                                int[] old = rates(period);
                                // A picked day before the start is raised to the start, leaving a
                                // one-day period.
                                period.endDate = Math.max(period.startDate, Utilities.startOfDayMillis(new Date(timeMS)));
                                int[] rates = new int[dayCount(period)];
                                // Keeps the ratings of days still inside the period and fills new
                                // days with 0: [3,4,2,1,5] cut to 3 days becomes [3,4,2].
                                System.arraycopy(old, 0, rates, 0, Math.min(old.length, rates.length));
                                // This also recomputes averageRate for the new number of days.
                                setRates(period, rates);
                                save(period);
                                // Rebinding redraws the title, day count, average and the day
                                // list.
                                notifyItemChanged(getLayoutPosition());
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
            }

            private void confirmDelete() {
                Period period = periods.get(getLayoutPosition());
                YesNoPopup.showSimple(binding.getRoot(),
                        getResources().getString(R.string.period),
                        getResources().getString(R.string.period_delete_confirm),
                        getResources().getString(R.string.ok),
                        getResources().getString(R.string.cancel),
                        new YesNoPopup.YesNoCallback() {
                            @Override
                            public void onPrimary() {
                                // Only this year's list is reloaded after the delete; the set of
                                // year pages stays as it is.
                                BackgroundExecutor.getInstance().execute(() -> {
                                    AppDbManager.deletePeriod(period);
                                    runOnUiThread(() -> load(year));
                                });
                            }

                            @Override
                            public void onSecondary() {
                            }
                        });
            }
        }

        /**
         * The days of one period; a tap raises that day's rating by one, wrapping to 0 after the
         * highest.
         */
        public class DayAdapter extends RecyclerView.Adapter<DayAdapter.DayHolder> {
            public Period period;
            public int[] rates = new int[0];

            public void setPeriod(Period period) {
                this.period = period;
                // The array is built from rateList here, and the tap handler then keeps the two in
                // step through setRates.
                this.rates = rates(period);
                notifyDataSetChanged();
            }

            @NonNull
            @Override
            public DayHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new DayHolder(PeriodDayTrackItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull DayHolder holder, int position) {
                // Day i of the period lies i whole days after the start.
                holder.day.title.setText(dayFormat.format(period.startDate + position * DAY_MS));
                holder.day.rateViewEnergy.setRate(rates[position]);
            }

            @Override
            public int getItemCount() {
                return rates.length;
            }

            public class DayHolder extends RecyclerView.ViewHolder {
                public PeriodDayTrackItemBinding day;

                public DayHolder(PeriodDayTrackItemBinding day) {
                    super(day.getRoot());
                    this.day = day;
                    day.getRoot().setOnClickListener(v -> {
                        int pos = getLayoutPosition();
                        // Steps 0, 1 and so on up to 5, then back to 0, since with MAX_RATE 5 the
                        // modulus is 6.
                        rates[pos] = (rates[pos] + 1) % (MAX_RATE + 1);
                        // Writes the array back to rateList and averageRate before saving, so the
                        // stored period matches the screen.
                        setRates(period, rates);
                        save(period);
                        notifyItemChanged(pos);
                    });
                }
            }
        }
    }
}

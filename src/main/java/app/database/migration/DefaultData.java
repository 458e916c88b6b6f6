/*
 * Seeds the habit tables with starting rows: seven habit categories with fixed ids 1 to 7 and
 * localized names, and one sample habit for users that AppConfig does not flag as old. Both
 * methods write through the given SupportSQLiteDatabase with CONFLICT_REPLACE, so a row whose id
 * already exists is overwritten instead of failing. The sample habit points at category 6, so that
 * id matches a row only once insertHabitCategories has run.
 */
package app.database.migration;

import static android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE;

import android.content.Context;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.selnoza.supermemory.R;
import app.util.Utilities;
import config.AppConfig;

import java.util.Date;

public abstract class DefaultData {
    
    /**
     * A fresh HabitCategory is built for each row, and each gets an explicit id so that a second
     * run replaces rows 1 to 7 rather than adding copies. Names are read from the context's
     * resources at call time, so the stored text is in whatever language is active then and does
     * not follow later locale changes.
     */
    public static void insertHabitCategories(Context context, SupportSQLiteDatabase database) {
        
        HabitCategory category;
        
        category = new HabitCategory ();
        
        category.id = 1L;
        category.setName(context.getResources().getString(R.string.category_name_health));
        database.insert("HabitCategories", CONFLICT_REPLACE, category.toContentValues());
        
        category = new HabitCategory ();
        category.id = 2L;
        category.setName(context.getResources().getString(R.string.category_name_sports));
        database.insert("HabitCategories", CONFLICT_REPLACE, category.toContentValues());
        
        category = new HabitCategory ();
        category.id = 3L;
        category.setName(context.getResources().getString(R.string.category_name_diet));
        database.insert("HabitCategories", CONFLICT_REPLACE, category.toContentValues());
        
        category = new HabitCategory ();
        category.id = 4L;
        category.setName(context.getResources().getString(R.string.category_name_mind));
        database.insert("HabitCategories", CONFLICT_REPLACE, category.toContentValues());

        category = new HabitCategory ();
        category.id = 5L;
        category.setName(context.getResources().getString(R.string.plan_timeline_time_label_morning));
        database.insert("HabitCategories", CONFLICT_REPLACE, category.toContentValues());

        category = new HabitCategory ();
        category.id = 6L;
        category.setName(context.getResources().getString(R.string.plan_timeline_time_label_night));
        database.insert("HabitCategories", CONFLICT_REPLACE, category.toContentValues());

        category = new HabitCategory ();
        category.id = 7L;
        category.setName(context.getResources().getString(R.string.color_custom));
        database.insert("HabitCategories", CONFLICT_REPLACE, category.toContentValues());
    }
    
    public static void insertDefaultHabit(Context context, SupportSQLiteDatabase database) {

        if (AppConfig.isOldUser()) {
            // check if old user, if old do not insert default
            return;
        }
        
        Habit habit = new Habit();
        // The record id is the current epoch time in milliseconds, so calls made in different
        // milliseconds produce distinct record ids.
        habit.setRecordId(new Date().getTime());
        habit.setCategoryId(6L);
        habit.setTitle(context.getResources().getString(R.string.sample_habit_title));
        habit.setDescription(context.getResources().getString(R.string.input_description_hint));
    
        habit.setIconType(Habit.Factory.getDefaultIconType());
        habit.setIcon("\ud83e\uddcd\u200d\u2642\ufe0f");
        habit.setIconColor(0xff80deea);
    
        habit.setDailyAmount(30);
        habit.setIncrementAmount(10);
        habit.setAmountUnit(2);
        // The start is midnight of the current day as returned by Utilities.startOfDayMillis,
        // while LastModified below takes the exact current time.
        habit.setStartTime(Utilities.startOfDayMillis(new Date()));
        habit.setEndTime(0L);
        habit.setDuration(Habit.Factory.getDefaultDuration());
        habit.setLastDate(0L);
        // FREQ=DAILY uses iCalendar RRULE syntax and means the habit repeats every day.
        habit.setRecurrenceRule("FREQ=DAILY");
        habit.setLastModified(new Date().getTime());
    
        database.insert("Habits", CONFLICT_REPLACE, habit.toContentValues());
    }
}

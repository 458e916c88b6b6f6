/*
 * Shows two counts read from the database, one from the plan table and one from the kanban table,
 * and offers two buttons: one shares a snapshot of the screen and one reloads the counts.
 * onCreateView binds the views and wires both click handlers, and onViewCreated starts the first
 * load. loadStats disables both buttons, reads the counts on BackgroundExecutor, then posts the
 * texts and re-enables the buttons on the main looper. shareAchievement hides both buttons, draws
 * the root view to a bitmap, saves it as a PNG in the cache dir off the main thread, opens
 * ShareActivity with its Uri, and then shows the buttons again.
 */
package com.selnoza.supermemory.ui.main.home;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.common.ShareActivity;
import com.selnoza.supermemory.databinding.FragmentAchievementBinding;

import app.database.migration.AppDbManager;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

import app.util.Utilities;
import app.util.BackgroundExecutor;
import app.util.Logger;

import app.widget.ThrottledClickListener;

public class AchievementFragment extends Fragment {

    public FragmentAchievementBinding binding = null;
    public View rootView = null;

    /**
     * countText shows the plan count and otherCountText the kanban count. All four view fields are
     * filled in onCreateView, and the methods below read them without null checks, so they must
     * not run before it.
     */
    public AppCompatTextView countText = null;
    public AppCompatTextView otherCountText = null;
    public ImageView shareButton = null;
    public ImageView refreshButton = null;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.info("AchievementFragment", "onCreateView: enter");
        super.onCreateView(inflater, container, savedInstanceState);

        binding = FragmentAchievementBinding.inflate(inflater, container, false);
        rootView = binding.getRoot();

        countText = binding.badgeCountText;
        otherCountText = binding.badgeCountText2;

        shareButton = binding.iconImage;
        // Share clicks go through ThrottledClickListener.onThrottledClick rather than a plain
        // OnClickListener.
        shareButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                shareAchievement();
            }
        });

        refreshButton = binding.achievementIcon;
        refreshButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // The one-turn spin (0 to 360 degrees) runs on its own and is not tied to when the
                // reload finishes.
                rotateImage(refreshButton, 0f, 360f);
                loadStats(v);
            }
        });

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        Logger.info("AchievementFragment", "onViewCreated: enter");
        super.onViewCreated(view, savedInstanceState);

        // The first load must come after onCreateView, because loadStats touches shareButton and
        // refreshButton.
        loadStats(view);
    }

    public final void shareAchievement() {
        // Don't draw shareButton and refreshButton
        shareButton.setVisibility(View.INVISIBLE);
        refreshButton.setVisibility(View.INVISIBLE);

        // Draws rootView on the main thread as it is at this moment, with the INVISIBLE state
        // set above already in effect.
        final Bitmap bitmap = Utilities.captureView(rootView);
        // The context is taken on the main thread before the background task starts, and that task
        // uses it for the cache dir and the saved file.
        final Context context = getContext();

        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                File cacheDir = context.getCacheDir();
                // The bitmap is written under the cache dir with a ".PNG" suffix, and a null Uri
                // is taken to mean the save failed.
                Uri uri = Utilities.saveBitmapToFile(context, bitmap, cacheDir.getAbsolutePath(), ".PNG", false);
                // On a failed save the buttons are restored before returning early.
                if (uri == null) {
                    Logger.info("AchievementFragment", "goShare: failed to save bitmap.");
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            shareButton.setVisibility(View.VISIBLE);
                            refreshButton.setVisibility(View.VISIBLE);
                        }
                    });
                    return;
                }

                // Any exception from building or starting the share intent is logged and
                // swallowed, so the restore step below still runs.
                try {
                    Intent intent = new Intent(getActivity(), ShareActivity.class);
                    intent.putExtra("Content_Title", getContext().getString(R.string.achievement_content_title));
                    intent.putExtra("Content_Bitmap_Uri_String", uri.toString());
                    startActivity(intent);

                    getActivity().overridePendingTransition(R.anim.view_swipe_from_right, R.anim.view_swipe_to_right);
                } catch (Exception e) {
                    Logger.error("AchievementFragment", "goShare: e = " + e.toString(), e);
                }

                // Visibility is restored through the main looper because view state may only
                // change on the UI thread, and this code runs on the executor.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Draw shareButton and refreshButton again after capturing.
                        shareButton.setVisibility(View.VISIBLE);
                        refreshButton.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
    }

    public final void loadStats(View view) {
        // Both buttons stay disabled until the counts arrive. This stops a snapshot from being
        // taken of half-loaded numbers and stops a second reload from overlapping the first.
        shareButton.setEnabled(false);
        refreshButton.setEnabled(false);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());

        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The database is read on the executor thread, never on the main thread.
                int count = AppDbManager.getDb().planDao().count();
                int otherCount = AppDbManager.getDb().kanbanDao().count();

                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The int is turned into a String first, because TextView.setText(int)
                        // would treat the number as a string resource id.
                        countText.setText("" + count);
                        otherCountText.setText("" + otherCount);
                        shareButton.setEnabled(true);
                        refreshButton.setEnabled(true);
                    }
                });
            }
        });
    }

    /**
     * Animates the view's "rotation" property from startAngle to endAngle over 1000 ms and slows
     * down toward the end. For example, 0 to 360 gives one full turn. The AnimatorSet holds only
     * this single animator.
     */
    public final void rotateImage(ImageView imageView, float startAngle, float endAngle) {
        // Create the object animator
        ObjectAnimator rotation = ObjectAnimator.ofFloat(imageView, "rotation", startAngle, endAngle);
        rotation.setDuration(1000);
        rotation.setInterpolator(new DecelerateInterpolator());

        // Create the animation set and play the animation
        AnimatorSet animatorSet = new AnimatorSet();

        animatorSet.playTogether(rotation);
        animatorSet.start();
    }
}

/*
 * Runs a first-use setup wizard. It counts launch attempts in a preference and builds a paged view
 * with per-page backgrounds and paired colours. From the typed name it can store a medicine with a
 * default daily recipe. onCreate hands the activity itself to its text watcher, click dispatchers
 * and page change listener. Its public fields currentStep, stepsMade and tryCount are the state
 * that createStateBundle reports to analytics. The recipe field is filled in two stages: onCreate
 * adds the one schedule time the time selector edits, and saveRecipe completes and persists it.
 */
package com.meldaro.mrpillster.wizard;

import app.ui.CommonUtils;

import views.WizardPager;
import views.FontContextWrapper;

import tracking.ActivityTracker;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.internal.t_2;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.view.timeselector.times.TimeSelectorView;
import com.meldaro.mrpillster.entities.common.EventScheduleTime;
import com.meldaro.mrpillster.entities.common.MedicineUnit;
import com.meldaro.mrpillster.entities.common.events.Recipe;
import com.meldaro.mrpillster.entities.common.iconsupport.Medicine;
import com.meldaro.mrpillster.entities.enums.FoodActionType;
import com.meldaro.mrpillster.entities.enums.MedicationDaysCountType;
import com.meldaro.mrpillster.entities.enums.MedicationRegime;

import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import me.relex.circleindicator.CircleIndicator;

import app.picker.DispatchClickListener;
import app.ui.listeners.ClickDispatcher;
import pager.WizardEditorActionListener;
import pager.WizardTextWatcher;
import pager.WizardPageChangeListener;
import app.tasks.ProlongTask;
import com.bumptech.glide.e_2;

public class WizardActivity extends AppCompatActivity {

    public static final int STEP_NONE = 0;
    public Boolean completed = false;
    /**
     * Progress starts at step one with one step made; these values go into every bundle built by
     * createStateBundle.
     */
    public String currentStep = "wizard_step_1";
    public int tryCount = 1;
    public int stepsMade = 1;
    public final int totalSteps = 3;

    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(new FontContextWrapper(newBase));
    }

    /**
     * One recipe lives for the whole activity instance and is shared by the time selector and
     * saveRecipe.
     */
    public final Recipe recipe = new Recipe();
    public WizardPager pagerView;
    public FloatingActionButton nextButton;
    public EditText nameEditText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wizard);

        this.completed = false;
        // The stored count defaults to 1 and is written back plus one, so the first launch reports
        // 1, the next 2, and so on.
        this.tryCount = CommonUtils.getIntPref(1, getString(R.string.skp_wizard_try), this);
        CommonUtils.putIntPref(tryCount + 1, getString(R.string.skp_wizard_try), this);

        EventScheduleTime defaultEvent = new EventScheduleTime();
        // The time selector binds to recipe.getFirstTime(), and saveRecipe fills in the same
        // entry, so it must exist before either runs.
        recipe.times.add(defaultEvent);

        pagerView = findViewById(R.id.wizard_view);

        ArrayList<Integer> drawables = new ArrayList<>();
        drawables.add(R.drawable.background_wizard1);
        drawables.add(R.drawable.background_wizard2);
        drawables.add(R.drawable.background_wizard3);
        drawables.add(R.drawable.background_wizard4);
        drawables.add(R.drawable.background_wizard6);

        // In right-to-left layouts the five images are reversed, so background_wizard6 becomes
        // index 0 and background_wizard1 index 4.
        if (CommonUtils.isRtlLayout(this)) {
            Collections.reverse(drawables);
        }

        // Copies the boxed list into the primitive array that setup takes.
        int[] backgroundDrawables = new int[drawables.size()];
        for (int i = 0; i < backgroundDrawables.length; i++) {
            backgroundDrawables[i] = drawables.get(i);
        }

        pagerView.setup(getLayoutInflater(), backgroundDrawables);

        TextView stepNotification = pagerView.findViewById(R.id.wizard_step3_notification);
        stepNotification.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BloggerSans-Bold.ttf"));
        TimeSelectorView timeSelectorView = (TimeSelectorView) pagerView.findViewById(R.id.wizard_time_view);
        timeSelectorView.setWhiteTheme(true);
        timeSelectorView.setEvent(recipe.getFirstTime());

        nameEditText = pagerView.findViewById(R.id.wizard_edittext_medicine_name);
        // mutate() gives this field its own drawable state, so the colour filter does not spread
        // to other views sharing the same background.
        Drawable d = nameEditText.getBackground().mutate();
        int color = CommonUtils.resolveThemeAttr(R.attr.colorControlNormal, getTheme());
        d.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        nameEditText.setOnEditorActionListener(new WizardEditorActionListener());
        nameEditText.addTextChangedListener(new WizardTextWatcher(this, 0));

        // Left and right lists pair up by index, five entries each to match the five backgrounds;
        // in each pair one side is the alpha variant.
        ArrayList<Integer> leftColors = new ArrayList<>();
        leftColors.add(ContextCompat.getColor(this, R.color.wizard_blue));
        leftColors.add(ContextCompat.getColor(this, R.color.wizard_green));
        leftColors.add(ContextCompat.getColor(this, R.color.wizard_purple));
        leftColors.add(ContextCompat.getColor(this, R.color.wizard_orange_alpha));
        leftColors.add(ContextCompat.getColor(this, R.color.wizard_turquoise));

        int[] leftColorsArray = new int[leftColors.size()];
        for (int i = 0; i < leftColorsArray.length; i++) {
            leftColorsArray[i] = leftColors.get(i);
        }


        ArrayList<Integer> rightColors = new ArrayList<>();
        rightColors.add(ContextCompat.getColor(this, R.color.wizard_blue_alpha));
        rightColors.add(ContextCompat.getColor(this, R.color.wizard_green_alpha));
        rightColors.add(ContextCompat.getColor(this, R.color.wizard_purple_alpha));
        rightColors.add(ContextCompat.getColor(this, R.color.wizard_orange));
        rightColors.add(ContextCompat.getColor(this, R.color.wizard_turquoise_alpha));

        int[] rightColorsArray = new int[rightColors.size()];
        for (int i = 0; i < rightColorsArray.length; i++) {
            rightColorsArray[i] = rightColors.get(i);
        }

        ViewPager viewPager = pagerView.getViewPager();

        // Swap the pager's private scroller for one with a slower page transition
        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            // The pager's own static interpolator is reused, so the new scroller changes only the
            // duration.
            Field sInterpolator = ViewPager.class.getDeclaredField("sInterpolator");
            sInterpolator.setAccessible(true);

            WizardScroller scroller = new WizardScroller(viewPager.getContext(), (Interpolator) sInterpolator.get(null));
            // Page transitions take 800 ms.
            scroller.duration = 800;
            // If either field cannot be found or set, the exception is swallowed and the pager
            // keeps its default scroller.
            mScroller.set(viewPager, scroller);
        } catch (Exception e) {
        }

        nextButton = findViewById(R.id.wizard_next_button);

        nextButton.setOnClickListener(new DispatchClickListener(1, this, viewPager));

        // Logged once per creation with the initial state, for example try 3, step
        // "wizard_step_1", steps made 1.
        t_2.getAnalytics(this).logEvent(createStateBundle(), "wizard_progress_up");

        // The status bar takes the first right colour, matching the first page before any page
        // change callback fires.
        getWindow().setStatusBarColor(rightColorsArray[0]);

        viewPager.addOnPageChangeListener(new WizardPageChangeListener(this, viewPager, leftColorsArray, rightColorsArray));


        CircleIndicator indicator = findViewById(R.id.pager_indicator);
        indicator.setViewPager(viewPager);

        View closerView = findViewById(R.id.wizard_close_button);
        closerView.setOnClickListener(new ClickDispatcher(this, 5));

        nextButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bounce));

        ActivityTracker.getInstance();
    }

    @Override
    public final void onResume() {
        ActivityTracker.getInstance();
        super.onResume();
    }

    /**
     * Returns false and stores nothing when the name is blank. Otherwise it saves a medicine and a
     * recipe with fixed defaults: dosage 1, no food action, every day, starting today for 5 days.
     * It then starts a ProlongTask and returns true.
     */
    public final boolean saveRecipe() {
        String name = nameEditText.getText().toString();
        if (CommonUtils.isBlank(name)) return false;

        Medicine medicine = new Medicine();
        medicine.name = name;
        recipe.medicine = medicine;
        recipe.profile = e_2.a_5.getCurrentProfile();
        recipe.dosage = 1f;

        // The first stored unit serves as the default one
        OrmLiteSqliteOpenHelper helper = e_2.a_5;
        MedicineUnit unit = null;
        try {
            unit = helper.getDao(MedicineUnit.class).queryBuilder().queryForFirst();
        } catch (SQLException e) {
        }
        recipe.medicineUnit = unit;
        recipe.foodActionType = FoodActionType.NONE_FOOD_ACTION;
        recipe.medicationRegime = MedicationRegime.EveryDay;
        Calendar calendar = Calendar.getInstance();
        // The time of day is cleared, so the start date is today at midnight.
        CommonUtils.clearTime(calendar);
        recipe.startDate = calendar.getTime();

        EventScheduleTime defaultEvent = recipe.getFirstTime();
        defaultEvent.startDate = recipe.startDate;
        defaultEvent.medicationDaysCountType = MedicationDaysCountType.Days;
        // The default course runs for 5 days from the start date.
        defaultEvent.medicationDaysCount = 5;
        // The schedule time gets a reference back to its recipe before anything is stored.
        defaultEvent.recipe = recipe;
        // The completion date is set last, after the first time's start date and day count are
        // filled.
        recipe.completeDate = recipe.getEndDate();

        // The medicine is stored first, then the recipe that points to it.
        e_2.a_5.createEntity(medicine, Medicine.class);
        e_2.a_5.createEntity(recipe, Recipe.class);
        recipe.save();

        new ProlongTask(recipe, 1).start(true);

        return true;
    }

    /**
     * Builds the analytics payload from three fields. For example, a second launch still on the
     * first page gives wizard_try 2, wizard_step "wizard_step_1" and wizard_steps_made 1.
     */
    public final Bundle createStateBundle() {
        Bundle bundle = new Bundle();

        bundle.putInt("wizard_try", tryCount);
        bundle.putString("wizard_step", currentStep);
        bundle.putInt("wizard_steps_made", stepsMade);
        return bundle;
    }
}

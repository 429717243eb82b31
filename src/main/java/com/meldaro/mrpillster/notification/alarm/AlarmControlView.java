/*
 * Builds the alarm's drag control: a draggable image, four drop targets, a pulse ring and, until
 * the tutorial preference is set, a tutorial layout. Each drop target gets its own theme colour
 * and an AlarmDragListener carrying an index from 0 to 3 and the tutorial flag. One touch listener
 * holds the same four targets in that order. The constructor starts the pulse and the idle shake,
 * which posts message 144 after two seconds. AlarmActivity sets actionListener and, when an intent
 * asks for no animation, removes that message and the animations.
 */
package com.meldaro.mrpillster.notification.alarm;

import app.ui.CommonUtils;

import drag.DropTargetDragListener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.appcompat.app.g_2;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.view.DragImageView;
import com.meldaro.mrpillster.components.view.DropTargetImageView;

import java.util.ArrayList;

import app.ui.picture.FabMenuUpdateListener;

import alarm.AlarmDragListener;
import alarm.AlarmTouchListener;
import alarm.AlarmActionListener;

public class AlarmControlView extends RelativeLayout {
    public final DropTargetImageView dropTarget;
    public final DragImageView dragView;
    public final View pulseView;
    /**
     * Message 144 is posted here by startIdleAnimation; AlarmActivity.handleIntent removes it when
     * animation is turned off.
     */
    public final g_2 handler = new g_2(this, 6);
    /**
     * Set by AlarmActivity through setActionListener after inflation, so it is null while the
     * constructor runs.
     */
    public AlarmActionListener actionListener;

    public AlarmControlView(Context experModel, AttributeSet attrs) {
        super(experModel, attrs);
        inflate(experModel, R.layout.alarm_control_view, this);
        // The tutorial flag defaults to false, so the tutorial layout shows when the preference
        // was never saved; the same flag goes to every drag listener.
        boolean hasCompletedTut = CommonUtils.getBooleanPref(experModel, experModel.getString(R.string.prefs_key_alarm_completed_tutorial), false);
        if (!hasCompletedTut) {
            final View tutLayout = findViewById(R.id.idleTutorialLayout);
            tutLayout.setVisibility(VISIBLE);
            tutLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.cabinet_magic));
        }
        pulseView = findViewById(R.id.alarmPulse);
        dragView = (DragImageView) findViewById(R.id.dragImage);
        dropTarget = (DropTargetImageView) findViewById(R.id.dropTarget1);
        int dropColor = CommonUtils.resolveThemeAttr(R.attr.colorTaken, experModel.getTheme());
        // Drop targets 1 to 4 use the taken, turning, out and wait colours and listener indices 0
        // to 3, in that order.
        dropTarget.setDragListener(new DropTargetDragListener(dragView, dropTarget, dropColor, new AlarmDragListener(this, hasCompletedTut, experModel, 0)));
        DropTargetImageView dropTarget2 = (DropTargetImageView) findViewById(R.id.dropTarget2);
        int turningColor = CommonUtils.resolveThemeAttr(R.attr.colorTurning, experModel.getTheme());
        dropTarget2.setDragListener(new DropTargetDragListener(dragView, dropTarget2, turningColor, new AlarmDragListener(this, hasCompletedTut, experModel, 1)));
        DropTargetImageView dropTarget3 = (DropTargetImageView) findViewById(R.id.dropTarget3);
        int outColor = CommonUtils.resolveThemeAttr(R.attr.colorOut, experModel.getTheme());
        dropTarget3.setDragListener(new DropTargetDragListener(dragView, dropTarget3, outColor, new AlarmDragListener(this, hasCompletedTut, experModel, 2)));
        DropTargetImageView dropTarget4 = (DropTargetImageView) findViewById(R.id.dropTarget4);
        int waitColor = CommonUtils.resolveThemeAttr(R.attr.colorWait, experModel.getTheme());
        dropTarget4.setDragListener(new DropTargetDragListener(dragView, dropTarget4, waitColor, new AlarmDragListener(this, hasCompletedTut, experModel, 3)));
        dragView.setDragListener(new FabMenuUpdateListener(this, 22));
        int radius = getResources().getDimensionPixelSize(R.dimen.alarm_control_sb_width);
        AlarmTouchListener touchListener = new AlarmTouchListener();
        touchListener.targets = new ArrayList<>();
        // The start and last coordinates begin at -1 before any touch is tracked.
        touchListener.startX = -1.0F;
        touchListener.startY = -1.0F;
        touchListener.lastX = -1.0F;
        touchListener.dragImage = dragView;
        // radius is the alarm_control_sb_width dimension converted to pixels.
        touchListener.radius = radius;
        touchListener.targets.add(dropTarget);
        touchListener.targets.add(dropTarget2);
        touchListener.targets.add(dropTarget3);
        touchListener.targets.add(dropTarget4);
        setOnTouchListener(touchListener);
        pulseView.setVisibility(VISIBLE);
        pulseView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.pulse));
        startIdleAnimation();
    }

    /**
     * Clears any running animation on the drag image before shaking it again, then posts message
     * 144 two seconds later.
     */
    public final void startIdleAnimation() {
        dragView.clearAnimation();
        dragView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake));
        handler.sendEmptyMessageDelayed(144, 2000L);
    }

    @Override
    public final void onMeasure(int widthSpec, int heightSpec) {
        // The smaller of the two measure spec values is passed for both dimensions, so width and
        // height are measured with the same spec.
        int size = Math.min(widthSpec, heightSpec);
        super.onMeasure(size, size);
    }

    public void setActionListener(AlarmActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Only the first drop target changes: the table icon for several events, the bell icon for
     * one.
     */
    public void setMultipleIcons(boolean multipleIcons) {
        int id = multipleIcons ? R.drawable.ic_table : R.drawable.ic_bell;
        dropTarget.setImageResource(id);
    }
}
